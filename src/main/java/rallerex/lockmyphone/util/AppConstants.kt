/*
 * Holds the app's fixed values as functions of one stateless object, so callers read notification
 * ids, preference keys, list view types, period indexes, severities, broadcast names and product
 * ids by name. getLockDateFormat builds a new formatter on every call, so callers never share one
 * formatter instance.
 */
package rallerex.lockmyphone.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Notification ids, preference keys, list view types, history periods, lock severities and the
 * Automate broadcast target.
 */
object AppConstants {

    /** Lock id used when a command names no valid lock; no row has it. */
    const val DefaultLockId: Long = -1L

    // Notification ids; each must differ from the others (0 is the "no dismiss" extra value).
    fun notificationId() = 1001
    fun lockNotificationId() = 1002
    fun unlockNotificationId() = 1003
    fun statusNotificationId() = 1004
    fun purchaseNotificationId() = 1005
    fun dismissNotificationId() = 1006
    fun waitingNotificationId() = 1007

    // Preference keys
    fun getActiveLockIdKey() = "active_lock_id"
    fun counterKey() = "counter"
    fun dismissFlagKey() = "dismiss_flag"
    fun lastNotificationKey() = "last_notification"
    fun lastOrderKey() = "last_order"
    fun lastTimeCheckedKey() = "last_time_checked"
    fun lockChecksStartedKey() = "lock_checks_started"
    fun notificationTextKey() = "notification_text"
    fun unLockEarlyAmountsKey() = "unlock_early_amounts"
    fun unlockEarlyCountKey() = "unlock_early_count"
    fun unlockEarlyRequestedKey() = "unlock_early_requested"
    fun unlockEarlyStartedKey() = "unlock_early_started"
    fun unlockEarlyTimeKey() = "unlock_early_time"

    // Lock list view types
    fun defaultViewType() = 0
    /**
     * The two view types must differ so that header rows and lock rows are told apart in the list.
     */
    fun headerViewType() = 1

    // Positions in R.array.lockTime
    fun allTime() = 0
    /**
     * These values must keep the item order of R.array.lockTime, because a selected position is
     * read as one of these periods; reordering either side changes which period a position means.
     */
    fun thisWeek() = 1
    fun lastWeek() = 2
    fun thisMonth() = 3
    fun lastMonth() = 4
    fun thisYear() = 5
    fun lastYear() = 6
    fun customRange() = 7

    // Lock severities passed to LockTimeUtils.handleAutomateAction
    fun getLockInactive() = 0
    fun getLockEverywhere() = 1
    fun getLockInsideArea() = 2
    fun getLockOutsideArea() = 3

    // Broadcast to the Automate app (LlamaLab)
    fun getAutomateAction() = "rallerex.lockmyphone.SEND_AUTOMATE"
    /**
     * The daily report broadcast is addressed to this package, which AutomateTest checks.
     */
    fun getAutomatePackage() = "com.llamalab.automate"

    /** Date and time of one-time locks. */
    fun getLockDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /** The purchase that is kept; every other bought product is consumed. */
    fun nonConsumableSku() = configValues.mainProductId()

    /**
     * Product ids of the in-app purchases; mainProductId is also the value nonConsumableSku
     * returns.
     */
    object configValues {
        fun mainProductId() = "premium"
        fun extraProductId() = "premium_extra"
    }
}
