/*
 * Reacts to screen-on, user-present and lock-check broadcasts by deciding, for every enabled lock
 * entity whose lock time is active, whether to lock the device now, show a status notification, or
 * fetch a fresh one-time location fix and decide once it arrives. onReceive first turns off
 * recurring locks when the last unlock or last successful unlock is more than three days old, then
 * runs executeChecking, which picks an actionFor method for each active entity. Those methods post
 * to one shared lock notification id through showLockNotification and call lockNow when the device
 * must be locked. The location path runs startLocationUpdates, then a settings check, then
 * requestOneTimeLocation, plus a main-thread retry runnable that falls back to a location-unknown
 * notice when no fix arrives. The DAOs, the location client and callback, the retry counter and
 * the unlock-success flag are instance fields, so this state lasts only as long as this receiver
 * object.
 */
package rallerex.lockmyphone.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient

import java.sql.SQLException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import logging.AppLogger

import lockdb.DatabaseHolder
import lockdb.LastLocationDao
import lockdb.LastUnlockStatusDao
import lockdb.LockEntityDao
import lockdb.MiscSettings
import lockdb.SettingsRepository
import lockdb.toMiscSettings

import rallerex.lockmyphone.MyAdmin
import rallerex.lockmyphone.R
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.activities.ON_CHECK_LOCK_ENTITY_ACTION
import rallerex.lockmyphone.db.LastLocationDB
import rallerex.lockmyphone.db.LastUnlockStatusDB
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.DateUtils
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.PrefUtils

/**
 * Fields start out null and are filled lazily: the DAOs by setUpDataBaseHelper and the location
 * objects by startLocationUpdates. Methods reached before those calls skip their database or
 * location work through safe calls instead of failing.
 */
class UnlockBroadcastReceiver : BroadcastReceiver() {

    private var locationClient: FusedLocationProviderClient? = null
    private var settingsClient: SettingsClient? = null
    private var locationCallback: LocationCallback? = null
    private var lockEntityDao: LockEntityDao? = null
    private var lastLocationDao: LastLocationDao? = null
    private var lastUnlockStatusDao: LastUnlockStatusDao? = null
    private var settingsDao: SettingsRepository? = null
    /**
     * Absolute minutes between now and the stored last-check time. executeChecking recomputes it
     * just before the 14-minute age test on the saved location.
     */
    private var minutesSinceLastCheck: Int = 0
    private var appContext: Context? = null
    /**
     * Counts runs of the timeout runnable that saw no fix. It is reset to 0 when updates are
     * requested, when a fix arrives, when the settings check fails and when the fallback fires.
     */
    private var locationRetryCount: Int = 0
    /**
     * The retry and timeout task built by startLocationUpdates. Outside code can read it but only
     * this class replaces it, and stopLocationUpdates removes it from mainHandler before setting
     * it to null.
     */
    var locationTimeoutRunnable: Runnable? = null
        private set
    /**
     * Set to false by every startLocationUpdates and to true in onLocationResult. The timeout
     * runnable only reposts itself or falls back while this is still false.
     */
    private var locationReceived: Boolean = false
    private var lockPending: Boolean = false

    private val logTag = "UnlockBroadcastReceiver"

    /**
     * True until this instance posts its first notification. That first call goes through even
     * when its text matches the last notification saved in preferences.
     */
    private var firstNotification: Boolean = true
    /**
     * onReceive sets this to true before checking and lockNow sets it to false when device admin
     * is active. The successful-unlock time is stored only if it is still true after
     * executeChecking.
     */
    private var lastUnlockAttemptSuccessful: Boolean = true

    private val retryIntervalMillis = 5000L
    /**
     * With a 5000 ms interval and 5 retries, the fallback fires on the sixth run of the runnable,
     * about 30 seconds after the location request is made.
     */
    private val maxLocationRetries = 5
    /**
     * Retry runnables run on the main looper, which is also the looper the location callback is
     * registered on in requestOneTimeLocation.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Used when an active lock has no location check. The remaining-time text becomes the
     * notification title, the lock-everywhere automate action is triggered, and the device is
     * locked.
     */
    private fun actionForLockEverywhere(context: Context, entity: LockEntityDB) {
        AppLogger.log(context, "${logTag} actionForLockEverywhere(): ", true)
        var notification = context.getString(R.string.msg_phone_lock_everywhere)
        // Settings row 0 holds these preferences. When the DAO or the row is missing,
        // isActiveUnlock falls back to true here and in the other actionFor methods.
        val unlockFeatureAlwaysActive = settingsDao?.getSettings(0)?.isActiveUnlock ?: true

        if (unlockFeatureAlwaysActive) {
            notification += " ${context.resources.getString(R.string.End_your_lock)}"
        }

        val content = LockTimeUtils.getRemainingTimeText(entity)
        // unlockFeatureAlwaysActive is passed as true, so whether the unlock-early button appears
        // depends only on the stored isActiveUnlock value.
        showLockNotification(context, content, notification, entity = entity, unlockFeatureAlwaysActive = true)
        LockTimeUtils.handleAutomateAction(context, AppConstants.getLockEverywhere(), entity)
        lockNow(context)
    }

    /**
     * Locks the device for a location-checked lock when GPS is off, because the position cannot be
     * confirmed. As with lock-everywhere, the pay-to-unlock hint and the unlock-early button both
     * follow isActiveUnlock alone.
     */
    private fun actionForGpsDisabled(entity: LockEntityDB, context: Context) {

        val unlockFeatureAlwaysActive = settingsDao?.getSettings(0)?.isActiveUnlock ?: true

        var notification = context.getString(R.string.msg_lock_because_GPS_disabled)

        if (unlockFeatureAlwaysActive) {
            notification += " ${context.resources.getString(R.string.msg_alternatively_pay_to_unlock)}"
        }

        val content = LockTimeUtils.getRemainingTimeText(entity)
        showLockNotification(context, content, notification, entity = entity, unlockFeatureAlwaysActive = true)
        lockNow(context)
        AppLogger.log(context, "${logTag} GPS is disabled, lock phone", true)
    }

