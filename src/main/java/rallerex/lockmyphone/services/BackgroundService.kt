/*
 * Keeps a foreground service running that drives the lock checks. On creation it tells
 * BootReceiver to stop its restart polling, posts an ongoing notification, stops
 * UnlockEarlyService and sets the running flag. Each start command first refreshes billing
 * purchases if the "key" extra is true, then registers an UnlockBroadcastReceiver for screen-on
 * and user-present broadcasts. If LockTimeUtils reports any lock entities, a runnable calls
 * executeChecking on that receiver and reposts itself every minute on the MainThreadHandler; with
 * no entities the service stops itself. onDestroy cancels the timer, ends the billing connection,
 * unregisters the receiver and removes the notification.
 */
package rallerex.lockmyphone.services

import android.app.NotificationChannel
import android.app.NotificationManager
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
import app.billing.BillingManager
import app.billing.BillingPurchase
import app.billing.PurchasesListener
import logging.AppLogger
import rallerex.lockmyphone.R
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.CrashReporter
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.MainThreadHandler
import rallerex.lockmyphone.util.PrefUtils

class BackgroundService : Service() {
    private val TAG = "BackgroundService"
    /**
     * Created lazily in registerUnlockReceiver. The same object is the registered broadcast
     * receiver and the target of the timer's executeChecking calls.
     */
    private var unlockReceiver: UnlockBroadcastReceiver? = null
    private val timer = MainThreadHandler()
    /**
     * Kept in a field so onDestroy can cancel exactly this callback and so the runnable can repost
     * itself.
     */
    private var lockRunnable: Runnable? = null
    private val channelId = "lock_my_phone_service"
    private val channelName = "Lock notifications"

