/*
 * Reads the lock entries from the database and packs the enabled ones that have a recorded
 * activation time into a JSON array. It sends that array as a broadcast to one target package and
 * then stops itself. onCreate first moves the service into the foreground with a minimal
 * notification. Each onStartCommand then makes sure the database holder exists, fetches both DAOs
 * and runs the export once. The DAO fields are filled in onStartCommand before
 * broadcastLockedEntries reads them, so that order is required.
 */
package rallerex.lockmyphone.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import org.json.JSONArray
import org.json.JSONObject
import lockdb.DatabaseHolder
import lockdb.LockEntityDao
import lockdb.LockTimeActiveDao
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils

class SubmitRecored : Service() {

    /**
     * Stays null until onStartCommand assigns it from the shared DatabaseHolder.
     */
    private var lockEntityDao: LockEntityDao? = null
    private var lockTimeActiveDao: LockTimeActiveDao? = null

    /**
     * The returned Binder exposes no methods, so the work runs only when the service is started.
     */
    override fun onBind(intent: Intent?): IBinder = Binder();

    override fun onCreate() {
        super.onCreate()
        startForegroundNotice()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Initializes the holder with the application context only on first use, so later starts
        // reuse the same instance.
        if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(applicationContext)
        lockEntityDao = DatabaseHolder.getInstance()?.lockEntityDao
        lockTimeActiveDao = DatabaseHolder.getInstance()?.getLockTimeActiveDao()

        broadcastLockedEntries()

        return START_STICKY
    }
    private fun broadcastLockedEntries() {
        val entries = lockEntityDao?.allEntities as ArrayList<LockEntityDB>
        val jsonArray = JSONArray()

        for (entry in entries) {
            val json = JSONObject()
            val lockTimeActive = lockTimeActiveDao?.findLockTimeActive(entry.id)
            // A null lastTimeActive turns into the string "null" here, which is why the check
            // below tests for "null" as well as for an empty string.
            val lastTimeActivated = lockTimeActive?.lastTimeActive.toString()

            // Disabled entries are skipped even if they have an activation time.
            if(!entry.enabled)
                continue

            // Only entries that have been activated at least once are sent
            if (lastTimeActivated.isNotEmpty() && lastTimeActivated != "null") {
                json.put("start_time", entry.timeFrom)
                json.put("end_time", entry.timeTo)
                // One-time locks have no days.
                if (!entry.days.isNullOrEmpty())
                    // The service itself is passed as the Context for formatting the day list.
                    json.put("lock_days", LockTimeUtils.formatSelectedDays(entry.days,this))
                json.put("last_time_activated", lastTimeActivated)
                if(entry.address.isNotEmpty())
                    json.put("address", entry.address)

                jsonArray.put(json)
            }
        }
        // The broadcast is sent even when no entry qualifies, in which case the payload is "[]".
        broadcastDataAndStop(this, jsonArray.toString())
    }



    private fun broadcastDataAndStop(context: Context, jsonArray: String) {

        // Setting the package makes the intent explicit, so it is delivered only to that one app.
        val intent = Intent(AppConstants.getAutomateAction()).apply {
            putExtra("data", jsonArray)
            `package` = AppConstants.getAutomatePackage()
        }
        context.sendBroadcast(intent)

        // Leave the foreground state and stop after broadcasting
        stopForeground(true)
        // Each start runs one export and then ends the service, so START_STICKY does not keep it
        // running afterwards.
        stopSelf()
    }

    private fun ensureNotificationChannel(): String {
        val channelId = "my_service"
        val channel = NotificationChannel(
            channelId,
            "My Background Service",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            lightColor = Color.BLUE
            // This overrides the importance given to the constructor, so the channel is registered
            // with IMPORTANCE_NONE.
            importance = NotificationManager.IMPORTANCE_NONE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        return channelId
    }

    private fun startForegroundNotice() {
        //Start foreground service.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only from Android O onward; on older versions the
                // empty channel id goes unused.
                ensureNotificationChannel()
            } else {
                ""
            }

        // Create notification builder.
        val builder = NotificationCompat.Builder(this, channelId)

        builder.setOngoing(true)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        // PRIORITY_MIN applies on versions without channels, where the channel importance cannot
        // apply.
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
// Build the notification.
        val notification = builder.build()
// Start foreground service.
        startForeground(101, notification)


    }
}
