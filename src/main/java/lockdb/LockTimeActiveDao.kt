/*
 * ORMLite DAO for LockTimeActiveDB rows keyed by Long. findLockTimeActive returns the row with
 * that id, or null if there is none.
 */
package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.LockTimeActiveDB

class LockTimeActiveDao(
    connectionSource: ConnectionSource,
    dataClass: Class<LockTimeActiveDB>
) : BaseDaoImpl<LockTimeActiveDB, Long>(connectionSource, dataClass) {

    fun findLockTimeActive(id: Long): LockTimeActiveDB? {
        return queryForId(id)
    }
}
