/*
 * Captures a context and a completion listener at construction so that a later balloon dismiss can
 * be forwarded with them. Both fields are final and public, and every dismiss passes the same pair
 * unchanged.
 */
package rallerex.lockmyphone.util;

import android.content.Context;

import com.skydoves.balloon.OnBalloonDismissListener;

/**
 * Balloon dismiss listener that calls BalloonHelper.resetAddLock with the stored context and
 * listener.
 */
public final class ContextCallback implements OnBalloonDismissListener {
    public final Context context;
    public final CompletionListener listener;

    public ContextCallback(Context context, CompletionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onBalloonDismiss() {
        BalloonHelper.INSTANCE.resetAddLock(this.context, this.listener);
    }
}
