package lockdb

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import rallerex.lockmyphone.db.SettingsEntityDB

/**
 * The app keeps its settings in one row (id 0), written when the settings are first opened, with
 * lock-when-location-unknown off as the screen and the engine read a missing row.
 */
class SettingsRepository(
    connectionSource: ConnectionSource,
    dataClass: Class<SettingsEntityDB>
) : BaseDaoImpl<SettingsEntityDB, Long>(connectionSource, dataClass) {

    init {
        createIfNotExists(SettingsEntityDB(0, isLockWhenLocationUnknown = false))
    }

    /**
     * Returns null when no row has this id.
     */
    fun getSettings(id: Long): SettingsEntityDB? {
        return queryForId(id)
    }

    fun edit(change: (SettingsEntityDB) -> Unit) {
        val settings = getSettings(0) ?: SettingsEntityDB(0)
        change(settings)
        createOrUpdate(settings)
    }

    fun setLastCheckTime(time: Long) = edit { it.lastUnlockTime = time }

    fun updateLastLockTime(time: Long) = edit { it.lastUnlockTime = time }

    fun setLastSuccessfulUnlockTime(time: Long) = edit { it.lastSuccessfulUnlockTime = time }

    /**
     * Records whether the phone is locked because its location is not known.
     */
    fun setLocationUnknown(locked: Boolean) = edit {
        val other = it.getUserOtherSettings()
        other.isLockedWhenLocationUnAvailable = locked
        it.other_settings = other.toJson()
    }
}
