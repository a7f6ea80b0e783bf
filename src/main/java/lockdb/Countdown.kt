package lockdb

/**
 * Delay before a one-time lock starts. Defaults give Gson a no-argument constructor.
 */
data class Countdown(
    var isEnabled: Boolean = false,
    var hours: Int = 0,
    var minutes: Int = 0
)
