/*
 * Opens the SQLite database through OrmLite, creating the LockEntityDB table on first run. When
 * the version changes, it drops and rebuilds that table, which discards stored rows. The DAO is
 * built lazily on first request and cached until close clears it, so a later call builds a fresh
 * one.
 */
package rallerex.lockmyphone.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

import java.sql.SQLException

class DatabaseHelper(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {


    companion object {

        private val TAG: String = DatabaseHelper::class.java.simpleName
        private var DATABASE_NAME = "entities.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, so going
         * from 5 to 6 wipes the table.
         */
        private var DATABASE_VERSION = 5

    }


    private var lockEntityDao: LockEntityDao? = null

    @Throws(SQLException::class)
    fun getLockEntityDao(): LockEntityDao? = when(lockEntityDao) {
        null -> {
            lockEntityDao = LockEntityDao(connectionSource, LockEntityDB::class.java)
            lockEntityDao
        }
        else -> {
            lockEntityDao
        }
    }


    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTable(connectionSource, LockEntityDB::class.java)
        } catch (e: SQLException) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME)
            // Rethrown unchecked because these overrides cannot declare SQLException, so a failure
            // aborts opening the database.
            throw RuntimeException(e)
        }
    }


    // Drops the table through the cached DAO and recreates it
    override fun onUpgrade(db: SQLiteDatabase, connectionSource: ConnectionSource, oldVer: Int, newVer: Int) {
        try {
            TableUtils.dropTable(lockEntityDao, true)
            onCreate(db, connectionSource)
        } catch (e: SQLException) {
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer)
            throw RuntimeException(e)
        }

    }


    override fun close() {
        super.close()
        lockEntityDao = null
    }
}
