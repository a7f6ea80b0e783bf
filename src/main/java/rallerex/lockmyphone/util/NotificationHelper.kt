/*
 * Posts a high-priority, auto-cancelling notification on its own channel, whose tap launches the
 * given intent through a TaskStackBuilder, then removes the app's lock, unlock and status
 * notifications. If the NotificationManager lookup returns null, nothing is posted or cancelled,
 * though both log lines still run.
 */
package rallerex.lockmyphone.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

import logging.AppLogger

import rallerex.lockmyphone.R

class NotificationHelper {

    private val tag = "NotificationManager"

    fun showNotification(context: Context, title: String?, content: String?, intent: Intent?){
        AppLogger.log(context, "$tag show notification parches >>", true)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val notificationId: Int = AppConstants.purchaseNotificationId()
        val channelId = "Purchase-01"
        // Channels exist only from Android 8.0 (API 26); older versions use the builder priority
        // set below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "Channel purchase", NotificationManager.IMPORTANCE_HIGH)
            notificationManager?.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setSmallIcon(
            R.drawable.baseline_lock_white_36
        )
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        val resultPendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(resultPendingIntent)
        notificationManager?.notify(notificationId, builder.build())
        // Runs after notify, so the new notification is already shown when the others are cleared.
        cancelExistingNotifications(context)
    }

    /**
     * Cancels the app's other notifications.
     */
    private fun cancelExistingNotifications(context: Context){
        AppLogger.log(context, "$tag cancelExistingNotification(): ", false)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(AppConstants.lockNotificationId())
        notificationManager?.cancel(AppConstants.unlockNotificationId())
        notificationManager?.cancel(AppConstants.statusNotificationId())
    }


}
