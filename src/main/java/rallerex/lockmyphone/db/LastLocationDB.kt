/*
 * ORMLite table row that stores one latitude and longitude pair under an ID.
 */
package rallerex.lockmyphone.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The ID is not generated, so the caller must set it; both coordinates stay null until assigned.
 */
@Keep
@DatabaseTable(tableName = "LastLocationDB")
data class LastLocationDB(@DatabaseField(generatedId = false, id = true,
    columnName = "ID", canBeNull = false) var id: Long = 0,
                          @DatabaseField(columnName = "latitude") var latitude: Double? = null,
                          @DatabaseField(columnName = "longitude") var longitude: Double? = null)
