/*
 * Mutable settings holder whose single flag stays null until set; Gson converts it to and from
 * JSON.
 */
package lockdb

data class UserOtherSettings(
    var isLockedWhenLocationUnAvailable: Boolean? = null
)
