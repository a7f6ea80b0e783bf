package logging

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lockdb.DatabaseHolder
import rallerex.lockmyphone.Utils
import rallerex.lockmyphone.db.LastLocationDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.PrefUtils

/**
 * App-wide log, shared date formats and the last known location (row 0 of LastLocationDB).
 */
class AppLogger {

    companion object {
        private const val TAG = "AppLogger"
        private const val LOG_FILE = "app_log.txt"

        /**
         * Writes to logcat; with toFile true the line is also appended to the app's log file.
         */
        fun log(context: Context?, message: String, toFile: Boolean = false) {
            Log.d(TAG, message)
            if (toFile && context != null) {
                try {
                    val time = getDateTimeFormat().format(Date())
                    File(context.filesDir, LOG_FILE).appendText("$time $message\n")
                } catch (e: Exception) {
                    Log.e(TAG, "log file: " + e.message)
                }
            }
        }

        fun clearLog(context: Context) {
            File(context.filesDir, LOG_FILE).delete()
        }

        fun showAsToast(context: Context?, message: String, toFile: Boolean) {
            log(context, message, toFile)
            if (context != null) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /** Stored 24-hour time of day. */
        fun timeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        /** Stored date and time, also used for one-time locks. */
        fun getDateTimeFormat(): SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        /** Time of day shown to the user, following the device's 12/24-hour setting. */
        fun getTimeFormat(context: Context?): SimpleDateFormat = Utils.getDateFormat(context)

        fun animateBackgroundColor(colorFrom: Int, colorTo: Int, view: View?) {
            val animator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            animator.addUpdateListener { view?.setBackgroundColor(it.animatedValue as Int) }
            animator.start()
        }

        /** Saves the fix in row 0 and its time of day under lastTimeCheckedKey. */
        fun saveLocation(context: Context, location: Location?) {
            if (location == null) return
            PrefUtils.writeString(context, AppConstants.lastTimeCheckedKey(), timeFormat().format(Date(location.time)))
            try {
                if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(context)
                DatabaseHolder.getInstance()?.getLastLocationDao()
                    ?.createOrUpdate(LastLocationDB(0, location.latitude, location.longitude))
            } catch (e: Exception) {
                log(context, "$TAG saveLocation error: " + e.message, true)
            }
        }

        /** The location saved in row 0, or null when none was saved. */
        fun getLastLocation(context: Context): Location? {
            try {
                if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(context)
                val stored = DatabaseHolder.getInstance()?.getLastLocationDao()?.findLastLocation(0)
                val lat = stored?.latitude ?: return null
                val lng = stored.longitude ?: return null
                val location = Location("saved")
                location.latitude = lat
                location.longitude = lng
                return location
            } catch (e: Exception) {
                log(context, "$TAG getLastLocation error: " + e.message, true)
                return null
            }
        }

        /** Saves the system's last known fix (GPS first, then network) when there is one. */
        fun refreshLocation(context: Context) {
            try {
                val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                saveLocation(context, location)
            } catch (e: SecurityException) {
                log(context, "$TAG refreshLocation: " + e.message, true)
            } catch (e: IllegalArgumentException) {
                log(context, "$TAG refreshLocation: " + e.message, true)
            }
        }
    }
}
