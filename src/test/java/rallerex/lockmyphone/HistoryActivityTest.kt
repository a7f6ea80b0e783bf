/*
 * Drives the history screen under Robolectric and checks the number of listed rows and the
 * total-time line for each type filter and each period filter. Each test writes LockHistoryDB rows
 * through the app's DAO first, usually through storeHistory, with one day inside the period under
 * test and one day outside it. It then opens HistoryActivity from the main menu. Spinner changes,
 * the date picker and the clear dialog only show their results after the main looper is idled.
 * Inside the period the totals add up to 1 h 30 plus 2 h 15; outside it there are 8 h.
 */
package rallerex.lockmyphone

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import lockdb.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rallerex.lockmyphone.activities.HistoryActivity
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockHistoryDB

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    /**
     * Uses the pattern "yyyy-MM-dd HH:mm" in the default locale, which is the shape of the stored
     * timeEnabled and timeDisEnabled strings.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    private fun at(day: Calendar, hour: Int): String {
        // Works on a clone so the caller's Calendar keeps its hour, which lets the same dayIn give
        // both 08:00 and 20:00.
        val c = day.clone() as Calendar
        c[Calendar.HOUR_OF_DAY] = hour
        // Seconds keep whatever value they had, but the pattern leaves them out, so hour 8 formats
        // as the day's date followed by "08:00".
        c[Calendar.MINUTE] = 0
        return format.format(c.time)
    }

    /**
     * Only the date moves; the time of day stays at now until a caller sets the hour.
     */
    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DATE, -days) }

    /**
     * Two recurring locks and a one-time lock: "Noon" (12:00-13:30, counts 1 h 30) and the
     * one-time 2 h 15 on dayIn, "Work" (09:00-17:00, counts 8 h) on dayOut.
     */
    private fun storeHistory(dayIn: Calendar, dayOut: Calendar) {
        TestApp.start()
        val dao = TestApp.db.lockHistoryDao
        dao.create(LockHistoryDB(lockId = 1, name = "Noon", timeFrom = "12:00", timeTo = "13:30", days = "23456",
            timeEnabled = at(dayIn, 8), timeDisEnabled = at(dayIn, 20)))
        dao.create(LockHistoryDB(lockId = 2, isOneTimeLock = true, timeFrom = "10:00", timeTo = "12:15",
            hours = "02", minutes = "15", seconds = "00", timeEnabled = at(dayIn, 10), timeDisEnabled = at(dayIn, 12)))
        dao.create(LockHistoryDB(lockId = 3, name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "17",
            timeEnabled = at(dayOut, 8), timeDisEnabled = at(dayOut, 20)))
    }

    private fun open(): HistoryActivity {
        // Opened as the user does: from the main screen's options menu.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records the intent the history menu item starts instead of launching it.
        shadowOf(main).clickMenuItem(R.id.action_history)
        val intent = shadowOf(main).nextStartedActivity
        // Fails unless the menu item targets HistoryActivity; the same intent is then used to
        // build the activity.
        assertEquals(HistoryActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
        // Runs the work the activity posted, so the list and the total are filled before any
        // assertion reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun select(activity: HistoryActivity, spinner: Int, position: Int) {
        // setSelection only queues the change; idling lets the spinner's listener filter the list
        // again.
        activity.findViewById<Spinner>(spinner).setSelection(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertShown(activity: HistoryActivity, prefix: Int, count: Int, hours: Int, minutes: Int) {
        assertEquals(count, activity.findViewById<RecyclerView>(R.id.re_history).adapter!!.itemCount)
        // Rebuilt from the same string resources the screen uses, so history_you_saved with 11 and
        // 45 matches in any locale.
        val expected = "${activity.getString(prefix)} $hours ${activity.getString(R.string.history_h_and)} " +
                "$minutes ${activity.getString(R.string.history_minutes_by_locking_phone)}"
        assertEquals(expected, activity.findViewById<TextView>(R.id.tx_total_time).text.toString())
    }

    @Test
    fun allTimeAndTypeFilters() {
        // A day 400 days back lies outside every week, month and year filter, but it still counts
        // under the unfiltered default.
        storeHistory(daysAgo(0), daysAgo(400))
        val activity = open()
        // With the default filters every row shows: 1 h 30 + 2 h 15 + 8 h = 11 h 45 over three
        // rows.
        assertShown(activity, R.string.history_you_saved, 3, 11, 45)
        // Position 1 of the type spinner keeps only the one-time lock, giving one row of 2 h 15.
        select(activity, R.id.sp_lock_option, 1)
        assertShown(activity, R.string.history_you_saved, 1, 2, 15)
        // Position 2 keeps the two recurring locks: 1 h 30 + 8 h = 9 h 30.
        select(activity, R.id.sp_lock_option, 2)
        assertShown(activity, R.string.history_you_saved, 2, 9, 30)
    }

    @Test
    fun aRecurringTotalCountsItsSelectedDaysOfAWindowPastMidnight() {
        TestApp.start()
        // 23:00-00:00 on three weekdays for 14 days: 6 days of 1 h.
        TestApp.db.lockHistoryDao.create(LockHistoryDB(lockId = 1, name = "Night", timeFrom = "23:00", timeTo = "00:00",
            days = "246", timeEnabled = at(daysAgo(13), 8), timeDisEnabled = at(daysAgo(0), 8)))
        val activity = open()
        // The total reaches 6 h only if the 23:00-00:00 window counts as one hour on each selected
        // day.
        assertShown(activity, R.string.history_you_saved, 1, 6, 0)
        // The view holder exists because open idled the looper after the list was laid out.
        val row = activity.findViewById<RecyclerView>(R.id.re_history).findViewHolderForAdapterPosition(0)!!.itemView
        val text = row.findViewById<TextView>(R.id.txt_date).text.toString()
        // The row's own text repeats the 6 h total; the assertion message is the full text, so it
        // shows on failure.
        assertTrue(text, text.contains("- 6h : 0min"))
    }

    @Test
    fun restoredAloneAfterAProcessKillShowsTheStoredHistory() {
        storeHistory(daysAgo(0), daysAgo(400))
        // Drops the database that DatabaseHolder keeps, as a killed process would, so the activity
        // has to open it again to find the rows.
        DatabaseHolder.release()
        // Built with no intent, as the system rebuilds a lone activity, rather than through open.
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertShown(activity, R.string.history_you_saved, 3, 11, 45)
    }

    @Test
    fun thisWeekAndLastWeek() {
        // Seven days back is the same weekday of the week before, so that row falls under last
        // week whatever today is.
        storeHistory(daysAgo(0), daysAgo(7))
        val activity = open()
        // Position 1 of the time spinner is this week: Noon's 1 h 30 and the one-time 2 h 15 from
        // today give 3 h 45 over two rows.
        select(activity, R.id.sp_lock_time_option, 1)
        assertShown(activity, R.string.history_this_week, 2, 3, 45)
        // Position 2 is last week, which keeps only Work's 8 h.
        select(activity, R.id.sp_lock_time_option, 2)
        assertShown(activity, R.string.history_last_week, 1, 8, 0)
    }

    @Test
    fun thisMonthAndLastMonth() {
        // The first day of each month, so "this month" also holds entries older than a week.
        val firstOfMonth = Calendar.getInstance().apply { set(Calendar.DATE, 1) }
        // Cloned before the month moves back, so firstOfMonth still points at the current month.
        val firstOfLastMonth = (firstOfMonth.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        storeHistory(firstOfMonth, firstOfLastMonth)
        val activity = open()
        // Positions 3 and 4 are this month and last month, with the same 3 h 45 and 8 h split as
        // the week filters.
        select(activity, R.id.sp_lock_time_option, 3)
        assertShown(activity, R.string.history_this_month, 2, 3, 45)
        select(activity, R.id.sp_lock_time_option, 4)
        assertShown(activity, R.string.history_last_month, 1, 8, 0)
    }

    @Test
    fun thisYearAndLastYear() {
        // Day 1 of the year at the current time; one year back from it is the first day of last
        // year.
        val firstOfYear = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }
        val firstOfLastYear = (firstOfYear.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        storeHistory(firstOfYear, firstOfLastYear)
        val activity = open()
        // Positions 5 and 6 are this year and last year.
        select(activity, R.id.sp_lock_time_option, 5)
        assertShown(activity, R.string.history_this_year, 2, 3, 45)
        select(activity, R.id.sp_lock_time_option, 6)
        assertShown(activity, R.string.history_last_year, 1, 8, 0)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun customRangeFromTheDatePicker() {
        // Ten days back lies inside the range chosen below and twenty days back lies outside it.
        storeHistory(daysAgo(10), daysAgo(20))
        val activity = open()
        // Position 7 opens the range picker instead of filtering at once.
        select(activity, R.id.sp_lock_time_option, 7)
        // Robolectric's spinner reports the selection twice, so two pickers open: use the top one.
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().last() as MaterialDatePicker<Pair<Long, Long>>
        // The picker keeps its selector in the private field dateSelector; reflection reaches it
        // so a range can be chosen without tapping calendar cells.
        val field = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }
        val selector = field.get(picker) as DateSelector<Pair<Long, Long>>
        // Twelve days back with the hour set to 0; minutes and seconds keep their current values.
        val start = daysAgo(12).apply { set(Calendar.HOUR_OF_DAY, 0) }.timeInMillis
        // The range ends on dayIn, whose entries count.
        val end = daysAgo(10).apply { set(Calendar.HOUR_OF_DAY, 0) }.timeInMillis
        // On a range selector the first select sets the start and the second sets the end.
        selector.select(start)
        selector.select(end)
        // Confirming passes the pair to the activity's listener, and idling applies the new range.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the two dayIn rows count, giving 3 h 45; the twenty-day-old Work row is left out.
        assertShown(activity, R.string.history_you_saved, 2, 3, 45)
    }

    @Test
    fun clearHistoryAsksThenEmptiesIt() {
        storeHistory(daysAgo(0), daysAgo(7))
        val activity = open()
        // The clear item only asks; nothing is deleted until the positive button is pressed.
        shadowOf(activity).clickMenuItem(R.id.action_clear_history)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both stored rows are gone, including the one from seven days back.
        assertEquals(0, TestApp.db.lockHistoryDao.allHistory.size)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.re_history).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tx_no_history).visibility)
    }
}
