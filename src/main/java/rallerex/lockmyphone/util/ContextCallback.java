package rallerex.lockmyphone.util;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument function that calls BalloonHelper.resetAddLock with the stored context and
 * listener.
 */
public final class ContextCallback implements Function0 {
    public final Context context;
    public final CompletionListener listener;

    public ContextCallback(Context context, CompletionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return BalloonHelper.resetAddLock(this.context, this.listener);
    }
}
