/*
 * Mutable settings holder with all-optional fields, which Gson helpers convert to and from JSON.
 */
package lockdb

data class MiscSettings(
    var countDown: Countdown? = null,
    var timeLockEnabled: String? = null,
    var isEasyAccessEnabled: Boolean = false
)
