/*
 * Drives a home-screen widget whose single button either starts a saved one-time lock or opens a
 * picker for choosing one. Each widget's chosen lock id is kept in the private preferences file
 * "lock_widget_prefs" under "widget_lock_<widgetId>", written by the picker and read here. On
 * update, each widget gets fresh RemoteViews whose label comes from the stored lock's hours and
 * minutes. Its click target is a broadcast back to this provider when a lock is stored, or the
 * picker activity when not. The START_LOCK broadcast re-reads the lock, rewrites its enabled flag
 * and time window to begin now, then restarts the lock foreground service.
 */
package rallerex.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import java.sql.SQLException
import java.util.Calendar
import lockdb.DatabaseHolder
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.widget.dialog.DialogLockActionActivity

class LockActionWidget : AppWidgetProvider() {

    /**
     * Preference helpers shared with the picker activity; all four use the same file and key
     * scheme, so widget 5 maps to "widget_lock_5". Writes use apply(), which updates the in-memory
     * preferences at once and saves to disk later, so a read right after a save in the same
     * process sees the new id.
     */
    companion object {
        fun clearLock(context: Context, widgetId: Int) {
            val sharedPref = context.getSharedPreferences("lock_widget_prefs", Context.MODE_PRIVATE)
            sharedPref.edit().remove("widget_lock_$widgetId").apply()
        }

        /**
         * Returns -1 when the widget has no stored lock, so -1 is the "none" marker and a lock
         * whose id is -1 would read as unset.
         */
        fun getLockId(context: Context, widgetId: Int): Long {
            val sharedPref = context.getSharedPreferences("lock_widget_prefs", Context.MODE_PRIVATE)
            return sharedPref.getLong("widget_lock_$widgetId", -1)
        }

        fun hasLock(context: Context, widgetId: Int): Boolean {
            return getLockId(context, widgetId) != -1L
        }

        fun saveLock(context: Context, widgetId: Int, lockId: Long) {
            val sharedPref = context.getSharedPreferences("lock_widget_prefs", Context.MODE_PRIVATE)
            sharedPref.edit().putLong("widget_lock_$widgetId", lockId).apply()
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Sets both the label and the click target on one RemoteViews before pushing it, because
     * updateAppWidget replaces the widget's whole view state with what is passed.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.lock_action_widget)

        updateLockDisplay(context, views, appWidgetId)
        setupButtonClick(context, views, appWidgetId)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * A stored id whose row is gone or unreadable is dropped from preferences here, so
     * setupButtonClick, which runs next, treats the widget as unconfigured and routes the click to
     * the picker.
     */
    private fun updateLockDisplay(context: Context, views: RemoteViews, appWidgetId: Int) {
        if (hasLock(context, appWidgetId)) {
            val lockId = getLockId(context, appWidgetId)
            val lock = getLockEntityById(lockId)

            if (lock != null) {
                val displayText = formatLockDuration(lock, context)
                // With an empty duration the label is only the lock symbol.
                views.setTextViewText(R.id.btn_action_lock, "$displayText🔒")
            } else {
                clearLock(context, appWidgetId)
                views.setTextViewText(R.id.btn_action_lock, context.getString(R.string.widget_no_locks))
            }
        } else {
            views.setTextViewText(R.id.btn_action_lock, context.getString(R.string.widget_no_locks))
        }
    }

    private fun formatLockDuration(
        lock: LockEntityDB,
        context: Context
    ): String {
        // Parts equal to "00" are skipped: hours "02" and minutes "30" give "02" + hour word + "
        // 30" + minute word, hours "00" gives text starting with a space, and both "00" give an
        // empty string.
        var duration = ""
        if (lock.hours != "00") {
            duration += lock.hours + context.getString(R.string.hour)
        }
        if (lock.minutes != "00") {
            duration += " " + lock.minutes + context.getString(R.string.minute)
        }
        return duration
    }

    /**
     * Returns null for a missing row, an uninitialised database, or an SQLException, which is
     * logged; callers handle all three the same way.
     */
    private fun getLockEntityById(lockId: Long): LockEntityDB? {
        return try {
            DatabaseHolder.getInstance()?.lockEntityDao?.queryForId(lockId)
        } catch (e: SQLException) {
            Log.e("LockActionWidget", "Error retrieving lock entity by ID: $lockId", e)
            null
        }
    }

    private fun setupButtonClick(context: Context, views: RemoteViews, appWidgetId: Int) {

        if (hasLock(context, appWidgetId)) {
            // Widget configured: start the selected lock on click.
            val intent = Intent(context, LockActionWidget::class.java).apply {
                action = "rallerex.widget.START_LOCK"
                putExtra("widget_id", appWidgetId)
            }
            // Request codes are per widget and per action, e.g. widget 7 gets 7003 here and 7002
            // for the picker, so FLAG_UPDATE_CURRENT refreshes only that widget's own
            // PendingIntent instead of overwriting another widget's widget_id extra.
            val pending = PendingIntent.getBroadcast(
                context,
                appWidgetId * 1000 + 3,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.btn_action_lock, pending)
        } else {
            // Widget not configured: open the lock selection dialog.
            val intent = Intent(context, DialogLockActionActivity::class.java).apply {
                action = "rallerex.widget.SHOW_SETTINGS"
                putExtra("widget_id", appWidgetId)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val pending = PendingIntent.getActivity(
                context,
                appWidgetId * 1000 + 2,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.btn_action_lock, pending)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A cold widget process has no database open yet, and without it the saved lock would
        // look deleted.
        if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(context.applicationContext)
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled, so for an update broadcast the ids it carries are rebuilt
        // there and then every widget is rebuilt again below.
        super.onReceive(context, intent)

        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                refreshAllWidgets(context)
            }
            "rallerex.widget.START_LOCK" -> {
                val appWidgetId = intent.getIntExtra("widget_id", AppWidgetManager.INVALID_APPWIDGET_ID)
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
                    startLockAction(context, appWidgetId)
            }
        }
    }

    /**
     * Looks up all ids currently placed for this provider rather than using the broadcast's id
     * list.
     */
    private fun refreshAllWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, LockActionWidget::class.java))
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Runs on a START_LOCK click; a stored id with no readable row is cleared, so the next widget
     * rebuild routes the button to the picker.
     */
    private fun startLockAction(context: Context, widgetId: Int) {
        Log.d("LockActionWidget", "Starting lock action for widget $widgetId...")

        // Look up the lock selected for this widget.
        if (hasLock(context, widgetId)) {
            // User has selected a specific lock entity
            val lockId = getLockId(context, widgetId)
            val lock = getLockEntityById(lockId)

            if (lock != null) {
                startSpecificLock(context, lock)
                Toast.makeText(context, "${context.getString(R.string.widget_toast_starting_lock)}: ${formatLockDuration(lock, context)}", Toast.LENGTH_SHORT).show()
            } else {
                clearLock(context, widgetId)
                Toast.makeText(context, context.getString(R.string.widget_toast_selected_lock_not_found), Toast.LENGTH_SHORT).show()
            }
        } else {
            // No lock selected for this widget, cannot start lock action.
            clearLock(context, widgetId)
            Toast.makeText(context, context.getString(R.string.widget_toast_selected_lock_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    /*
     * Expects single lock.
     */
    private fun startSpecificLock(context: Context, lock: LockEntityDB) {
        // Re-reads the row by id instead of using the passed entity, then writes enabled, timeFrom
        // and timeTo in one UPDATE matched on the ID column.
        Log.d("LockActionWidget", "Starting lock action for: ${lock.name} (ID: ${lock.id})")

        try {
            try {
                // Ensure the lock is active and extends from current time.
                val databaseHolder = DatabaseHolder.getInstance()
                val lockEntityDao = databaseHolder?.lockEntityDao

                // Get current lock.
                var lockEntity = lockEntityDao?.findLockEntity(lock.id)
                // If no row is found the block is skipped and only the service restart below runs.
                lockEntity?.let {
                    // Start is now with seconds zeroed, so a click at 14:05:37 starts the window
                    // at 14:05:00; the end comes from LockTimeUtils.getLockEndCalendar for this
                    // entity.
                    val calendarFromTime = Calendar.getInstance()
                    calendarFromTime[Calendar.SECOND] = 0
                    val calendarToTime = LockTimeUtils.getLockEndCalendar(it)

                    // Both bounds are stored as text in the AppConstants.getLockDateFormat format,
                    // so they must be parsed back with that same format.
                    val timeLockFrom = AppConstants.getLockDateFormat().format(calendarFromTime.time)
                    val timeLockTo = AppConstants.getLockDateFormat().format(calendarToTime.time)

                    val updateBuilder = lockEntityDao?.updateBuilder()
                    updateBuilder?.where()?.eq("ID", it.id)
                    updateBuilder?.updateColumnValue("enabled", true)
                    updateBuilder?.updateColumnValue("timeFrom", timeLockFrom)
                    updateBuilder?.updateColumnValue("timeTo", timeLockTo)
                    updateBuilder?.update()
                }
            } catch (e: Exception) {
                // A failed update still lets the lock service start.
                e.printStackTrace()
            }

            // Start the lock service with the specific lock
            LockTimeUtils.postRestartForegroundService(context, null)
            // Reached once postRestartForegroundService returns; if it throws, the outer catch
            // logs it and shows a toast with the exception message.
            Log.d("LockActionWidget", "Lock service started successfully for: ${lock.name}")
        } catch (e: Exception) {
            Log.e("LockActionWidget", "Failed to start lock service for: ${lock.name}", e)
            Toast.makeText(context, "Failed to start lock: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onEnabled(context: Context) {
        // Called when first widget is created
        super.onEnabled(context)
        Log.d("LockActionWidget", "Widget enabled - first instance created")
    }

    /**
     * When the last widget is removed the whole preferences file is emptied, not only the
     * per-widget keys.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.d("LockActionWidget", "Widget disabled - last instance removed")

        val sharedPref = context.getSharedPreferences("lock_widget_prefs", Context.MODE_PRIVATE)
        sharedPref.edit().clear().apply()
    }

    /**
     * Drops the stored lock of each deleted widget; widgets still placed keep theirs.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        for (appWidgetId in appWidgetIds) {
            clearLock(context, appWidgetId)
            Log.d("LockActionWidget", "Cleaned up preferences for deleted widget: $appWidgetId")
        }
    }
}
