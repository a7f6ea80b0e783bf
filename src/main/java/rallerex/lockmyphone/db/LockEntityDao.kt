/*
 * Queries LockEntityDB rows with Long ids, filtering on the isOneTimeLock and enabled columns by
 * name. These strings must match the column names declared on LockEntityDB.
 */
package rallerex.lockmyphone.db

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource

import java.sql.SQLException

class LockEntityDao : BaseDaoImpl<LockEntityDB, Long> {


    /**
     * This class-only form leaves the connection source unset, so one must be supplied before
     * queries run. DatabaseHelper uses the two-argument form instead.
     */
    @Throws(SQLException::class)
    constructor(dataClass: Class<LockEntityDB>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<LockEntityDB>) : super(connectionSource, dataClass)


    @Throws(SQLException::class)
    fun getAllLockEntities(): ArrayList<LockEntityDB> {
        return queryForAll() as ArrayList<LockEntityDB>
    }


    @Throws(SQLException::class)
    fun getAllOneTimeLockEntities(): ArrayList<LockEntityDB> {
        return queryForEq("isOneTimeLock", true) as ArrayList<LockEntityDB>
    }

    @Throws(SQLException::class)
    fun getAllRecurringLockEntities(): ArrayList<LockEntityDB> {
        return queryForEq("isOneTimeLock", false) as ArrayList<LockEntityDB>
    }


    @Throws(SQLException::class)
    fun getAllEnabledLockEntities(): ArrayList<LockEntityDB> {
        return queryForEq("enabled", true) as ArrayList<LockEntityDB>
    }

}
