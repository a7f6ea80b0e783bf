/*
 * Defines an ORMLite-persisted lock rule. It holds a time window, an optional location and radius,
 * selected days and a misc-settings JSON string, plus list UI fields that are not stored. Every
 * derived property reparses the current stored strings on each access, with nothing cached. Times
 * are parsed through AppLogger formats, coordinates become a Location, days become an int list and
 * the JSON becomes MiscSettings. compareTo builds on timeFromCalendar to sort recurring locks by
 * start minute.
 */
package rallerex.lockmyphone.db

import android.location.Location
import android.util.Log
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.ArrayList
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import logging.AppLogger
import lockdb.MiscSettings
import lockdb.toMiscSettings
import rallerex.lockmyphone.util.AppConstants

@DatabaseTable(tableName = "entities")
@Keep
data class LockEntityDB (
        @DatabaseField(generatedId = true)
        var id: Long = 0,

        @DatabaseField
        var name: String? = "",

        @DatabaseField
        var timeFrom: String? = null,
        @DatabaseField
        var timeTo: String? = null,
        @DatabaseField
        var lat: Double? = null,
        @DatabaseField
        var lng: Double? = null,

        @DatabaseField
        var distance: Int = 150,
        @DatabaseField
        var days: String? = null,
        @DatabaseField
        var enabled: Boolean = false,

        @DatabaseField
        var address: String = "",
        @DatabaseField
        var hours: String = "",
        @DatabaseField
        var minutes: String = "",
        @DatabaseField
        var seconds: String = "",
        @DatabaseField
        var is_location_check: Boolean = false,

        @DatabaseField
        var isOneTimeLock: Boolean = false,
        @DatabaseField
        var show_advanced_confirmation_dialog: Boolean? = false,
        @DatabaseField
        var misc_settings: String? = null,

        // UI state only, not persisted
        var isExpanded: Boolean = false,

        var collapsedHeight: Int = 200,
        var expandedHeight: Int = 0,

        var viewType: Int = AppConstants.defaultViewType(),
        var headerTitle: String = ""
) : Comparable<LockEntityDB> {

    // Orders by start time (minutes of the day); one-time locks are not ordered.
    override fun compareTo(other: LockEntityDB): Int {
        // Only other's flag is checked.
        return if (!other.isOneTimeLock) {
            // An unparseable or missing start on either side compares equal.
            if (this.timeFromCalendar == null || other.timeFromCalendar == null) {
                0
            } else (this.timeFromCalendar!!.get(HOUR_OF_DAY) * 60 + this.timeFromCalendar!!.get(MINUTE))
                .compareTo(other.timeFromCalendar!!.get(HOUR_OF_DAY) * 60 + other.timeFromCalendar!!.get(MINUTE))
        } else {
            // When other is a one-time lock, the result is 0 whatever this holds.
            0
        }
    }

    /**
     * Gives minutes past midnight, so a start of 8:30 yields 8*60+30 = 510. It always parses with
     * timeFormat, even when isOneTimeLock is set. A null or unparseable timeFrom returns 0, the
     * same value as a midnight start.
     */
    val fromMinutes: Int
        get() {
            if (timeFrom != null) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = AppLogger.timeFormat().parse(timeFrom)
                    return calendar[HOUR_OF_DAY] * 60 + calendar[MINUTE]
                } catch (e: Exception) {
                    return 0
                }

            }
            return 0
        }

    /**
     * Both coordinates are required, and a new Location with provider name "loc" is built on every
     * access.
     */
    val location: Location?
        get() {
            if (lat != null && lng != null) {
                val location = Location("loc")
                location.latitude = lat!!
                location.longitude = lng!!
                return location
            }
            return null
        }

    /**
     * Falls back to a default MiscSettings when the JSON is null or toMiscSettings returns null,
     * so callers always get an instance.
     */
    val lockMiscSettings: MiscSettings
        get() {
            val settingsJson = misc_settings
            if (settingsJson != null) {
                val settings = settingsJson.toMiscSettings()
                if (settings != null)
                    return settings
            }
            return MiscSettings()
        }

    // Each character of days is a single-digit day index.
    val selectedDays: ArrayList<Int>
        get() {
            // For example, days "135" yields [1, 3, 5]. A non-digit character makes parseInt throw
            // NumberFormatException.
            val list = ArrayList<Int>()
            val dayString = days
            if (dayString != null) {
                val chars = dayString.toCharArray()
                for (c in chars) {
                    list.add(Integer.parseInt(c.toString()))
                }
            }
            return list
        }

    /**
     * One-time locks hold a full date-time and parse with getDateTimeFormat, while recurring locks
     * use timeFormat. A failed parse is logged and falls through to null, which compareTo treats
     * as equal.
     */
    val timeFromCalendar: Calendar?
        get() {
            if (timeFrom == null) return null
            if (!isOneTimeLock) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = AppLogger.timeFormat().parse(timeFrom)
                    return calendar
                } catch (e: Exception) {
                    Log.d("TAGLockEntityDB", "Exception = " + e.message)
                }

            } else {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = AppLogger.getDateTimeFormat().parse(timeFrom)
                    return calendar
                } catch (e: Exception) {
                    Log.d("TAGLockEntityDB", "Exception = " + e.message)
                }

            }

            return null
        }

    /**
     * Always parsed with timeFormat. A null value or a parse failure gives null without logging.
     */
    val timeToCalendar: Calendar?
        get() {
            if (timeTo == null) return null
            try {
                val calendar = Calendar.getInstance()
                calendar.time = AppLogger.timeFormat().parse(timeTo)
                return calendar
            } catch (e: Exception) {
                return null
            }

        }


}
