/*
 * Locks the phone through LockTimeUtils after the user unlocks the screen, unless one of this
 * app's activities is started and a kept package is on top. onReceive filters for
 * ACTION_USER_PRESENT and hands off to lockIfNeeded, which UnlockEarlyService also calls from its
 * timer.
 */
package rallerex.lockmyphone.services

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import logging.AppLogger
import rallerex.lockmyphone.util.LockTimeUtils

class PhoneUnlockedReceiver : BroadcastReceiver() {
    private val logTag = "PhoneUnlockedReceiver"

    /**
     * appTasks lists only this app's tasks, so this reads the top activity of its first task. With
     * no tasks the index throws and "" is returned, and a null topActivity becomes the string
     * "null"; either way neither compared package matches.
     */
    private fun getTopPackageName(context: Context): String {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val topActivity = activityManager.appTasks[0].taskInfo.topActivity
            return topActivity?.packageName.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    fun lockIfNeeded(context: Context) {
        val isAppStarted = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        AppLogger.log(context, "$logTag app = + ${getTopPackageName(context)} isAppDisabled = $isAppStarted ", true)
        // && binds before ||, so it locks when no activity is started, or when one is and the top
        // package is neither name. For example, started with "rallerex.lockmyphone" on top does
        // nothing.
        if (getTopPackageName(context) != "rallerex.lockmyphone" && getTopPackageName(context) != "com.android.vending" || !isAppStarted) {
            LockTimeUtils.lockPhone(context, null)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.action == Intent.ACTION_USER_PRESENT) {
                context?.let {
                    lockIfNeeded(it.applicationContext)
                }
            }
        }
    }
}
