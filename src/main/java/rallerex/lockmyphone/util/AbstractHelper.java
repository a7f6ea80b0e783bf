/*
 * Declares an empty abstract base class with no fields or methods.
 */
package rallerex.lockmyphone.util;

public abstract class AbstractHelper {
}
