/*
 * Exercises the premium purchase and the early-unlock offer on MainActivity, along with
 * DisableAllLocksService's handling of a purchase token. Before each test InternetChecker is
 * pointed at a local ServerSocket, so the network check passes unless that socket is closed. The
 * check answers off the main thread, which is why awaitToast polls the looper. The unlock tests
 * store an active lock so MainActivity makes the offer at start. The unlockEarlyRequestedKey
 * preference decides whether a token ends any locks.
 */
package rallerex.lockmyphone

import android.content.Intent
import android.widget.TextView
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.services.DisableAllLocksService
import rallerex.lockmyphone.services.UnlockEarlyService
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.InternetChecker
import rallerex.lockmyphone.util.PrefUtils

/** Play Billing 5.1.0 has no store here: every purchase ends in BILLING_UNAVAILABLE (3). */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var server: ServerSocket? = null

    @Before
    fun setUp() {
        TestApp.start()
        // The network check probes this machine: a listening port is "online".
        server = ServerSocket(0)
        InternetChecker.host = "127.0.0.1"
        InternetChecker.port = server!!.localPort
    }

    @After
    fun tearDown() {
        // Releases the port; server is null only if setUp failed before it was opened.
        server?.close()
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until a toast shows (the network check answers from another thread). */
    private fun awaitToast(): String? {
        // Up to 200 rounds of 20 ms, about four seconds, before giving up and returning null.
        repeat(200) {
            idle()
            // The first toast seen is returned; later toasts are not waited for.
            if (ShadowToast.shownToastCount() > 0) return ShadowToast.getTextOfLatestToast()
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun premiumRefusedWithBillingUnavailableLeavesTheLimitOn() {
        val activity = start()
        // Drops toasts shown while the activity started, so only the purchase outcome is checked.
        ShadowToast.reset()
        activity.findViewById<TextView>(R.id.tvPremium).performClick()
        assertEquals(activity.getString(R.string.msg_billing_error, 3), awaitToast())
        assertFalse(activity.isLockLimitReached())
    }

    @Test
    fun offlineCheckStopsThePurchase() {
        // With the port closed the connection is refused, and the check reports offline.
        server!!.close()
        val activity = start()
        ShadowToast.reset()
        activity.findViewById<TextView>(R.id.tvPremium).performClick()
        assertEquals(activity.getString(R.string.msg_no_internet), awaitToast())
        idle()
        // One more idle and still one toast means no billing toast followed the offline one.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun unlockEarlyAskedThenRefusedLeavesTheLocks() {
        val dao = TestApp.db.lockEntityDao!!
        val lock = activeLock()
        dao.create(lock)
        ShadowAlertDialog.reset()
        val activity = start()
        // The offer dialog opens at start because an enabled lock is active now.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.unlock_early_question, "4.00"),
            dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        ShadowToast.reset()
        dialog.findViewById<android.view.View>(R.id.btn_positive).performClick()
        idle()
        // Accepting stores the request flag and starts UnlockEarlyService before billing fails.
        assertTrue(PrefUtils.readBoolean(app, AppConstants.unlockEarlyRequestedKey(), false))
        assertEquals(UnlockEarlyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(activity.getString(R.string.msg_billing_error, 3), ShadowToast.getTextOfLatestToast())
        // Billing failed, so the lock is still enabled.
        assertTrue(dao.findLockEntity(lock.id)!!.enabled)
        assertFalse(activity.isLockLimitReached())
    }

    @Test
    fun noUnlockOfferWhenTheOfferIsOff() {
        TestApp.db.lockEntityDao!!.create(activeLock())
        // With isActiveUnlock off, no offer appears even though a lock is active.
        TestApp.db.settingsDao.edit { it.isActiveUnlock = false }
        ShadowAlertDialog.reset()
        start()
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun disableAllLocksHandlesAPurchaseTokenOnce() {
        val dao = TestApp.db.lockEntityDao!!
        val lock = activeLock()
        dao.create(lock)
        // The same intent is reused for all three starts, so each one carries the same purchase
        // token.
        val consumed = Intent(app, DisableAllLocksService::class.java).putExtra("purchaseToken", "token-1")
        // Not asked for through the unlock dialog: nothing is ended.
        Robolectric.buildService(DisableAllLocksService::class.java, consumed).create().startCommand(0, 1)
        assertTrue(dao.findLockEntity(lock.id)!!.enabled)

        PrefUtils.writeBoolean(app, AppConstants.unlockEarlyRequestedKey(), true)
        // With the flag set, the token ends every enabled lock and clears the flag.
        Robolectric.buildService(DisableAllLocksService::class.java, consumed).create().startCommand(0, 2)
        assertFalse(dao.findLockEntity(lock.id)!!.enabled)
        // Read with a default of true, so false means the flag was written as false, not just
        // removed.
        assertFalse(PrefUtils.readBoolean(app, AppConstants.unlockEarlyRequestedKey(), true))

        // The same token again, even with a new request, ends nothing more.
        lock.enabled = true
        // Re-enabled and saved, so the third start has a lock it could end.
        dao.update(lock)
        PrefUtils.writeBoolean(app, AppConstants.unlockEarlyRequestedKey(), true)
        Robolectric.buildService(DisableAllLocksService::class.java, consumed).create().startCommand(0, 3)
        assertTrue(dao.findLockEntity(lock.id)!!.enabled)
    }
}
