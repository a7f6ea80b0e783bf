package lockdb

import com.google.gson.Gson

// Serialization helpers for UserOtherSettings
fun UserOtherSettings.toJson3(): String = Gson().toJson(this)

fun String.fromJson(): UserOtherSettings {
    return try {
        // Never throws: malformed JSON or a null result gives a default instance.
        Gson().fromJson(this, UserOtherSettings::class.java) ?: UserOtherSettings()
    } catch (e: Exception) {
        UserOtherSettings()
    }
}