    /**
     * Runs when no lock applies right now. It marks a reset in preferences, switches off enabled
     * one-time locks, runs the lock-inactive automate action, and then shows the next upcoming
     * lock or stops the service.
     */
    private fun showWaitingNotification(context: Context) {
        AppLogger.log(context, "${logTag} No lock is active, will show waiting notification", true)

        PrefUtils.writeBoolean(
            context,
            "marked_for_reset", true
        )

        // The database holder is set up here, and lockEntityDao is always fetched again, because
        // this method is also reached from the location callback and not only after
        // setUpDataBaseHelper.
        if (DatabaseHolder.getInstance() == null)
            DatabaseHolder.init(context)

        lockEntityDao = DatabaseHolder.getInstance()?.lockEntityDao

        val enabledOneTimeLockEntities = lockEntityDao?.enabledEntities

        enabledOneTimeLockEntities?.let {
            if (it.isNotEmpty()){
                for (entity: LockEntityDB in it) {
                    // disableEnabledEntity returns early for recurring entities when wrongEntity
                    // is false, so only one-time locks are switched off here.
                    if (entity.isOneTimeLock && entity.enabled)
                        disableEnabledEntity(context, entity )
                }
            }
        }

        // A null entity is passed because this automate action refers to no single lock.
        LockTimeUtils.handleAutomateAction(context, AppConstants.getLockInactive(), null)
        // Must come after the one-time locks are disabled, so that the list read there no longer
        // treats them as enabled.
        updateRecurringLockWaitingNotification(context)

    }

    /**
     * Clears the lock, dismiss and waiting notifications together, so that a later notice starts
     * from an empty tray.
     */
    private fun cancelExistingNotification(context: Context) {
        AppLogger.log(context, "${logTag} cancelExistingNotification(): ", false)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(AppConstants.lockNotificationId())
        notificationManager?.cancel(AppConstants.dismissNotificationId())
        notificationManager?.cancel(AppConstants.waitingNotificationId())
    }

    /**
     * Switches off one recurring lock and stops BackgroundService. It is a no-op for one-time
     * locks, which is the opposite filter from disableEnabledEntity.
     */
    private fun disableAllRecurringEntity(context: Context, entity: LockEntityDB) {
        AppLogger.log(context, "${logTag} disableAllReccurringEntity(): ", true)
        if (entity.isOneTimeLock)
            return

        cancelExistingNotification(context)
        val updateBuilder = lockEntityDao?.updateBuilder()

        // Limits the update to the row whose ID column equals entity.id and sets its enabled
        // column to false. With lockEntityDao null the whole chain is skipped, but the
        // notifications are still cancelled and the service stop and broadcast still happen.
        updateBuilder?.where()?.eq("ID", entity.id)
        updateBuilder?.updateColumnValue("enabled", false)
        updateBuilder?.update()

        context.stopService(Intent(context, BackgroundService::class.java))
        // The dataSetChanged broadcast tells listeners that the lock list in the database has
        // changed.
        context.sendBroadcast(Intent("dataSetChanged"))
    }

    /**
     * Switches off a one-time lock, or any lock when wrongEntity is true. Recurring locks with
     * wrongEntity false return before anything is cancelled.
     */
    private fun disableEnabledEntity(context: Context, entity: LockEntityDB, wrongEntity: Boolean = false) {
        AppLogger.log(context, "${logTag} disableEnabledEntity(): entity = $entity  wrongEntity = $wrongEntity", true)
        if (!entity.isOneTimeLock && !wrongEntity)
            return

        cancelExistingNotification(context)
        val updateBuilder = lockEntityDao?.updateBuilder()

        updateBuilder?.where()?.eq("ID", entity.id)
        updateBuilder?.updateColumnValue("enabled", false)
        updateBuilder?.update()

        context.sendBroadcast(Intent("dataSetChanged"))

        // Only the wrongEntity case also stops BackgroundService. Disabling a one-time lock leaves
        // the service running.
        if (wrongEntity)
            context.stopService(Intent(context, BackgroundService::class.java))
    }

    /**
     * Locks the screen through device admin unless UnlockEarlyService is running. Any exception
     * from the system services is logged and swallowed, so callers always continue.
     */
    private fun lockNow(context: Context) {
        if(UnlockEarlyService.isRunning() ) return
        lockPending = true

        AppLogger.log(context, "${logTag} lockNow()", false)

        try {
            val devicePolicyManager =
                context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
            val myAdminReceiver = ComponentName(context, MyAdmin::class.java)

            // Only an active MyAdmin device-admin receiver can lock. If it is not active, nothing
            // is locked and lastUnlockAttemptSuccessful keeps its value.
            if (devicePolicyManager?.isAdminActive(myAdminReceiver) ?: false) {
                val isPhoneLocked =
                    (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

                AppLogger.log(
                    context,
                    "${logTag} lockNow() >> isPhoneLocked = $isPhoneLocked ",
                    true
                )

                // This is cleared even when the keyguard is already locked, so in both cases
                // onReceive then skips saving the successful-unlock time.
                lastUnlockAttemptSuccessful = false

                if (!isPhoneLocked) {
                    // DevicePolicyManager.lockNow is called only while the keyguard is not already
                    // locked.
                    devicePolicyManager?.lockNow()
                } else {
                    return
                }
            }
        } catch (ex: Exception) {
            AppLogger.log(context, "${logTag} lockNow() >> Exception = ${ex.message}", false)
        }
    }

    /**
     * Posts or replaces the single lock notification. Callers often pass the remaining-time text
     * as the title and the message as the content. Repeats of the last posted text are dropped,
     * except for this instance's first call.
     */
    private fun showLockNotification(
        context: Context,
        title: String,
        content: String,
        remainingTime: String? = null,
        unlockFeatureAlwaysActive: Boolean = false,
        entity: LockEntityDB? = null
    ) {
        // The dedup key joins all three parts. For example, title "A", content "B" and no
        // remainingTime give "A, B, null", since a null String? is printed as "null" in a
        // template.
        val notificationContent =
            "$title, $content, $remainingTime"

        val lastSavedNotification =
            PrefUtils.readString(context, AppConstants.lastNotificationKey(), "")

        val logMessage =
            "${logTag} notificationMessage lastSavedNotification = $lastSavedNotification" +
                    " lastNotification = $notificationContent" +
                    " firstTimeNotficaition = $firstNotification"
        AppLogger.log(context, logMessage, true)

        // A notification with the same text as the last one is ignored only after this instance
        // has posted once. Otherwise a new receiver instance would never re-post a notification
        // that was cancelled in the meantime.
        if (lastSavedNotification == notificationContent) {
            if (!firstNotification) {
                AppLogger.log(
                    context,
                    "${logTag} notificationMessage(context, $title, $content, $remainingTime  IGNORED",
                    false
                )
                return
            }
        }

        // The flag and the saved text are updated before the notification is built, so a failure
        // further down still counts as posted for the dedup check.
        firstNotification = false
        PrefUtils.writeString(
            context,
            AppConstants.lastNotificationKey(), notificationContent
        )

        val isActiveUnlock =
            settingsDao?.getSettings(0)?.isActiveUnlock ?: true

        AppLogger.log(
            context,
            "${logTag} notificationMessage(context, $title, $content, $remainingTime) " +
                    "isActiveUnlock = $isActiveUnlock " +
                    "unlockFeatureWhenLocationUnknown = $unlockFeatureAlwaysActive ",
            true
        )

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a channel is required. Creating it again with the same id on
            // every call does not change the importance of an existing channel.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(
                "lock_my_phone_service",
                "All notifications from Lock My Phone",
                importance
            )
            mNotificationManager?.createNotificationChannel(notificationChannel)
        }

