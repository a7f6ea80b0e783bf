/*
 * Runs a dialog-only activity that lets the user pick which one-time lock a given widget starts.
 * It reads widget_id from the launching intent, loads all locks from the database keeping only
 * one-time ones, and shows either a radio list or a "no locks" message. Picking a row or clearing
 * the selection writes through LockActionWidget's preference helpers, rebuilds that widget at once
 * and finishes the activity. Closing the dialog in any way also finishes it.
 */
package rallerex.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import java.sql.SQLException
import lockdb.DatabaseHolder
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.widget.LockActionWidget

class DialogLockActionActivity : Activity() {

    /**
     * Set in onCreate from the launch intent before any other method reads it.
     */
    private var widgetId: Int = 0
    private var adapter: LockListAdapter? = null

    /**
     * One-time locks offered for selection.
     */
    private var locks: List<LockEntityDB> = emptyList()


    /**
     * Row adapter that marks the widget's current lock with a checked radio button; selectedLockId
     * starts as the stored id, or -1 when none, so then no row is checked.
     */
    inner class LockListAdapter(
        private val locks: List<LockEntityDB>,
        private var selectedLockId: Long
    ) : BaseAdapter() {

        override fun getCount(): Int = locks.size
        override fun getItem(position: Int): LockEntityDB = locks[position]
        override fun getItemId(position: Int): Long = locks[position].id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Recycled rows get every field and the click listener reassigned below, so a reused
            // view never keeps the previous row's lock.
            val view = convertView ?: LayoutInflater.from(this@DialogLockActionActivity)
                .inflate(R.layout.lock_selection_item, parent, false)

            val lock = locks[position]
            val countDown = lock.lockMiscSettings.countDown
            val radioButton = view.findViewById<RadioButton>(R.id.radio_button)
            val tvLockName = view.findViewById<TextView>(R.id.lock_name)
            val tvLockCountDuration = view.findViewById<TextView>(R.id.lock_count_duration)


            // Setup lock ui info details.
            val context = this@DialogLockActionActivity
            tvLockName.text = formatLockDuration(view.context, lock)
            radioButton.isChecked = (lock.id == selectedLockId)

            // Delayed lock time to next one time lock availability or vice versa.
            if(countDown != null && countDown.isEnabled){
                // Shown only when the lock has an enabled countdown, e.g. hours 1 and minutes 30
                // give the wait word, "1", the hours word, "30", the minutes word; otherwise GONE
                // removes the line so it takes no space.
                val wordWaitParts = tvLockCountDuration.context.run {
                    val wait = this.getString(R.string.wait)
                    val hours = this.getString(R.string.hours)
                    val minutes = this.getString(R.string.minutes)
                    "$wait ${countDown.hours} $hours ${countDown.minutes} $minutes"
                }
                tvLockCountDuration.visibility = View.VISIBLE
                tvLockCountDuration.text = wordWaitParts
            } else {
                tvLockCountDuration.visibility = View.GONE
            }

            // A tap on the row selects its lock and saves it for the widget.
            view.setOnClickListener {
                selectedLockId = lock.id
                notifyDataSetChanged()
                // Saving must come before refreshWidget, which rebuilds the widget from the stored
                // id.
                saveSelectedLock(lock)
                refreshWidget()

                // Construct to show to user the selected name of lock action.
                val toastText = StringBuilder().apply {
                    append(context.getString(R.string.widget_lock))
                    append(" '")
                    append(formatLockDuration(context, lock))
                    append("' ")
                    append(context.getString(R.string.widget_selected))
                }
                Toast.makeText(context, toastText.toString(), Toast.LENGTH_SHORT).show()
                finish()
            }

            return view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get widget ID from intent
        widgetId = intent.getIntExtra("widget_id", AppWidgetManager.INVALID_APPWIDGET_ID)

        // A launch without widget_id ends at once with a toast, before the database is touched.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Toast.makeText(this, "Invalid widget ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Load existing locks from the database
        if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(applicationContext)
        locks = loadOneTimeLocksFromDatabase()

        // An empty list also results when the query throws, so a read error shows the same "no
        // locks" dialog.
        if (locks.isEmpty()) {
            showNoLocksAvailableDialog()
        } else {
            // Create and show lock selection dialog
            showLockPickerDialog()
        }
    }

