/*
 * Formats clock times according to the device's 12- or 24-hour setting, and reads a registration
 * flag and coordinate strings from the private preferences file named by EXTRA_PREFS. The flag and
 * coordinate readers accept a null context and then return false or null without touching
 * preferences.
 */
package rallerex.lockmyphone

import android.content.Context
import android.text.format.DateFormat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Utils {

    companion object {
        val dateFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        const val LAT = "lat"
        const val LNG = "lng"

        /**
         * A new formatter is built on each call, so callers never share one instance. A null
         * context falls back to 24-hour, so 2 PM shows as 14:00 rather than 02:00 PM.
         */
        fun getDateFormat(context: Context?): SimpleDateFormat {
            val pattern = when {
                context == null -> "HH:mm"
                DateFormat.is24HourFormat(context) -> "HH:mm"
                else -> "hh:mm a"
            }
            return SimpleDateFormat(pattern, Locale.getDefault())
        }

        fun checkTime(context: Context): Boolean {

            val nowDate = Date()

            val preferences = context.getSharedPreferences(EXTRA_PREFS, 0)

            return false
        }

        fun isReceiverRegistered(context: Context?): Boolean {

            val preferences = context?.getSharedPreferences(EXTRA_PREFS, Context.MODE_PRIVATE)

            return preferences?.getBoolean(IS_REGISTERED, false) ?: false
        }

        fun getLat(context: Context?): String? {
            val preferences = context?.getSharedPreferences(EXTRA_PREFS, Context.MODE_PRIVATE)

            return preferences?.getString(LAT, null)
        }

        fun getLng(context: Context?): String? {
            val preferences = context?.getSharedPreferences(EXTRA_PREFS, Context.MODE_PRIVATE)

            return preferences?.getString(LNG, null)
        }
    }

}
