/*
 * A started foreground service that watches for phone unlocks while it runs. Each onStartCommand
 * posts the ongoing notification, stops BackgroundService and stores a started flag. It then
 * registers one PhoneUnlockedReceiver for ACTION_USER_PRESENT and schedules foregroundCheck on
 * timer. checkAppForeground queues its own next run before calling lockIfNeeded, so the check
 * repeats until onDestroy cancels it and unregisters the receiver. The companion's running flag
 * tracks the span from onCreate to onDestroy.
 */
package rallerex.lockmyphone.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import logging.AppLogger
import rallerex.lockmyphone.R
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.MainThreadHandler
import rallerex.lockmyphone.util.PrefUtils

class UnlockEarlyService : Service() {

    companion object {
        @Volatile
        private var running = false
        fun isRunning() = running
        /**
         * Kept static so the Runnable carries the service explicitly. The next run is queued
         * before the check, so each run schedules the following one, checkIntervalMs apart, until
         * the callback is cancelled.
         */
        private fun checkAppForeground(service: UnlockEarlyService) {
            service.timer.scheduleDelayed(
                2,
                service.checkIntervalMs,
                service.foregroundCheck
            )
            AppLogger.log(
                service,
                "${service.logTag} checkAppForeground()",
                true
            )
            // unlockReceiver is assigned before the first check is scheduled and is never cleared,
            // so the call runs on every check.
            service.unlockReceiver?.lockIfNeeded(
                service.applicationContext
            )
        }
    }

    private val logTag = "TAGUnlockEarlyService"
    private var foregroundCheck: Runnable? = null
    /**
     * Holds the pending foregroundCheck; repeated start commands and onDestroy cancel through it.
     */
    private val timer = MainThreadHandler()
    /**
     * Passed as the interval on every scheduleDelayed call, both the first one and each
     * rescheduling.
     */
    private val checkIntervalMs = 5000L
    /**
     * Null until the first start command, then reused both for the broadcast and for the timed
     * direct calls.
     */
    private var unlockReceiver: PhoneUnlockedReceiver? = null
    /**
     * Used for both the channel and the builder; on API 26+ the two must match for the
     * notification to be shown.
     */
    private val channelId = "Unlock_Early_service"
    private val channelName = "Unlock Early Service"

    private fun createNotificationChannel() {
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so nothing is created below that.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            manager?.createNotificationChannel(channel)
        }
    }

    private fun startForegroundNotification() {
        createNotificationChannel()
        val notificationContent = resources.getString(R.string.purchasing)

        // Launch app when notification tapped
        val notificationIntent = Intent(this, MainActivity::class.java)
        // Mutability must be stated for apps targeting API 31+. With UPDATE_CURRENT and request
        // code 0, each start reuses one PendingIntent and refreshes its extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags)
        // Build the notification
        val notification: NotificationCompat.Builder
        // The two builders differ only in the setPriority argument; from API 26 the channel
        // importance governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notification = NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(notificationContent)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setSound(null)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setChannelId(channelId)
                .setPriority(4)
        } else {
            notification = NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(notificationContent)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setSound(null)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setChannelId(channelId)
                .setPriority(NotificationCompat.PRIORITY_MAX)
        }
        // API 34 passes a foreground service type. A failure in either branch is only logged, and
        // onStartCommand still registers the receiver and starts the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                startForeground(
                    AppConstants.notificationId(),
                    notification.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )
            } catch (e: SecurityException) {
                Log.d(logTag, "Exception Failed to start foreground service", e)
            } catch (e: Exception) {
                Log.d(logTag, "Exception Unexpected error in onCreate", e)
            }
        } else {
            try {
                startForeground(AppConstants.notificationId(), notification.build())
            } catch (e: SecurityException) {
                Log.d(logTag, "Exception Failed to start foreground service", e)
            } catch (e: Exception) {
                Log.d(logTag, "Exception Unexpected error in onCreate", e)
            }
        }
    }



    /**
     * BackgroundService is stopped even when startForeground failed.
     */
    private fun startForegroundAndStopBackground() {
        startForegroundNotification()
        val backgroundServiceIntent = Intent(this, BackgroundService::class.java)
        stopService(backgroundServiceIntent)
    }

    /**
     * The Binder exposes no interface; the service does its work only through start commands.
     */
    override fun onBind(intent: Intent): IBinder {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.log(
            this,
            "${logTag}OnCreate()",
            true
        )
        running = true
    }

    override fun onDestroy() {
        // Cleared first, so isRunning reports false while teardown is still running.
        running = false
        val sdk = Build.VERSION.SDK_INT
        // On API 33+ all four stopForeground calls run, on API 24 to 32 the last three run, and
        // below that only stopForeground(true) runs.
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            stopForeground(STOP_FOREGROUND_LEGACY)
        }
        if (sdk >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopForeground(STOP_FOREGROUND_DETACH)
        }
        stopForeground(true)
        stopSelf()
        super.onDestroy()
        AppLogger.log(
            this,
            "$logTag OnDestroy() called",
            true
        )
        // Cancels the pending check so checkAppForeground no longer runs against this destroyed
        // service.
        try {
            // A failure here is logged, so the receiver is still unregistered below.
            timer.cancelCallback(foregroundCheck)
            timer.cancelAll()
        } catch (ex: Exception) {
            AppLogger.log(
                this,
                "$logTag OnDestroy() Exception ${ex.message} ",
                true
            )
        }
        try {
            // This throws if the receiver was never registered, for example when the service is
            // destroyed before any start command; the exception is logged.
            unregisterReceiver(unlockReceiver)
        } catch (ex: Exception) {
            AppLogger.log(
                this,
                "$logTag OnDestroy error ${ex.message}",
                true
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command posts the notification again and stops BackgroundService again.
        startForegroundAndStopBackground()
        // The write uses commit, so the flag is on disk before the receiver is registered.
        PrefUtils.writeBoolean(this, AppConstants.unlockEarlyStartedKey(), true)
        AppLogger.log(
            this,
            "$logTag onStartCommand()",
            true
        )
        // One receiver instance is kept across repeated start commands. A repeated start drops
        // the earlier registration and check, which are made again below.
        if (unlockReceiver == null) {
            unlockReceiver = PhoneUnlockedReceiver()
        } else {
            unregisterReceiver(unlockReceiver)
            timer.cancelCallback(foregroundCheck)
        }
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.O) {
            // API 33+ takes an explicit export flag. Below that, both branches make the same
            // two-argument call.
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    unlockReceiver,
                    IntentFilter(Intent.ACTION_USER_PRESENT),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
            }
        } else {
            registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        }
        // A new Runnable for each start is stored so that onDestroy, the next start command and
        // checkAppForeground all refer to the current one.
        foregroundCheck = Runnable { checkAppForeground(this) }
        timer.scheduleDelayed(
            2,
            checkIntervalMs,
            foregroundCheck
        )
        // After the system kills the service it recreates it and may call this with a null intent;
        // the intent is never read, so that case works.
        return START_STICKY
    }
}
