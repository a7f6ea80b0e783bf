/*
 * ORMLite DAO for LockEntityDB rows keyed by Long. It adds an update that turns one row's enabled
 * flag off, plus getters that filter rows by enabled or isOneTimeLock.
 */
package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.LockEntityDB

class LockEntityDao(
    connectionSource: ConnectionSource,
    dataClass: Class<LockEntityDB>
) : BaseDaoImpl<LockEntityDB, Long>(connectionSource, dataClass) {

    /**
     * Builds an UPDATE that sets enabled to false where ID equals id; an id with no row changes
     * nothing.
     */
    fun disableById(id: Long) {
        val builder = updateBuilder()
        val where = builder?.where()
        where?.eq("ID", id)
        builder?.updateColumnValue("enabled", false)
        builder?.update()
    }

    /**
     * Each of these getters runs a new query on every access and casts ORMLite's List result to
     * ArrayList.
     */
    val enabledEntities: ArrayList<LockEntityDB>
        get() = queryForEq("enabled", true) as ArrayList<LockEntityDB>

    val allEntities: ArrayList<LockEntityDB>
        get() = queryForAll() as ArrayList<LockEntityDB>

    val oneTimeLockEntities: ArrayList<LockEntityDB>
        get() = queryForEq("isOneTimeLock", true) as ArrayList<LockEntityDB>

    val nonOneTimeLockEntities: ArrayList<LockEntityDB>
        get() = queryForEq("isOneTimeLock", false) as ArrayList<LockEntityDB>

    fun findLockEntity(id: Long): LockEntityDB? {
        return queryForId(id)
    }
}
