/*
 * Checks the services around the lock engine from the outside: booting starts BackgroundService,
 * UnlockEarlyService relocks while a purchase runs, DisableAllLocksService ends active locks for
 * one purchase token, and a crash report from one run is offered by mail on the next. Each test
 * starts a fresh app with MyAdmin active and stores plain all-day locks through lock. It then
 * starts services with Robolectric controllers, moves the main looper by hand and asserts on
 * keyguard state, started or stopped services, notifications and the database.
 */
package rallerex.lockmyphone.services

import android.app.ActivityManager
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import rallerex.lockmyphone.MyAdmin
import rallerex.lockmyphone.R
import rallerex.lockmyphone.TestApp
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.PrefUtils

/** Boot, unlock-early purchase and crash report paths of the lock services. */
@RunWith(RobolectricTestRunner::class)
class LockServicesTest {
    private lateinit var app: Application
    private val keyguard get() = app.getSystemService(KeyguardManager::class.java)
    /**
     * A getter, so it always reads the current main looper's shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        app = TestApp.start()
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        shadowOf(dpm).setActiveAdmin(ComponentName(app, MyAdmin::class.java))
    }

    /**
     * Like the engine tests' lock, but without location; day limits it to one Calendar day digit.
     */
    private fun lock(day: Int? = null) = LockEntityDB(
        name = "Work", timeFrom = "00:00", timeTo = "23:59", days = day?.toString() ?: "1234567", enabled = true
    ).also { TestApp.db.lockEntityDao!!.create(it) }

    @Test
    fun bootCompletedStartsBackgroundServiceUntilItRuns() {
        // The flag is static state on BootReceiver, so it is set here rather than left to an
        // earlier test.
        BootReceiver.setStopped(false)
        lock()
        // Implicit, so it goes to whatever receivers the manifest declares for boot.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        looper.idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(BackgroundService::class.java.name, started.component!!.className)

        // The service is created from the boot intent so that it runs as it would after boot.
        val service = Robolectric.buildService(BackgroundService::class.java, started).create().startCommand(0, 1)
        looper.idle()
        assertTrue(BackgroundService.isRunning())
        assertTrue(keyguard.isKeyguardLocked)
        // STOP_BOOT_HANDLER from the service ended the boot loop: no more restarts
        shadowOf(app).clearStartedServices()
        // Five seconds of delayed tasks: a boot loop that was still running would have started the
        // service again here.
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(app).nextStartedService)
        service.destroy()
    }

    @Test
    fun unlockEarlyServiceLocksOnEachUnlockWhileAnotherAppIsOnTop() {
        // Started with no intent, as a plain foreground service.
        val controller = Robolectric.buildService(UnlockEarlyService::class.java).create().startCommand(0, 1)
        assertEquals(app.getString(R.string.purchasing), shadowOf(controller.get()).lastForegroundNotification
            .extras.getCharSequence(Notification.EXTRA_TITLE))

        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        looper.idle()
        assertTrue(keyguard.isKeyguardLocked)

        shadowOf(keyguard).setKeyguardLocked(false)
        // Within 5 seconds the service locks again without a new unlock broadcast.
        looper.idleFor(Duration.ofSeconds(5))
        assertTrue(keyguard.isKeyguardLocked)

        // This app on top (the store flow runs from it): the unlock stands
        val task = ShadowAppTask.newInstance()
        // The app's own task reports MainActivity on top, the case in which the unlock is allowed
        // to stand.
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(keyguard).setKeyguardLocked(false)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        looper.idle()
        assertFalse(keyguard.isKeyguardLocked)
        controller.destroy()
        // After destroy the static running flag is cleared.
        assertFalse(UnlockEarlyService.isRunning())
    }

    @Test
    fun disableAllLocksServiceEndsTheActiveLocksOncePerPurchase() {
        val dao = TestApp.db.lockEntityDao!!
        // The request flag is set as if the user had asked to unlock early before buying.
        PrefUtils.writeBoolean(app, AppConstants.unlockEarlyRequestedKey(), true)
        val active = lock()
        // Only tomorrow's day is set, so this lock is not active now and must stay enabled.
        val later = lock(Calendar.getInstance().apply { add(Calendar.DAY_OF_WEEK, 1) }.get(Calendar.DAY_OF_WEEK))
        val purchase = Intent(app, DisableAllLocksService::class.java).putExtra("purchaseToken", "token-1")
        Robolectric.buildService(DisableAllLocksService::class.java, purchase).create().startCommand(0, 1)

        assertFalse(dao.findLockEntity(active.id)!!.enabled)
        assertTrue(dao.findLockEntity(later.id)!!.enabled)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "dataSetChanged" })
        val nm = app.getSystemService(NotificationManager::class.java)
        assertEquals(app.getString(R.string.unlock_early_Congratulation_title), shadowOf(nm)
            .getNotification(AppConstants.purchaseNotificationId()).extras.getCharSequence(Notification.EXTRA_TITLE))
        // generateSequence drains stopped services until none is left; last is the newest stop,
        // which must be UnlockEarlyService.
        assertEquals(UnlockEarlyService::class.java.name, generateSequence { shadowOf(app).nextStoppedService }
            .last().component!!.className)

        // The same purchase token again changes nothing
        dao.update(active.apply { enabled = true })
        // Both the lock and the request flag are restored, so only the repeated token can explain
        // that nothing changes.
        PrefUtils.writeBoolean(app, AppConstants.unlockEarlyRequestedKey(), true)
        Robolectric.buildService(DisableAllLocksService::class.java, purchase).create().startCommand(0, 2)
        assertTrue(dao.findLockEntity(active.id)!!.enabled)
    }

    @Test
    fun crashWritesStackTraceAndNextStartOffersItByMail() {
        // The previous handler is restored in finally, so other tests keep theirs.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var handedOn: Throwable? = null
        // Takes the place of the platform handler, so the crash is only recorded and does not end
        // the test run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            // Creating the service is expected to install its own handler on top of the captured
            // one.
            Robolectric.buildService(BackgroundService::class.java).create()
            val boom = IllegalStateException("boom")
            // The installed handler is called directly, as the runtime would call it for an
            // uncaught exception.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            // The same throwable must reach the earlier handler after the report is written.
            assertSame(boom, handedOn)
            val trace = File(app.filesDir, "stack.trace")
            assertTrue(trace.readText().contains("java.lang.IllegalStateException: boom"))

            // The next service start finds stack.trace and offers it as a mail chooser.
            Robolectric.buildService(BackgroundService::class.java).create()
            val chooser = shadowOf(app).nextStartedActivity
            val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("boom"))
            // The file is gone after it has been offered, so the same report is not offered twice.
            assertFalse(trace.exists())

            // A foreground service started too late writes no report but still ends the process.
            val late = RuntimeException("Context.startForegroundService() did not then call Service.startForeground()")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), late)
            // Even this exception is passed on, so the process still ends.
            assertSame(late, handedOn)
            assertFalse(trace.exists())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
