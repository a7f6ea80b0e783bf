/*
 * Gives each Robolectric test a started application on its own database: it releases whatever the
 * static holder still keeps, runs the androidx startup and process-lifecycle providers, then opens
 * the database for this application, which db hands out afterwards.
 */
package rallerex.lockmyphone

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.startup.InitializationProvider
import lockdb.DatabaseHolder
import lockdb.LockDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Starts the app as the system would (manifest providers) on a fresh locks.db. */
object TestApp {
    fun start(): Application {
        // The holder is static: drop a database left open by an earlier test's application.
        if (DatabaseHolder.getInstance() != null) DatabaseHolder.release()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RuntimeEnvironment.getApplication()
        DatabaseHolder.init(app)
        return app
    }

    /**
     * Call start first; an empty holder makes the !! throw.
     */
    val db: LockDatabase get() = DatabaseHolder.getInstance()!!
}
