/*
 * Typed wrappers over a single SharedPreferences file, called statically through the companion of
 * an abstract class. Every write method uses commit and blocks until the value is on disk, while
 * removeKey uses apply. incrementCounter combines readInt and writeInt. The ProductAmount list is
 * stored as one Gson JSON string and decoded back with a TypeToken.
 */
package rallerex.lockmyphone.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import rallerex.lockmyphone.billing.ProductAmount

/**
 * All access goes to one private preferences file named "rallerex.lockmyphone". The application
 * context is used, so every Context reaches the same file.
 */
abstract class PrefUtils {
    companion object {

        /**
         * Android caches SharedPreferences per file name within the process, so fetching it on
         * every call returns the same instance.
         */
        private fun getPrefs(context: Context): SharedPreferences {
            return context.applicationContext.getSharedPreferences(
                "rallerex.lockmyphone", Context.MODE_PRIVATE
            )
        }

        /**
         * Each read returns the default when the key is absent, and throws ClassCastException if
         * the key holds another type.
         */
        fun readBoolean(context: Context, prefKey: String, defaultValue: Boolean): Boolean {
            return getPrefs(context).getBoolean(
                prefKey, defaultValue
            )
        }

        fun readInt(context: Context, prefKey: String, defaultValue: Int): Int {
            return getPrefs(context).getInt(
                prefKey, defaultValue
            )
        }

        fun readLong(context: Context, prefKey: String, defaultValue: Long): Long {
            return getPrefs(context).getLong(
                prefKey, defaultValue
            )
        }

        fun readString(context: Context, prefKey: String, defaultValue: String?): String? {
            return getPrefs(context).getString(
                prefKey, defaultValue
            )
        }

        /**
         * Unlike the write methods, this uses apply: memory updates at once, but the disk write
         * happens later without blocking.
         */
        fun removeKey(context: Context, prefKey: String) {
            val editor = getPrefs(context).edit()
            editor.remove(prefKey)
            editor.apply()
        }

        fun writeBoolean(context: Context, prefKey: String, value: Boolean) {
            val sharedPrefs = getPrefs(context).edit()
            sharedPrefs.putBoolean(
                prefKey, value
            )
            // commit returns whether the write reached disk; that result is dropped here and in
            // the other write methods.
            sharedPrefs.commit()
        }

        /**
         * A missing counter reads as 0, so the first call stores and returns 1 and the second
         * returns 2.
         */
        fun incrementCounter(applicationContext: Context): Int {
            var count = readInt(
                applicationContext,
                AppConstants.counterKey(),
                0
            )
            count++
            writeInt(
                applicationContext,
                AppConstants.counterKey(),
                count
            )
            return count
        }

        fun writeInt(context: Context, prefKey: String, value: Int) {
            val sharedPrefs = getPrefs(context).edit()
            sharedPrefs.putInt(prefKey, value)
            sharedPrefs.commit()
        }

        fun writeLong(context: Context, prefKey: String, value: Long) {
            val sharedPrefs = getPrefs(context).edit()
            sharedPrefs.putLong(prefKey, value)
            sharedPrefs.commit()
        }

        /**
         * Passing null to putString is the same as removing the key.
         */
        fun writeString(context: Context, prefKey: String, value: String?) {
            val sharedPrefs = getPrefs(context).edit()
            sharedPrefs.putString(prefKey, value)
            sharedPrefs.commit()
        }

        /**
         * Converts the whole list to one string with Gson and replaces any earlier list under
         * unLockEarlyAmountsKey.
         */
        fun saveUnLockEarlyAmountsList(
            context: Context,
            unLockEarlyAmounts: ArrayList<ProductAmount>
        ) {
            val gson = Gson()
            val jsonString = gson.toJson(unLockEarlyAmounts)
            writeString(
                context,
                AppConstants.unLockEarlyAmountsKey(),
                jsonString
            )
        }

        fun getUnLockEarlyAmountsList(context: Context): ArrayList<ProductAmount>? {
            val gson = Gson()
            val json = readString(
                context,
                AppConstants.unLockEarlyAmountsKey(),
                null
            )
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // ProductAmount elements rather than generic maps.
            val type = object :
                TypeToken<ArrayList<ProductAmount>>() {}.type
            // With no stored string, json is null and Gson returns null, so callers receive null
            // rather than an empty list.
            return gson.fromJson(json, type)
        }
    }
}
