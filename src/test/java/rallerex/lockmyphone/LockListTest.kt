/*
 * Drives the lock list on MainActivity: adding locks with the floating buttons and editing a row's
 * times, days, place, distance, name and count-down. It also covers enabling and disabling,
 * reloading and deleting. start stores the given locks, can make MyAdmin an active device admin,
 * builds the activity and settles the looper. Rows are then found through the LockEntityDB that
 * each lock row carries as its view tag. Every click is followed by settle, and each result is
 * checked twice, in the entity read back through the DAO and in the row's text.
 */
package rallerex.lockmyphone

import android.app.Activity
import android.app.TimePickerDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.widget.Autocomplete
import java.time.Duration
import lockdb.Countdown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.services.BackgroundService

/** The lock list jobs, run from MainActivity and its LockEntityAdapter rows. */
@RunWith(RobolectricTestRunner::class)
class LockListTest {
    /**
     * Set by start; every helper reads its rows from this activity.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use reads TestApp.db as it is at that moment.
     */
    private val dao get() = TestApp.db.lockEntityDao!!
    /**
     * Checks that a stored stamp has the "yyyy-MM-dd HH:mm" shape, without checking its value.
     */
    private val dateTime = Regex("""\d{4}-\d\d-\d\d \d\d:\d\d""")

    /**
     * Days "23456" show as Mon to Fri in the labels asserted below, and the window runs from 22:00
     * to 23:00.
     */
    private fun recurring() = LockEntityDB(timeFrom = "22:00", timeTo = "23:00", days = "23456")
    private fun oneTime() = LockEntityDB(isOneTimeLock = true, hours = "01", minutes = "30", seconds = "00")

    private fun start(vararg locks: LockEntityDB, admin: Boolean = false) {
        val app = TestApp.start()
        locks.forEach { dao.create(it) }
        // Only with admin does MyAdmin count as an active device admin, and enabling a lock needs
        // one.
        if (admin) shadowOf(app.getSystemService(DevicePolicyManager::class.java))
            .setActiveAdmin(ComponentName(app, MyAdmin::class.java))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    /**
     * Moves the main looper clock 400 ms ahead and runs every task due within that time, not just
     * the ones due now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    private fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Only attached children are returned, so rows scrolled out of view are missing.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Children without a LockEntityDB tag are skipped; first throws if no row has this id.
     */
    private fun row(id: Long) = rows().first { (it.tag as? LockEntityDB)?.id == id }
    private fun text(id: Long, viewId: Int) = row(id).findViewById<TextView>(viewId).text.toString()

    private fun click(id: Long, viewId: Int) {
        row(id).findViewById<View>(viewId).performClick()
        settle()
    }

    private fun pickTime(hour: Int, minute: Int) {
        // Throws ClassCastException when the latest dialog is not a time picker, for example when
        // the click opened nothing.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun enterText(value: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * The tooltip is a Balloon popup, and its text sits in the library's balloon_text view.
     */
    private fun tooltip() = shadowOf(activity.application).latestPopupWindow.contentView
        .findViewById<TextView>(com.skydoves.balloon.R.id.balloon_text).text.toString()

    private fun pickPlace() {
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Autocomplete.ACTION_PICK_PLACE, pick.intent.action)
        // The result carries plain latitude and longitude extras, which the screen reads directly.
        val place = Intent().putExtra("latitude", 52.23).putExtra("longitude", 21.01)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, place)
        settle()
    }

    @Test
    fun fabAddsRecurringLockFromDialogAndOneTimeLock() {
        start()
        activity.findViewById<View>(R.id.fab_recurring).performClick()
        settle()
        // single fails unless AddLockEntityDialog is the only fragment of that type showing.
        val dialog = activity.supportFragmentManager.fragments.single { it is AddLockEntityDialog }.requireView()
        dialog.findViewById<View>(R.id.tvPeriodFrom).performClick()
        // The picked 9:00 and 17:30 become the "09:00" and "17:30" strings stored below.
        pickTime(9, 0)
        dialog.findViewById<View>(R.id.tvPeriodTo).performClick()
        pickTime(17, 30)
        dialog.findViewById<View>(R.id.tvLocation).performClick()
        pickPlace()
        dialog.findViewById<View>(R.id.tvAdd).performClick()
        settle()
        // single fails if the dialog stored no recurring lock or more than one.
        val added = dao.nonOneTimeLockEntities.single()
        assertEquals(listOf("09:00", "17:30", "23456"), listOf(added.timeFrom, added.timeTo, added.days))
        assertEquals(52.23, added.lat!!, 1e-9)
        // The new lock shows as the second child of the list.
        assertEquals(added.id, (rows()[1].tag as LockEntityDB).id)
        // The title starts with the weekday names for days "23456", followed by a semicolon.
        assertTrue(text(added.id, R.id.tvName).startsWith("Mon, Tue, Wed, Thu, Fri;"))

        // The one-time button adds a lock at once, without a dialog, with a default of 1 h 00 min
        // 00 s.
        activity.findViewById<View>(R.id.fab_one_time).performClick()
        settle()
        val oneTime = dao.oneTimeLockEntities.single()
        assertEquals(listOf("01", "00", "00"), listOf(oneTime.hours, oneTime.minutes, oneTime.seconds))
        assertEquals(oneTime.id, (rows().last().tag as LockEntityDB).id)
        // Zero minutes are left out, so the text reads "01h".
        assertEquals("01h", text(oneTime.id, R.id.tvFrom))
        assertEquals(activity.getString(R.string.message_tap_duration), tooltip())
    }

