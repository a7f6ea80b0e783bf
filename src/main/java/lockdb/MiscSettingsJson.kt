package lockdb

import com.google.gson.Gson

// Serialization helpers for MiscSettings
fun MiscSettings.toJson2(): String = Gson().toJson(this)

/**
 * Malformed JSON throws here; unlike fromJson, there is no fallback.
 */
fun String.fromJson2(): MiscSettings = Gson().fromJson(this, MiscSettings::class.java)
