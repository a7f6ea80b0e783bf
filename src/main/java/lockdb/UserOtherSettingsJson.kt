/*
 * Converts UserOtherSettings to JSON and back. Parsing never throws: it returns default settings
 * when the text is malformed or Gson yields null.
 */
package lockdb

import com.google.gson.Gson

// Serialization helpers for UserOtherSettings
fun UserOtherSettings.toJson(): String = Gson().toJson(this)

fun String.toUserOtherSettings(): UserOtherSettings {
    return try {
        Gson().fromJson(this, UserOtherSettings::class.java) ?: UserOtherSettings()
    } catch (e: Exception) {
        UserOtherSettings()
    }
}
