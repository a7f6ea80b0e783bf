/*
 * Lists saved lock history records and totals the time they kept the phone locked, filtered by
 * lock type and by a time period picked from two spinners. A spinner change sets typeSelected or
 * timeSelected and calls filterHistory, which clears the shared state with resetTotals and runs
 * one show method. Each show method reads every record from the DAO and keeps those in the period
 * and of the chosen type. It adds each kept record's time to totalHours and totalMinutes and
 * appends the record to the list the adapter displays. The custom period instead opens a date
 * range picker, whose callback runs showHistoryBetween.
 */
package rallerex.lockmyphone.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.databinding.ActivityHistoryBinding
import app.history.HistoryAdapter
import logging.AppLogger
import lockdb.DatabaseHolder
import lockdb.LockHistoryDao
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockHistoryDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.DateRange
import rallerex.lockmyphone.util.DateUtils
import rallerex.lockmyphone.util.LockTimeUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class HistoryActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from DatabaseHolder; every show method dereferences it with !!, so a
     * missing database instance ends in a NullPointerException there.
     */
    private var lockHistoryDao: LockHistoryDao? = null
    private var adapter: HistoryAdapter? = null

    /**
     * Running totals for the current filter. Minutes may grow past 59 while records are added;
     * showTotal carries them into hours.
     */
    private var totalHours = 0
    private var totalMinutes = 0
    /**
     * Spinner position of the lock type: 0 keeps every record, 1 only one-time locks, 2 only
     * repeat locks. Any other value makes the show methods keep nothing.
     */
    private var typeSelected = 0
    /**
     * Spinner position of the period, matched against the AppConstants values in filterHistory.
     */
    private var timeSelected = 0

    private val logTag = "LOGHistoryActivity"
    private lateinit var binding: ActivityHistoryBinding

    /**
     * Parses the HH:mm timeFrom and timeTo strings of repeat locks in calculateTime.
     */
    @SuppressLint("SimpleDateFormat")
    private var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * The same list instance is handed to HistoryAdapter, so it must be changed in place (clear
     * and add), never reassigned, or the adapter would keep showing the old list.
     */
    private val lockHistory: ArrayList<LockHistoryDB> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The DAO is read from the holder a few lines below, so the holder is created here when it
        // does not exist yet.
        if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(applicationContext)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Non-null once setSupportActionBar has been given the toolbar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.title = getString(R.string.lock_history)

        lockHistoryDao = DatabaseHolder.getInstance()?.lockHistoryDao
        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout, index 0 is drawn at the bottom and the last appended record at the
        // top.
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        binding.reHistory.layoutManager = layoutManager
        adapter = HistoryAdapter(lockHistory, this)
        binding.reHistory.adapter = adapter
        // onCreate runs no query itself; the first list comes from the spinner listeners when they
        // report their initial selection.
        setupSpinners()


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the clear history item is handled; other items return false without calling the
        // superclass.
        if (item.itemId == R.id.action_clear_history) {
            confirmClearHistory()
            return true
        }
        return false
    }

    /**
     * No period filter. For type 0 every record is kept: a one-time lock adds its stored duration
     * and a repeat lock has its time computed by calculateTime. Type 1 keeps only one-time locks
     * and type 2 only repeat locks. The other show methods repeat this pattern behind a date test.
     */
    private fun showAllHistory() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (typeSelected == 0) {
                if (db.isOneTimeLock) {
                    addDuration(db)
                } else {
                    calculateTime(db)
                }
                this.lockHistory.add(db)
            }

            if (typeSelected == 1) {
                //One time lock
                if (db.isOneTimeLock) {
                    addDuration(db)
                    this.lockHistory.add(db)
                }
            }

            if (typeSelected == 2) {
                //Repeat Lock
                if (!db.isOneTimeLock) {
                    calculateTime(db)
                    this.lockHistory.add(db)
                }
            }
        }
        // An empty result shows the no-history text and hides the total; otherwise the reverse.
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        // Called after the loop so the minute carry in showTotal sees the final sums.
        showTotal(resources.getString(R.string.history_you_saved))
    }

    /**
     * Both bounds come from onDateRangeSelected as yyyy-MM-dd HH:mm strings and are compared with
     * each record's timeEnabled under DateUtils.DATETIME_PATTERN.
     */
    private fun showHistoryBetween(startDate: String, endDate: String) {
        AppLogger.log(this, " $logTag calculateIndividualDate(): ")
        AppLogger.log(this, " $logTag calculateIndividualDate(): >>  startDate > $startDate" + "endDate > $endDate")
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!

        for (db in lockHistory) {
            if (DateUtils.isBetween(db.timeEnabled, startDate, endDate, DateUtils.DATETIME_PATTERN)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }

            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_you_saved))
    }

    /**
     * Keeps records whose timeEnabled DateUtils.isLastMonth accepts, then applies the same type
     * filter as showAllHistory.
     */
    private fun showLastMonth() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isLastMonth(db.timeEnabled)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_last_month))
    }

    /**
     * Same as showLastMonth, with DateUtils.isLastWeek on timeEnabled.
     */
    private fun showLastWeek() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isLastWeek(db.timeEnabled)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_last_week))
    }

    /**
     * Same as showLastMonth, with DateUtils.isLastYear on timeEnabled.
     */
    private fun showLastYear() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isLastYear(db.timeEnabled)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_last_year))
    }

    /**
     * One-time locks store their length as two numeric strings. For example hours "2" and minutes
     * "30" add 2 and 30. An empty string adds nothing to its field.
     */
    private fun addDuration(db: LockHistoryDB) {
        if (db.hours.isNotEmpty()) {
            totalHours += db.hours.toInt()
        }
        if (db.minutes.isNotEmpty()) {
            totalMinutes += db.minutes.toInt()
        }
    }

    /**
     * Same as showLastMonth, with DateUtils.isThisMonth on timeEnabled.
     */
    private fun showThisMonth() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isThisMonth(db.timeEnabled)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_this_month))
    }

    /**
     * Same pattern, but DateUtils.isInCurrentWeek receives the whole record rather than its
     * timeEnabled string.
     */
    private fun showThisWeek() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isInCurrentWeek(db)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_this_week))
    }

    /**
     * Same as showLastMonth, with DateUtils.isSameYear on timeEnabled.
     */
    private fun showThisYear() {
        val lockHistory: List<LockHistoryDB> = lockHistoryDao?.allHistory!!
        for (db in lockHistory) {
            if (DateUtils.isSameYear(db.timeEnabled)) {
                if (typeSelected == 0) {
                    if (db.isOneTimeLock) {
                        addDuration(db)
                    } else {
                        calculateTime(db)
                    }
                    this.lockHistory.add(db)
                }

                if (typeSelected == 1) {
                    //One time lock
                    if (db.isOneTimeLock) {
                        addDuration(db)
                        this.lockHistory.add(db)
                    }
                }

                if (typeSelected == 2) {
                    //Repeat Lock
                    if (!db.isOneTimeLock) {
                        calculateTime(db)
                        this.lockHistory.add(db)
                    }
                }
            }
        }
        if (this.lockHistory.size == 0) {
            binding.txNoHistory.visibility = View.VISIBLE
            binding.txTotalTime.visibility = View.GONE
        } else {
            binding.txNoHistory.visibility = View.GONE
            binding.txTotalTime.visibility = View.VISIBLE
        }

        adapter?.notifyDataSetChanged()
        showTotal(resources.getString(R.string.history_this_year))
    }

    /**
     * Works out how much locked time a repeat lock has built up. It counts days with
     * LockTimeUtils.getDurationDays and adds one daily window per counted day through
     * addDurationForDays. A days value below 1 adds nothing.
     */
    @SuppressLint("SimpleDateFormat")
    private fun calculateTime(db: LockHistoryDB) {
        AppLogger.log(this, " $logTag calculateTime(): ")
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        AppLogger.log(this, " $logTag lockHistoryDB() = $db")
        val timeFrom = timeFormat.parse(db.timeFrom)
        val timeTo = timeFormat.parse(db.timeTo)
        val days = LockTimeUtils.getDurationDays(db)
        val startDate = dateFormat.parse(db.timeEnabled)
        val endDate: Date
        // A record with no disable time is treated as still running, so the period ends at the
        // current date and time.
        endDate = if (db.timeDisEnabled.isNotEmpty()) {
            dateFormat.parse(db.timeDisEnabled)
        } else {
            dateFormat.parse(LockTimeUtils.getCurrentDateTime())
        }
        AppLogger.log(this, " $logTag calculateTime(): timeFrom  = " + timeFrom + "  startDate = " + startDate + "  endDate = " + endDate + "  days = " + days + " ")
        // Over a single day, the window counts only when DateUtils.isTimeInWindow places its start
        // time between the enable and end moments.
        if (days.toInt() == 1) {
            if (DateUtils.isTimeInWindow(timeFrom, startDate, endDate)) {
                //Its between Start Date & end Date
                AppLogger.log(this, " $logTag $days days: is Within date Range")
                addDurationForDays(db, days)
            } else {
                AppLogger.log(this, " $logTag $days days: is Not Within date Range")
                // A one-day record that never reached its window is deleted from the database, but
                // only once it is disabled. The caller still appends it to the displayed list for
                // this pass.
                if (!db.enabled) {
                    deleteHistoryEntry(db)
                }
            }
        } else if (days.toInt() > 1) {
            // Over several days, today's window counts only if its end time has already passed.
            // For example, 3 days with the end not yet reached counts 2 windows.
            if (DateUtils.isHourPassed(timeTo)) {
                //its Passed the current (hour/min)
                AppLogger.log(this, " $logTag $days days has been enabled and its passed the current (hour/min) date = $timeTo")
                addDurationForDays(db, days)
            } else {

                AppLogger.log(this, " $logTag $days days has been enabled and its not passed the current (hour/min)")
                addDurationForDays(db, days - 1)
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun addDurationForDays(db: LockHistoryDB, days: Long) {
        try {
            val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val fromTime = dateFormat.parse(db.timeFrom)
            // Window length in milliseconds, for example 09:30 to 11:15 is 105 minutes, giving
            // diffHours 1 and diffMinutes 45.
            // A window that ends before it starts runs past midnight into the next day.
            val diff = (dateFormat.parse(db.timeTo).time - fromTime.time).mod(TimeUnit.DAYS.toMillis(1))
            // Whole hours of the window; the next line keeps the leftover minutes below 60.
            val diffHours = TimeUnit.MILLISECONDS.toHours(diff)
            val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60

            //7 Week days min
            val unselectedDays = 7 - db.days!!.length
            if (unselectedDays > 0) {
                // The span's share of selected days, rounded up: 10 days with 2 selected give 3,
                // and 1h45 is added three times. A quotient of 0 falls back to multiplying by days.
                val lockedDays = Math.abs((days * db.days!!.length + 6) / 7)
                if (lockedDays > 0) {
                    totalHours += diffHours.toInt() * lockedDays.toInt()
                    totalMinutes += diffMinutes.toInt() * lockedDays.toInt()
                } else {
                    totalHours += diffHours.toInt() * days.toInt()
                    totalMinutes += diffMinutes.toInt() * days.toInt()
                }
            } else {
                totalHours += diffHours.toInt() * days.toInt()
                totalMinutes += diffMinutes.toInt() * days.toInt()
            }
        } catch (exception: Exception) {
            Toast.makeText(this, "something went wrong = " + exception.message, Toast.LENGTH_LONG).show()
            AppLogger.log(this, "something went wrong = " + exception.message)
        }
    }

    /**
     * Also empties the displayed list. Every show method only appends and adds, so this must run
     * before each one or results and totals would pile up.
     */
    private fun resetTotals() {
        totalHours = 0
        totalMinutes = 0
        lockHistory.clear()
    }

    /**
     * Both buttons delegate to companion functions with this activity passed in explicitly.
     */
    private fun confirmClearHistory() {
        AppLogger.log(this, " $logTag clearHistory(): ")
        AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.AreYouSureDelete)
                .setPositiveButton(R.string.delete) { di: DialogInterface, which: Int ->
                    clearHistoryConfirmed(this, di, which) }
                .setNegativeButton(R.string.cancel) { di: DialogInterface, which: Int ->
                    clearHistoryCancelled(this, di, which) }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * Removes the single row whose id matches the record, running the delete on the calling
     * thread.
     */
    private fun deleteHistoryEntry(db: LockHistoryDB) {

        val deleteBuilder = lockHistoryDao!!.deleteBuilder()
        deleteBuilder.setWhere(deleteBuilder.where().eq("id", db.id))
        deleteBuilder.delete()
    }

    /**
     * Limits the range picker to dates from the start of 2020 through tomorrow, keeping the
     * current time of day on both ends. The same bounds are passed to DateRange as the validator.
     */
    private fun buildDateRangeConstraints(): CalendarConstraints.Builder {
        //  min & max date
        val calendarConstraints = CalendarConstraints.Builder()
        val calendarStart = Calendar.getInstance()
        val calendarEnd = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH]
        val currentDay = calendar[Calendar.DATE]
        val day = currentDay + 1
        // set(year, month, date) with date 0 is read leniently as the last day of the previous
        // month, so the start falls on 31 December 2019.
        calendarStart[2020, Calendar.JANUARY] = 0
        // currentDay + 1 may pass the month's end; leniency rolls it over. For example, 31 May
        // gives day 32, which becomes 1 June.
        calendarEnd[currentYear, currentMonth] = day
        val start = calendarStart.timeInMillis
        val end = calendarEnd.timeInMillis
        calendarConstraints.setStart(start)
        calendarConstraints.setEnd(end)
        calendarConstraints.setValidator(DateRange(start, end))
        return calendarConstraints
    }

    private fun showDateRangePicker() {
        val builder = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar)
        builder.setCalendarConstraints(buildDateRangeConstraints().build())
        val picker = builder.build()
        // Only a confirmed selection reaches onDateRangeSelected; dismissing the picker leaves the
        // current list and total unchanged.
        picker.addOnPositiveButtonClickListener { selection ->
            onDateRangeSelected(this, selection) }
        picker.show(supportFragmentManager, picker.toString())
    }

    /**
     * Carries whole hours out of the minutes before display. For example 3 h and 135 min becomes 5
     * h and 15 min. The fields themselves are changed, so the carry is not repeated on a later
     * call.
     */
    private fun showTotal(message: String) {
        if (totalMinutes >= 60) {
            val hours = totalMinutes / 60
            totalHours += hours
            totalMinutes %= 60
        }
        val totalText = SpannableString(message + " " + totalHours + " " + resources.getString(R.string.history_h_and) + " " + totalMinutes + " " + resources.getString(R.string.history_minutes_by_locking_phone))
        try {
            // The whole sentence is set in bold; any exception from setSpan is dropped and the
            // text is shown unstyled.
            totalText.setSpan(StyleSpan(Typeface.BOLD), 0, totalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ignored: Exception) {
        }
        binding.txTotalTime.text = totalText
    }

    private fun setupSpinners() {
        // The order of these resource arrays must match the position codes: 0 to 2 for
        // typeSelected and the AppConstants values for timeSelected.
        val lockType = resources.getStringArray(R.array.lockType)
        val lockTime = resources.getStringArray(R.array.lockTime)
        val spLockOption = findViewById<Spinner>(R.id.sp_lock_option)
        val adapter = ArrayAdapter(this, R.layout.spinner_item, lockType)
        spLockOption.adapter = adapter

        val spLockTimeOption = findViewById<Spinner>(R.id.sp_lock_time_option)
        val adapterTime = ArrayAdapter(this, R.layout.spinner_item, lockTime)
        spLockTimeOption.adapter = adapterTime
        spLockOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                // A type change re-runs the current period filter, so the list and total are
                // rebuilt from the database.
                typeSelected = position
                filterHistory()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
        spLockTimeOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                timeSelected = position
                filterHistory()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    /**
     * Each fixed period resets the shared state and then rebuilds it. The custom range resets
     * nothing here; it waits for a confirmed selection in onDateRangeSelected. A timeSelected
     * matching no branch leaves the screen unchanged.
     */
    private fun filterHistory() {
        AppLogger.log(this, " $logTag clearHistory(): ")
        AppLogger.log(this, " $logTag clearHistory(): >> timeSelected == $timeSelected typeSelected == $typeSelected")
        when (timeSelected) {
            AppConstants.allTime() -> {
                resetTotals()
                showAllHistory()
            }
            AppConstants.thisWeek() -> {
                resetTotals()
                showThisWeek()
            }
            AppConstants.lastWeek() -> {
                resetTotals()
                showLastWeek()
            }
            AppConstants.thisMonth() -> {
                resetTotals()
                showThisMonth()
            }
            AppConstants.lastMonth() -> {
                resetTotals()
                showLastMonth()
            }
            AppConstants.thisYear() -> {
                resetTotals()
                showThisYear()
            }
            AppConstants.lastYear() -> {
                resetTotals()
                showLastYear()
            }
            // When the type spinner changes while the custom period is selected, the picker opens
            // again instead of reusing the earlier range.
            AppConstants.customRange() -> showDateRangePicker()
        }

    }

    /**
     * Dialog and picker callbacks kept outside the instance; they receive the activity as a
     * parameter and can still reach its private members because they sit inside the class.
     */
    companion object {
        /**
         * Wipes the history table and then rebuilds the screen with filterHistory, which now finds
         * no records. With the custom period selected, this reopens the date picker.
         */
        private fun clearHistoryConfirmed(activity: HistoryActivity, dialog: DialogInterface, which: Int) {

            activity.binding.txTotalTime.visibility = View.GONE
            val db = DatabaseHolder.getInstance()
            db?.clearLockHistory()
            activity.binding.txNoHistory.visibility = View.VISIBLE
            activity.resetTotals()
            activity.filterHistory()
            AppLogger.log(activity, " " + activity.logTag + " clearHistory(): OK ")
            dialog.cancel()
        }

        /**
         * Only logs and closes the dialog; the history is untouched.
         */
        private fun clearHistoryCancelled(activity: HistoryActivity, dialog: DialogInterface, which: Int) {
            AppLogger.log(activity, " " + activity.logTag + " clearHistory(): cancel ")
            dialog.cancel()
        }

        /**
         * Turns the picker's start and end milliseconds into yyyy-MM-dd HH:mm strings in the
         * device's default time zone.
         */
        private fun onDateRangeSelected(activity: HistoryActivity, selection: Pair<Long?, Long?>) {
            val fromDate = selection.first?.let { android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", it).toString() }
            // The end day is taken whole: the bound is the midnight that ends it.
            val endDate = selection.second?.let { android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", it + TimeUnit.DAYS.toMillis(1)).toString() }
            // The list is rebuilt only when both ends of the range were chosen.
            if (endDate != null && fromDate != null && endDate.isNotEmpty() && fromDate.isNotEmpty()) {
                activity.resetTotals()
                activity.showHistoryBetween(fromDate, endDate)
            }
        }
    }
}
