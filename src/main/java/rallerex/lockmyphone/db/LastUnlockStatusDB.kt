/*
 * ORMLite table row recording whether the last unlock was early, keyed by an ID the caller sets.
 */
package rallerex.lockmyphone.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * unlockEarly is nullable but starts as false, not null.
 */
@Keep
@DatabaseTable(tableName = "LastUnlockStatusDB")
data class LastUnlockStatusDB(@DatabaseField(generatedId = false, id = true,
    columnName = "ID", canBeNull = false) var id: Long = 0,
                              @DatabaseField(columnName = "unlockEarly") var unlockEarly: Boolean? = false)
