/*
 * Drives the lock rules from the outside and checks what the user would see. Each test gets a
 * fresh app with MyAdmin active, location permissions granted and GPS enabled. It seeds locks and
 * the settings row, sends an unlock broadcast to UnlockBroadcastReceiver and then runs the main
 * looper. Finally it asserts on the keyguard state, the lock notification, toasts and the stored
 * entities. Data must be written before check, since the receiver reads it when the broadcast
 * arrives.
 */
package rallerex.lockmyphone.services

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import java.util.Calendar
import logging.AppLogger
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
import org.robolectric.shadows.ShadowToast
import rallerex.lockmyphone.MyAdmin
import rallerex.lockmyphone.R
import rallerex.lockmyphone.TestApp
import rallerex.lockmyphone.activities.ON_CHECK_LOCK_ENTITY_ACTION
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.db.SettingsEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.PrefUtils

/** The lock rules of UnlockBroadcastReceiver, driven through BackgroundService and broadcasts. */
@RunWith(RobolectricTestRunner::class)
class LockEngineTest {
    /**
     * Set anew in setUp; the getters below ask this app for the service on every use, so they
     * always follow the current test's app.
     */
    private lateinit var app: Application
    private val keyguard get() = app.getSystemService(KeyguardManager::class.java)
    private val nm get() = app.getSystemService(NotificationManager::class.java)
    private val lm get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        app = TestApp.start()
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        // keyguard.isKeyguardLocked is the tests' sign that a lock happened, with MyAdmin as the
        // active admin behind it.
        shadowOf(dpm).setActiveAdmin(ComponentName(app, MyAdmin::class.java))
        // Every location test starts from granted permissions and an enabled GPS;
        // gpsOffLocksALocationLock switches GPS off again before its lock exists.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** A recurring lock whose window (all day) holds now, or on [day] only. */
    private fun lock(location: Boolean = false, day: Int? = null) = LockEntityDB(
        name = "Work", timeFrom = "00:00", timeTo = "23:59", days = day?.toString() ?: "1234567", enabled = true,
        is_location_check = location, lat = 52.0, lng = 13.0, distance = 150, address = "Office, Street 1"
    ).also { TestApp.db.lockEntityDao!!.create(it) }

    /**
     * The row is always id 0, so each call overwrites the same settings; fields that change leaves
     * alone take the constructor defaults, not earlier values.
     */
    private fun settings(change: (SettingsEntityDB) -> Unit) =
        TestApp.db.settingsDao.createOrUpdate(SettingsEntityDB(0).also(change))

    /**
     * Runs only tasks due now; delayed work such as the minute tick or a location wait needs
     * idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun check(action: String = Intent.ACTION_USER_PRESENT) {
        // setClass makes the broadcast explicit, so it reaches the manifest receiver even when no
        // service has registered one.
        app.sendBroadcast(Intent(action).setClass(app, UnlockBroadcastReceiver::class.java))
        idle()
    }

    /**
     * Null when nothing is posted under the lock notification id.
     */
    private fun lockNotification(): Notification? = shadowOf(nm).getNotification(AppConstants.lockNotificationId())
    /**
     * Title and big text are joined so one contains covers either, and the same string serves as
     * the assertion message when it fails.
     */
    private fun text(n: Notification? = lockNotification()) =
        "${n!!.extras.getCharSequence(Notification.EXTRA_TITLE)} | ${n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)}"

    private fun fix(lat: Double, lng: Double) {
        // The fix goes to listeners of the GPS provider, which setUp enabled; idle then runs the
        // callbacks so the receiver can decide.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
        idle()
    }

    @Test
    fun backgroundServiceLocksNowOnUserPresentAndEveryMinute() {
        lock()
        // The restart is posted, so idle must run before a started service shows up.
        LockTimeUtils.postRestartForegroundService(app, null)
        idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(BackgroundService::class.java.name, started.component!!.className)
        // Robolectric does not run started services itself: create and startCommand are called
        // here with the recorded intent.
        val controller = Robolectric.buildService(BackgroundService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()

        assertEquals(app.getString(R.string.msg_Starting_locks),
            shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_phone_lock_everywhere)))
        // last picks the newest Automate broadcast if the lock sent more than one.
        val automate = shadowOf(app).broadcastIntents.last { it.action == AppConstants.getAutomateAction() }
        assertEquals(app.getString(R.string.lock_everywhere), automate.getStringExtra("desc"))

