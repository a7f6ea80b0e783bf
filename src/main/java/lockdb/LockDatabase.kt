/*
 * Opens the SQLite file locks.db at schema version 13 through ORMLite and hands out DAOs for its
 * entity tables. Each DAO getter calls createTableIfNotExists only while its backing field is
 * null, then builds a new DAO on every call and stores it in that field. onCreate builds all six
 * tables. onUpgrade either drops and recreates everything or adds missing columns in place, and
 * drops and recreates as a fallback when ORMLite raises an SQLException. DatabaseHolder obtains
 * and releases instances through OpenHelperManager.
 */
package lockdb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException
import rallerex.lockmyphone.db.LastLocationDB
import rallerex.lockmyphone.db.LastUnlockStatusDB
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.db.LockHistoryDB
import rallerex.lockmyphone.db.LockTimeActiveDB
import rallerex.lockmyphone.db.SettingsEntityDB

class LockDatabase(context: Context) :
    OrmLiteSqliteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Each DAO field stays null until its getter first runs; the getters use that null to decide
     * whether to check for and create the table.
     */
    private var cachedLockEntityDao: LockEntityDao? = null
    private var lockTimeActiveDao: LockTimeActiveDao? = null
    private var cachedLockHistoryDao: LockHistoryDao? = null
    private var lastLocationDao: LastLocationDao? = null
    private var lastUnlockStatusDao: LastUnlockStatusDao? = null
    private var settingsRepository: SettingsRepository? = null

    private fun columnExists(database: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        val cursor = database.rawQuery("PRAGMA table_info($tableName)", null)
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("name")) == columnName) {
                cursor.close()
                return true
            }
        }
        cursor.close()
        return false
    }

    /**
     * Looks the name up in sqlite_master as a bound argument; moveToFirst is true only when a
     * table with exactly that name exists.
     */
    private fun tableExists(database: SQLiteDatabase, tableName: String): Boolean {
        val cursor = database.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
            arrayOf(tableName)
        )
        val exists = cursor.moveToFirst()
        cursor.close()
        return exists
    }

    /**
     * Drops all six tables with ignoreErrors set, so missing tables don't stop the sequence, then
     * rebuilds them through onCreate; every stored row is lost. A failure is logged and rethrown
     * as RuntimeException.
     */
    private fun dropAndRecreate(database: SQLiteDatabase, source: ConnectionSource) {
        try {
            TableUtils.dropTable<LockEntityDB, Long>(source, LockEntityDB::class.java, true)
            TableUtils.dropTable<LockTimeActiveDB, Long>(source, LockTimeActiveDB::class.java, true)
            TableUtils.dropTable<LockHistoryDB, Long>(source, LockHistoryDB::class.java, true)
            TableUtils.dropTable<LastLocationDB, Long>(source, LastLocationDB::class.java, true)
            TableUtils.dropTable<LastUnlockStatusDB, Long>(source, LastUnlockStatusDB::class.java, true)
            TableUtils.dropTable<SettingsEntityDB, Long>(source, SettingsEntityDB::class.java, true)
            onCreate(database, source)
        } catch (e: SQLException) {
            Log.e(TAG, "error Upgrading DB $DB_NAME")
            throw RuntimeException(e)
        }
    }

    /**
     * Deletes all lock history entries
     */
    fun clearLockHistory() {
        // This getter also stores the DAO it returns in cachedLockHistoryDao, so the delete calls
        // below reach the same DAO whose iterator walks the table, row by row.
        val dao = lockHistoryDao
        for (histDb in dao) {
            histDb?.let { cachedLockHistoryDao?.delete(it) }
        }
    }

    /**
     * Deletes every row of the LockEntityDB table but keeps the table; unlike the getters, this
     * does not create the table first.
     */
    fun clearLockEntities() {
        TableUtils.clearTable(
            connectionSource,
            LockEntityDB::class.java
        )
    }

    /**
     * Closes the helper, then nulls the listed DAO fields so the next getter call repeats the
     * table check and builds a new DAO.
     */
    override fun close() {
        super.close()
        this.cachedLockEntityDao = null
        this.lockTimeActiveDao = null
        this.cachedLockHistoryDao = null
        this.lastLocationDao = null
        this.settingsRepository = null
    }

    /**
     * Creates the table only on the first call or after close() nulled the field; a new DAO
     * replaces the stored one on every call, so two calls return different instances.
     */
    fun getLastLocationDao(): LastLocationDao {
        if (lastLocationDao == null) {
            TableUtils.createTableIfNotExists<LastLocationDB>(
                connectionSource,
                LastLocationDB::class.java
            )
        }

        lastLocationDao = LastLocationDao(
            connectionSource,
            LastLocationDB::class.java
        )
        return lastLocationDao!!
    }

    /**
     * Same pattern as getLastLocationDao, for LastUnlockStatusDB.
     */
    fun getLastUnlockStatusDao(): LastUnlockStatusDao {
        if (lastUnlockStatusDao == null) {
            TableUtils.createTableIfNotExists<LastUnlockStatusDB>(
                connectionSource,
                LastUnlockStatusDB::class.java
            )
        }

        lastUnlockStatusDao = LastUnlockStatusDao(
            connectionSource,
            LastUnlockStatusDB::class.java
        )
        return lastUnlockStatusDao!!
    }

    /**
     * createTable fails if the table already exists, which is why dropAndRecreate drops all six
     * first. Any SQLException is logged and rethrown as RuntimeException, which aborts opening the
     * database.
     */
    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTable(connectionSource, LockEntityDB::class.java)
            TableUtils.createTable(connectionSource, LockTimeActiveDB::class.java)
            TableUtils.createTable(connectionSource, LockHistoryDB::class.java)
            TableUtils.createTable(connectionSource, LastLocationDB::class.java)
            TableUtils.createTable(connectionSource, LastUnlockStatusDB::class.java)
            TableUtils.createTable(connectionSource, SettingsEntityDB::class.java)
        } catch (e: SQLException) {
            Log.e(TAG, "error creating DB $DB_NAME")
            throw RuntimeException(e)
        }
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        Log.d(TAG, "onUpgrade = oldVer = $oldVersion newVer = $newVersion")
        // Equal versions skip all migration work.
        if (oldVersion != newVersion) {

            try {
                // Database upgrade strategy:
                // New version 9 or lower: drop and recreate all tables
                // Otherwise: additive migration using ALTER TABLE ADD COLUMN
                if (newVersion <= 9) {
                    // Only targets of version 9 or lower take this path, and it discards all data.
                    // For example, 8 to 9 recreates the tables, while 10 to 13 takes the additive
                    // branch.
                    dropAndRecreate(db, connectionSource)
                } else {
                    // Add the show advanced confirmation dialog column if missing
                    if (!columnExists(db, "entities", "show_advanced_confirmation_dialog")) {
                        // SQLite rejects adding a column that already exists, so these checks let
                        // the additive branch run from any version above 9 and add only what is
                        // missing. Existing rows get NULL in the new column.
                        db.execSQL("ALTER TABLE entities ADD COLUMN show_advanced_confirmation_dialog BOOLEAN DEFAULT NULL")
                    }

                    // Add the misc settings column if missing
                    if (!columnExists(db, "entities", "misc_settings")) {
                        db.execSQL("ALTER TABLE entities ADD COLUMN misc_settings TEXT DEFAULT NULL")
                    }

                    // Migration for version 13: Add settings columns to SettingsEntityDB
                    if (oldVersion <= 12 && newVersion >= 13) {
                        // Runs only when the upgrade crosses from 12 or lower to 13 or higher: 11
                        // to 13 qualifies and 13 to 14 does not. A missing table is created from
                        // the current SettingsEntityDB definition, so no ALTER is needed for it.
                        Log.d(TAG, "Upgrading to version 13")
                        
                        // Check if the table exists
                        if (!tableExists(db, "SettingsEntityDB")) {
                            // Table doesn't exist, create it with all columns
                            TableUtils.createTableIfNotExists(connectionSource, SettingsEntityDB::class.java)
                        } else {
                            // Table exists, check and add individual columns
                            if (!columnExists(db, "SettingsEntityDB", "lastVersionCode")) {
                                // An existing table gets only its missing columns. Rows already
                                // present read -1 for lastVersionCode and lastUnlockTime and NULL
                                // for other_settings.
                                db.execSQL("ALTER TABLE SettingsEntityDB ADD COLUMN lastVersionCode Int DEFAULT -1")
                            }
                            
                            if (!columnExists(db, "SettingsEntityDB", "other_settings")) {
                                db.execSQL("ALTER TABLE SettingsEntityDB ADD COLUMN other_settings TEXT DEFAULT NULL")
                            }
                            
                            if (!columnExists(db, "SettingsEntityDB", "lastUnlockTime")) {
                                db.execSQL("ALTER TABLE SettingsEntityDB ADD COLUMN lastUnlockTime Long DEFAULT -1")
                            }
                        }

                    }
                }
            } catch (e: SQLException) {
                // Only java.sql.SQLException, as thrown by ORMLite's TableUtils, is caught here.
                // That path drops and recreates every table, and if it fails too, dropAndRecreate
                // throws RuntimeException.
                Log.e(TAG, "Error executing database migration: ${e.message}")
                // If migration fails, drop and recreate as fallback
                dropAndRecreate(db, connectionSource)
            }
        }
    }

    /**
     * Same lazy table check and rebuild as the other getters. The type is nullable, so callers
     * must handle null even though this getter returns the DAO it just built.
     */
    val lockEntityDao: LockEntityDao?
        get() {
            if (cachedLockEntityDao == null) {
                TableUtils.createTableIfNotExists<LockEntityDB>(
                    connectionSource,
                    LockEntityDB::class.java
                )
            }

            cachedLockEntityDao = LockEntityDao(
                connectionSource,
                LockEntityDB::class.java
            )
            return cachedLockEntityDao
        }

    /**
     * Same pattern; the returned DAO is the one stored in cachedLockHistoryDao.
     */
    val lockHistoryDao: LockHistoryDao
        get() {
            // clearLockHistory relies on this getter assigning cachedLockHistoryDao before
            // returning it.
            if (cachedLockHistoryDao == null) {
                TableUtils.createTableIfNotExists<LockHistoryDB>(
                    connectionSource,
                    LockHistoryDB::class.java
                )
            }

            cachedLockHistoryDao = LockHistoryDao(
                connectionSource,
                LockHistoryDB::class.java
            )
            return cachedLockHistoryDao!!
        }

    /**
     * Same pattern as getLastLocationDao, for LockTimeActiveDB.
     */
    fun getLockTimeActiveDao(): LockTimeActiveDao {
        if (lockTimeActiveDao == null) {
            TableUtils.createTableIfNotExists<LockTimeActiveDB>(
                connectionSource,
                LockTimeActiveDB::class.java
            )
        }

        lockTimeActiveDao = LockTimeActiveDao(
            connectionSource,
            LockTimeActiveDB::class.java
        )
        return lockTimeActiveDao!!
    }

    /**
     * Builds a SettingsRepository from the same connection source and SettingsEntityDB class,
     * behind the same lazy table check as the DAO getters.
     */
    val settingsDao: SettingsRepository
        get() {
            if (settingsRepository == null) {
                TableUtils.createTableIfNotExists(
                    connectionSource,
                    SettingsEntityDB::class.java
                )
            }
            
            settingsRepository = SettingsRepository(
                connectionSource,
                SettingsEntityDB::class.java
            )
            return settingsRepository!!
        }

    companion object {
        private val TAG = LockDatabase::class.java.simpleName

        private const val DB_NAME = "locks.db"
        /**
         * Devices holding a lower version run onUpgrade with this as newVersion. Because it is
         * above 9, they take the additive branch, and the SettingsEntityDB step runs for files at
         * version 12 or lower.
         */
        private const val DB_VERSION = 13
    }
}
