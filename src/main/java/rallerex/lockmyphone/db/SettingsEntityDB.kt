/*
 * Maps one row of the SettingsEntityDB table through ORMLite. The row holds unlock-early purchase
 * data, unlock timestamps, break dates, a version code and a serialized other_settings string.
 * Every column except ID is nullable, so callers must handle null values even though the
 * constructor defaults are mostly non-null.
 */
package rallerex.lockmyphone.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import lockdb.UserOtherSettings
import lockdb.toUserOtherSettings

@Keep
@DatabaseTable(tableName = "SettingsEntityDB")
data class SettingsEntityDB(
    @DatabaseField(id = true, columnName = "ID", canBeNull = false) var id: Long = 0L,

    @DatabaseField(columnName = "UnlockEarlyAmounts")
    var unlockEarlyAmounts: String? = null,

    @DatabaseField(columnName = "UnlockEarlyProductId") var unlockEarlyProductId: String? = null,

    @DatabaseField(columnName = "isActiveUnlock") var isActiveUnlock: Boolean? = true,

    @DatabaseField(columnName = "lastSuccessfulUnlockTime")
    var lastSuccessfulUnlockTime: Long? = System.currentTimeMillis(),

    @DatabaseField(columnName = "lastUnlockTime")
    var lastUnlockTime: Long? = System.currentTimeMillis(),

    @DatabaseField(columnName = "isLockWhenLocationUnknown")
    var isLockWhenLocationUnknown: Boolean? = true,

    @DatabaseField(columnName = "isTakeBreakOn")
    var isTakeBreakOn: Boolean? = false,

    @DatabaseField(columnName = "startDateOfBreak")
    var startDateOfBreak: String? = "",

    @DatabaseField(columnName = "endDateOfBreak")
    var endDateOfBreak: String? = "",

    @DatabaseField(columnName = "lastVersionCode")
    var lastVersionCode: Int? = -1,

    @DatabaseField(columnName = "other_settings")
    var other_settings: String? = ""
) {


    // Parses other_settings, falling back to default settings when absent or unparsable.
    fun getUserOtherSettings(): UserOtherSettings {
        // The safe call and elvis together cover both a null column and a null result from
        // toUserOtherSettings, so callers always get a non-null UserOtherSettings.
        return other_settings?.toUserOtherSettings() ?: UserOtherSettings()
    }

}
