/*
 * ORMLite DAO for LastUnlockStatusDB rows keyed by Long. findLastUnlockStatus returns the row with
 * that id, or null if there is none.
 */
package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.LastUnlockStatusDB

class LastUnlockStatusDao(
    connectionSource: ConnectionSource,
    dataClass: Class<LastUnlockStatusDB>
) : BaseDaoImpl<LastUnlockStatusDB, Long>(connectionSource, dataClass) {

    fun findLastUnlockStatus(id: Long): LastUnlockStatusDB? {
        return queryForId(id)
    }
}
