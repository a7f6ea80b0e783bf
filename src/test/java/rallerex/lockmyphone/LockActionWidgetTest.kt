/*
 * Exercises the lock action home-screen widget: picking a one-time lock in its dialog, starting
 * that lock with a tap, and forgetting the choice. Each instance starts TestApp and stores a
 * recurring Work lock and the one-time Focus lock, which has a 15-minute count-down. Taps are made
 * on the views the shadow AppWidgetManager holds for a widget id. Activities a tap starts are
 * taken from the application's queue of started activities and built by hand before the looper is
 * idled.
 */
package rallerex.lockmyphone

import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import lockdb.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.services.BackgroundService
import rallerex.lockmyphone.util.AppConstants
import rallerex.widget.LockActionWidget
import rallerex.widget.dialog.DialogLockActionActivity

@RunWith(RobolectricTestRunner::class)
class LockActionWidgetTest {

    /**
     * Started in a field initialiser, so the app and its database exist before init stores the
     * locks.
     */
    private val app = TestApp.start()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val focus = LockEntityDB(name = "Focus", isOneTimeLock = true, hours = "01", minutes = "30", seconds = "00",
        misc_settings = """{"countDown":{"isEnabled":true,"hours":0,"minutes":15}}""")

    init {
        TestApp.db.lockEntityDao!!.create(LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456"))
        // The assertions later look up the stored lock by focus.id.
        TestApp.db.lockEntityDao!!.create(focus)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Read again on every call, so the text reflects the widget's latest update.
     */
    private fun button(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.btn_action_lock)

    /** Taps the widget without a lock and returns the picker it opens. */
    private fun openPicker(id: Int): AlertDialog {
        // With no lock chosen, a tap opens DialogLockActionActivity instead of starting a lock.
        button(id).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DialogLockActionActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(DialogLockActionActivity::class.java, intent).setup()
        idle()
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun chosenLockShowsOnTheWidgetAndATapStartsIt() {
        val id = widgets.createWidget(LockActionWidget::class.java, R.layout.lock_action_widget)
        assertEquals(app.getString(R.string.widget_no_locks), button(id).text.toString())

        val list = shadowOf(openPicker(id)).view as ListView
        // Only the one-time Focus lock is offered; the recurring Work lock is not listed.
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        // The row shows the 0 h 15 min count-down taken from misc_settings.
        assertEquals("Wait 0 hours 15 minutes", row.findViewById<TextView>(R.id.lock_count_duration).text.toString())
        row.performClick()
        idle()
        // The button now shows the chosen lock's 1 h 30 duration followed by the lock sign.
        assertEquals("01h 30min🔒", button(id).text.toString())

        // A cold widget process: the database is not open yet when the tap arrives.
        DatabaseHolder.release()
        // This tap arrives with the database released and still has to start the lock.
        button(id).performClick()
        idle()
        val lock = TestApp.db.lockEntityDao!!.findLockEntity(focus.id)!!
        assertTrue(lock.enabled)
        val format = AppConstants.getLockDateFormat()
        val from = format.parse(lock.timeFrom)!!.time
        // timeFrom is the moment of the tap, with up to one minute of drift allowed.
        assertTrue(Math.abs(from - System.currentTimeMillis()) < 60_000)
        // The lock's 1 h 30 plus its 15 minutes count-down.
        assertEquals(105 * 60_000L, format.parse(lock.timeTo)!!.time - from)
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun clearSelectionAndRemovingTheWidgetForgetTheLock() {
        val id = widgets.createWidget(LockActionWidget::class.java, R.layout.lock_action_widget)
        (shadowOf(openPicker(id)).view as ListView).getChildAt(0).performClick()
        idle()
        // getLockId gives the chosen lock's id for each widget id, and -1 once nothing is chosen.
        assertEquals(focus.id, LockActionWidget.getLockId(app, id))

        // The picker opened again shows the choice and clears it.
        val intent = Intent(app, DialogLockActionActivity::class.java).putExtra("widget_id", id)
        Robolectric.buildActivity(DialogLockActionActivity::class.java, intent).setup()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue((shadowOf(dialog).view as ListView).getChildAt(0).findViewById<RadioButton>(R.id.radio_button).isChecked)
        // The positive button clears the choice, and the widget falls back to the no-locks text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(-1L, LockActionWidget.getLockId(app, id))
        assertEquals(app.getString(R.string.widget_no_locks), button(id).text.toString())

        // Chosen again, then the widget is removed from the home screen.
        (shadowOf(openPicker(id)).view as ListView).getChildAt(0).performClick()
        idle()
        // The broadcast the system sends when a widget is removed, aimed straight at
        // LockActionWidget.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .setComponent(ComponentName(app, LockActionWidget::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        idle()
        assertEquals(-1L, LockActionWidget.getLockId(app, id))
    }
}
