/*
 * Holds static helpers that decide whether a lock entity is active right now and build the texts
 * shown to the user about it. Recurring entities are checked against their selected weekdays and
 * an HH:mm window, one-time entities against a full date window plus an optional count-down delay,
 * and location entities also against a radius around a stored point. Several status helpers share
 * the same seven-day scan: it walks forward from today to the first entity whose days contain that
 * weekday, then turns the day and minute offset into a target time. Other helpers restart
 * BackgroundService and UnlockEarlyService on the main thread, lock the screen through device
 * admin, and send a broadcast when the active lock changes. Every result reads the clock and
 * default locale at call time.
 */
package rallerex.lockmyphone.util

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.widget.Toast

import androidx.core.content.ContextCompat

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import logging.AppLogger

import lockdb.LockDatabase
import lockdb.DatabaseHolder
import lockdb.LockEntityDao
import lockdb.MiscSettings
import lockdb.SettingsRepository
import lockdb.toMiscSettings

import rallerex.lockmyphone.MyAdmin
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.db.LockHistoryDB
import rallerex.lockmyphone.db.SettingsEntityDB
import rallerex.lockmyphone.services.AlarmDailyTaskReceiver
import rallerex.lockmyphone.services.BackgroundService
import rallerex.lockmyphone.services.UnlockEarlyService

/**
 * Abstract and holding only a companion object, so it is never instantiated and every helper is
 * called through the class name.
 */
abstract class LockTimeUtils {

    /**
     * The companion declares no properties; the only state these helpers touch lives outside it,
     * in the database, in SharedPreferences through PrefUtils and in the alarm scheduled for the
     * daily receiver.
     */
    companion object {

        /**
         * Formats the current local time with DEFAULT_DATETIME_PATTERN and asks
         * DateUtils.isBetween whether that text lies between the two bounds, so both bounds must
         * be written in that same pattern. An empty bound on either side gives false without
         * calling isBetween, which is how isTakeBreakActive treats a break whose dates were never
         * set.
         */
        private fun isInTimeRange(startDate: String, endDate: String): Boolean {
            val sdf: SimpleDateFormat =
                SimpleDateFormat(DateUtils.DEFAULT_DATETIME_PATTERN, Locale.getDefault())
            val c = Calendar.getInstance()
            val currentLocalTime = c.time
            // The current time is handed over as text because isBetween takes all three values as
            // strings together with the pattern used to read them.
            val dateTime = sdf.format(currentLocalTime)
            Log.d("isInTimeRange", "startDate = $startDate  endDate = $endDate")

            return if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                DateUtils.isBetween(
                    dateTime,
                    startDate,
                    endDate,
                    DateUtils.DEFAULT_DATETIME_PATTERN
                ).also { Log.d("isInTimeRange", "isDateBetween = $it") }
            } else {
                false
            }
        }

