/*
 * Holds one process-wide DatabaseHelper taken from OpenHelperManager. setHelper must run before
 * helper is read, and releaseHelper releases the manager's helper and then nulls the reference
 * until it is set again.
 */
package rallerex.lockmyphone.db

import android.content.Context

import com.j256.ormlite.android.apptools.OpenHelperManager

class HelperFactory {

    companion object {

        @JvmStatic
        var helper: DatabaseHelper? = null


        @JvmStatic
        fun setHelper(context: Context) {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)
        }


        @JvmStatic
        fun releaseHelper() {
            OpenHelperManager.releaseHelper()
            helper = null
        }
    }

}
