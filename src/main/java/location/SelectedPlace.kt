package location

import android.location.Address

/**
 * A place picked for a lock: its coordinates and the addresses the Geocoder found for them
 * (null or empty when none were found).
 */
class SelectedPlace(
    val latitude: Double?,
    val longitude: Double?,
    val addresses: List<Address>?
)
