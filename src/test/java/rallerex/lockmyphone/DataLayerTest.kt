/*
 * Tests the storage layer: the lock DAO's queries by kind and enabled state, the upgrade of a
 * version 12 database file, writes to the single settings row, and the Gson-based parser for a
 * lock's misc settings. Every test except the parser test starts TestApp, so TestApp.db is
 * available. The upgrade test writes the old file itself before the app's database is first
 * touched.
 */
package rallerex.lockmyphone

import android.database.sqlite.SQLiteDatabase
import com.google.gson.JsonSyntaxException
import lockdb.toMiscSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rallerex.lockmyphone.db.LockEntityDB

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun createdDatabaseStoresAndSplitsLocksByKind() {
        TestApp.start()
        val dao = TestApp.db.lockEntityDao!!
        dao.create(LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456", enabled = true))
        // Focus is created disabled, so the enabled query returns only Work; the recurring and
        // one-time lists are split on isOneTimeLock.
        dao.create(LockEntityDB(name = "Focus", isOneTimeLock = true, hours = "1", minutes = "0"))

        assertEquals(listOf("Work"), dao.nonOneTimeLockEntities.map { it.name })
        assertEquals(listOf("Focus"), dao.oneTimeLockEntities.map { it.name })
        assertEquals(listOf("Work"), dao.enabledEntities.map { it.name })
        // Disables the lock by the id the enabled query returned, after which that query must come
        // back empty.
        dao.disableById(dao.enabledEntities[0].id)
        assertTrue(dao.enabledEntities.isEmpty())
    }

    @Test
    fun version12DatabaseIsUpgradedKeepingItsLocksAndSettings() {
        val app = TestApp.start()
        // TestApp.db must not have opened this file yet, because the first DAO access below is
        // expected to find version 12 and upgrade it rather than create fresh tables.
        val file = app.getDatabasePath("locks.db")
        file.parentFile!!.mkdirs()
        // use closes the handle, so the app opens the file on its own afterwards.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL(
                "CREATE TABLE entities (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, timeFrom VARCHAR," +
                    " timeTo VARCHAR, lat DOUBLE PRECISION, lng DOUBLE PRECISION, distance INTEGER, days VARCHAR," +
                    " enabled BOOLEAN, address VARCHAR, hours VARCHAR, minutes VARCHAR, seconds VARCHAR," +
                    " is_location_check BOOLEAN, isOneTimeLock BOOLEAN)"
            )
            old.execSQL(
                "INSERT INTO entities (name, timeFrom, timeTo, distance, days, enabled, address, hours, minutes," +
                    " seconds, is_location_check, isOneTimeLock) VALUES (?, ?, ?, 150, ?, 1, '', '', '', '', 0, 0)",
                arrayOf("Old", "08:00", "12:00", "23")
            )
            old.execSQL(
                "CREATE TABLE SettingsEntityDB (ID BIGINT PRIMARY KEY, UnlockEarlyAmounts VARCHAR," +
                    " UnlockEarlyProductId VARCHAR, isActiveUnlock BOOLEAN, lastSuccessfulUnlockTime BIGINT," +
                    " isLockWhenLocationUnknown BOOLEAN, isTakeBreakOn BOOLEAN, startDateOfBreak VARCHAR," +
                    " endDateOfBreak VARCHAR)"
            )
            // Settings row 0 sets only isLockWhenLocationUnknown; every other column is left null.
            old.execSQL("INSERT INTO SettingsEntityDB (ID, isLockWhenLocationUnknown) VALUES (0, 0)")
            // The stored version 12 is what makes the app's helper run its upgrade steps instead
            // of creating new tables.
            old.version = 12
        }

        val old = TestApp.db.lockEntityDao!!.allEntities.single()
        assertEquals("Old", old.name)
        // The misc_settings column does not exist in the old schema, so after the upgrade the old
        // row holds null there.
        assertNull(old.misc_settings)
        val settings = TestApp.db.settingsDao.getSettings(0)!!
        assertEquals(false, settings.isLockWhenLocationUnknown)
        // Both columns are new, and the old row must read -1 for them after the upgrade.
        assertEquals(-1, settings.lastVersionCode)
        assertEquals(-1L, settings.lastUnlockTime)
    }

    @Test
    fun settingsWritesKeepTheSingleRowAndItsOtherColumns() {
        TestApp.start()
        val repository = TestApp.db.settingsDao

        // Each setter changes one field; afterwards the row must still hold the values the other
        // setters wrote, and the table must contain exactly one row.
        repository.setLastSuccessfulUnlockTime(1000L)
        repository.setLocationUnknown(true)
        repository.updateLastLockTime(2000L)

        val settings = repository.getSettings(0)!!
        assertEquals(1000L, settings.lastSuccessfulUnlockTime)
        assertEquals(2000L, settings.lastUnlockTime)
        // setLocationUnknown writes into the user's other settings, not into the
        // isLockWhenLocationUnknown column, which stays false.
        assertEquals(true, settings.getUserOtherSettings().isLockedWhenLocationUnAvailable)
        assertEquals(false, settings.isLockWhenLocationUnknown)
        assertEquals(1, repository.countOf())
    }

    @Test
    fun miscSettingsParserReadsTheCountDownAndRejectsBadJson() {
        val settings = """{"countDown":{"isEnabled":true,"hours":2,"minutes":15},"timeLockEnabled":"2026-12-15 10:00"}"""
            .toMiscSettings()
        assertEquals(true, settings.countDown?.isEnabled)
        assertEquals(2, settings.countDown?.hours)
        assertEquals(15, settings.countDown?.minutes)
        assertEquals("2026-12-15 10:00", settings.timeLockEnabled)

        // The comparison with true also holds when countDown is null, so a new lock's default misc
        // settings must have no enabled count down.
        assertFalse(LockEntityDB().lockMiscSettings.countDown?.isEnabled == true)
        // Malformed JSON must raise Gson's JsonSyntaxException rather than yield a default object;
        // the AssertionError is reached only if parsing returns normally.
        try {
            "{countDown: [".toMiscSettings()
            throw AssertionError("bad JSON was accepted")
        } catch (expected: JsonSyntaxException) {
        }
    }
}