        /**
         * Only the GPS provider is checked, so a device whose network location is on but GPS is
         * off reports false. isAnyLockActive treats false as a reason to count a location lock as
         * active without checking the position.
         */
        fun isGpsEnabled(mContext: Context): Boolean {
            val manager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        /**
         * Decides a single entity and shows the in_active_lock toast each time it returns true.
         * The order of checks is enabled flag, then time window (isLockTimeActive), then either
         * the count-down test for non-location entities or the radius test for location entities.
         * A location entity with no stored last location stays unlocked. Unlike isAnyLockActive, a
         * switched-off GPS is not considered here, and a one-time lock still inside its count-down
         * returns false before any toast.
         */
        fun isLockActive(context: Context, lockEntityDB: LockEntityDB): Boolean {
            var lock = false
            if (lockEntityDB.enabled) {
                if (LockTimeUtils.isLockTimeActive(context, lockEntityDB)) {
                    if (!lockEntityDB.is_location_check) {
                        // A null misc_settings string, or a null result from toMiscSettings, falls
                        // back to a default MiscSettings, so the code below never dereferences a
                        // null settings object.
                        var miscSettings: MiscSettings? = null
                        val miscSettingsJson = lockEntityDB.misc_settings
                        if (miscSettingsJson != null)
                            miscSettings = miscSettingsJson.toMiscSettings()

                        if (miscSettings == null)
                            miscSettings = MiscSettings()
                        if (lockEntityDB.isOneTimeLock) {

                            val cds = miscSettings.countDown
                            // A null countDown counts the same as an enabled one, so a one-time
                            // lock without count-down settings still goes through
                            // isCountDownPending.
                            if (cds == null || cds.isEnabled) {
                                if (isCountDownPending(lockEntityDB)) {
                                    return false
                                }
                            }
                        }
                        // The toast is a side effect of the check itself, so a caller that polls
                        // this method repeatedly shows it on every positive result.
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.in_active_lock),
                            Toast.LENGTH_LONG
                        ).show()
                        lock = true

                    } else {
                        // The position comes from AppLogger.getLastLocation; when that is null the
                        // entity is treated as not locked and no toast appears.
                        val currentLocation = AppLogger.getLastLocation(context)
                        if (currentLocation != null) {
                            val isInside =
                                isInsideLocation(context, currentLocation, lockEntityDB)
                            if (isInside) {
                                Toast.makeText(
                                    context,
                                    context.resources.getString(R.string.in_active_lock),
                                    Toast.LENGTH_LONG
                                ).show()
                                lock = true
                            }
                        }
                    }
                }
            }
            return lock
        }

        // True while a one-time lock with count-down is still waiting to become active
        fun isCountDownPending(lockEntityDB: LockEntityDB): Boolean {
            // The count-down settings are parsed again here, so this method can be called on its
            // own without isLockActive having run first.
            var miscSettings: MiscSettings? = null
            val miscSettingsJson = lockEntityDB.misc_settings
            if (miscSettingsJson != null)
                miscSettings = miscSettingsJson.toMiscSettings()

            if (miscSettings == null)
                miscSettings = MiscSettings()
            if (lockEntityDB.isOneTimeLock) {
                val cds = miscSettings.countDown
                if (cds == null || cds.isEnabled) {
                    // A one-time lock is pending while more than its hours and minutes remain
                    // before timeTo. Example: timeTo 18:00 with hours "2" and minutes "30" (150
                    // minutes). At 14:00 the remaining 240 minutes minus 150 give 90, which is
                    // pending. At 15:30 the result is 0, still pending. At 15:31 it is -1, so the
                    // lock counts as started. Non-numeric hours or minutes make Integer.parseInt
                    // throw NumberFormatException, which is not caught here.
                    val endDate = AppLogger.getDateTimeFormat().parse(lockEntityDB.timeTo) ?: return false
                    val currentTime = Calendar.getInstance().time
                    val remainingTime = endDate.time - currentTime.time
                    val lockHours = Integer.parseInt(lockEntityDB.hours)
                    val lockMinutes = Integer.parseInt(lockEntityDB.minutes)
                    // toMinutes truncates toward zero, so 90 minutes 59 seconds of remaining time
                    // count as 90 minutes.
                    val remainingMinutesForLockToEnable =
                        TimeUnit.MILLISECONDS.toMinutes(remainingTime).toInt() - (lockHours * 60 + lockMinutes)
                    Log.d("TAG_REMAINING", "remainingMinutesForLockToEnable = $remainingMinutesForLockToEnable")
                    if (remainingMinutesForLockToEnable >= 0) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns true as soon as one enabled entity qualifies, shows no toast and does not modify
         * the list it is given. skipLocationCheck makes any location entity inside its time window
         * count as active without reading the position. A disabled GPS has the same effect, so a
         * location lock cannot be escaped by turning GPS off.
         */
        fun isAnyLockActive(
            context: Context,
            entities: ArrayList<LockEntityDB>,
            skipLocationCheck: Boolean
        ): Boolean {
            val enabledEntities = entities.filter { it.enabled }
            for (entity in enabledEntities) {
                if (isLockTimeActive(context, entity)) {
                    if (entity.is_location_check) {
                        // Without GPS the location cannot be checked, so the lock counts as active
                        if (!isGpsEnabled(context)) {
                            return true
                        }
                        if (skipLocationCheck) {
                            return true
                        }
                        // Unlike the no-GPS and skip cases, an unknown position here does not
                        // lock; the loop moves on to the next entity.
                        val currentLocation = AppLogger.getLastLocation(context)
                        if (currentLocation != null && isInsideLocation(context, currentLocation, entity)) {
                            return true
                        }
                        // A location entity outside its radius does not end the search, because a
                        // later entity in the list may still be active.
                        continue
                    }
                    var miscSettings: MiscSettings? = null
                    val miscSettingsJson = entity.misc_settings
                    if (miscSettingsJson != null)
                        miscSettings = miscSettingsJson.toMiscSettings()

                    if (miscSettings == null)
                        miscSettings = MiscSettings()
                    if (entity.isOneTimeLock) {
                        val cds = miscSettings.countDown
                        // A non-location one-time lock still in its count-down is skipped rather
                        // than returning false, so other entities are still checked.
                        if ((cds == null || cds.isEnabled) && isCountDownPending(entity)) {
                            continue
                        }
                    }
                    // Any other enabled entity inside its time window counts as active, whether
                    // recurring or one-time.
                    return true
                }
            }
            return false
        }

        /**
         * Looks only at the current default network. A null network or null capabilities gives
         * false, and so does a Wi-Fi link that is not the active network.
         */
        fun isWifiConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }

        /**
         * Reads the settings row with id 0. A null repository or a missing row means no break.
         * Otherwise the break is active only while isTakeBreakOn is set and the current time lies
         * between startDateOfBreak and endDateOfBreak; empty dates give false through
         * isInTimeRange.
         */
        fun isTakeBreakActive(settingsRepository: SettingsRepository?): Boolean {
            var settingsEntityDB: SettingsEntityDB? = null
            if (settingsRepository != null) {
                settingsEntityDB = settingsRepository.getSettings(0L)
            }

            val takeBreakOn = settingsEntityDB?.isTakeBreakOn ?: false
            val endDateOfBreak = settingsEntityDB?.endDateOfBreak ?: ""
            val startDateOfBreak = settingsEntityDB?.startDateOfBreak ?: ""

            if (takeBreakOn) {
                return isInTimeRange(startDateOfBreak, endDateOfBreak)
            }

            return false
        }


        /**
         * Renders a millisecond timestamp in the given pattern and default locale. The callers
         * pass "EEEE", which yields the localized full weekday name, e.g. the name of Tuesday for
         * a time on a Tuesday.
         */
        private fun formatDate(timeInMillis: Long, format: String): String {
            val sdf: SimpleDateFormat =
                SimpleDateFormat(format, Locale.getDefault())
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(timeInMillis)
            val formattedDate: String = sdf.format(calendar.time)
            // clear() only resets this local Calendar after the text has been built, so it does
            // not change the returned string.
            calendar.clear()
            return formattedDate
        }

        /**
         * Builds the notification text from the enabled entities, sorted by getLockEntities. If
         * one of them is inside its time window, the unlocked message with that entity's end time
         * is returned. Otherwise the seven-day scan finds the next start and the locked message
         * with that time and weekday is returned. A null or empty list gives "". Location and
         * count-down are not taken into account here.
         */
        fun getLockStatusMessage(context: Context): String {
            var entity: LockEntityDB? = null
            val entities = getLockEntities(context)
            if (entities != null) {
                if (entities.isNotEmpty()) {
                    // currentTime is minutes since midnight, e.g. 14:35 gives 14 * 60 + 35 = 875.
                    val today: Calendar = Calendar.getInstance(Locale.getDefault())
                    val currentTime =
                        today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(
                            Calendar.MINUTE
                        )

                    var isLocked = false
                    for (element in entities) {
                        // An enabled one-time lock is reported as locked only inside its time
                        // window. The first match stops the search.
                        if (element.isOneTimeLock && isLockTimeActive(context, element)) {
                            entity = element
                            isLocked = true
                            break

                        } else if (isLockTimeActive(context, element)) {
                            entity = element
                            isLocked = true
                            break
                        }
                    }
                    if (!isLocked) {
                        // The scan below runs at most seven passes, one per weekday starting with
                        // today. In each pass it takes the first entity in sort order that
                        // matches. If nothing matches after seven passes, entity stays null.
                        var nextActiveLockDelayInMinutes: Long = 0L
                        var dayOfTheWeek: Int = today.get(Calendar.DAY_OF_WEEK)
                        var day: Int = 0
                        // On pass 0 (today) only entities starting later than currentTime qualify.
                        // On passes 1 to 6 any entity whose days text contains the weekday number
                        // qualifies. Calendar numbers Sunday as 1 and Saturday as 7, and the test
                        // is a substring match on that number.
                        while (day != 7) {
                            entity = null
                            for (element in entities) {
                                // timeFromCalendar must be set on every entity, because a null throws
                                // here.
                                val timeFrom = element.timeFromCalendar!!
                                val elementMinutes =
                                    timeFrom[Calendar.HOUR_OF_DAY] * 60 + timeFrom[Calendar.MINUTE]
                                if (day == 0) {
                                    if (currentTime < elementMinutes) {
                                        if (element.days != null && element.days!!
                                                .contains(dayOfTheWeek.toString())
                                        ) {
                                            entity = element
                                            break
                                        }
                                    }
                                } else {
                                    if (element.days != null && element.days!!
                                            .contains(dayOfTheWeek.toString())
                                    ) {
                                        entity = element
                                        break
                                    }
                                }
                            }
                            if (entity == null) {
                                // Moves today forward one day, so dayOfTheWeek always names the
                                // weekday being tested. today is reset to the current weekday once
                                // the scan ends.
                                today.add(Calendar.DAY_OF_WEEK, 1)
                                dayOfTheWeek = today.get(Calendar.DAY_OF_WEEK)
                                day++
                            } else {
                                break
                            }
                        }
                        val nextLockTime = Calendar.getInstance()

                        if (entity != null) {
                            // Resets today to the current weekday, so nextLockDays is the target
                            // weekday minus today's weekday, wrapped by adding 7 when negative.
                            today.set(
                                Calendar.DAY_OF_WEEK,
                                Calendar.getInstance(Locale.getDefault())
                                    .get(Calendar.DAY_OF_WEEK)
                            )

                            val nextLockMinutes =
                                (entity.fromMinutes - currentTime).toLong()
                            val nextLockDays =
                                (dayOfTheWeek - today.get(Calendar.DAY_OF_WEEK))
                            // Example: Friday (6) at 14:35 (875) with an entity matched on Tuesday
                            // (3) whose fromMinutes is 480 (08:00). nextLockDays = 3 - 6 = -3,
                            // wrapped to 4, and nextLockMinutes = 480 - 875 = -395. The delay is
                            // -395 + 4 * 1440 = 5365 minutes, which lands on Tuesday at 08:00.
                            nextActiveLockDelayInMinutes += nextLockMinutes + (if (nextLockDays < 0) nextLockDays + 7 else nextLockDays) * 24 * 60
                            nextLockTime.timeInMillis =
                                nextLockTime.timeInMillis + (nextActiveLockDelayInMinutes) * 60 * 1000
                        } else {
                            // When no entity matched within seven days, the first entity in sort
                            // order is used: its start hour and minute on today's date, moved
                            // seven days ahead.
                            val db = entities[0]
                            nextLockTime[Calendar.HOUR_OF_DAY] = db.timeFromCalendar!![Calendar.HOUR_OF_DAY]
                            nextLockTime[Calendar.MINUTE] = db.timeFromCalendar!![Calendar.MINUTE]

                            nextLockTime.add(Calendar.DAY_OF_WEEK, 7)
                        }
                        // Result layout is msg_locked_notification, a space, the time in
                        // AppLogger.getTimeFormat, the oclock text, and the weekday name in
                        // parentheses.
                        return (context.getResources().getString(R.string.msg_locked_notification)
                                + " " + (AppLogger.getTimeFormat(context))
                            .format(nextLockTime.timeInMillis)
                                + context.getResources().getString(R.string.oclock)
                                + " (" + (formatDate(
                            nextLockTime.timeInMillis,
                            "EEEE"
                        )) + ")")
                    } else {
                        // entity is non-null here because isLocked is only set together with it.
                        // The end hour and minute are placed on today's date only for formatting;
                        // the date part is not shown.
                        val cal: Calendar = Calendar.getInstance()
                        cal[Calendar.HOUR_OF_DAY] = entity!!.timeToCalendar!![Calendar.HOUR_OF_DAY]
                        cal[Calendar.MINUTE] = entity.timeToCalendar!![Calendar.MINUTE]
                        return (context.getResources()
                            .getString(R.string.msg_unlocked_notification) + " "
                                + (AppLogger.getTimeFormat(context)).format(
                            cal.timeInMillis
                        ) + context.getResources()
                            .getString(R.string.oclock))
                    }
                }
            }
            return ""
        }

        /**
         * Runs the same seven-day scan as getLockStatusMessage but for one entity, and returns
         * null for a one-time lock. isNextWeek only chooses the title prefix, next_week or
         * msg_locked_notification. An explicit null for isNextWeek throws at the non-null
         * assertion, and timeFromCalendar must be set on the entity.
         */
        fun getNextLockMessage(
            context: Context,
            inputEntity: LockEntityDB,
            isNextWeek: Boolean? = false
        ): String? {
            var db: LockEntityDB? = null
            val fromDate: Calendar = Calendar.getInstance(Locale.getDefault())
            val fromMinutes = fromDate.get(Calendar.HOUR_OF_DAY) * 60 + fromDate.get(Calendar.MINUTE)
            if (inputEntity.isOneTimeLock) {
                return null
            }
            var dayName: Int = fromDate.get(Calendar.DAY_OF_WEEK)
            var i = 0
            while (true) {
                if (i == 7) {
                    break
                } else {
                    db = null
                }
                // Holds the entity's start in minutes since midnight, read from timeFromCalendar.
                // The value is the same on every pass.
                val toMinutes =
                    (inputEntity.timeFromCalendar!!.get(Calendar.HOUR_OF_DAY) * 60) + inputEntity
                        .timeFromCalendar!!.get(Calendar.MINUTE)
                // On pass 0 the start must still lie ahead today; on later passes only the weekday
                // has to appear in days.
                if (i == 0) {
                    if (fromMinutes < toMinutes) {
                        if (inputEntity.days != null && inputEntity.days!!
                                .contains(dayName.toString())
                        ) {
                            db = inputEntity
                        }
                    }
                } else {
                    if (inputEntity.days != null && inputEntity.days!!
                            .contains(dayName.toString())
                    ) {
                        db = inputEntity
                    }
                }
                if (db == null) {
                    fromDate.add(Calendar.DAY_OF_WEEK, 1)
                    dayName = fromDate.get(Calendar.DAY_OF_WEEK)
                    i++
                } else {
                    break
                }
            }
            val nextLockTime: Calendar = Calendar.getInstance()
            // The entity's weekdays never matched in seven days, e.g. an empty days text, so the
            // start time on today's date one week ahead is used.
            if (db == null) {
                nextLockTime[Calendar.HOUR_OF_DAY] = inputEntity.timeFromCalendar!![Calendar.HOUR_OF_DAY]
                nextLockTime[Calendar.MINUTE] = inputEntity.timeFromCalendar!![Calendar.MINUTE]

                nextLockTime.add(Calendar.DAY_OF_WEEK, 7)
            } else {
                fromDate.set(
                    Calendar.DAY_OF_WEEK,
                    Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK)
                )
                // Same arithmetic as in getLockStatusMessage. Example: Monday (2) at 20:00 (1200)
                // with the entity starting Wednesday (4) at 07:30 (fromMinutes 450): 450 - 1200 =
                // -750, plus 2 * 1440 gives 2130 minutes, which is Wednesday at 07:30.
                val nextLockMinutes = (db.fromMinutes - fromMinutes).toLong()
                val nextLockDays = (dayName - fromDate.get(Calendar.DAY_OF_WEEK))
                val nextActiveLockDelayInMinutes =
                    nextLockMinutes + (if (nextLockDays < 0) nextLockDays + 7 else nextLockDays) * 24 * 60
                nextLockTime.timeInMillis =
                    nextLockTime.timeInMillis + nextActiveLockDelayInMinutes * 60 * 1000

            }
            var title = ""
            if (isNextWeek!!) {
                title = context.getResources()
                    .getString(R.string.next_week) + " "
            } else {
                title = context.getResources()
                    .getString(R.string.msg_locked_notification) + " "
            }
            return (title + (AppLogger.getTimeFormat(context)).format(nextLockTime.timeInMillis) + context
                .getResources().getString(R.string.oclock)
                    + " (" + (formatDate(nextLockTime.timeInMillis, "EEEE")) + ")")
        }

        /**
         * Minute-precision "yyyy-MM-dd HH:mm" text, the same pattern getDurationDays parses, so
         * this output can be compared directly with stored history times.
         */
        fun getCurrentDateTime(): String {
            val sdf: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val currentLocalTime = Date()
            return sdf.format(currentLocalTime)
        }

        /**
         * Parses with "yyyy-MM-dd" and formats back with it. SimpleDateFormat.parse(String) reads
         * from the start and ignores trailing text, so a full date-time text yields just its date
         * part. Null input gives "". Text that does not start with a date makes parse throw
         * ParseException, which is not caught here.
         */
        fun formatDateOnly(inputDateTime: String?): String {
            val sdf: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = if (inputDateTime != null) {
                sdf.parse(inputDateTime)
            } else {
                null
            }
            return if (date != null) {
                val dateOnly = sdf.format(date)
                dateOnly ?: ""
            } else {
                ""
            }
        }

        /**
         * Null or blank values append nothing at all, not even the separator, so callers can chain
         * optional parts without leaving doubled separators.
         */
        fun StringBuilder.appendIfNotEmpty(value: String?, separator: String = "") {
            if (!value.isNullOrBlank()) {
                append(value).append(separator)
            }
        }

        /**
         * Counts whole days between timeEnabled and timeDisEnabled, or between timeEnabled and now
         * when the lock was never disabled, then adds 1 so the starting day counts. Example:
         * enabled Monday 22:00 and disabled Wednesday 08:00 is 34 hours, which is 1 whole day, so
         * the result is 2. Two times on the same day give 1. An empty timeEnabled returns 1. Text
         * not in "yyyy-MM-dd HH:mm" raises ParseException to the caller.
         */
        @Throws(ParseException::class)
        fun getDurationDays(lockHistoryDB: LockHistoryDB): Long {
            val remainingTime: Long
            if (lockHistoryDB.timeEnabled.isNotEmpty() && !lockHistoryDB.timeDisEnabled.isNullOrEmpty()) {
                val sdf: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                val startDate: Date = sdf.parse(lockHistoryDB.timeEnabled)
                val endDate: Date = sdf.parse(lockHistoryDB.timeDisEnabled)
                val diff = endDate.time - startDate.time
                // Integer division drops the partial day, so 23 hours 59 minutes still count as 0
                // whole days before the +1.
                remainingTime = diff / (1000 * 60 * 60 * 24)
            } else if (lockHistoryDB.timeEnabled.isNotEmpty() && lockHistoryDB.timeDisEnabled.isNullOrEmpty()) {
                val sdf: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                val startDate: Date = sdf.parse(lockHistoryDB.timeEnabled)
                val endDate: Date = sdf.parse(getCurrentDateTime())
                val diff = endDate.time - startDate.time
                remainingTime = diff / (1000 * 60 * 60 * 24)
            } else {
                // This path returns without the +1 step below; 1 is already the final value.
                return 1
            }
            return remainingTime + 1
        }

        /**
         * Splits the milliseconds left until timeTo into days, hours of the day and minutes. The
         * printed hour figure is the total hours from TimeUnit.toHours, so days are folded into
         * it. Example: 1 day 3 hours 20 minutes left gives "27 h 20 min". Example: 40 seconds left
         * gives diffHours 0 and diffMinutes 0, so "< 1 min".
         */
        private fun getOneTimeRemainingText(lockEntityDB: LockEntityDB): String {
            val endDate = (AppLogger.getDateTimeFormat()).parse(lockEntityDB.timeTo)
            val currentTime = Calendar.getInstance().getTime()

            val remainingTime = endDate.getTime() - currentTime.getTime()
            val diffDays = (remainingTime / (24 * 60 * 60 * 1000)).toInt()
            val remainderOfDay = remainingTime - diffDays * (24 * 60 * 60 * 1000L)
            val diffHours = (remainderOfDay / (60 * 60 * 1000)).toInt()
            // Minutes left after removing whole days and whole hours, e.g. a remainder of 3 h 20
            // min 30 s gives 20.
            val diffMinutes = (remainderOfDay - 60 * 60 * 1000 * diffHours).toInt() / (60 * 1000)
            val hours = TimeUnit.MILLISECONDS.toHours(remainingTime)
            return if (diffHours == 0 && diffMinutes == 0) {
                "< 1 min"
            } else {
                String.format(
                    "%d h %d min",
                    hours, diffMinutes
                )
            }
        }

        /**
         * Remaining time from now until the entity's daily end time. Both times are parsed with
         * AppLogger.timeFormat, so only hour and minute matter. Example: now 22:30 and end 01:15
         * gives a negative difference, which becomes (24:00 - 22:30) + (01:15 - 00:00) = 90 + 75 =
         * 165 minutes, printed as "2 h 45 min" with the trailing symbol.
         */
        private fun getRecurringRemainingText(inputEntity: LockEntityDB): String {
            val now = Calendar.getInstance(Locale.getDefault())
            // Hour and minute are joined without zero padding, e.g. 9:05 becomes "9:5", and this
            // text is then parsed with the same format as timeTo.
            val nowText: String = "${now.get(Calendar.HOUR_OF_DAY)}:${
                now.get(Calendar.MINUTE)
            }"

            val endDate = AppLogger.timeFormat().parse(inputEntity.timeTo)
            val dateNow = AppLogger.timeFormat().parse(nowText)

            var remainingTime = endDate.getTime() - dateNow.getTime()

            // End time lies after midnight: time until midnight plus time from midnight to the end
            if (remainingTime < 0) {
                val midnightEnd = AppLogger.timeFormat().parse("24:00")
                val midnightStart = AppLogger.timeFormat().parse("00:00")

                remainingTime =
                    midnightEnd.time - dateNow.time + (endDate.time - midnightStart.time)
            }
            // remainingTime stays below one day for a daily window, so diffDays is normally 0 and
            // the remainder is the whole value.
            val diffDays: Int = (remainingTime / (24 * 60 * 60 * 1000)).toInt()
            val remainderOfDay: Long = remainingTime - diffDays * (24 * 60 * 60 * 1000)
            val diffHours: Int = (remainderOfDay / (60 * 60 * 1000)).toInt()
            val diffMinutes: Int = (remainderOfDay - 60 * 60 * 1000 * diffHours).toInt() / (60 * 1000)
            return if (diffHours == 0 && diffMinutes == 0) {
                "< 1 min"
            } else {
                String.format(
                    "%d h %d min \u23F3",
                    diffHours, diffMinutes,
                )
            }
        }

        /**
         * Answers only the time question for one entity, checking the weekday first and then the
         * window. A one-time entity passes the weekday test automatically. A recurring entity with
         * empty selectedDays, or without today's DAY_OF_WEEK in them, returns false. A
         * ParseException from either time text is logged and gives false.
         */
        fun isRecurringLockActive(context: Context, entity: LockEntityDB): Boolean {
            AppLogger.log(context, "checkRecurringLock(): ", false)
            try {
                var isDayValid = false
                val c = Calendar.getInstance(Locale.getDefault())
                if (!entity.isOneTimeLock) {
                    // The weekday test uses the current day, so the early-morning part of a window
                    // that crosses midnight is matched against the weekday it falls on, not the
                    // day the window started.
                    if (!entity.selectedDays.isEmpty()) {
                        val dayNow = c[Calendar.DAY_OF_WEEK]
                        val selectedDays = entity.selectedDays
                        val containsDay = entity.selectedDays.contains(c.get(Calendar.DAY_OF_WEEK))
                        AppLogger.log(
                            context,
                            "checkTime: today = $dayNow - day in the database = $selectedDays  contains = $containsDay",
                            true
                        )
                        if (entity.selectedDays.contains(c.get(Calendar.DAY_OF_WEEK))) {
                            isDayValid = true
                        }
                    }
                } else {
                    isDayValid = true
                }
                if (!isDayValid) {
                    return false
                }

                // Start and end take today's date with their own hour and minute. Seconds are set
                // to 0, and the check uses strict after and before. An end before the start is a
                // window across midnight, active after the start or before the end.
                val c1 = Calendar.getInstance(Locale.getDefault())
                val timeFrom = Calendar.getInstance(Locale.getDefault())
                timeFrom.time = AppLogger.timeFormat().parse(entity.timeFrom)
                val timeTo = Calendar.getInstance(Locale.getDefault())
                timeTo.time = AppLogger.timeFormat().parse(entity.timeTo)
                val dateFrom = Calendar.getInstance()
                dateFrom[Calendar.YEAR] = c1[Calendar.YEAR]
                dateFrom[Calendar.MONTH] = c1[Calendar.MONTH]
                dateFrom[Calendar.DATE] = c1[Calendar.DATE]
                dateFrom[Calendar.HOUR_OF_DAY] = timeFrom[Calendar.HOUR_OF_DAY]
                dateFrom[Calendar.MINUTE] = timeFrom[Calendar.MINUTE]
                dateFrom[Calendar.SECOND] = 0
                val dateTo = Calendar.getInstance()
                dateTo[Calendar.YEAR] = c1[Calendar.YEAR]
                dateTo[Calendar.MONTH] = c1[Calendar.MONTH]
                dateTo[Calendar.DATE] = c1[Calendar.DATE]
                dateTo[Calendar.HOUR_OF_DAY] = timeTo[Calendar.HOUR_OF_DAY]
                dateTo[Calendar.MINUTE] = timeTo[Calendar.MINUTE]
                dateTo[Calendar.SECOND] = 0

                // Example: from 22:00 to 06:00, the end is before the start. At 23:10 the time is
                // after the start, so the lock is active. At 05:30 it is before the end, so
                // active. At 12:00 neither holds, so inactive. For 09:00 to 17:00 only times
                // strictly between both bounds are active.
                if (dateTo.before(dateFrom)) return c1.after(dateFrom) || c1.before(dateTo)
                return c1.after(dateFrom) && c1.before(dateTo)
            } catch (e: ParseException) {
                AppLogger.log(context, "checkRecurringLock(): ParseException =$entity ", false)
                return false
            }
        }


        /**
         * Dispatches on isOneTimeLock. It ignores the enabled flag, location and count-down;
         * callers such as isLockActive and isAnyLockActive add those checks themselves.
         */
        fun isLockTimeActive(context: Context, entity: LockEntityDB): Boolean {
            AppLogger.log(context, "checkTime(): ", false)
            return if (!entity.isOneTimeLock) {
                isRecurringLockActive(context, entity)
            } else {
                checkOneTimeLock(context, entity)
            }
        }

        /**
         * Parses timeFrom and timeTo with AppConstants.getLockDateFormat and reports whether now
         * lies strictly between them. Only ParseException is caught. A null timeFrom or timeTo
         * reaches the cast to Date as null, which throws, and that exception reaches the caller.
         */
        private fun checkOneTimeLock(context: Context, lockEntityDB: LockEntityDB): Boolean {
            return try {
                AppLogger.log(context, "checkOneTimeLock(): entity =" + lockEntityDB + " ", false)
                val calendarFrom = Calendar.getInstance(Locale.getDefault())

                val dateFrom = if (lockEntityDB.timeFrom != null) {
                    AppConstants.getLockDateFormat().parse(lockEntityDB.timeFrom)
                } else {
                    null
                }
                calendarFrom.setTime(dateFrom as Date)

                val calendarTo = Calendar.getInstance(Locale.getDefault())
                val dateTo =
                    if (lockEntityDB.timeTo != null) AppConstants.getLockDateFormat().parse(lockEntityDB.timeTo) else null
                calendarTo.setTime(dateTo as Date)
                val dateNow = Calendar.getInstance()
                val now = dateNow.getTime()
                val from = calendarFrom.getTime()
                val to = calendarTo.getTime()
                // isTimeBetween is computed only for the log line; the returned value is the same
                // comparison evaluated again.
                val isTimeBetween =
                    dateNow.after(calendarFrom) && dateNow.before(calendarTo)
                AppLogger.log(
                    context, "checkOneTimeLock() >>  dateNow =" + now +
                            "  date_from = " + from +
                            "  date_to = " + to +
                            "   isTimeBetween = $isTimeBetween ", true
                )

                dateNow.after(calendarFrom) && dateNow.before(calendarTo)
            } catch (e: ParseException) {
                AppLogger.log(context, "checkOneTimeLock(): ParseException =" + lockEntityDB + " ", false)
                false
            }

        }

        /**
         * Computes when a one-time lock started now would end. The end is the current time cut to
         * the minute, plus the entity's hours and minutes, plus the count-down hours and minutes
         * when count-down is enabled and nonzero, plus the entity's seconds. Example: now
         * 10:17:42, hours "1", minutes "30", an enabled count-down of 0 h 15 min and seconds "00"
         * give 10:17 + 1 h + 45 min = 12:02:00.
         */
        fun getLockEndCalendar(entity: LockEntityDB): Calendar {
            var miscSettings: MiscSettings? = null
            val miscSettingsJson = entity.misc_settings
            if (miscSettingsJson != null)
                miscSettings = miscSettingsJson.toMiscSettings()

            if (miscSettings == null)
                miscSettings = MiscSettings()

            val countDownHours =
                if (miscSettings.countDown != null) (miscSettings.countDown?.hours!!) else 0
            val countDownMinutes =
                if (miscSettings.countDown != null) (miscSettings.countDown?.minutes!!) else 0
            var lockHours = Integer.parseInt(entity.hours)
            var lockMinutes = Integer.parseInt(entity.minutes)

            // Formatting now with a pattern that has no seconds and parsing it back drops the
            // seconds and milliseconds, so the end time starts on a whole minute.
            val sdf: SimpleDateFormat = SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.getDefault())

            val fromDateStr = sdf.format(Date())
            val fromDate = sdf.parse(fromDateStr)
            val mcalendarTo: Calendar = Calendar.getInstance()
            if (fromDate != null) {
                mcalendarTo.time = fromDate
            }
            // Count-down values are read even when the count-down is disabled, but they are added
            // only when it is enabled and the value is not zero.
            if (miscSettings.countDown != null && miscSettings.countDown?.isEnabled == true && countDownHours != 0) {
                lockHours += countDownHours
            }
            mcalendarTo.add(Calendar.HOUR, lockHours)
            if (miscSettings.countDown != null && miscSettings.countDown?.isEnabled == true && countDownMinutes != 0) {
                lockMinutes += countDownMinutes
            }
            mcalendarTo.add(Calendar.MINUTE, lockMinutes)

            // "00" adds nothing; any other value is parsed and added, e.g. "30" adds 30 seconds.
            // Non-numeric text throws NumberFormatException.
            if (entity.seconds != "00") {
                mcalendarTo.add(Calendar.SECOND, Integer.parseInt(entity.seconds))
            }
            Log.d(
                "formatTimeForOneTime",
                "lockHours = $lockHours lockMinutes = $lockMinutes countDownHours = $countDownHours countDownMinutes = $countDownMinutes"
            )
            return mcalendarTo
        }

        /**
         * Initializes DatabaseHolder on first use, then reads enabledEntities through the DAO and
         * sorts them by LockEntityDB's own ordering. The list is sorted in place and returned. The
         * result is null when the holder, database or DAO yields null.
         */
        fun getLockEntities(context: Context): ArrayList<LockEntityDB>? {
            var lockEntityDBs: ArrayList<LockEntityDB>? = null
            if (DatabaseHolder.getInstance() == null) {
                DatabaseHolder.init(context)
            }
            val db: LockDatabase? = DatabaseHolder.getInstance()
            val daoAccess: LockEntityDao? =
                db?.lockEntityDao

            lockEntityDBs = daoAccess?.enabledEntities

            if (lockEntityDBs != null) {
                Collections.sort(lockEntityDBs)
            }
            return lockEntityDBs
        }

        /**
         * Dispatches on isOneTimeLock: one-time locks count down to their end date, recurring ones
         * to today's or tomorrow's end time.
         */
        fun getRemainingTimeText(entity: LockEntityDB): String {
            return if (entity.isOneTimeLock) {
                getOneTimeRemainingText(entity)
            } else {
                getRecurringRemainingText(entity)
            }
        }

        /**
         * Builds a comma-separated list of day names from the digits found in the input. Digits
         * are tested in the order 2 to 7 and then 1, so Monday comes first and Sunday last
         * whatever their order in the input. Example: "1,2" gives the mon text, then the sun text.
         * A null input throws at the non-null assertion.
         */
        fun formatSelectedDays(s: String?, mContext: Context): String {
            var result = ""
            if (s!!.contains("2"))
                result += mContext.resources.getString(R.string.mon) + ", "
            if (s.contains("3"))
                result += mContext.resources.getString(R.string.tue) + ", "

            if (s.contains("4"))
                result += mContext.resources.getString(R.string.wed) + ", "

            if (s.contains("5"))
                result += mContext.resources.getString(R.string.thu) + ", "

            if (s.contains("6"))
                result += mContext.resources.getString(R.string.fri) + ", "

            if (s.contains("7"))
                result += mContext.resources.getString(R.string.sat) + ", "

            if (s.contains("1"))
                result += mContext.resources.getString(R.string.sun) + ", "

            // Cuts off the final ", ". When the input contains none of the digits 1 to 7, result
            // is empty, and substring(0, -2) throws StringIndexOutOfBoundsException.
            return result.substring(0, result.length - 2)
        }

        /**
         * Builds a Location from the entity's lat and lng and compares distanceTo, which is in
         * metres, with entity.distance, boundary included. Example: a position 120 m away with a
         * distance of 150 gives true. A null lat, lng or currentLocation throws at the non-null
         * assertions despite the nullable parameter.
         */
        fun isInsideLocation(
            context: Context,
            currentLocation: Location?,
            entity: LockEntityDB
        ): Boolean {
            AppLogger.log(context, " checkLocation() :", false)
            var isInsideLocation = false
            val entityLocation = Location("entity_location")
            entityLocation.latitude = entity.lat!!
            entityLocation.longitude = entity.lng!!
            isInsideLocation = entityLocation.distanceTo(currentLocation!!) <= entity.distance
            AppLogger.log(context, " checkLocation() >> distanceTo ${isInsideLocation}", true)

            return isInsideLocation
        }

        // Minutes from now until the given "HH:mm" time of today, negative once it has passed
        fun totalMinLeftToNow(context: Context, timeTo: String?): Int {
            val currentMinutes: Int
            val endHourMinutes: Int
            val endMinute: Int
            try {
                val now = Calendar.getInstance(Locale.getDefault())
                val end = Calendar.getInstance(Locale.getDefault())
                // Only the hour and minute of the parsed end are used, so the date part that
                // timeFormat produces has no effect.
                end.time = AppLogger.timeFormat().parse(timeTo)
                currentMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
                endHourMinutes = end.get(Calendar.HOUR_OF_DAY) * 60
                endMinute = end.get(Calendar.MINUTE)
            } catch (e: Exception) {
                AppLogger.log(context, "Error totalMinLefttoNow " + e, false)
                return 0
            }
            // Example: now 14:35 (875) and end "16:10" give 960 + 10 - 875 = 95. A parse failure
            // returns 0, which callers cannot tell apart from an end time equal to now.
            return endHourMinutes + endMinute - currentMinutes
        }

        /**
         * Kotlin integer division and remainder keep the sign, so any negative total makes at
         * least one part negative. Example: -30 gives 0 hours and -30 minutes, which is past; -90
         * gives -1 and -30, also past; 95 gives 1 and 35, not past. A parse failure gives 0, so
         * not past.
         */
        fun isPastEndTime(context: Context, entity: LockEntityDB): Boolean {
            val minutesLeft = totalMinLeftToNow(context, entity.timeTo)
            val hoursLeft = minutesLeft / 60
            val minutesPastHour = minutesLeft % 60
            return hoursLeft < 0 || minutesPastHour < 0
        }

        /**
         * Posts to the main looper so the start runs on the main thread even when called from a
         * worker. The method returns before the service start has happened.
         */
        fun postRestartBackgroundService(context: Context, triggerLocationUpdate: Boolean?) {
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.post {
                restartBackgroundService(context, triggerLocationUpdate)
            }
        }

        fun postRestartForegroundService(context: Context, triggerLocationUpdate: Boolean?) {
            // Daily report: AlarmDailyTaskReceiver starts SubmitRecored once a day. The alarm is
            // set only while none is pending, so each service restart does not push it back.
            val dailyIntent = Intent(context, AlarmDailyTaskReceiver::class.java)
            val flags = PendingIntent.FLAG_IMMUTABLE
            // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent,
            // so the alarm is only scheduled when none exists for request code 0 and this intent.
            // The first trigger is one day from now, then it repeats daily. RTC_WAKEUP wakes the
            // device, and the inexact repeat lets the system shift the time.
            if (PendingIntent.getBroadcast(context, 0, dailyIntent, flags or PendingIntent.FLAG_NO_CREATE) == null) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY,
                    PendingIntent.getBroadcast(context, 0, dailyIntent, flags)
                )
            }
            // kotlin.run only wraps the call; the restart itself runs later on the main thread,
            // after this method has returned.
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.post {
                kotlin.run {
                    restartForegroundService(context, triggerLocationUpdate)
                }
            }
        }

        /**
         * Starts BackgroundService as a foreground service and adds triggerLocationUpdate under
         * "key" only when it is not null. Both SDK branches stop UnlockEarlyService first and then
         * start. The inner catches already handle every Exception from those calls, so the outer
         * catches only see failures while building the intent. Every failure is logged and none is
         * rethrown.
         */
        private fun restartForegroundService(context: Context, triggerLocationUpdate: Boolean?) {
            try {
                val backgroundServiceIntent = Intent(context, BackgroundService::class.java)
                if (triggerLocationUpdate != null) {
                    backgroundServiceIntent.putExtra("key", triggerLocationUpdate)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        // Stop unlock early service in case it runs.
                        context.stopService(Intent(context, UnlockEarlyService::class.java))
                        // A service started this way must call startForeground within the platform
                        // time limit. On Android 12 and later, a start from the background is
                        // refused with ForegroundServiceStartNotAllowedException, a subclass of
                        // IllegalStateException, and ends in that catch.
                        context.startForegroundService(backgroundServiceIntent)
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false) ",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                } else {
                    try {
                        // Stop unlock early service in case it runs.
                        context.stopService(Intent(context, UnlockEarlyService::class.java))
                        // ContextCompat.startForegroundService picks startForegroundService or
                        // startService depending on the running API level.
                        ContextCompat.startForegroundService(context, backgroundServiceIntent)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                }
            } catch (e: SecurityException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                    true
                )
            } catch (e: IllegalArgumentException) {
                AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
            } catch (e: IllegalStateException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                    true
                )
            } catch (e: Exception) {
                AppLogger.log(context, "common exception (" + e.message + ")", true)
            }
        }

        /**
         * Posts restartUnlockEarlyService to the main thread. Unlike the BackgroundService
         * restarts, it does not stop the other service first.
         */
        fun postRestartUnlockEarlyService(context: Context) {
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.post {
                kotlin.run {
                    restartUnlockEarlyService(context)
                }
            }

        }

        /**
         * Starts UnlockEarlyService with a plain startService call on both SDK branches. Failures,
         * including IllegalStateException from a background start, are logged and swallowed, so
         * the caller gets no sign that the start failed.
         */
        private fun restartUnlockEarlyService(context: Context) {
            try {
                val unlockEarlyServiceIntent = Intent(context, UnlockEarlyService::class.java)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        context.startService(unlockEarlyServiceIntent)
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false) ",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                } else {
                    try {
                        context.startService(unlockEarlyServiceIntent)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                }
            } catch (e: SecurityException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                    true
                )
            } catch (e: IllegalArgumentException) {
                AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
            } catch (e: IllegalStateException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                    true
                )
            } catch (e: Exception) {
                AppLogger.log(context, "common exception (" + e.message + ")", true)
            }
        }

        /**
         * Same flow as restartForegroundService, but it uses startService, so BackgroundService
         * runs without the foreground obligation. From the background on newer Android versions
         * this start is refused with IllegalStateException, which is caught and logged below. The
         * same "key" extra is passed only when triggerLocationUpdate is not null.
         */
        fun restartBackgroundService(context: Context, triggerLocationUpdate: Boolean?) {
            try {
                // Restart without a foreground notification.
                val backgroundServiceIntent = Intent(context, BackgroundService::class.java)
                if (triggerLocationUpdate != null) {
                    backgroundServiceIntent.putExtra("key", triggerLocationUpdate)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        // Stop unlock early service in case it runs.
                        context.stopService(Intent(context, UnlockEarlyService::class.java))

                        // startService throws an exception if the app is in background.
                        context.startService(backgroundServiceIntent)
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false) ",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                } else {
                    try {
                        // Stop unlock early service in case it runs.
                        context.stopService(Intent(context, UnlockEarlyService::class.java))

                        // startService throws an exception if the app is in background.
                        context.startService(backgroundServiceIntent)
                    } catch (e: SecurityException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
                    } catch (e: IllegalStateException) {
                        AppLogger.log(
                            context,
                            "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                            true
                        )
                    } catch (e: Exception) {
                        AppLogger.log(context, "common exception (" + e.message + ")", true)
                    }
                }
            } catch (e: SecurityException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService SecurityException (" + e.message + ") ",
                    true
                )

            } catch (e: IllegalArgumentException) {
                AppLogger.log(context, "Failed to restart BackgroundService (process is idle).", true)
            } catch (e: IllegalStateException) {
                AppLogger.log(
                    context,
                    "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                    true
                )
            } catch (e: Exception) {
                AppLogger.log(context, "common exception (" + e.message + ")", true)
            }
        }


        /**
         * Compares lock entities by start time; a currently active entity comes before an inactive
         * one.
         */
        private fun compareByStartTime(
            context: Context,
            entity1: LockEntityDB,
            entity2: LockEntityDB
        ): Int {
            try {
                // Activity is evaluated through isLockTimeActive for each entity on every
                // comparison, so the order reflects the clock at sort time, and each comparison
                // writes AppLogger entries.
                val isActive = isLockTimeActive(context, entity1)

                if (isActive != isLockTimeActive(context, entity2)) {
                    return if (isActive) -1 else 1
                } else {
                    // Ties in activity fall back to comparing timeFrom parsed as HH:mm, e.g. an
                    // inactive 08:00 entity sorts before an inactive 20:00 one, but after an
                    // active entity. A ParseException makes the pair compare as equal.
                    val date1 = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(entity1.timeFrom)
                    val date2 = SimpleDateFormat("HH:mm").parse(entity2.timeFrom)
                    return date1.compareTo(date2)
                }
            } catch (e: java.text.ParseException) {
                return 0
            }
        }

        /**
         * The output is "yyyy-MM-dd <at> HH:mm" using the localized word. Null, empty or
         * unparseable input gives an empty string.
         */
        fun formatDateTime(inputDateTime: String?, context: Context): String {
            if (!inputDateTime.isNullOrEmpty()) {
                // Input is read with DateUtils.DATETIME_PATTERN, while the output always uses the
                // fixed "yyyy-MM-dd" and "HH:mm" patterns, whatever that input pattern is.
                val sdf: SimpleDateFormat =
                    SimpleDateFormat(DateUtils.DATETIME_PATTERN, Locale.getDefault())
                val date = try {
                    sdf.parse(inputDateTime)
                } catch (e: ParseException) {
                    return ""
                }


                val outputDateFormat: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val outputTimeFormat: SimpleDateFormat =
                    SimpleDateFormat("HH:mm", Locale.getDefault())
                val outputDate = outputDateFormat.format(date)
                val outputTime = outputTimeFormat.format(date)
                return "$outputDate ${context.getResources().getString(R.string.at_lower)} $outputTime"
            }
            return ""
        }

        /**
         * On API 33 and later the typed getSerializableExtra checks the class. On older versions
         * the untyped call is cast to the erased type T, so a value of another type is not
         * detected here and fails with ClassCastException where the caller uses it. A missing key
         * gives null on both paths.
         */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun <T : Serializable> getSerializableExtraCompat(
            intent: Intent,
            key: String,
            clazz: Class<T>
        ): T? {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                return intent.getSerializableExtra(key, clazz)
            } else {
                return intent.getSerializableExtra(key) as T?
            }

        }

        /**
         * Sorts the caller's list in place. The outer loop only looks for the first recurring
         * entity. Once it finds one, it runs the seven-day scan over all entities and returns that
         * result, so later elements never reach the outer loop. If every entity is one-time, null
         * is returned.
         */
        fun findNextActiveLock(entities: ArrayList<LockEntityDB>): LockEntityDB? {
            Collections.sort(entities)
            var entity: LockEntityDB? = null

            for (element in entities) {
                if (!element.isOneTimeLock) {
                    val fromDate: Calendar = Calendar.getInstance(Locale.getDefault())
                    val fromMinutes =
                        fromDate.get(Calendar.HOUR_OF_DAY) * 60 + fromDate.get(Calendar.MINUTE)
                    var dayName: Int = fromDate.get(Calendar.DAY_OF_WEEK)
                    var i = 0
                    while (true) {
                        if (i == 7) {
                            break
                        } else {
                            entity = null
                        }
                        // Takes the first entity in sort order whose days text contains the
                        // weekday. Entities with null or empty days are skipped, so one-time
                        // entities without days cannot match. On pass 0 the start must also lie
                        // after now.
                        for (main_entity in entities) {
                            val toMinutes =
                                (main_entity.timeFromCalendar!!.get(Calendar.HOUR_OF_DAY) * 60) + main_entity.timeFromCalendar!!.get(
                                    Calendar.MINUTE
                                )
                            if (i == 0) {
                                if (fromMinutes < toMinutes) {
                                    if (!main_entity.days.isNullOrEmpty() && main_entity.days!!
                                            .contains(dayName.toString())
                                    ) {
                                        entity = main_entity
                                        break
                                    }
                                }
                            } else {
                                if (!main_entity.days.isNullOrEmpty() && main_entity.days!!
                                        .contains(dayName.toString())
                                ) {
                                    entity = main_entity
                                    break
                                }
                            }

                        }
                        if (entity == null) {
                            fromDate.add(Calendar.DAY_OF_WEEK, 1)
                            dayName = fromDate.get(Calendar.DAY_OF_WEEK)
                            i++
                        } else {
                            break
                        }
                    }
                    // Null here means no entity's days matched any weekday in the seven passes.
                    return entity
                }
            }
            return entity
        }

        /**
         * Keeps the id of the currently reported lock in preferences under getActiveLockIdKey,
         * with -1 meaning none, and broadcasts a label when the state changes. Lock-everywhere and
         * inside-area severities store the lock's id and broadcast when that lock is already the
         * stored one or nothing is stored. Outside-area broadcasts under the same conditions but
         * stores nothing. Example: stored id 5 and a lock-everywhere call for lock 7 do nothing;
         * with -1 stored, 7 is stored and the label is sent.
         */
        fun handleAutomateAction(context: Context, severity: Int, lock: LockEntityDB?) {
            AppLogger.log(context, " sendBroadcastToAutomate()", false)

            // The lock ids are compared as Int, after lock.id.toInt().
            val activeLockId = PrefUtils.readInt(context.getApplicationContext(), AppConstants.getActiveLockIdKey(), -1)

            if (lock != null) {
                AppLogger.log(context, " sendBroadcastToAutomate() " + lock.id + " == " + activeLockId, false)
            }

            if (severity == AppConstants.getLockEverywhere() && lock != null) {
                if (lock.id.toInt() == activeLockId) {
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        lock.id.toInt()

                    )
                    val mlabel = context.getResources().getString(R.string.lock_everywhere)
                    sendBroadcastToAutomate(context, mlabel)
                } else if (activeLockId == -1) {
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        lock.id.toInt()

                    )
                    val mlabel = context.getResources().getString(R.string.lock_everywhere)
                    sendBroadcastToAutomate(context, mlabel)
                }
            } else if (severity == AppConstants.getLockOutsideArea() && lock != null) {
                if (lock.id.toInt() == activeLockId) {
                    val mlabel = context.getResources().getString(R.string.lock_outside_area)
                    sendBroadcastToAutomate(context, mlabel)
                } else if (activeLockId == -1) {
                    val mlabel = context.getResources().getString(R.string.lock_outside_area)
                    sendBroadcastToAutomate(context, mlabel)
                }
            } else if (severity == AppConstants.getLockInsideArea() && lock != null) {
                if (lock.id.toInt() == activeLockId) {
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        lock.id.toInt()

                    )
                    val mlabel = context.getResources().getString(R.string.lock_inside_area)
                    sendBroadcastToAutomate(context, mlabel)
                } else if (activeLockId == -1) {
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        lock.id.toInt()

                    )
                    val mlabel = context.getResources().getString(R.string.lock_inside_area)
                    sendBroadcastToAutomate(context, mlabel)
                }
            } else if (severity == AppConstants.getLockInactive()) {

                // Inactive clears the stored id and broadcasts when the given lock is the stored
                // one, or when no lock is passed at all. An inactive call for a different lock
                // leaves the stored id as it is and sends nothing.
                if (lock != null && lock.id.toInt() == activeLockId) {
                    AppLogger.log(context, " sendBroadcastToAutomate() LOCK_INACTIVE", false)
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        -1

                    )
                    val mlabel = context.getResources().getString(R.string.Lock_inactive)
                    sendBroadcastToAutomate(context, mlabel)
                } else if (lock == null) {
                    PrefUtils.writeInt(
                        context.getApplicationContext(), AppConstants.getActiveLockIdKey(),
                        -1

                    )
                    val mlabel = context.getResources().getString(R.string.Lock_inactive)
                    sendBroadcastToAutomate(context, mlabel)
                }
            }
        }

        /**
         * A nonzero value means on. A missing setting falls back to the default 0, so it reads as
         * off.
         */
        fun isAirplaneModeOn(context: Context): Boolean {
            return Settings.System.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0
            ) != 0
        }

        /**
         * The screen counts as on when any display reports STATE_ON or the PowerManager says the
         * device is interactive; either one is enough. All displays are checked without stopping
         * early.
         */
        fun isScreenOn(context: Context): Boolean {
            var isScreenOn = false
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            for (display in dm.displays) {
                if (display.state == Display.STATE_ON) {
                    isScreenOn = true
                }
            }
            val pm =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            isScreenOn = pm.isInteractive || isScreenOn

            return isScreenOn
        }

        /**
         * Locks through MyAdmin, as UnlockBroadcastReceiver.lockNow does: only while device admin
         * is active. Exceptions are logged and swallowed.
         */
        fun lockPhone(context: Context, entity: LockEntityDB?) {
            AppLogger.log(context, " lockPhone() >> entity = $entity", true)
            try {
                val devicePolicyManager =
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
                val myAdminReceiver = ComponentName(context, MyAdmin::class.java)
                // The safe cast can give a null DevicePolicyManager, which is then treated as
                // admin not active, so nothing is locked and nothing is logged. entity is used
                // only for the log line.
                if (devicePolicyManager?.isAdminActive(myAdminReceiver) ?: false) {
                    devicePolicyManager?.lockNow()
                }
            } catch (ex: Exception) {
                AppLogger.log(context, " lockPhone() >> Exception = ${ex.message}", false)
            }
        }

        /**
         * Matches running services by fully qualified class name. A null ActivityManager gives
         * false.
         */
        fun isServiceRunning(mContext: Context, serviceClass: Class<*>): Boolean {
            val activityManager =
                mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (activityManager != null) {
                for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
                    if (serviceClass.name == service.service.getClassName()) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Sends only when desc differs from the last text stored under "automateMessage", so the
         * same state reported twice in a row produces one broadcast. The new text is stored before
         * sending, so a failing send is not retried with the same text.
         */
        private fun sendBroadcastToAutomate(context: Context, desc: String) {
            AppLogger.log(context, " sendBroadcastToAutomate() >> message = $desc", false)
            if (desc != PrefUtils.readString(context, "automateMessage", "")) {
                AppLogger.log(context, " sendBroadcastToAutomate() >> message = $desc", true)
                PrefUtils.writeString(context, "automateMessage", desc)
                val intent = Intent(AppConstants.getAutomateAction())
                intent.putExtra("desc", desc)
                // setPackage limits delivery to the package named by
                // AppConstants.getAutomatePackage; the label travels in the "desc" extra.
                intent.setPackage(AppConstants.getAutomatePackage())
                context.sendBroadcast(intent)
            }
        }

        /**
         * Timestamp is precise to the minute, so two backups made within the same minute get the
         * same name.
         */
        fun getBackupFileName(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd@HH:mm", Locale.getDefault())
            val currentDate = sdf.format(Date())
            return "LockMyPhone-Backup-${currentDate}.json"
        }

        /**
         * Shows a toast with the time until the next lock starts. The entities are sorted with
         * compareByStartTime, so active ones come first and the rest follow by start time. The
         * same seven-day scan then picks the next start. A null DAO or an empty list shows
         * nothing. Location and count-down are not considered.
         */
        fun showRemainingTime(context: Context, lockEntityDao: LockEntityDao?) {
            val lockEntityDBs: ArrayList<LockEntityDB>? = lockEntityDao?.enabledEntities
            if (lockEntityDBs != null && lockEntityDBs.isNotEmpty()) {
                Collections.sort(
                    lockEntityDBs,
                    object : Comparator<LockEntityDB> {
                        override fun compare(db1: LockEntityDB, db2: LockEntityDB): Int {
                            return compareByStartTime(context, db1, db2)
                        }
                    })

                var entity: LockEntityDB? = null
                val fromDate = Calendar.getInstance(Locale.getDefault())
                val fromMinutes =
                    fromDate.get(Calendar.HOUR_OF_DAY) * 60 + fromDate.get(Calendar.MINUTE)
                var dayName: Int = fromDate.get(Calendar.DAY_OF_WEEK)
                var i = 0
                while (true) {
                    if (i == 7) {
                        break
                    } else {
                        entity = null
                    }
                    for (main_entity in lockEntityDBs) {
                        val toMinutes =
                            (main_entity.timeFromCalendar!!.get(Calendar.HOUR_OF_DAY) * 60) + main_entity.timeFromCalendar!!.get(
                                Calendar.MINUTE
                            )
                        if (i == 0) {
                            if (fromMinutes < toMinutes) {
                                if (!main_entity.days.isNullOrEmpty() && main_entity.days!!
                                        .contains(dayName.toString())
                                ) {
                                    entity = main_entity
                                    break
                                }
                            }
                        } else {
                            if (!main_entity.days.isNullOrEmpty() && main_entity.days!!
                                    .contains(dayName.toString())
                            ) {
                                entity = main_entity
                                break
                            }
                        }

                    }
                    if (entity == null) {
                        fromDate.add(Calendar.DAY_OF_WEEK, 1)
                        dayName = fromDate.get(Calendar.DAY_OF_WEEK)
                        i++
                    } else {
                        break
                    }
                }
                var remainingText: String
                var nextActiveLockDelayInMinutes: Long = 0
                if (entity == null) {
                    // No weekday matched, so the first sorted entity's start hour and minute on
                    // today's date, seven days ahead, is used. The delay is the difference to now,
                    // in whole minutes.
                    val db = lockEntityDBs[0]
                    val nextLockTime: Calendar = Calendar.getInstance()
                    nextLockTime[Calendar.HOUR_OF_DAY] = db.timeFromCalendar!![Calendar.HOUR_OF_DAY]
                    nextLockTime[Calendar.MINUTE] = db.timeFromCalendar!![Calendar.MINUTE]

                    nextLockTime.add(Calendar.DAY_OF_WEEK, 7)

                    val currentTimeInMillis = Calendar.getInstance().getTimeInMillis()
                    nextActiveLockDelayInMinutes = (nextLockTime.timeInMillis
                            - currentTimeInMillis) / (60 * 1000)
                } else {
                    fromDate.set(
                        Calendar.DAY_OF_WEEK,
                        Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK)
                    )
                    // Example: Sunday (1) at 23:00 (1380) with Monday (2) matched at 06:00 (360):
                    // 360 - 1380 = -1020, and 1 day adds 1440, so 420 minutes.
                    val nextLockMinutes = (entity.fromMinutes - fromMinutes).toLong()
                    val nextLockDays = (dayName - fromDate.get(Calendar.DAY_OF_WEEK))
                    nextActiveLockDelayInMinutes =
                        nextLockMinutes + (if (nextLockDays < 0) nextLockDays + 7 else nextLockDays) * 24 * 60
                }
                // Splits the delay into whole days, the hours left within a day and the minutes
                // within an hour. Example: 5365 minutes give 3 days; 89 total hours become 17; and
                // 25 minutes, shown as "3 days 17 hours 25 minutes" followed by
                // msg_remaining_time.
                val millis = nextActiveLockDelayInMinutes * 60 * 1000
                val days = millis / (1000 * 60 * 60 * 24)
                var hours = millis / (1000 * 60 * 60)
                if (hours >= 24) {
                    hours = hours % 24
                }
                val minute = millis / (1000 * 60) % 60
                var content = ""
                // A part that is zero is left out, and exactly 1 uses the singular string. With
                // 420 minutes this gives "7 hours" followed by the remaining text.
                if (days > 0) {
                    if (days > 1) {
                        content += days.toString() + " " + context.resources.getString(R.string.days) + " "
                    } else {
                        content += days.toString() + " " + context.resources.getString(R.string.day) + " "
                    }
                }
                if (hours > 0) {
                    if (hours > 1) {
                        content += hours.toString() + " " + context.resources.getString(R.string.hours) + " "
                    } else {
                        content += hours.toString() + " " + context.resources.getString(R.string.hour) + " "
                    }
                }
                if (minute > 0) {
                    if (minute > 1) {
                        content += minute.toString() + " " + context.resources.getString(R.string.minutes)
                    } else {
                        content += minute.toString() + " " + context.resources.getString(R.string.minute)
                    }
                }

                remainingText = "$content ${context.resources.getString(R.string.msg_remaining_time)}"

                val toast = Toast.makeText(context, remainingText, Toast.LENGTH_LONG)
                toast.show()
            }
        }

        /**
         * Parses the date with DateUtils.DATE_PATTERN and the time with "HH:mm", copies the hour
         * and minute onto the date, and formats the result with DEFAULT_DATETIME_PATTERN. Parse
         * failures throw ParseException to the caller.
         */
        fun combineDateAndTime(dateText: String, time: String): String {
            val sdfTime: SimpleDateFormat =
                SimpleDateFormat("HH:mm", Locale.getDefault())
            val formatter: SimpleDateFormat =
                SimpleDateFormat(DateUtils.DATE_PATTERN, Locale.getDefault())
            val sdf: SimpleDateFormat =
                SimpleDateFormat(DateUtils.DEFAULT_DATETIME_PATTERN, Locale.getDefault())
            val date: Date = formatter.parse(dateText)
            val selectedTime = sdfTime.parse(time)
            // The Date setters are applied in the default time zone, the same zone both formats
            // use, so the formatted hour and minute equal the input time.
            date.setHours(selectedTime.hours)
            date.setMinutes(selectedTime.minutes)

            return sdf.format(date)
        }

        /**
         * An empty end date gives false. Otherwise the result is the opposite of
         * DateUtils.isExpired for the default pattern.
         */
        fun isBreakEndInFuture(endDateOfBreak: String): Boolean {
            if (endDateOfBreak.isNotEmpty()) {
                // substringAfter(" ") gives the text after the first space, or the whole string
                // when there is no space. That text goes to isExpired together with the full
                // value.
                return !DateUtils.isExpired(
                    DateUtils.DEFAULT_DATETIME_PATTERN,
                    endDateOfBreak.substringAfter(" "),
                    endDateOfBreak
                )
            }
            return false
        }

        /**
         * Whole days between the given "yyyy-MM-dd HH:mm" time and now. The difference is taken as
         * an absolute value, so a time in the future counts up the same way. Example: 36 hours ago
         * or 36 hours ahead both give 1. Null gives 0. Text that cannot be parsed throws
         * ParseException.
         */
        fun daysSince(dateTime: String?): Long {
            return if (dateTime == null) {
                0
            } else {
                val sdf: SimpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.getDefault()
                )

                val date1: Date? = sdf.parse(dateTime)
                val date2 = Date()
                // abs removes the direction before the integer division, which then drops the
                // partial day.
                val diffInMillies = abs((date1?.time ?: 0) - date2.time)
                diffInMillies / (1000 * 60 * 60 * 24)
            }
        }


    }
}
