/*
 * Robolectric tests of the broadcast link with the Automate app. Each test sends an action, lets
 * the main looper run, then reads the newest broadcast the app sent with the expected action and
 * checks its JSON or the stored lock. Construction swaps in a WorkManager that runs on the calling
 * thread and seeds Work and Focus as enabled and Evening as disabled, each with an activation row;
 * the After method removes that WorkManager again.
 */
package rallerex.lockmyphone

import android.app.AlarmManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.j256.ormlite.table.TableUtils
import java.util.concurrent.Executor
import lockdb.DatabaseHolder
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.db.LockTimeActiveDB
import rallerex.lockmyphone.services.AutomateReceiver
import rallerex.lockmyphone.services.BackgroundService
import rallerex.lockmyphone.services.SubmitRecored
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils

@RunWith(RobolectricTestRunner::class)
class AutomateTest {

    /**
     * JUnit creates a new instance for every test, so the app is started and seeded anew before
     * each one.
     */
    private val app = TestApp.start()
    private val dao = TestApp.db.lockEntityDao!!
    private val work = LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456", enabled = true)
    private val evening = LockEntityDB(name = "Evening", timeFrom = "19:30", timeTo = "22:00", days = "17")
    /**
     * Focus spans 10:00 to 11:30, the same 1 h 30 min that its hours and minutes fields hold.
     */
    private val focus = LockEntityDB(name = "Focus", isOneTimeLock = true, hours = "01", minutes = "30", seconds = "00",
        timeFrom = "2026-01-05 10:00", timeTo = "2026-01-05 11:30", enabled = true)

    init {
        // WorkManager is a process-wide singleton: run this test's work on the calling thread.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(direct), true))
        for (lock in listOf(work, evening, focus)) {
            dao.create(lock)
            // Every lock gets an activation record; the enabled-locks report below includes a lock
            // only together with such a record.
            TestApp.db.getLockTimeActiveDao().create(LockTimeActiveDB(lock.id, "2026-01-05 10:00"))
        }
    }

    @After
    fun restoreWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        // Idling runs the receiver and anything it posts to the main thread before the assertions
        // read results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The action carries the lock id after a space, such as START 3, which no fixed intent filter
     * can match, so the intent names the receiver class directly.
     */
    private fun command(action: String) = Intent(action).setComponent(ComponentName(app, AutomateReceiver::class.java))

    /**
     * Takes the most recent broadcast with that action, because earlier sends in the same test
     * stay in the shadow's list; it throws NoSuchElementException if none was sent.
     */
    private fun broadcast(action: String) = shadowOf(app).broadcastIntents.last { it.action == action }

    /**
     * Expects only the two enabled locks, Work then Focus: the recurring one carries start_time
     * and lock_days, and the one-time one carries end_time but no lock_days.
     */
    private fun assertEnabledLocksJson(json: String) {
        val locks = JSONArray(json)
        assertEquals(2, locks.length())
        assertEquals("09:00", locks.getJSONObject(0).getString("start_time"))
        assertEquals("Mon, Tue, Wed, Thu, Fri", locks.getJSONObject(0).getString("lock_days"))
        assertEquals("2026-01-05 11:30", locks.getJSONObject(1).getString("end_time"))
        assertFalse(locks.getJSONObject(1).has("lock_days"))
    }

    @Test
    fun receiveAutomateBroadcastsTheEnabledLocks() {
        send(Intent("rallerex.lockmyphone.RECEIVE_AUTOMATE"))
        assertEnabledLocksJson(broadcast(AppConstants.getAutomateAction()).getStringExtra("data")!!)
    }

