/*
 * ORMLite DAO for LockHistoryDB rows keyed by Long. allHistory queries every row again on each
 * access and casts the result to ArrayList.
 */
package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.LockHistoryDB

class LockHistoryDao(
    connectionSource: ConnectionSource,
    dataClass: Class<LockHistoryDB>
) : BaseDaoImpl<LockHistoryDB, Long>(connectionSource, dataClass) {
    val allHistory: ArrayList<LockHistoryDB>
        get() = queryForAll() as ArrayList<LockHistoryDB>
}