        // Recurring locks get the lock status message as subtext. One-time locks get their unlock
        // date only when it falls on a day other than today. Any exception, and any call without
        // an entity, gives an empty string.
        val remainingTimeText =
            if (entity != null && !entity.isOneTimeLock) {
                try {
                    LockTimeUtils.getLockStatusMessage(context)
                } catch (ex: Exception) {
                    ""
                }
            } else if (entity != null && entity.isOneTimeLock) {
                try {
                    if (!DateUtils.isSameDayAsToday(entity.timeTo)) {
                        val shortDate = DateUtils.toLocalDateTimeString(entity.timeTo)
                        "${context.resources.getString(R.string.msg_unlocked_notification)} $shortDate${context.resources.getString(
                            R.string.oclock
                        )}"
                    } else ""

                } catch (ex: Exception) {
                    ""
                }
            }else
                ""

        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new copy.
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post. The
        // same intent serves both the tap and the unlock-early button.
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Recurring locks also show how many days ago the lock period was activated
        val expandedText = if (entity != null && !entity.isOneTimeLock){
            // Entities without stored misc settings fall back to a default MiscSettings, whose
            // timeLockEnabled feeds the days-ago count.
            val miscSettings = entity.misc_settings?.toMiscSettings() ?: MiscSettings()
            val days = LockTimeUtils.daysSince(miscSettings.timeLockEnabled).toString()
            content + "\n" + context.getString(R.string.lock_period_activated_days_ago, days)
        }
        else
            content

        // Both builders pass the same priority.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder(context, "lock_my_phone_service")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setStyle(NotificationCompat.BigTextStyle().bigText(expandedText))
                .setOngoing(true)
                .setWhen(0)
                .setSound(null)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        } else {
            NotificationCompat.Builder(context, "lock_my_phone_service")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.baseline_lock_white_36)
                .setStyle(NotificationCompat.BigTextStyle().bigText(expandedText))
                .setOngoing(true)
                .setWhen(0)
                .setSound(null)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // The subtext is skipped only when remainingTime is exactly "". A null remainingTime is
        // not equal to "", so callers that omit it still get the computed subtext when it is not
        // empty.
        if (!remainingTime.equals("")){
            if (remainingTimeText.isNotEmpty())
                builder.setSubText(remainingTimeText)
        }
        AppLogger.log(context, "${logTag} notificationMessage isActiveUnlock = $isActiveUnlock unlockFeatureWhenLocationUnknown = $unlockFeatureAlwaysActive", true)

        // The unlock-early button needs both the caller's flag and the stored isActiveUnlock. The
        // amount label falls back to "4.00" when the settings are missing.
        if (unlockFeatureAlwaysActive && isActiveUnlock){
            val amount = settingsDao?.getSettings(0)?.unlockEarlyAmounts ?: "4.00"
            builder.addAction(
                R.drawable.baseline_lock_white_36,
                "${context.getString(R.string.unlock_early)} (${amount})",
                pendingIntent
            )
        }
        builder.setContentIntent(pendingIntent)

        // Every notice uses lockNotificationId, so each call replaces the one shown before it.
        mNotificationManager?.notify(AppConstants.lockNotificationId(), builder.build())
    }

    /**
     * Fills the DAO fields from the shared database holder, fetching each one only while its field
     * is still null, so later calls reuse the cached DAOs.
     */
    private fun setUpDataBaseHelper(context: Context) {
        try {
            if (DatabaseHolder.getInstance() == null)
                DatabaseHolder.init(context)
        } catch (ex: SQLException) {
            AppLogger.log(
                context,
                "${logTag}: setUpDataBaseHelper >> HelperFactory error:" + ex.message,
                true
            )
        }catch (ex: java.lang.RuntimeException) {
            AppLogger.log(
                context,
                "${logTag}: executeChecking >> HelperFactory error:" + ex.message,
                true
            )
        }

        // Each DAO lookup has its own try block, so a SQLException or RuntimeException on one
        // leaves the others to be tried and only that field stays null.
        try {
            if (lockEntityDao == null)
                lockEntityDao = DatabaseHolder.getInstance()?.lockEntityDao
        } catch (ex: SQLException) {
            AppLogger.log(
                context,
                "${logTag}: setUpDataBaseHelper >> lockEntityDao error:" + ex.message,
                true
            )
        }catch (ex: java.lang.RuntimeException) {
            AppLogger.log(
                context,
                "${logTag}: executeChecking >> lockEntityDao error:" + ex.message,
                true
            )
        }

        try {
            if (lastLocationDao == null)
                lastLocationDao = DatabaseHolder.getInstance()?.getLastLocationDao()
        } catch (ex: SQLException) {
            AppLogger.log(
                context,
                "${logTag}: setUpDataBaseHelper >> lastLocationDao error:" + ex.message,
                true
            )
        }catch (ex: java.lang.RuntimeException) {
            AppLogger.log(
                context,
                "${logTag}: executeChecking >> lastLocationDao error:" + ex.message,
                true
            )
        }

        try {
            if (lastUnlockStatusDao == null)
                lastUnlockStatusDao = DatabaseHolder.getInstance()?.getLastUnlockStatusDao()
        } catch (ex: SQLException) {
            AppLogger.log(
                context,
                "${logTag}: setUpDataBaseHelper >> lastUnlockStatusDao error:" + ex.message,
                true
            )
        }catch (ex: java.lang.RuntimeException) {
            AppLogger.log(
                context,
                "${logTag}: executeChecking >> lastUnlockStatusDao error:" + ex.message,
                true
            )
        }

        try{
            if (settingsDao == null)
                settingsDao = DatabaseHolder.getInstance()?.settingsDao
        }catch (ex: SQLException) {
            AppLogger.log(
                context,
                "${logTag}: setUpDataBaseHelper >> lastUnlockStatusDao error:" + ex.message,
                true
            )
        }catch (ex: java.lang.RuntimeException) {
            AppLogger.log(
                context,
                "${logTag}: executeChecking >> lastUnlockStatusDao error:" + ex.message,
                true
            )
        }
    }

    /**
     * Shows a long toast on the main looper through the application context. Every exception and
     * error is caught and only logged, so a toast never breaks the check in progress.
     */
    fun showToast(context: Context?, resId: Int) {
        context?.applicationContext?.let { appCtx ->
            Handler(Looper.getMainLooper()).post {
                try {
                    Log.d(logTag, "show toast")
                    Toast.makeText(appCtx, resId, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.d(logTag, "Failed to show toast " + e.message)
                } catch (e: Throwable) {
                    Log.e(logTag, "CRITICAL TOAST ERROR", e)
                }
            }
        }
    }

    /**
     * Runs after the location settings check succeeds. It verifies the permission, asks for one
     * fix using the stored callback, and starts the retry timer.
     */
    @SuppressLint("MissingPermission")
    private fun requestOneTimeLocation(
        context: Context,
        entity: LockEntityDB? = null,
        locationRequest: LocationRequest,
        settingsResponse: LocationSettingsResponse
    ) {
        // Nothing happens when startLocationUpdates has not created a callback yet.
        this.locationCallback?.let { callback ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and later the background-location permission is checked. Older
                // versions check only fine location.
                if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AppLogger.log(
                        context,
                        "${logTag} startLocationUpdates() >> missing location permission",
                        false
                    )

                    entity?.let {
                        showLockNotification(
                            context, LockTimeUtils.getRemainingTimeText(
                                it
                            ), context.getString(R.string.msg_app_missing_location_permission), entity = it
                        )
                    }
                    // Returning here skips both the request and the timeout runnable, so the
                    // missing-permission notice stays until the next broadcast.
                    return
                }
            } else {
                if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AppLogger.log(
                        context,
                        "${logTag} startLocationUpdates() >> missing location permission",
                        false
                    )

                    entity?.let {
                        showLockNotification(
                            context, LockTimeUtils.getRemainingTimeText(
                                it
                            ), context.getString(R.string.msg_app_missing_location_permission), entity = it
                        )
                    }
                    return
                }
            }

            // Delivery is on the main looper, the same thread as mainHandler, so the callback and
            // the runnable never run at the same time.
            locationClient?.requestLocationUpdates(
                locationRequest,
                callback,
                Looper.getMainLooper()
            )

            AppLogger.log(
                context,
                "${logTag} startLocationUpdates() >> Request One Time Location",
                false
            )


            // The counter starts at 0 and the first timeout run comes 5000 ms after the request.
            locationRetryCount = 0
            locationTimeoutRunnable?.let {
                mainHandler.postDelayed(it, retryIntervalMillis)
            }
        }
    }

    /**
     * Handles a failed location settings check with the same location-unknown notice as the retry
     * fallback. No updates were requested on this path, so none are stopped.
     */
    private fun onLocationSettingsFailure(context: Context, entity: LockEntityDB? = null, error: Exception) {
        AppLogger.log(
            context,
            "${logTag} startLocationUpdates() >>  OnFailureListener = $error",
            true
        )

        // isLockWhenLocationUnknown decides both the message and whether to lock. When it is true,
        // the notice offers pay-to-unlock and enables the unlock-early button.
        val unlockFeatureWhenLocationUnknown =
            settingsDao?.getSettings(0)?.isLockWhenLocationUnknown ?: false

        val notification = if (unlockFeatureWhenLocationUnknown) {
            "${context.getString(R.string.msg_location_not_Found)} " +
                    "${context.getString(R.string.msg_alternatively_pay_to_unlock)}"
        } else {
            context.getString(R.string.msg_location_not_Found_unlock)
        }

        // Resets the counter so that a runnable left over from an earlier request starts counting
        // from zero again.
        locationRetryCount = 0

        // Without an entity the message itself becomes the title and the content is empty.
        entity?.let {
            showLockNotification(
                context,
                LockTimeUtils.getRemainingTimeText(it),
                notification,
                unlockFeatureAlwaysActive = unlockFeatureWhenLocationUnknown,
                entity = entity
            )
        } ?: showLockNotification(
            context, notification, "", unlockFeatureAlwaysActive = unlockFeatureWhenLocationUnknown
        )
        // Stores whether this check ended in a location-unknown lock. onLocationResult sets it
        // back to false when a fix arrives.
        settingsDao?.setLocationUnknown(unlockFeatureWhenLocationUnknown)

        // The log is cleared before locking, the same order as in the retry fallback.
        if (unlockFeatureWhenLocationUnknown) {
            AppLogger.clearLog(context)
            lockNow(context)
        }
    }

    /**
     * Cancels the pending timeout runnable and the location request. The runnable field is nulled
     * so that a later startLocationUpdates begins clean.
     */
    private fun stopLocationUpdates(context: Context) {
        AppLogger.log(context, "${logTag} stopLocationUpdates(): ", true)

        locationTimeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        locationTimeoutRunnable = null

        locationCallback?.let { callback ->
            locationClient?.removeLocationUpdates(callback)
        }
    }

    /**
     * Refreshes the notification when no lock is active. It stops the service when there are no
     * locks, shows the next upcoming lock when one is found, and otherwise notifies for recurring
     * locks whose end time has passed.
     */
    private fun updateRecurringLockWaitingNotification(context: Context) {
        AppLogger.log(context, "${logTag} updateRecurringLockWaitingNotification(); ", false)

        val allLockEntity = LockTimeUtils.getLockEntities(context)

        // An empty or null list stops BackgroundService, so nothing stays scheduled while no locks
        // exist.
        if (allLockEntity.isNullOrEmpty()) {
            AppLogger.log(
                context,
                "${logTag} updateRecurringLockWaitingNotification(); >> waitingEntity = 0 > stop service ",
                true
            )
            cancelExistingNotification(context)
            context.stopService(Intent(context, BackgroundService::class.java))
            return
        }

        // The returned lock wins and the method returns, so the sort and the past-end loop below
        // run only when no next lock is found.
        val nextLockEntity = LockTimeUtils.findNextActiveLock(allLockEntity)

        AppLogger.log(
            context,
            "${logTag} updateRecurringLockWaitingNotification(); >> waitingEntity = ${nextLockEntity}",
            true
        )
        if (nextLockEntity != null) {
            val message = LockTimeUtils.getNextLockMessage(context, nextLockEntity) ?: ""
            // A location-checked lock with an address shows that address. Any other lock shows the
            // lock-everywhere text instead.
            val location = nextLockEntity.run {
                if (is_location_check && address.isNotEmpty()) {
                    address
                } else {
                    context.getString(R.string.msg_phone_lock_everywhere)
                }
            }
            val addressText = "\uD83D\uDCCD $location"

            // remainingTime "" suppresses the subtext for this waiting notice.
            showLockNotification(context, message, addressText, "", entity = nextLockEntity)
            return
        }
        // Puts locks whose time is currently active first, then orders the rest by start time
        // against the current clock. A ParseException makes a pair compare as equal.
        Collections.sort(allLockEntity) { lock1, lock2 ->
            try {
                when {
                    // Only lock1 is tested here, so an active lock1 sorts before any lock2.
                    LockTimeUtils.isLockTimeActive(context, lock1) -> -1
                    else -> {
                        // Both sides are parsed from "HH:mm", so they fall on the same epoch day
                        // and only clock time is compared. For example, 08:30 against 07:15 gives
                        // 1, so lock1 sorts first.
                        val formatter: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                        val timeNow = formatter.format(Date())
                        val timeFrom = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(lock1.timeFrom.toString())
                        var isAfter: Int? = null
                        timeFrom?.let {
                            val sdf = SimpleDateFormat("HH:mm", Locale.US)
                            val currentTime = sdf.parse(timeNow)
                            isAfter = it.compareTo(currentTime)
                        }

                        AppLogger.log(
                            context,
                            "${logTag} ExecuteChecking()>> sort set as fists lock " + lock1.timeFrom + "  isAfter = " + isAfter + " ",
                            false
                        )

                        when {
                            isAfter != null && isAfter == 1 -> -1     // lock1 is less than lock2
                            isAfter != null && isAfter == -1 -> 1      // lock1 is greater than lock2
                            else -> 0      // lock1 is equal to lock2
                        }
                    }
                }
            } catch (ex: ParseException) {
                AppLogger.log(
                    context,
                    "${logTag} ExecuteChecking()>> ParseException " + ex.message + "  isAfter = 0 ",
                    false
                )
                0
            }
        }

        // Each match posts to the same notification id, so after the sort the last matching
        // recurring lock in the list is the one left visible.
        allLockEntity.forEach { entity ->
            if (!entity.isOneTimeLock && entity.enabled && LockTimeUtils.isPastEndTime(context, entity)) {

                val message = LockTimeUtils.getNextLockMessage(context, entity, true) ?: ""
                val everywhereText = context.getString(R.string.msg_phone_lock_everywhere)

                AppLogger.log(
                    context,
                    "${logTag}updateRecurringLockWaitingNotification Time isNegative = $everywhereText",
                    false
                )
                showLockNotification(
                    context, message, everywhereText, entity = entity
                )
            }
        }
    }

    /**
     * Locks in airplane mode. A connected Wi-Fi enables the unlock-early button, and the
     * pay-to-unlock hint is added only when isActiveUnlock is also true. Without Wi-Fi a toast is
     * shown instead.
     */
    private fun actionForFlightMode(context: Context, entity: LockEntityDB) {
        val wifiIsConnected = LockTimeUtils.isWifiConnected(context)

        val isActiveUnlock = settingsDao?.getSettings(0)?.isActiveUnlock ?: true

        val notification =
            if (isActiveUnlock && wifiIsConnected) {
                context.getString(R.string.msg_flight_enabled) + " " + context.resources.getString(R.string.msg_alternatively_pay_to_unlock)
            } else {
                context.getString(R.string.msg_flight_enabled)
            }

        val content = LockTimeUtils.getRemainingTimeText(entity)

        showLockNotification(
            context,
            content,
            notification,
            unlockFeatureAlwaysActive = wifiIsConnected,
            entity = entity
        )
        if (!wifiIsConnected)
            showToast(context, R.string.msg_flight_enabled)

        // The device is locked whether or not Wi-Fi is connected.
        lockNow(context)
    }

    /**
     * Starts a fresh location check. When locking on unknown location is on and the saved location
     * is already inside the area, it locks before the new fix comes in.
     */
    private fun actionForCheckLocation(entity: LockEntityDB, context: Context) {

        val entityLocation = AppLogger.getLastLocation(context)
        AppLogger.log(context, "${logTag} actionForCheckLocation entityLocation = $entityLocation", true)

        val lockWhenLocationUnknown = settingsDao?.getSettings(0)?.isLockWhenLocationUnknown ?: false

        // With the setting off, the saved location is not used here, and the decision waits for
        // the new fix.
        if (lockWhenLocationUnknown) {
            if (entityLocation != null && LockTimeUtils.isInsideLocation(context, entityLocation, entity)) {
                lockNow(context)
            }
        }

        showLockNotification(
            context,
            LockTimeUtils.getRemainingTimeText(entity),
            context.getString(R.string.msg_checking_location),
            entity = entity
        )

        // Stopping first removes the earlier runnable and callback, because startLocationUpdates
        // overwrites those fields without unregistering the old ones.
        stopLocationUpdates(context)
        startLocationUpdates(context, entity)
    }

    /**
     * Shows how long until a countdown lock starts. It is the time left until timeTo minus the
     * lock's own duration in hours and minutes, and it returns silently when timeTo does not
     * parse.
     */
    private fun actionForTimedLock(entity: LockEntityDB, context: Context) {
        val millisUntil = AppLogger.getDateTimeFormat()
            .parse(entity.timeTo)?.time?.minus(Date().time) ?: return

        // Integer.parseInt throws NumberFormatException for non-numeric hours or minutes. That
        // exception reaches the catch around executeChecking in onReceive.
        val hour = Integer.parseInt(entity.hours)
        val min = Integer.parseInt(entity.minutes)
        val minutesLeftDif = TimeUnit.MILLISECONDS.toMinutes(millisUntil)
            .toInt() - (hour * 60 + min)

        // For example, timeTo 180 minutes away with hours "1" and minutes "30" gives 180 - 90 =
        // 90, shown as "1 h 30 min". A result of -5 shows as "0 h -5 min".
        val h: Int = minutesLeftDif / 60
        val m: Int = minutesLeftDif % 60
        val infoText = String.format("%d h %d min", h, m)

        showLockNotification(
            context,
            "${context.getString(R.string.msg_phone_will_lock_after)} $infoText",
            "",
            entity = entity
        )
    }

    /**
     * The device is inside the lock area. It runs the inside-area automate action, shows the
     * distance to the area and the first part of the address, and locks.
     */
    private fun actionForLocInsideLockArea(
        context: Context,
        entityLocation: Location,
        entity: LockEntityDB
    ) {
        AppLogger.log(context, "${logTag} actionForLocInsideLockArea(): ", true)
        LockTimeUtils.handleAutomateAction(context, AppConstants.getLockInsideArea(), entity)
        // split always returns at least one element, so addressParts[0] is the whole address when it has
        // no comma.
        val addressParts = entity.address.split(",")
        val isActiveUnlock = settingsDao?.getSettings(0)?.isActiveUnlock ?: true

        // When the entity has no stored location the distance is null, and the %.0f conversion
        // prints null instead of a number.
        val distance = entity.location?.let {
            entityLocation.distanceTo(
                it
            )
        }
        // For example, a distance of 123.6 m and the address "12 Example Road, Town" give "124m",
        // the from word, the marker and "12 Example Road".
        var notification = String.format(
            "%.0fm %s \uD83D\uDCCD%s",
            distance,
            context.getString(R.string.from_lower),
            addressParts[0]
        )

        if (isActiveUnlock)
            notification += ". ${context.resources.getString(R.string.End_your_lock)}"
        else
            notification += ". "

        val content = LockTimeUtils.getRemainingTimeText(entity)
        showLockNotification(context, content, notification, unlockFeatureAlwaysActive = true, entity = entity)
        lockNow(context)
    }

    /**
     * The device is outside the lock area. It runs the outside-area automate action and says
     * unlocking is possible, without calling lockNow.
     */
    private fun actionForLocOutsideLockArea(context: Context, entity: LockEntityDB) {
        AppLogger.log(context, "${logTag} actionForLocOutsideLockArea(); ", true)
        LockTimeUtils.handleAutomateAction(context, AppConstants.getLockOutsideArea(), entity)

        showLockNotification(
            context,
            LockTimeUtils.getRemainingTimeText(entity),
            context.getString(R.string.msg_unlock_possible),
            entity = entity
        )
    }

    /**
     * Walks every enabled lock and acts on the ones whose lock time is active. The branch order is
     * break, countdown, no location check, airplane mode, GPS off, user present, and saved
     * location. Afterwards it shows the waiting or break notice when no branch cleared the flag.
     */
    @SuppressLint("MissingPermission")
    fun executeChecking(context: Context, intentAction: String? = null) {
        AppLogger.log(
            context,
            "${logTag} ExecuteChecking(): at ${LockTimeUtils.getCurrentDateTime()} action = $intentAction",
            true
        )

        // Nothing is checked while the screen is off.
        if (!LockTimeUtils.isScreenOn(context)) return

        setUpDataBaseHelper(context)
        val enabledLockEntities = lockEntityDao?.enabledEntities

        // With no enabled locks, notifications are cleared and the stored unlock-early status is
        // reset to false before returning.
        if (enabledLockEntities.isNullOrEmpty()) {

            cancelExistingNotification(context)
            try {
                lastUnlockStatusDao?.createOrUpdate(LastUnlockStatusDB(id = 0, unlockEarly = false))
            }
            catch (ex: SQLException) {
                AppLogger.log(
                    context,
                    "${logTag}: executeChecking >> lastUnlockStatusDao >> failed saving the LastUnlockStatusDB = false error:" + ex.message,
                    true
                )
            }catch (ex: java.lang.RuntimeException) {
                AppLogger.log(
                    context,
                    "${logTag}: executeChecking >> lastUnlockStatusDao >> failed saving the LastUnlockStatusDB = false error:" + ex.message,
                    true
                )
            }
            return
        }

        // Stays true only when no entity is active, or when every active entity took the break
        // branch, because that branch leaves it set.
        var showWaitingNotification = true

        for (entity: LockEntityDB in enabledLockEntities) {

            // Entities outside their lock time are skipped here. After the loop they can still be
            // shown by the waiting notification.
            if (!LockTimeUtils.isLockTimeActive(context, entity)) continue

            // An active break shows the suspension notice and leaves showWaitingNotification true.
            // The block after the loop then posts the same text again, and showLockNotification
            // drops that repeat.
            if (LockTimeUtils.isTakeBreakActive(settingsDao)) {
                AppLogger.log(context, "${logTag} On Break", true)
                val endDateOfBreak = settingsDao?.getSettings(0)?.endDateOfBreak ?: ""
                val breakEnd = LockTimeUtils.formatDateTime(endDateOfBreak, context)
                val notification = "${context.resources.getString(R.string.notification_break_ends)} ${breakEnd}${context.resources.getString(R.string.oclock)}."
                val title = context.resources.getString(R.string.notification_all_locks_suspended)
                showLockNotification(context, title, notification)

            } else if (LockTimeUtils.isCountDownPending(entity)) {
                // A countdown lock only shows the time until it starts and does not lock yet.
                showWaitingNotification = false
                actionForTimedLock(entity, context)

            } else if (!entity.is_location_check) {
                // A lock without a location check locks at once.
                showWaitingNotification = false
                actionForLockEverywhere(context, entity)

            } else if (LockTimeUtils.isAirplaneModeOn(context)) {
                // In airplane mode a position cannot be fetched, so the flight-mode action locks
                // instead.
                showWaitingNotification = false
                actionForFlightMode(context, entity)

            } else if (!LockTimeUtils.isGpsEnabled(context)) {
                // With GPS off the lock applies without checking the location.
                showWaitingNotification = false
                actionForGpsDisabled(entity, context)

            } else if (intentAction == Intent.ACTION_USER_PRESENT) {
                // When the user unlocks the device, a fresh fix is always requested instead of
                // using the saved location.
                showWaitingNotification = false
                actionForCheckLocation(entity, context)

            } else {


                /* Force GPS refresh */
                AppLogger.refreshLocation(context)

                // Read right after the refresh request, so it may still be the location saved by
                // an earlier fix.
                val lastLocation : Location? = AppLogger.getLastLocation(context)  /* Location stored in shared prefs from startLocationUpdates() */
                if ( lastLocation != null){

                    val lastTimeChecked = PrefUtils.readString(
                        context,
                        AppConstants.lastTimeCheckedKey(), null
                    )

                    AppLogger.log(
                        context,
                        "${logTag} last Time Checked >> $lastTimeChecked",
                        true
                    )

                    AppLogger.log(
                        context,
                        "${logTag} Saved Location >> $lastLocation",
                        true
                    )

                    // abs makes the age positive whichever way totalMinLeftToNow signs it. For
                    // example, a check 20 minutes ago gives 20, which fails the 14-minute test
                    // below.
                    minutesSinceLastCheck = abs(
                        LockTimeUtils.totalMinLeftToNow(
                            context,
                            lastTimeChecked
                        )
                    )

                    AppLogger.log(
                        context,
                        "${logTag} min Lock Check Has Passed  >> $minutesSinceLastCheck",
                        true
                    )

                    // A saved location older than 14 minutes is not trusted
                    val location = if (minutesSinceLastCheck > 14) { null } else { lastLocation }


                    // A recent location decides the case straight away, inside or outside, without
                    // a new request.
                    if (location != null) {


                        if (LockTimeUtils.isInsideLocation(context, location, entity)) {
                            showWaitingNotification = false
                            actionForLocInsideLockArea(context, location, entity)
                        } else {
                            showWaitingNotification = false
                            actionForLocOutsideLockArea(context, entity)
                        }

                    } else {

                        // A stale saved location is treated like a missing one and triggers a
                        // fresh fix.
                        showWaitingNotification = false
                        actionForCheckLocation(entity, context)
                    }
                } else {
                    showWaitingNotification = false
                    actionForCheckLocation(entity, context)
                }


            }
        }

        // Reached when no entity needed action: it shows either the break notice or the waiting
        // state, then resets the stored unlock-early status.
        if (showWaitingNotification) {

            if (LockTimeUtils.isTakeBreakActive(settingsDao)) {
                AppLogger.log(context, "${logTag} On Break", true)
                val endDateOfBreak = settingsDao?.getSettings(0)?.endDateOfBreak ?: ""

                val breakEnd = LockTimeUtils.formatDateTime(endDateOfBreak, context)
                val notification = "${context.resources.getString(R.string.notification_break_ends)} ${breakEnd}${context.resources.getString(R.string.oclock)}."
                val title = context.resources.getString(R.string.notification_all_locks_suspended)
                showLockNotification(context, title, notification)

            } else {
                AppLogger.log(
                    context,
                    "${logTag} No lock is active, will show waiting notification",
                    true
                )
                showWaitingNotification(context)
            }

            // Row id 0 is the single unlock-status record, and createOrUpdate overwrites it with
            // unlockEarly false.
            try {
                lastUnlockStatusDao
                    ?.createOrUpdate(LastUnlockStatusDB(id = 0, unlockEarly = false))
            }catch (ex: SQLException) {
                AppLogger.log(
                    context,
                    "${logTag}: executeChecking >> lastUnlockStatusDao >> failed saving the LastUnlockStatusDB = false error:" + ex.message,
                    true
                )
            }catch (ex: java.lang.RuntimeException) {
                AppLogger.log(
                    context,
                    "${logTag}: executeChecking >> lastUnlockStatusDao >> failed saving the LastUnlockStatusDB = false error:" + ex.message,
                    true
                )
            }
        }
    }

    /**
     * Builds the timeout runnable and the one-shot location callback, then checks the device
     * location settings. On success requestOneTimeLocation asks for the fix; on failure
     * onLocationSettingsFailure shows the location-unknown notice.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(context: Context, entity: LockEntityDB? = null) {
        locationReceived = false
        AppLogger.log(context, "${logTag} startLocationUpdates() : ", true)

        // Only after requestOneTimeLocation posts it does this runnable start counting. It reposts
        // every 5000 ms until a fix arrives or the retry limit is reached.
        locationTimeoutRunnable = object : Runnable {
            override fun run() {
                // The limit is checked before the increment. With a limit of 5, runs one to five
                // raise the count from 0 to 5, and the sixth run falls back.
                if (locationRetryCount == maxLocationRetries && !locationReceived) {
                    locationRetryCount = 0
                    // A late fix no longer counts once this fallback has decided.
                    stopLocationUpdates(context)

                    // Same decision as onLocationSettingsFailure: the setting chooses the message
                    // and the unlock-early button, and it decides whether to lock.
                    val unlockFeatureWhenLocationUnknown = settingsDao?.getSettings(0)?.isLockWhenLocationUnknown ?: false

                    val notification = if (unlockFeatureWhenLocationUnknown) {
                        "${context.getString(R.string.msg_location_not_Found)} " +
                                "${context.getString(R.string.msg_alternatively_pay_to_unlock)}"
                    } else {
                        context.getString(R.string.msg_location_not_Found_unlock)
                    }

                    entity?.let {
                        showLockNotification(
                            context,
                            LockTimeUtils.getRemainingTimeText(it),
                            notification,
                            unlockFeatureAlwaysActive = unlockFeatureWhenLocationUnknown,
                            entity = it
                        )
                    } ?: showLockNotification(
                        context,
                        notification,
                        "",
                        unlockFeatureAlwaysActive = unlockFeatureWhenLocationUnknown
                    )
                    settingsDao?.setLocationUnknown(unlockFeatureWhenLocationUnknown)

                    if (unlockFeatureWhenLocationUnknown) {
                        AppLogger.clearLog(context)
                        lockNow(context)
                    }
                    return
                }

                // Once a fix has been received, the runnable neither reposts nor falls back, so
                // the chain ends quietly.
                if (locationRetryCount < maxLocationRetries && !locationReceived) {
                    locationRetryCount++
                    mainHandler.postDelayed(this, retryIntervalMillis)
                }
            }
        }

        locationRetryCount = 0
        locationTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }

        // New clients are taken on every call, and requestOneTimeLocation and stopLocationUpdates
        // use these fields.
        locationClient = LocationServices.getFusedLocationProviderClient(context)
        settingsClient = LocationServices.getSettingsClient(context)

        // Replaces any earlier callback. Callers stop updates first, because otherwise the old
        // callback can no longer be removed through this field.
        locationCallback = object : LocationCallback() {// Get one time location update
            override fun onLocationAvailability(availability: LocationAvailability) {
                super.onLocationAvailability(availability)
                AppLogger.log(
                    context,
                    "${logTag} onLocationAvailability p0 = $availability ",
                    true
                )
            }

            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Marking receipt and clearing location-unknown happen first, so a runnable that
                // is still queued sees the fix and stops.
                locationReceived = true
                settingsDao?.setLocationUnknown(false)


                val location = locationResult.lastLocation
                AppLogger.log(context, "${logTag}: startLocationUpdates >> location == $location", true)

                locationRetryCount = 0
                // Removing the timeout runnable ends the retry chain now that a fix has arrived.
                locationTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }

                // The fix is saved to preferences, which is where executeChecking reads the last
                // location and checks its age.
                AppLogger.saveLocation(context, location)
                AppLogger.clearLog(context)

                try{
                    // Row id 0 keeps only the latest fix in the database. A null location stores
                    // null coordinates.
                    lastLocationDao
                        ?.createOrUpdate(LastLocationDB(id = 0, latitude = location?.latitude, longitude = location?.longitude))
                }catch (ex: SQLException) {
                    AppLogger.log(
                        context,
                        "${logTag}: startLocationUpdates >> failed saving the location == $location",
                        true
                    )
                }catch (ex: java.lang.RuntimeException) {
                    AppLogger.log(
                        context,
                        "${logTag}: startLocationUpdates >> failed saving the location == $location",
                        true
                    )
                }

                // The entity is read again from the database, because it may have been switched
                // off while the fix was pending. A disabled or deleted entity only clears the
                // notifications.
                if (entity != null && lockEntityDao?.findLockEntity(entity.id)?.enabled == true) {
                    if (LockTimeUtils.isLockTimeActive(context, entity)) {
                        if (LockTimeUtils.isInsideLocation(context, location, entity)){
                            if (location != null) {
                                actionForLocInsideLockArea(context,location , entity)
                            }
                        } else {
                            actionForLocOutsideLockArea(context, entity)
                        }
                    } else {
                        // The lock time has ended while the fix was pending, so the waiting state
                        // is shown instead of a lock decision.
                        showWaitingNotification(context)
                    }
                } else if (entity != null) {
                    cancelExistingNotification(context)
                }else {
                    AppLogger.log(
                        context,
                        "${logTag} startLocationUpdates() >>  Location or entity is null location = $location : entity = $entity",
                        true
                    )
                }
            }
        }

        // Create the location request
        val locationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1_000)//high accuracy, 1-second interval
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdates(1)// Set request as a one time request
            .setWaitForAccurateLocation(true)
            .build()

        // The request asks for high accuracy, a 1 s interval and at most one update. The settings
        // check runs against this request before any update is asked for.
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()

        settingsClient?.checkLocationSettings(settingsRequest)
            ?.addOnSuccessListener { locationSettingsResponse ->
                requestOneTimeLocation(context, entity, locationRequest, locationSettingsResponse)
            }
            ?.addOnFailureListener { it ->
                onLocationSettingsFailure(context, entity, it)
            }
    }

    /**
     * Cancels any pending location request and timeout runnable, for callers outside this
     * receiver.
     */
    fun stopChecking(context: Context) {
        AppLogger.log(context, "${logTag} stopChecking(): ", true)
        stopLocationUpdates(context)
    }

    /**
     * Screen-on, user-present and the lock-check action run the full check. A dismiss extra is
     * handled separately and for any action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        appContext = context
        AppLogger.log(context, "${logTag} onReceive() :", false)
        AppLogger.log(
            context,
            "${logTag} onReceive() : INTENT ACTION :${intent.action}",
            true
        )

        if (intent.action == Intent.ACTION_SCREEN_ON || intent.action == ON_CHECK_LOCK_ENTITY_ACTION || intent.action == Intent.ACTION_USER_PRESENT) {

            setUpDataBaseHelper(context)

            // When the settings row is missing, both times default to now, which gives 0 elapsed
            // and skips the safety disable below.
            val lastUnlockTime =
                settingsDao?.getSettings(0)?.lastUnlockTime ?: System.currentTimeMillis()

            val lastSuccessfulUnlockTime =
                settingsDao?.getSettings(0)?.lastSuccessfulUnlockTime ?: System.currentTimeMillis()

            try {
                // Reset before checking, so only a lockNow reached in this broadcast can clear it.
                lastUnlockAttemptSuccessful = true

                // Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, which fits in
                // an Int before it is widened to Long.
                val bufferDays: Long = 3 * 24 * 60 * 60 * 1000

                val millisSinceUnlock = System.currentTimeMillis() - lastUnlockTime
                val millisSinceSuccessfulUnlock = System.currentTimeMillis() - lastSuccessfulUnlockTime

                // If more than three days have passed since the last unlock or the last successful
                // unlock, every recurring lock is disabled and a safety toast is shown.
                if (millisSinceUnlock > bufferDays || millisSinceSuccessfulUnlock > bufferDays) {
                    val enabledRecurringLock = lockEntityDao?.nonOneTimeLockEntities
                    if (!enabledRecurringLock.isNullOrEmpty()) {
                        for (entity: LockEntityDB in enabledRecurringLock) {
                            disableAllRecurringEntity(context, entity)
                        }
                        showToast(context, R.string.msg_safety_lock_enabled)
                    }
                }
            }catch (ex: Exception) {
                AppLogger.log(context, "${logTag} onReceive() > error > ${ex.message}", true)
            }

            // The check time is stored before executeChecking runs, so it is saved even when the
            // checking throws.
            settingsDao?.setLastCheckTime(System.currentTimeMillis())

            try {
                // Any exception from checking, such as a failed parse of the countdown hours, is
                // logged here and does not stop the receiver.
                executeChecking(context, intent.action)
            }catch (ex: Exception) {
                AppLogger.log(context, "${logTag} onReceive() > error > ${ex.message}", true)
            }

            // The successful-unlock time is set to the last unlock time only when this broadcast
            // did not reach a lock through active device admin.
            if (lastUnlockAttemptSuccessful) {
                settingsDao?.setLastSuccessfulUnlockTime(lastUnlockTime)
            }

            AppLogger.log(
                context,
                "${logTag} onReceive() > lastUnlockAttemptSuccessful = $lastUnlockAttemptSuccessful",
                true
            )

        }

        // A dismiss_intent extra that matches the dismiss notification id cancels that
        // notification and clears the dismiss flag in preferences.
        val dismiss = intent.getIntExtra("dismiss_intent", 0)
        if (dismiss == AppConstants.dismissNotificationId()) {

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(AppConstants.dismissNotificationId())

            val ctx = context.applicationContext

            PrefUtils.writeBoolean(
                ctx,
                AppConstants.dismissFlagKey(), false
            )
        }

    }
}
