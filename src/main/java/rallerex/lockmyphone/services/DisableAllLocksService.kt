/*
 * Handles an early-unlock purchase. A start command carries a purchaseToken; if the token differs
 * from the last one saved and the unlock-early request flag is set, the service stops
 * BackgroundService and disables every enabled lock whose time is active. It then clears the
 * request flag and shows a congratulation notification. Any other start command just calls
 * onDestroy directly. The token is saved under lastOrderKey before anything is disabled, so a
 * repeated delivery of the same token does nothing.
 */
package rallerex.lockmyphone.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import lockdb.DatabaseHolder
import lockdb.LockDatabase
import logging.AppLogger
import rallerex.lockmyphone.R
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.NotificationHelper
import rallerex.lockmyphone.util.PrefUtils

class DisableAllLocksService : Service() {
    private val TAG = "DisableAllLocksService"

    private fun disableAllLocks(context: Context) {
        // Initialises the database holder on demand when no instance exists yet.
        if (DatabaseHolder.getInstance() == null) {
            DatabaseHolder.init(context)
        }
        val database: LockDatabase? = DatabaseHolder.getInstance()
        val dao = database?.lockEntityDao
        val lockEntities = dao?.allEntities
        if (dao != null && lockEntities != null) {
            for (lockEntity in lockEntities) {
                // Only enabled locks whose time window is active are disabled; other locks keep
                // their state. Each disabled lock sends its own "dataSetChanged" broadcast, so
                // three active locks produce three broadcasts.
                if (lockEntity.enabled && LockTimeUtils.isLockTimeActive(context, lockEntity)) {
                    dao.disableById(lockEntity.id)
                    val intent1 = Intent("dataSetChanged")
                    context.sendBroadcast(intent1)
                }
            }
        }
        stopService(Intent(this, BackgroundService::class.java))
    }

    override fun onBind(intent: Intent): IBinder {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log(this, "${TAG}onStartCommand()", true)
        // A null intent, as a sticky restart delivers, or an intent without the token ends here.
        if (intent == null || !intent.hasExtra("purchaseToken")) {
            onDestroy()
        } else {
            val purchaseToken = intent.getStringExtra("purchaseToken")
            AppLogger.log(this, "${TAG}onStartCommand purchaseToken = $purchaseToken", true)
            if (purchaseToken == null || purchaseToken.isEmpty()) {
                onDestroy()
            } else {
                // The value read here is the unlock-early request flag, which defaults to false.
                val hideLockFromLauncher = PrefUtils.readBoolean(this, AppConstants.unlockEarlyRequestedKey(), false)
                val lastOrder: String? = PrefUtils.readString(this, AppConstants.lastOrderKey(), "")
                AppLogger.log(
                    this,
                    TAG + "performQueryPurchases(): lastOrder = " + lastOrder + "  purchaseToken = " + purchaseToken,
                    true
                )
                // Example: with "A" saved, an incoming "A" stops here. An incoming "B" goes on
                // only if the request flag is true.
                if (lastOrder == purchaseToken || !hideLockFromLauncher) {
                    onDestroy()
                } else {
                    // Saved before any lock is disabled, so a second delivery of this token is
                    // rejected by the check above.
                    PrefUtils.writeString(this, AppConstants.lastOrderKey(), purchaseToken)
                    AppLogger.log(this, "$TAG OnCreate()", true)
                    stopService(Intent(this, BackgroundService::class.java))
                    disableAllLocks(this)
                    // Clearing the flag makes later tokens stop at the check above until the
                    // request is made again.
                    PrefUtils.writeBoolean(this, AppConstants.unlockEarlyRequestedKey(), false)
                    val pendingIntent = Intent(this, MainActivity::class.java)
                    val notificationHelper = NotificationHelper()
                    notificationHelper.showNotification(
                        this,
                        resources.getString(R.string.unlock_early_Congratulation_title),
                        resources.getString(R.string.unlock_early_Congratulation_message),
                        pendingIntent
                    )
                    stopService(Intent(this, BackgroundService::class.java))
                    stopService(Intent(this, UnlockEarlyService::class.java))
                }
            }
        }
        return START_STICKY
    }
}
