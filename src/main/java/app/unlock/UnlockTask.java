package app.unlock;

import android.content.Context;

import rallerex.lockmyphone.services.UnlockBroadcastReceiver;

/** Deferred call into the receiver with its context and value. */
public final class UnlockTask implements Runnable {
    public final UnlockBroadcastReceiver receiver;
    public final Context context;
    public final int value;

    public UnlockTask(UnlockBroadcastReceiver receiver, Context context, int value) {
        this.receiver = receiver;
        this.context = context;
        this.value = value;
    }

    @Override
    public final void run() {
        // Always uses the receiver, context and value fixed at construction, since all three
        // fields are final.
        receiver.showToast(context, value);
    }
}
