/*
 * Runs scheduled Runnables on the main thread's looper; each delayed message carries a
 * caller-chosen what code, so hasMessage can check whether one is pending, and cancelAll drops
 * every callback and message at once.
 */
package rallerex.lockmyphone.util

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler : Handler(Looper.getMainLooper()) {

    private fun postDelayedMessage(what: Int, delayMillis: Long, callback: Runnable): Boolean {
        val message = Message.obtain(this, callback)
        message.what = what
        return sendMessageDelayed(message, delayMillis)
    }

    fun hasMessage(messageType: Int): Boolean {
        return hasMessages(messageType)
    }

    fun cancelCallback(runnable: Runnable?) {
        runnable?.let { removeCallbacks(it) }
    }

    fun scheduleDelayed(msgWhat: Int, delayMillis: Long, callback: Runnable?): Boolean {
        // A null callback sends nothing and returns false.
        return postDelayedMessage(msgWhat, delayMillis, callback ?: return false)
    }

    fun cancelAll() {
        removeCallbacksAndMessages(null)
    }

}
