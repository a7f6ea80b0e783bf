/*
 * Holds one LockDatabase in a companion-object field. init obtains it from OpenHelperManager, and
 * getInstance returns it, or null until init or setInstance runs. release returns the helper to
 * the manager and clears the field.
 */
package lockdb

import android.content.Context
import com.j256.ormlite.android.apptools.OpenHelperManager

abstract class DatabaseHolder {
    companion object {
        private var instance: LockDatabase? = null

        fun getInstance(): LockDatabase? {
            return instance
        }

        fun setInstance(instance: LockDatabase?) {
            this.instance = instance
        }

        fun release() {
            OpenHelperManager.releaseHelper()
            this.instance = null
        }

        fun init(context: Context) {
            instance = OpenHelperManager.getHelper(
                context, LockDatabase::class.java
            )
        }
    }
}
