/*
 * Declares a single no-argument callback; ContextCallback passes one to
 * BalloonHelper.resetAddLock.
 */
package rallerex.lockmyphone.util;

public interface CompletionListener {

    void onComplete();
}