    private fun createListView(): ListView {
        // Create custom adapter for selection
        val listView = ListView(this)
        // Reads the stored choice so the list opens with it checked; -1 checks nothing.
        val currentSelectedLockId = LockActionWidget.getLockId(this, widgetId)
        
        adapter = LockListAdapter(locks, currentSelectedLockId)
        listView.adapter = adapter

        // Handle selection
        listView.setOnItemClickListener { _, _, position, _ ->
            val lock = locks[position]
            saveSelectedLock(lock)
            refreshWidget()
            Toast.makeText(
                this,
                getString(R.string.widget_lock) + " '" + formatLockDuration(this, lock) + "' " + getString(R.string.widget_selected),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
        return listView
    }

    /**
     * Format lock duration similar to widget usage.
     * Returns the lock duration text.
     */
    private fun formatLockDuration(context: Context, lock: LockEntityDB): String {
        var displayText = ""

        // Add duration
        if (lock.hours != "00") {
            displayText += lock.hours + context.getString(R.string.hour)
        }
        if (lock.minutes != "00") {
            displayText += " " + lock.minutes + context.getString(R.string.minute)
        }

        return displayText
    }

    /**
     * Load user one time locks from the database.
     */
    private fun loadOneTimeLocksFromDatabase(): List<LockEntityDB> {
        // queryForAll loads every lock and the one-time filter runs in memory; a missing database
        // yields an empty list just as an SQLException does.
        return try {
            val allLocks = DatabaseHolder.getInstance()?.lockEntityDao?.queryForAll()
            allLocks?.filter { it.isOneTimeLock } ?: emptyList()
        } catch (e: SQLException) {
            emptyList()
        }
    }

    /**
     * Store selected lock entity for specific widget.
     */
    private fun saveSelectedLock(lock: LockEntityDB) {
        LockActionWidget.saveLock(this, widgetId, lock.id)
    }

    private fun showLockPickerDialog() {
        val listView = createListView()

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.widget_select_lock))
            .setView(listView)
            .setPositiveButton(getString(R.string.widget_clear_selection)) { dialog, which ->
                LockActionWidget.clearLock(this, widgetId)
                // After clearLock the rebuilt widget shows the no-locks text and its button opens
                // this picker again.
                refreshWidget()
                Toast.makeText(this, getString(R.string.widget_lock_selection_cleared), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                finish()
            }
            .setNegativeButton(getString(R.string.Cancel)) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setOnDismissListener {
                // Any dismissal, including back or an outside tap, finishes the activity so no
                // empty window stays behind.
                finish()
            }
            .setIcon(android.R.drawable.ic_menu_preferences)
            .show()
    }

    private fun showNoLocksAvailableDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.widget_no_locks_available))
            .setMessage(getString(R.string.widget_no_onetime_locks_found))
            .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setOnDismissListener {
                finish()
            }
            .show()
    }

    /**
     * Refresh the widget display.
     * Uses multiple methods to ensure proper refresh.
     */
    private fun refreshWidget() {
        try {
            val context = this
            // Using AppWidgetManager to trigger widget update
            val appWidgetManager = AppWidgetManager.getInstance(context)
            
            // Create intent to update the specific widget
            val updateIntent = Intent(context, LockActionWidget::class.java)
            // The broadcast reaches LockActionWidget.onReceive, which rebuilds every placed
            // widget; the direct onUpdate call below rebuilds this one widget immediately in this
            // process from the preferences just written.
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            sendBroadcast(updateIntent)

            // Force immediate widget update/refresh.
            val widgetProvider = LockActionWidget()
            // A fresh provider instance works here because the provider keeps all its state in
            // preferences and the database, not in fields.
            widgetProvider.onUpdate(context, appWidgetManager, intArrayOf(widgetId))

        } catch (e: Exception) {
            // Any exception from either update path ends in this toast; the saved selection stays
            // in preferences.
            Toast.makeText(this, "Failed to update widget", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        locks = emptyList()
    }
}