        shadowOf(keyguard).setKeyguardLocked(false)
        // Implicit, unlike check, so it goes to whatever receivers are registered for
        // ACTION_USER_PRESENT while the service runs.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertTrue(keyguard.isKeyguardLocked)

        shadowOf(keyguard).setKeyguardLocked(false)
        // 61 seconds is just past one minute, so the service's periodic check runs once and locks
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(keyguard.isKeyguardLocked)
        controller.destroy()
    }

    @Test
    fun backgroundServiceStopsItselfWithoutEnabledLock() {
        // The fresh database holds no lock, so the service has nothing to enforce.
        val service = Robolectric.buildService(BackgroundService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(keyguard.isKeyguardLocked)
    }

    @Test
    fun outsideEveryWindowTheWaitingNotificationNamesTheNextLock() {
        // DAY_OF_WEEK counts 1 for Sunday to 7 for Saturday, the same digits as days; on a
        // Saturday (7), adding one day gives Sunday, 1.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_WEEK, 1) }
        lock(day = tomorrow.get(Calendar.DAY_OF_WEEK))
        check()
        assertFalse(keyguard.isKeyguardLocked)
        // The expected time is tomorrow at 00:00, the lock's timeFrom; apply changes tomorrow in
        // place, which does not move its day for dayName.
        val time = AppLogger.getTimeFormat(app).format(tomorrow.apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }.time)
        val dayName = java.text.SimpleDateFormat("EEEE").format(tomorrow.time)
        assertEquals("${app.getString(R.string.msg_locked_notification)} $time${app.getString(R.string.oclock)} ($dayName)",
            lockNotification()!!.extras.getCharSequence(Notification.EXTRA_TITLE))
    }

    @Test
    fun aWindowAcrossMidnightHoldsNowAndAPassedEndIsPast() {
        val now = System.currentTimeMillis()
        val time = { millis: Long -> AppLogger.timeFormat().format(millis) }
        // From an hour ahead round the clock to half an hour ahead.
        TestApp.db.lockEntityDao!!.create(LockEntityDB(name = "Night", timeFrom = time(now + 3_600_000L),
            timeTo = time(now + 1_800_000L), days = "1234567", enabled = true))
        // At 10:00 the window runs from 11:00 to 10:30, wrapping past midnight, so 10:00 lies
        // inside it and the phone locks.
        check()
        assertTrue(keyguard.isKeyguardLocked)
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }.timeInMillis
        // The end is half an hour ago, but never before today's midnight: at 00:10, now minus 30
        // minutes would format as 23:40, a time still ahead today, so 00:00 is used instead.
        assertTrue(LockTimeUtils.isPastEndTime(app, LockEntityDB(timeTo = time(maxOf(midnight, now - 1_800_000L)))))
    }

    @Test
    fun locationLockLocksInsideItsRadius() {
        lock(location = true)
        check()
        assertTrue(text(), text().contains(app.getString(R.string.msg_checking_location)))
        // 0.0005 degrees of latitude is about 0.0005 × 111 km ≈ 56 m north of the lock, inside its
        // 150 m, which matches the 56m in the text.
        fix(52.0005, 13.0)
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains("56m from \uD83D\uDCCDOffice"))
        // The fix is stored, so the receiver records the last location as well as deciding.
        val saved = TestApp.db.getLastLocationDao().findLastLocation(0)!!
        assertEquals(52.0005, saved.latitude!!, 1e-9)
    }

    @Test
    fun locationLockOutsideItsRadiusShowsUnlockPossible() {
        lock(location = true)
        check()
        // 0.01 degrees is about 1.1 km away, far beyond 150 m.
        fix(52.01, 13.0)
        assertFalse(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_unlock_possible)))
    }

    @Test
    fun unknownLocationLocksOnlyWhenTheSettingSaysSo() {
        settings { it.isLockWhenLocationUnknown = false }
        lock(location = true)
        check()
        // No fix is simulated here; the test expects the receiver to settle within 31 s of delayed
        // tasks while the location is still unknown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertFalse(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_location_not_Found_unlock)))

        // The whole settings row is replaced, so only this flag differs from the defaults.
        settings { it.isLockWhenLocationUnknown = true }
        check()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_location_not_Found)))
    }

    @Test
    fun gpsOffLocksALocationLock() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        lock(location = true)
        check()
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_lock_because_GPS_disabled)))
    }

    @Test
    fun airplaneModeLocksALocationLock() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        // The code reads it through Settings.System, which Android hands on to Global; Robolectric does not.
        Settings.System.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        lock(location = true)
        check()
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_flight_enabled)))
    }

    /**
     * Formats now plus the given minutes as a date-time; at(-60) is an hour ago and at(60) an hour
     * ahead.
     */
    private fun at(minutes: Int) = AppLogger.getDateTimeFormat().format(System.currentTimeMillis() + minutes * 60_000L)

    @Test
    fun takeABreakSuspendsAnActiveLock() {
        // The break runs from an hour ago to an hour ahead, so now falls inside it.
        settings { it.isTakeBreakOn = true; it.startDateOfBreak = at(-60); it.endDateOfBreak = at(60) }
        lock()
        check()
        assertFalse(keyguard.isKeyguardLocked)
        assertEquals(app.getString(R.string.notification_all_locks_suspended),
            lockNotification()!!.extras.getCharSequence(Notification.EXTRA_TITLE))
    }

    @Test
    fun recurringLocksAreDisabledWhenNoUnlockFor3Days() {
        // One day is 86,400,000 ms.
        val day = 24 * 3_600_000L
        val entity = lock()
        // Two days without an unlock is below the three-day limit, so the lock still holds; four
        // days is beyond it.
        settings { it.lastUnlockTime = System.currentTimeMillis() - 2 * day }
        check()
        assertTrue(keyguard.isKeyguardLocked)

        // The keyguard is opened first so the second check shows whether it locks again.
        shadowOf(keyguard).setKeyguardLocked(false)
        settings { it.lastUnlockTime = System.currentTimeMillis() - 4 * day }
        check()
        assertFalse(keyguard.isKeyguardLocked)
        assertFalse(TestApp.db.lockEntityDao!!.findLockEntity(entity.id)!!.enabled)
        assertEquals(app.getString(R.string.msg_safety_lock_enabled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun oneTimeLockCountsDownThenLocksThenEnds() {
        val dao = TestApp.db.lockEntityDao!!
        // With a length of 1 hour, timeTo 120 minutes ahead gives a countdown and 30 minutes ahead
        // locks: the lock is expected to hold during that length before timeTo.
        val entity = LockEntityDB(name = "Focus", isOneTimeLock = true, enabled = true, hours = "1", minutes = "0",
            seconds = "00", timeFrom = at(-1), timeTo = at(120))
        dao.create(entity)
        check()
        assertFalse(keyguard.isKeyguardLocked)
        assertTrue(text(), text().startsWith(app.getString(R.string.msg_phone_will_lock_after)))

        // apply changes the same entity object, whose id update uses to rewrite the row.
        dao.update(entity.apply { timeTo = at(30) })
        check()
        assertTrue(keyguard.isKeyguardLocked)
        assertTrue(text(), text().contains(app.getString(R.string.msg_phone_lock_everywhere)))

        // Once timeTo has passed, check turns the one-time lock off.
        dao.update(entity.apply { timeTo = at(-1) })
        check()
        assertFalse(dao.findLockEntity(entity.id)!!.enabled)
    }

    @Test
    fun dismissExtraClearsTheDismissNotification() {
        // The flag and the notification are both set first, so the assertions show that the
        // broadcast cleared them.
        PrefUtils.writeBoolean(app, AppConstants.dismissFlagKey(), true)
        nm.notify(AppConstants.dismissNotificationId(), Notification.Builder(app, "x").setSmallIcon(R.drawable.baseline_lock_white_36).build())
        // setPackage keeps the action inside this app, where a receiver registered for
        // ON_CHECK_LOCK_ENTITY_ACTION gets it.
        app.sendBroadcast(Intent(ON_CHECK_LOCK_ENTITY_ACTION).setPackage(app.packageName)
            .putExtra("dismiss_intent", AppConstants.dismissNotificationId()))
        idle()
        assertNull(shadowOf(nm).getNotification(AppConstants.dismissNotificationId()))
        // The default passed here is true, so false proves the flag was written as false and not
        // merely left missing.
        assertFalse(PrefUtils.readBoolean(app, AppConstants.dismissFlagKey(), true))
    }
}
