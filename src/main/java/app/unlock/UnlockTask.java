package app.unlock;

import android.content.Context;

import rallerex.lockmyphone.services.UnlockBroadcastReceiver;

/** Deferred call into the receiver's showToast with its context and string resource id. */
public final class UnlockTask implements Runnable {
    public final UnlockBroadcastReceiver receiver;
    public final Context context;
    public final int resId;

    public UnlockTask(UnlockBroadcastReceiver receiver, Context context, int resId) {
        this.receiver = receiver;
        this.context = context;
        this.resId = resId;
    }

    @Override
    public final void run() {
        // Always uses the receiver, context and resId fixed at construction, since all three
        // fields are final.
        receiver.showToast(context, resId);
    }
}