    /**
     * Returns a plain Binder with no interface, so a client that binds gets nothing to call; the
     * service is driven through start commands.
     */
    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        // Sent first so that BootReceiver's one-second polling, which restarts this service while
        // it is not running, stops as soon as the service exists.
        sendStopBootHandler()
        AppLogger.log(this, TAG + "onCreate()", true)
        // On Android O and later the channel must exist before the notification that uses
        // channelId is posted.
        createNotificationChannel()
        // A failure to go foreground is logged and swallowed, so onCreate still reaches the steps
        // that follow, including setting isRunning.
        try {
            val startText = resources.getString(R.string.msg_Starting_locks)
            val appName = resources.getString(R.string.app_name)
            startForegroundNotification(startText, appName)
        } catch (e: SecurityException) {
            Log.d("BackgroundService", "Exception Failed to start foreground service", e)
        } catch (e: Exception) {
            Log.d("BackgroundService", "Exception Unexpected error in onCreate", e)
        }
        // Any running UnlockEarlyService is stopped whenever this service is created.
        stopService(Intent(this, UnlockEarlyService::class.java))
        installCrashReporter()
        isRunning = true
    }

    /**
     * Installs the crash handler for this context, then sends any report saved from an earlier
     * crash.
     */
    private fun installCrashReporter() {
        CrashReporter.install(this)
        val crashReporter = CrashReporter(this)
        crashReporter.sendPendingReport()
    }

    /**
     * Below Android O nothing is created; a null NotificationManager is skipped without error.
     */
    private fun createNotificationChannel() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ch = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            nm?.createNotificationChannel(ch)
        }
    }

    private fun startForegroundNotification(startText: String, appName: String) {
        AppLogger.log(this, TAG + "startForegroundNotification", true)
        // The current notification text is stored under notificationTextKey so other code can read
        // what the notification shows.
        PrefUtils.writeString(this, AppConstants.notificationTextKey(), startText)
        val notifBuilder: NotificationCompat.Builder
        // The two builders differ only in the argument passed to setPriority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(appName)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setContentText(startText)
                .setSound(null)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId(channelId)
                .setPriority(4)
        } else {
            notifBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(appName)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setContentText(startText)
                .setSound(null)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId(channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        // On Android 14 and later startForeground is given the systemExempted service type; older
        // versions use the two-argument overload. In both cases exceptions are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                startForeground(
                    AppConstants.notificationId(),
                    notifBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
                )
            } catch (e: SecurityException) {
                Log.d("BackgroundService", "Exception Failed to start foreground service", e)
            } catch (e: Exception) {
                Log.d("BackgroundService", "Exception Unexpected error in onCreate", e)
            }
        } else {
            try {
                startForeground(AppConstants.notificationId(), notifBuilder.build())
            } catch (e: SecurityException) {
                Log.d("BackgroundService", "Exception Failed to start foreground service", e)
            } catch (e: Exception) {
                Log.d("BackgroundService", "Exception Unexpected error in onCreate", e)
            }
        }
    }

    /**
     * Order of teardown: foreground state is released, isRunning is cleared, the minute timer is
     * cancelled so no further check gets posted, then billing and the receiver are released, and
     * finally the notification is cancelled by id.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            stopForeground(STOP_FOREGROUND_LEGACY)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopForeground(STOP_FOREGROUND_DETACH)
        }
        stopForeground(true)
        stopSelf()
        super.onDestroy()
        isRunning = false
        try {
            timer.cancelCallback(lockRunnable)
            timer.cancelAll()
        } catch (e: Exception) {
            AppLogger.log(this, TAG + " OnDestroy() Exception " + e.message, true)
        }
        try {
            billingClient?.endConnection()
            // stopChecking runs only when a receiver exists. If unregisterReceiver throws,
            // stopChecking is skipped and the error is logged.
            unlockReceiver?.let {
                unregisterReceiver(it)
                unlockReceiver?.stopChecking(applicationContext)
            }
        } catch (e: Exception) {
            AppLogger.log(this, TAG + " OnDestroy error " + e.message, true)
        }
        AppLogger.log(this, TAG + " OnDestroy() called", true)
        cancelExistingNotification(this)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        AppLogger.log(this, TAG + " onTaskRemoved() called", true)
        super.onTaskRemoved(rootIntent)
    }

    /**
     * With a null context nm is null and nothing is cancelled.
     */
    private fun cancelExistingNotification(context: Context?) {
        AppLogger.log(context, TAG + " cancelExistingNotification(): ", false)
        val nm = context?.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        nm?.cancel(AppConstants.notificationId())
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed and call this again
     * with a null intent. In that case billing is skipped, but the receiver and the checks are set
     * up again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log(this, TAG + "onStartCommand intent.extras = " + intent?.extras, false)

        isRunning = true

        handleLaunchBilling(intent)
        registerUnlockReceiver()

        return START_STICKY
    }

    /**
     * Builds the BillingManager once and reuses it across start commands. The listener is attached
     * before refresh() is called.
     */
    private fun performQueryPurchases2() {
        AppLogger.log(this, TAG + "performQueryPurchases()", true)
        if (billingClient == null) {
            billingClient = BillingManager(applicationContext)
        }

        billingClient?.setPurchasesListener(object : PurchasesListener {
            override fun onPurchasesLoaded(purchases: MutableList<BillingPurchase>, pending: MutableList<*>) {
                for (purchase in purchases) {
                    // consume is called once for every SKU of a purchase that is not
                    // nonConsumableSku. A purchase listing two other SKUs is consumed twice; a
                    // purchase listing only the non-consumable SKU is never consumed.
                    for (sku in purchase.getSkus2()) {
                        if (sku != AppConstants.nonConsumableSku()) {
                            billingClient?.consume(purchase)
                        }
                    }
                }
            }
        })
        billingClient?.refresh()
    }

    /**
     * Shared across start commands; its connection is ended in onDestroy.
     */
    private var billingClient: BillingManager? = null

    private fun handleLaunchBilling(intent: Intent?) {
        val launchBilling: Boolean
        // launchBilling is true only when the extras are non-empty and contain "key" set to true.
        // A null intent, a missing key or false all give false.
        if (intent != null && intent.extras != null && (!intent.extras!!.isEmpty) && intent.hasExtra(
                "key"
            )
        ) {
            launchBilling = intent.getBooleanExtra("key", false)
            AppLogger.log(this, "${TAG}onStartCommand launchBilling = $launchBilling", true)
        } else {
            launchBilling = false
        }
        if (launchBilling) {
            performQueryPurchases2()
        }
    }

    private fun registerUnlockReceiver() {
        if (unlockReceiver == null) {
            unlockReceiver = UnlockBroadcastReceiver()
        }

        try {
            try {
                AppLogger.log(this, TAG + " registerReceiver", false)
                // Unregistering first keeps repeated start commands from registering the receiver
                // twice. On the first call the receiver was never registered, so this throws
                // IllegalArgumentException and the catch block performs the same registration. On
                // Android 13 and later the overload that takes a flag is used.
                unregisterReceiver(unlockReceiver)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_SCREEN_ON),
                        RECEIVER_EXPORTED
                    )
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_USER_PRESENT), RECEIVER_EXPORTED
                    )
                } else {
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_SCREEN_ON)
                    )
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_USER_PRESENT)
                    )
                }
            } catch (exception: Exception) {
                // Reached when the unregister above throws. The registration is repeated here, and
                // any exception thrown now leaves through the finally block.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_SCREEN_ON),
                        RECEIVER_EXPORTED
                    )
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_USER_PRESENT), RECEIVER_EXPORTED
                    )
                } else {
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_SCREEN_ON)
                    )
                    registerReceiver(
                        this@BackgroundService.unlockReceiver,
                        IntentFilter(Intent.ACTION_USER_PRESENT)
                    )
                }
            }
        } finally {
            // The finally block runs whether or not registration succeeded, and it decides whether
            // the service has any work.
            if (unlockReceiver == null) {
                unlockReceiver = UnlockBroadcastReceiver()
            }
            val entities = LockTimeUtils.getLockEntities(applicationContext)


            // With no lock entities there is nothing to check, so the service stops itself;
            // otherwise the periodic checks start.
            if (entities == null || entities.isEmpty()) {
                AppLogger.log(this, TAG + " entities isEmpty()", true)
                stopSelf()
            } else {
                startLockChecks()
            }
        }
    }

    private fun startLockChecks() {
        // Each run checks once, then posts message what=1 with a 60 000 ms delay, so checks repeat
        // every minute.
        lockRunnable = Runnable {
            unlockReceiver?.executeChecking(applicationContext)
            // lockRunnable is read when the runnable runs, so the callback that gets rescheduled
            // is whatever the field holds at that moment.
            timer.scheduleDelayed(msgWhat = 1, delayMillis = 1000 * 60, callback = lockRunnable)
        }
        PrefUtils.writeBoolean(applicationContext, AppConstants.lockChecksStartedKey(), true)
        // If message 1 is already queued, a chain from an earlier start command is still running.
        // Only a single immediate check is made then, so repeated start commands never begin a
        // second chain.
        if (!timer.hasMessage(1) && lockRunnable != null) {
            lockRunnable!!.run()
        } else {
            unlockReceiver?.executeChecking(applicationContext)
        }
    }

    private fun sendStopBootHandler() {
        // The action string matches the one BootReceiver.onReceive checks before it stops polling.
        val stopIntent = Intent("rallerex.lockmyphone.STOP_BOOT_HANDLER").apply {
            setClass(
                this@BackgroundService,
                BootReceiver::class.java
            ) // explicit intent so that only BootReceiver gets it
        }
        sendBroadcast(stopIntent)
    }

    companion object {
        /**
         * Kept in process memory only, so it is false again whenever the process starts fresh.
         */
        private var isRunning = false
        fun isRunning(): Boolean {
            return isRunning
        }
    }

}
