/*
 * ORMLite DAO for LastLocationDB rows keyed by Long. findLastLocation returns the row with that
 * id, or null if there is none.
 */
package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.LastLocationDB

class LastLocationDao(
    connectionSource: ConnectionSource,
    dataClass: Class<LastLocationDB>
) : BaseDaoImpl<LastLocationDB, Long>(connectionSource, dataClass) {

    fun findLastLocation(id: Long): LastLocationDB? {
        return queryForId(id)
    }
}