    @Test
    fun aLockEnabledOnTheMainScreenIsSentWithItsActivationTime() {
        // With every activation row gone, Work and Focus are still enabled, yet the report below
        // must hold only Evening, whose switch click writes a new activation record.
        TableUtils.clearTable(TestApp.db.connectionSource, LockTimeActiveDB::class.java)
        // Makes MyAdmin an active device administrator before the activity starts, which is the
        // state in which the switch click is expected to enable the lock.
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(ComponentName(app, MyAdmin::class.java))
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rvList)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? LockEntityDB)?.id == evening.id }
            .findViewById<View>(R.id.switchEnabled).performClick()
        send(Intent("rallerex.lockmyphone.RECEIVE_AUTOMATE"))
        val locks = JSONArray(broadcast(AppConstants.getAutomateAction()).getStringExtra("data"))
        assertEquals(listOf("19:30"), (0 until locks.length()).map { locks.getJSONObject(it).getString("start_time") })
        // last_time_activated must equal the timeLockEnabled value stored in the lock's misc
        // settings after the click.
        assertEquals(dao.findLockEntity(evening.id)!!.lockMiscSettings.timeLockEnabled,
            locks.getJSONObject(0).getString("last_time_activated"))
        // Disabling the lock by itself must be enough to drop it from the next report.
        dao.disableById(evening.id)
        send(Intent("rallerex.lockmyphone.RECEIVE_AUTOMATE"))
        assertEquals(0, JSONArray(broadcast(AppConstants.getAutomateAction()).getStringExtra("data")).length())
    }

    @Test
    fun listBroadcastsEveryLock() {
        // LIST is sent without a component, so it reaches only a receiver registered for that
        // action; the reply comes back as LIST_INFO.
        send(Intent("LIST"))
        val locks = JSONArray(broadcast("LIST_INFO").getStringExtra("data"))
        // Every lock appears, enabled or not, in creation order with its id under Lock_ID.
        assertEquals(listOf(work.id, evening.id, focus.id), (0 until 3).map { locks.getJSONObject(it).getLong("Lock_ID") })
        assertEquals("lock everywhere", locks.getJSONObject(0).getString("Lock_area"))
    }

    @Test
    fun startAndStopEnableAndDisableTheLock() {
        // Focus is disabled first, so START has to switch it back on.
        dao.disableById(focus.id)
        send(command("START ${focus.id}"))
        val started = dao.findLockEntity(focus.id)!!
        assertTrue(started.enabled)
        val format = AppConstants.getLockDateFormat()
        val from = format.parse(started.timeFrom)!!.time
        // START restarts a one-time lock from the current time: timeFrom must be within a minute
        // of now, and timeTo must be 1 h 30 min later, which is 90 × 60,000 = 5,400,000 ms.
        assertTrue(Math.abs(from - System.currentTimeMillis()) < 60_000)
        assertEquals(90 * 60_000L, format.parse(started.timeTo)!!.time - from)
        // Enabling a lock by command also starts BackgroundService.
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        send(command("STOP ${focus.id}"))
        assertFalse(dao.findLockEntity(focus.id)!!.enabled)
        // A recurring lock keeps its times.
        send(command("START ${evening.id}"))
        // copy(enabled = true) compares every other field as well, so START must leave a recurring
        // lock's times and days unchanged.
        assertEquals(evening.copy(enabled = true), dao.findLockEntity(evening.id))
    }

    @Test
    fun dailyAlarmSendsTheReport() {
        // The restart is posted twice but exactly one alarm is expected, so repeated posts must
        // not add a second daily alarm.
        LockTimeUtils.postRestartForegroundService(app, null)
        LockTimeUtils.postRestartForegroundService(app, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Drains the queue of started services, so the next nextStartedService call returns the
        // service that the alarm starts.
        while (shadowOf(app).peekNextStartedService() != null) shadowOf(app).nextStartedService
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        assertEquals(AlarmManager.INTERVAL_DAY, alarms[0].interval)

        // A cold process: the alarm arrives before anything opened the database.
        DatabaseHolder.release()
        alarms[0].operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(SubmitRecored::class.java.name, start.component!!.className)
        // The captured intent is passed to the service, so onStartCommand sees what the alarm
        // sent, with flags 0 and startId 1.
        Robolectric.buildService(SubmitRecored::class.java, start).create().startCommand(0, 1)
        val report = broadcast(AppConstants.getAutomateAction())
        // The report goes only to the Automate package and carries the same enabled-locks JSON
        // that RECEIVE_AUTOMATE produces.
        assertEquals(AppConstants.getAutomatePackage(), report.`package`)
        assertEnabledLocksJson(report.getStringExtra("data")!!)
    }
}