    @Test
    fun editTimesAndSplitAnOvernightEnd() {
        val lock = recurring()
        start(lock)
        // Moving the start from 22:00 to 21:00 keeps the end, giving 21:00-22:00.
        click(lock.id, R.id.tvFrom)
        pickTime(21, 0)
        assertEquals("21:00-22:00", dao.queryForId(lock.id).let { "${it.timeFrom}-${it.timeTo}" })

        click(lock.id, R.id.tvTo)
        // An end of 2:00 comes before the 21:00 start, so the window crosses midnight and is split
        // into two locks.
        pickTime(2, 0)
        val periods = dao.nonOneTimeLockEntities.sorted()
        // sorted uses LockEntityDB's own ordering, which puts the after-midnight part first; the
        // evening part now ends at 23:59.
        assertEquals(listOf("00:00-02:00", "21:00-23:59"), periods.map { "${it.timeFrom}-${it.timeTo}" })
        // The after-midnight part is stored with the same days string.
        assertEquals("23456", periods[0].days)
        assertEquals(activity.getString(R.string.add_lock_over_night_2), tooltip())
        // Rows with positive ids appear in the same order as the sorted periods.
        assertEquals(periods.map { it.id }, rows().mapNotNull { (it.tag as? LockEntityDB)?.takeIf { it.id > 0 }?.id })
    }

    @Test
    fun weekdayButtonsStoreTheDays() {
        val lock = recurring()
        start(lock)
        // Monday first: the sixth button is Saturday.
        row(lock.id).findViewById<ViewGroup>(R.id.weekdaysStub).getChildAt(5).performClick()
        settle()
        assertEquals("234567", dao.queryForId(lock.id).days)
        assertTrue(text(lock.id, R.id.tvName).startsWith("Mon, Tue, Wed, Thu, Fri, Sat;"))
    }

    @Test
    fun oneTimeDurationAndCountDown() {
        val lock = oneTime()
        start(lock)
        click(lock.id, R.id.tvFrom)
        // For a one-time lock the time picker sets the duration's hours and minutes rather than a
        // clock time.
        pickTime(2, 15)
        assertEquals("02:15", dao.queryForId(lock.id).let { "${it.hours}:${it.minutes}" })
        assertEquals("02h 15min", text(lock.id, R.id.tvFrom))

        click(lock.id, R.id.tvCountDown)
        // The count-down length is stored but stays off: Countdown(false, 0, 30).
        pickTime(0, 30)
        assertEquals(Countdown(false, 0, 30), dao.queryForId(lock.id).lockMiscSettings.countDown)
        val countDownSwitch = row(lock.id).findViewById<CompoundButton>(R.id.switchIsCountDown)
        // The switch is marked pressed before the click, as a real touch leaves it; after the
        // click the stored count-down is on.
        countDownSwitch.isPressed = true
        countDownSwitch.performClick()
        settle()
        assertEquals(Countdown(true, 0, 30), dao.queryForId(lock.id).lockMiscSettings.countDown)
        assertEquals("Wait 0 hours 30 minutes before start", text(lock.id, R.id.tvCountDown))
    }

    @Test
    fun anExpandedRowStaysExpandedAcrossThePeriodicRefresh() {
        val lock = recurring()
        start(lock)
        row(lock.id).performClick()
        // 61 s of looper time lets any refresh that falls due within a minute run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The expanded flag lives on the tagged entity and has to survive the row being bound
        // again.
        assertTrue((row(lock.id).tag as LockEntityDB).isExpanded)
        assertEquals(View.VISIBLE, row(lock.id).findViewById<View>(R.id.clExpanded).visibility)
    }

