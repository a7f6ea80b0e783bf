/*
 * Provides a static method that takes no arguments and does nothing.
 */
package app.unlock;

public abstract class EmptyHooks {
    public static void doNothing() {}
}
