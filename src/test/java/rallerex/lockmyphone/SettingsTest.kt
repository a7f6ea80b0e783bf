/*
 * Exercises the settings on MainActivity: the unlock offer and its amount, locking when the
 * location is unknown, the confirm-before-enable warnings, dark theme, taking a break, status and
 * contact, and backup export and restore. Every switch or slider change is read back from settings
 * row 0 in TestApp.db. Many tests start MainActivity a second time to see the stored values shown
 * again. Dialogs are found through Robolectric's latest-dialog shadows, their buttons are pressed,
 * and the main looper is idled afterwards.
 */
package rallerex.lockmyphone

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import rallerex.lockmyphone.activities.BACKUP_EXPORT_REQUEST
import rallerex.lockmyphone.activities.BACKUP_RESTORE_REQUEST
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.billing.ProductAmount
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.services.UnlockBroadcastReceiver
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.PrefUtils

/** An enabled lock that is active all day today (everywhere). */
internal fun activeLock(name: String = "Now") =
    LockEntityDB(name = name, timeFrom = "00:00", timeTo = "23:59", days = "1234567", enabled = true)

/**
 * Used by the other test files of this package as well; runs every task that is due now on the
 * main looper.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.start()
    }

    /**
     * AppCompat keeps every activity it saw in a static set, also those of earlier tests, and
     * recreates them all when the night mode changes: forget them first.
     */
    private fun forgetActivities() = (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.get(null) as androidx.collection.ArraySet<*>).clear()

    @After
    fun resetNightMode() {
        // Runs after every test, so the next one starts in light mode and no recreation reaches
        // activities left from this one.
        forgetActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun switch(activity: MainActivity, id: Int) = activity.findViewById<CompoundButton>(id)

    // Reads settings row 0 again on each use, so assertions see what the screen has just written.
    private val settings get() = TestApp.db.settingsDao.getSettings(0)

    @Test
    fun unlockOfferAmountAndLocationUnknownAreStoredForTheEngine() {
        // One loaded price, "7,00 €", for product unlock_early_7.
        PrefUtils.saveUnLockEarlyAmountsList(app, arrayListOf(ProductAmount("7,00 €", "unlock_early_7")))
        val activity = start()
        // Each click flips a fresh default: the unlock offer goes from on to off, and locking when
        // the location is unknown goes from off to on.
        switch(activity, R.id.btn_enable_unlock).performClick()
        switch(activity, R.id.btn_lock_when_location_unknown).performClick()
        val slider = activity.findViewById<com.google.android.material.slider.Slider>(R.id.sl_amount)
        // The slider writes at once; the value 7 selects unlock_early_7 and copies its loaded
        // price.
        slider.value = 7f
        assertEquals(false, settings!!.isActiveUnlock)
        assertEquals(true, settings!!.isLockWhenLocationUnknown)
        assertEquals("unlock_early_7", settings!!.unlockEarlyProductId)
        assertEquals("7,00 €", settings!!.unlockEarlyAmounts)
        // No price loaded for product 2: the amount is left unset, so the engine's fallback stands.
        slider.value = 2f
        // The product id is built from the slider value 2, and there is no loaded price to copy.
        assertEquals("unlock_early_2", settings!!.unlockEarlyProductId)
        assertNull(settings!!.unlockEarlyAmounts)
        // A new start shows what is stored.
        val again = start()
        assertFalse(switch(again, R.id.btn_enable_unlock).isChecked)
        // The slider comes back at 2, the stored choice.
        assertEquals(2f, again.findViewById<com.google.android.material.slider.Slider>(R.id.sl_amount).value)
    }

    @Test
    fun locationUnknownShownOnAFreshStoreIsWhatTheEngineReadsAndOtherWritesKeepIt() {
        val activity = start()
        val shown = switch(activity, R.id.btn_lock_when_location_unknown).isChecked
        assertEquals(shown, settings!!.isLockWhenLocationUnknown)
        // Writing a different setting must leave the location flag as it was.
        switch(activity, R.id.btn_enable_unlock).performClick()
        assertEquals(shown, settings!!.isLockWhenLocationUnknown)
        assertEquals(shown, switch(start(), R.id.btn_lock_when_location_unknown).isChecked)
    }

    @Test
    fun enablingAskedLockShowsConfirmUnlessWarningsAreOff() {
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The active admin keeps enabling from being refused before the confirm dialog.
        shadowOf(dpm).setActiveAdmin(ComponentName(app, MyAdmin::class.java))
        val dao = TestApp.db.lockEntityDao!!
        val lock = LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456",
            show_advanced_confirmation_dialog = true)
        dao.create(lock)
        val activity = start()
        idle()
        // Lambdas, so each read finds the row and switch again after the list rebinds; the lock is
        // the second child.
        val row = { activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvList).getChildAt(1) }
        val enabled = { row().findViewById<CompoundButton>(R.id.switchEnabled) }

        ShadowAlertDialog.reset()
        enabled().performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.msg_confirm_enable_lock),
            dialog.findViewById<android.widget.TextView>(R.id.txt_title).text.toString())
        // Negative keeps the lock off and keeps the flag, so the next enable asks again.
        dialog.findViewById<android.view.View>(R.id.btn_negative).performClick()
        idle()
        assertFalse(enabled().isChecked)
        assertEquals(false, dao.findLockEntity(lock.id)!!.enabled)
        assertEquals(true, dao.findLockEntity(lock.id)!!.show_advanced_confirmation_dialog)

        enabled().performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Positive enables the lock, closes the dialog and clears the flag, so later enables go
        // through without asking.
        dialog.findViewById<android.view.View>(R.id.btn_positive).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(false, dao.findLockEntity(lock.id)!!.show_advanced_confirmation_dialog)

        // "Never show warnings": a lock that asks is enabled without the dialog.
        switch(activity, R.id.btn_never_warnings_enabling_locks).performClick()
        val other = LockEntityDB(name = "Late", timeFrom = "20:00", timeTo = "21:00", days = "23456",
            show_advanced_confirmation_dialog = true)
        dao.create(other)
        // Reloads the list so the new lock gets a row, the third child.
        activity.onDataChanged()
        idle()
        ShadowAlertDialog.reset()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvList)
        list.getChildAt(2).findViewById<CompoundButton>(R.id.switchEnabled).performClick()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun darkThemeIsKeptAcrossStarts() {
        val activity = start()
        // Cleared just before the theme change, because start registered this activity's delegate.
        forgetActivities()
        // Setting isChecked fires the listener, which changes the default night mode at once.
        switch(activity, R.id.btn_dark_theme).isChecked = true
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A new process starts with the library's default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The new start reads the stored theme and sets night mode back to YES.
        val again = start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(switch(again, R.id.btn_dark_theme).isChecked)
    }

    @Test
    fun breakSuspendsAnActiveLock() {
        TestApp.db.lockEntityDao!!.create(activeLock())
        val activity = start()
        ShadowAlertDialog.reset()
        // Turning the break on opens a date picker and then a time picker, first for the break's
        // start and then for its end.
        switch(activity, R.id.btn_take_break).performClick()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // The first round gives yesterday 10:30 as the start and the second gives tomorrow 10:30
        // as the end, so now lies inside the break.
        for (day in listOf(yesterday, tomorrow)) {
            val date = ShadowAlertDialog.getLatestAlertDialog() as DatePickerDialog
            date.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            val time = ShadowAlertDialog.getLatestAlertDialog()
            time.updateTime(10, 30)
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // %tF writes tomorrow's date as yyyy-MM-dd, and " 10:30" follows it.
        val end = String.format("%tF 10:30", tomorrow)
        assertEquals(end, settings!!.endDateOfBreak)
        assertTrue(LockTimeUtils.isTakeBreakActive(TestApp.db.settingsDao))
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.txt_take_break).text
            .endsWith(LockTimeUtils.formatDateTime(end, activity)))

        // The engine, checking the active lock, shows the break instead of locking.
        UnlockBroadcastReceiver().executeChecking(app, Intent.ACTION_SCREEN_ON)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "android.title" is the key of each notification's title extra.
        val titles = shadowOf(nm).allNotifications.map { it.extras.getString("android.title") }
        assertTrue(titles.contains(app.getString(R.string.notification_all_locks_suspended)))

        // Turning the switch off ends the break at once.
        switch(activity, R.id.btn_take_break).performClick()
        assertFalse(LockTimeUtils.isTakeBreakActive(TestApp.db.settingsDao))
    }

    private fun AlertDialog.updateTime(hour: Int, minute: Int) =
        (this as android.app.TimePickerDialog).updateTime(hour, minute)

    @Test
    fun statusVersionAndContact() {
        // A one-time lock whose window starts in an hour does not count as locking now.
        val inAnHour = { minutes: Int -> logging.AppLogger.getDateTimeFormat().format(System.currentTimeMillis() + minutes * 60_000L) }
        TestApp.db.lockEntityDao!!.create(LockEntityDB(isOneTimeLock = true, enabled = true, timeFrom = inAnHour(60), timeTo = inAnHour(120)))
        TestApp.db.lockEntityDao!!.create(activeLock())
        val activity = start()
        val text = { id: Int -> activity.findViewById<android.widget.TextView>(id).text.toString() }
        // tvInfo shows exactly what getLockStatusMessage works out from the stored locks.
        assertEquals(LockTimeUtils.getLockStatusMessage(activity), text(R.id.tvInfo))
        assertTrue(text(R.id.tvInfo).startsWith(activity.getString(R.string.msg_unlocked_notification)))
        assertEquals("1.0", text(R.id.tvAppVersion))
        activity.findViewById<android.view.View>(R.id.tvContact).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The contact link opens a mail app addressed to the email string.
        assertEquals("mailto:" + activity.getString(R.string.email), mail.dataString)
    }

    @Test
    fun exportThenRestoreBringsBackBothLocks() {
        val dao = TestApp.db.lockEntityDao!!
        dao.create(LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456"))
        dao.create(LockEntityDB(name = "Focus", isOneTimeLock = true, hours = "1", minutes = "30"))
        val activity = start()
        // Only the shadow resolver knows this URI, and whatever is written to it ends up in out.
        val file = Uri.parse("content://docs/backup.json")
        val out = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(file, out)

        // Export first asks the system for a document to create.
        activity.findViewById<android.view.View>(R.id.btn_lock_export).performClick()
        val export = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.intent.action)
        assertTrue(export.intent.getStringExtra(Intent.EXTRA_TITLE)!!.startsWith("LockMyPhone-Backup-"))
        // Returning the URI makes the activity write the backup into out.
        shadowOf(activity).receiveResult(export.intent, android.app.Activity.RESULT_OK, Intent().setData(file))

        // Empties the lock table, so only the restore can bring the locks back.
        TestApp.db.clearLockEntities()
        // The exported bytes are served back under the same URI.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(out.toByteArray()))
        activity.findViewById<android.view.View>(R.id.btn_lock_restore).performClick()
        val restore = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BACKUP_RESTORE_REQUEST, restore.requestCode)
        shadowOf(activity).receiveResult(restore.intent, android.app.Activity.RESULT_OK, Intent().setData(file))

        val restored = dao.allEntities
        // Order and type survive the round trip: the recurring Work lock, then the one-time Focus
        // lock.
        assertEquals(listOf("Work", "Focus"), restored.map { it.name })
        assertEquals(listOf(false, true), restored.map { it.isOneTimeLock })
        // The toast carries the number of restored locks, 2.
        assertEquals(activity.getString(R.string.msg_backup_restored, 2), ShadowToast.getTextOfLatestToast())
        assertEquals(BACKUP_EXPORT_REQUEST, export.requestCode)
    }

    @Test
    fun restoreRefusesAFileThatIsNoBackup() {
        val dao = TestApp.db.lockEntityDao!!
        dao.create(LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456"))
        val activity = start()
        // Plain text first, then valid JSON with no lock fields; both must be refused.
        for (content in listOf("not a backup", "[{\"title\":\"a note\"}]")) {
            // The content lengths differ, so each round reads from its own URI.
            val file = Uri.parse("content://docs/" + content.length)
            shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(content.toByteArray()))
            activity.findViewById<android.view.View>(R.id.btn_lock_restore).performClick()
            val restore = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(restore.intent, android.app.Activity.RESULT_OK, Intent().setData(file))
            assertEquals(activity.getString(R.string.msg_backup_invalid), ShadowToast.getTextOfLatestToast())
            // A refused restore leaves the existing lock untouched.
            assertEquals(listOf("Work"), dao.allEntities.map { it.name })
        }
    }
}