    @Test
    fun placeRadiusAndName() {
        val lock = recurring()
        start(lock)
        click(lock.id, R.id.tvLocation)
        pickPlace()
        var stored = dao.queryForId(lock.id)
        assertEquals(listOf(52.23, 21.01), listOf(stored.lat, stored.lng))
        // The Geocoder finds no address here, so the coordinates stand for it.
        assertEquals("52.230000,21.010000", stored.address)
        assertEquals(stored.address, text(lock.id, R.id.tvLocation))

        click(lock.id, R.id.tvDistance)
        // The distance is typed as text and stored as the Int 300.
        enterText("300")
        click(lock.id, R.id.tvName2)
        // The second name field opens the same text dialog, and the apostrophe is stored
        // unchanged.
        enterText("Mum's work")
        stored = dao.queryForId(lock.id)
        assertEquals(300 to "Mum's work", stored.distance to stored.name)
        assertEquals("Mum's work", text(lock.id, R.id.tvName2))
    }

    @Test
    fun enableWithoutActiveAdminIsRefused() {
        val lock = recurring()
        start(lock)
        click(lock.id, R.id.switchEnabled)
        assertEquals(activity.getString(R.string.error_missing_device_admin), ShadowToast.getTextOfLatestToast())
        // The refusal also asks the system to add the app as a device admin.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertFalse(dao.queryForId(lock.id).enabled)
        assertFalse(row(lock.id).findViewById<CompoundButton>(R.id.switchEnabled).isChecked)
        // A refused enable writes no history row.
        assertTrue(TestApp.db.lockHistoryDao.allHistory.isEmpty())
    }

    @Test
    fun enableThenDisableRecurringLockWritesItsHistory() {
        val lock = recurring()
        start(lock, admin = true)
        // Enabling stores timeLockEnabled, starts BackgroundService and opens a history row.
        click(lock.id, R.id.switchEnabled)
        val stored = dao.queryForId(lock.id)
        assertTrue(stored.enabled)
        assertTrue(stored.lockMiscSettings.timeLockEnabled!!.matches(dateTime))
        assertEquals(View.VISIBLE, row(lock.id).findViewById<View>(R.id.tvEnabledDate).visibility)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(BackgroundService::class.java.name, service.component?.className)
        var history = TestApp.db.lockHistoryDao.allHistory.single()
        // While the lock stays on, timeDisEnabled is an empty string.
        assertEquals(listOf(lock.id, "22:00", "23:00", ""), listOf(history.lockId, history.timeFrom, history.timeTo, history.timeDisEnabled))
        assertTrue(history.timeEnabled.matches(dateTime))

        // Disabling closes the same history row rather than adding a second one; single would fail
        // otherwise.
        click(lock.id, R.id.switchEnabled)
        assertFalse(dao.queryForId(lock.id).enabled)
        history = TestApp.db.lockHistoryDao.allHistory.single()
        assertTrue(history.timeDisEnabled.matches(dateTime))
        assertFalse(history.enabled)
    }

    @Test
    fun enableOneTimeLockStoresItsDateTimes() {
        val lock = oneTime()
        start(lock, admin = true)
        click(lock.id, R.id.switchEnabled)
        val stored = dao.queryForId(lock.id)
        assertTrue(stored.enabled)
        val format = rallerex.lockmyphone.util.AppConstants.getLockDateFormat()
        // The stored timeFrom and timeTo are full date-times, and the gap between them is the 1 h
        // 30 duration, 90 minutes.
        val minutes = (format.parse(stored.timeTo)!!.time - format.parse(stored.timeFrom)!!.time) / 60_000
        assertEquals(90L, minutes)
        assertTrue(TestApp.db.lockHistoryDao.allHistory.single().isOneTimeLock)
    }

    @Test
    fun servicesBroadcastReloadsTheList() {
        start()
        val lock = recurring()
        // Stored after the activity has loaded, so only a reload can make it appear.
        dao.create(lock)
        // The activity reloads from the database when it receives this action.
        activity.sendBroadcast(Intent(rallerex.lockmyphone.activities.DATASET_CHANGED))
        settle()
        // row throws if the lock is missing, so finding it proves the reload happened.
        assertEquals(View.VISIBLE, row(lock.id).visibility)
    }

    @Test
    fun deleteRowsUntilTheEmptyState() {
        val first = recurring()
        val second = oneTime()
        start(first, second)
        // tvDelete removes the lock without asking first.
        click(first.id, R.id.tvDelete)
        assertNull(dao.queryForId(first.id))
        assertEquals(listOf(second.id), rows().mapNotNull { (it.tag as? LockEntityDB)?.takeIf { it.id > 0 }?.id })
        // With one lock left, the empty-state text stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_data).visibility)

        click(second.id, R.id.tvDelete)
        assertTrue(dao.queryForAll().isEmpty())
        // Once the last lock is deleted, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_data).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rvList).visibility)
    }
}
