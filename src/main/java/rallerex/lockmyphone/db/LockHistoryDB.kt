/*
 * Maps one row of the ORMLite "history" table; each constructor parameter is a column, and id is
 * generated by the database on insert. Times are stored as text: timeFrom and timeTo in
 * AppLogger's time format, and timeEnabled and timeDisEnabled in its date-and-time format.
 * Read-only properties parse that text into a new Calendar on each access, and toString prints
 * every column.
 */
package rallerex.lockmyphone.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Calendar
import logging.AppLogger

@DatabaseTable(tableName = "history")
@Keep
class LockHistoryDB(
    @DatabaseField(generatedId = true)
    var id:Long = 0,
    @DatabaseField
    var lockId:Long? = null,
    @DatabaseField
    var name: String? = "",
    @DatabaseField
    var timeFrom:String? = null,
    @DatabaseField
    var timeTo:String? = null,
    @DatabaseField
    var lat:Double? = null,
    @DatabaseField
    var lng:Double? = null,
    @DatabaseField
    var distance: Int = 150,
    @DatabaseField
    var days:String? = null,
    @DatabaseField
    var enabled:Boolean = false,
    @DatabaseField
    var address:String = "",
    @DatabaseField
    var hours:String = "",
    @DatabaseField
    var minutes:String = "",
    @DatabaseField
    var seconds:String = "",
    @DatabaseField
    var is_location_check:Boolean = false,
    @DatabaseField
    var isOneTimeLock:Boolean = false,
    @DatabaseField
    var timeEnabled:String = "",
    @DatabaseField
    var timeDisEnabled:String = ""
)
{
    /**
     * Parsed with the date-and-time format on every read; each call returns a fresh Calendar, so
     * changing it never writes back to timeEnabled. Empty text gives null.
     */
    val timeEnabledCalendar: Calendar?
    get() {
        // isNotEmpty is the only guard here, so text the format cannot read makes parse throw
        // ParseException instead of returning null.
        if (timeEnabled.isNotEmpty())
        {
            val calendar = Calendar.getInstance()
            calendar.setTime(AppLogger.getDateTimeFormat().parse(timeEnabled))

            return calendar
        }
        return null
    }

    /**
     * Same as timeEnabledCalendar, for timeDisEnabled.
     */
    val timeDisabled: Calendar?
    get() {
        if (timeDisEnabled.isNotEmpty())
        {
            val calendar = Calendar.getInstance()
            calendar.setTime(AppLogger.getDateTimeFormat().parse(timeDisEnabled))

            return calendar
        }
        return null
    }

    val timeFromCalendar: Calendar?
        get() {
            // Unlike the two properties above, only null yields null here; an empty string still
            // reaches parse.
            if (timeFrom != null) {
                val calendar = Calendar.getInstance()
                // setTime replaces the current instant taken by getInstance, so the date fields
                // come from the parse result, not from today.
                calendar.setTime(AppLogger.timeFormat().parse(timeFrom))

                return calendar
            }
            return null
        }

    /**
     * This follows the same null rule and time format as timeFromCalendar, applied to timeTo.
     */
    val timeToCalendar: Calendar?
        get() {
            if (timeTo != null) {
                val calendar = Calendar.getInstance()
                calendar.setTime(AppLogger.timeFormat().parse(timeTo))

                return calendar
            }
            return null
        }


    /**
     * Non-null String columns are quoted and nullable ones are not, so an empty address prints as
     * '' and a null name prints as null.
     */
    override fun toString(): String {
        return "LockHistoryDB(id=$id, lockId=$lockId, name=$name, timeFrom=$timeFrom, timeTo=$timeTo, lat=$lat, lng=$lng, distance=$distance, days=$days, enabled=$enabled, address='$address', hours='$hours', minutes='$minutes', seconds='$seconds', is_location_check=$is_location_check, isOneTimeLock=$isOneTimeLock, timeEnabled='$timeEnabled', timeDisEnabled='$timeDisEnabled')"
    }
}
