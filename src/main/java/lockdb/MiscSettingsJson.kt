package lockdb

import com.google.gson.Gson

// Serialization helpers for MiscSettings
fun MiscSettings.toJson(): String = Gson().toJson(this)

/**
 * Malformed JSON throws here; unlike toUserOtherSettings, there is no fallback.
 */
fun String.toMiscSettings(): MiscSettings = Gson().fromJson(this, MiscSettings::class.java)
