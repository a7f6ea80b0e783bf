/*
 * Holds one lock rule in memory: name, time window, location with distance, days, and enabled and
 * collapsed flags.
 */
package rallerex.lockmyphone

import android.location.Location

import java.util.Calendar

data class LockEntity(
    var name: String? = "",
    var timeFrom: Calendar?,
    var timeTo: Calendar?,
    var location: Location?,
    var distance: Int = 150,
    var days: ArrayList<Int>? = null,
    var enabled: Boolean = false,
    var collapsed: Boolean = true

)
