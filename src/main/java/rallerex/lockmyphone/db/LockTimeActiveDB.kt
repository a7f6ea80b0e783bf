/*
 * Maps the ORMLite "active" table, where ID is set by the caller rather than generated and
 * lastTimeActive holds text that is empty by default.
 */
package rallerex.lockmyphone.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "active")
@Keep
data class LockTimeActiveDB (
        @DatabaseField(id = true, columnName = "ID", canBeNull = false)
        var id:Long = 0,
        @DatabaseField(columnName = "lastTimeActive")
        var lastTimeActive:String? = ""
)
