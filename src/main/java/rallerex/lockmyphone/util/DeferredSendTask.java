/*
 * Wraps one call to LockTimeUtils.Companion.restartBackgroundService so it can be posted or run
 * later. It uses the context and Boolean captured at construction, and a null Boolean is passed
 * through unchanged.
 */
package rallerex.lockmyphone.util;

import android.content.Context;

public final class DeferredSendTask implements Runnable {
    public final Context context;
    public final Boolean enabled;

    public DeferredSendTask(Context context, Boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        LockTimeUtils.Companion.restartBackgroundService(this.context, this.enabled);
    }
}
