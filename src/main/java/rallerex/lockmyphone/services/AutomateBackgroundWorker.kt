/*
 * Runs one automation command per WorkManager job: doWork opens the shared lock database, reads
 * the action and lock id from the input data, then either broadcasts a JSON description of stored
 * locks or switches one lock on or off. The two DAO fields are set at the start of doWork, so
 * every helper must run after that step. Lock changes go through an update builder and are
 * followed by a request to start BackgroundService as a foreground service. If that request
 * throws, a notification that opens MainActivity tells the user instead.
 */
package rallerex.lockmyphone.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.Calendar

import lockdb.DatabaseHolder
import lockdb.LockEntityDao
import lockdb.LockTimeActiveDao

import rallerex.lockmyphone.R
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils

import org.json.JSONArray
import org.json.JSONObject

class AutomateBackgroundWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    private val tag = "AutomateWorker"
    /**
     * Null until doWork assigns them; the helpers treat a null DAO as no data or skip the update.
     */
    private var lockEntityDao: LockEntityDao? = null
    private var lockTimeActiveDao: LockTimeActiveDao? = null

    /**
     * On Android O and later a notification needs a registered channel, so the channel is created
     * on every call; creating a channel whose id already exists is allowed.
     */
    private fun showNotification(context: Context, title: String, message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name = "AutomateWorkerChannel"
            val descriptionText = "AutomateWorkerDescription"
            val importance = android.app.NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("AutomateWorkerId", name, importance)
            channel.description = descriptionText

            // Register the channel with the system.
            val notificationManager: android.app.NotificationManager =
                context.getSystemService(android.app.NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        // The channel id here must match the one registered above, or the notification is not
        // shown on O and later.
        val notificationBuilder = NotificationCompat.Builder(context, "AutomateWorkerId")
            .setSmallIcon(R.drawable.baseline_lock_white_36)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val intent = Intent(context, MainActivity::class.java)
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents from Android 12 on.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(pendingIntent)

        // A fixed id means a later notification replaces the earlier one instead of adding
        // another.
        with(
            NotificationManagerCompat.from(
                context
            )
        ) {
            // notificationId is a unique int for each notification that you must define
            notify(1515, notificationBuilder.build())
        }
    }

    /**
     * Only an action is set, so any receiver registered for that action gets the payload as a
     * string in the "data" extra.
     */
    private fun sendBroadcastData(info: String, action: String) {
        // Send broadcast intent to another app
        Log.d(tag, "Sending broadcast intent to another app: " + info)
        val intent = Intent(action)
        intent.putExtra("data", info)
        applicationContext.sendBroadcast(intent)
    }

    /**
     * A SecurityException is only logged; any other failure, including the IllegalStateException
     * thrown when a foreground service may not start from the background, shows a notification
     * instead.
     */
    private fun startBackgroundService() {
        try {
            ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, BackgroundService::class.java))
        } catch (e: SecurityException) {
            Log.d(tag, "Exception Failed to start foreground service", e)
        } catch (e: IllegalStateException) {
            showNotification(
                applicationContext, applicationContext.getString(R.string.app_name),
                applicationContext.getString(R.string.couldny_start_background_service)
            )
        } catch (e: IllegalArgumentException) {
            showNotification(
                applicationContext, applicationContext.getString(R.string.app_name),
                applicationContext.getString(R.string.couldny_start_background_service)
            )
        } catch (e: Exception) {
            showNotification(
                applicationContext, applicationContext.getString(R.string.app_name),
                applicationContext.getString(R.string.couldny_start_background_service)
            )
        }
    }

    /**
     * Builds one object for every stored lock, enabled or not, and broadcasts the array with
     * action LIST_INFO; with no DAO or no locks it sends "[]".
     */
    private fun sendLockList() {
        val lockEntityList =
            lockEntityDao?.allEntities?.toList() ?: emptyList<LockEntityDB>()

        val jsonArray = JSONArray()
        for (lockEntityDB in lockEntityList) {
            val jsonObject = JSONObject()
            jsonObject.put("Lock_ID", lockEntityDB.id)
            // Duration is one text field: timeFrom A and timeTo B give "(timeFrom A, timeTo B)".
            jsonObject.put("Duration", "(timeFrom " + lockEntityDB.timeFrom + ", timeTo " + lockEntityDB.timeTo + ")")

            var address: CharSequence = lockEntityDB.address
            // An empty address is reported with the fixed text "lock everywhere".
            if (address.isEmpty())
                address = "lock everywhere"

            jsonObject.put("Lock_area", address)
            jsonArray.put(jsonObject)
        }

        val json = jsonArray.toString()
        sendBroadcastData(json, "LIST_INFO")
    }

    /**
     * Unlike sendLockList, this reports only locks that are enabled and have a recorded activation
     * time, uses different key names and takes its action from AppConstants.
     */
    private fun sendAutomateInfo() {
        val locksList = lockEntityDao?.allEntities as ArrayList<LockEntityDB>

        val jsonArray = JSONArray()
        for (locksDB in locksList) {
            val jsonObject = JSONObject()

            val lockTimeActive = lockTimeActiveDao?.findLockTimeActive(locksDB.id)
            // With no record the safe call yields null, and toString on that null gives the text
            // "null", which the check below filters out.
            val lastTimeActivated = lockTimeActive?.lastTimeActive.toString()
            if (locksDB.enabled && lastTimeActivated.isNotEmpty() && lastTimeActivated != "null") {
                jsonObject.put("start_time", locksDB.timeFrom)
                jsonObject.put("end_time", locksDB.timeTo)
                val days = locksDB.days
                // One-time locks have no days.
                if (!days.isNullOrEmpty())
                    jsonObject.put("lock_days", LockTimeUtils.formatSelectedDays(days, applicationContext))
                jsonObject.put("last_time_activated", lastTimeActivated)
                val address = locksDB.address
                // Here an empty address is left out instead of getting a placeholder.
                if (address.isNotEmpty()) {
                    jsonObject.put("address", address.toString())
                }
                jsonArray.put(jsonObject)
            }
        }

        val json = jsonArray.toString()
        sendBroadcastData(json, AppConstants.getAutomateAction())
    }

    /**
     * START enables the lock, and for a one-time lock also moves its window to begin now; STOP
     * only clears enabled. Both then start BackgroundService so it acts on the new state, and any
     * other action does nothing.
     */
    private fun updateLockStatus(action: String, lockId: Long) {
        Log.d(tag, "updateLockStatus: action = " + action + " lockId = " + lockId)

        if (action == "START") {
            // START returns without writing or starting the service when there is no DAO or no
            // lock with this id.
            val lockEntityDAO = lockEntityDao ?: return
            val lockEntityDB = lockEntityDAO.findLockEntity(lockId) ?: return
            val updateBuilder = lockEntityDAO.updateBuilder()
            // This where clause limits the update to the one lock; without it every row would
            // change.
            updateBuilder?.where()?.eq("ID", lockId)
            // Decide to change lock time if one time lock
            if (lockEntityDB.isOneTimeLock) {
                // Start the lock at the beginning of the current minute
                val calendarStart: Calendar = Calendar.getInstance()
                calendarStart.set(Calendar.SECOND, 0)

                // The end time is derived from the stored lock by LockTimeUtils. Both ends use the
                // same date pattern, so they are stored in one format.
                val calendarEnd = LockTimeUtils.getLockEndCalendar(lockEntityDB)

                val dateStart = AppConstants.getLockDateFormat().format(calendarStart.time)
                val dateEnd = AppConstants.getLockDateFormat().format(calendarEnd.time)

                updateBuilder?.updateColumnValue("timeFrom", dateStart)
                updateBuilder?.updateColumnValue("timeTo", dateEnd)
            }
            updateBuilder?.updateColumnValue("enabled", true)

            // Nothing is written until update() runs; all the column changes above go out in this
            // one statement.
            updateBuilder?.update()

            startBackgroundService()
        } else if (action == "STOP") {
            // STOP does not look the lock up first, so an unknown id changes no rows but still
            // starts the service.
            val updateBuilder = lockEntityDao?.updateBuilder()
            updateBuilder?.where()?.eq("ID", lockId)
            updateBuilder?.updateColumnValue("enabled", false)

            updateBuilder?.update()

            startBackgroundService()
        }
    }

    /**
     * Always returns success, so WorkManager never retries, even when the action is missing or
     * unknown and nothing happens.
     */
    override fun doWork(): Result {
        // The shared holder is set up only if no instance exists yet; later jobs reuse it.
        if (DatabaseHolder.getInstance() == null) DatabaseHolder.init(applicationContext)
        lockEntityDao = DatabaseHolder.getInstance()?.lockEntityDao
        lockTimeActiveDao = DatabaseHolder.getInstance()?.getLockTimeActiveDao()

        val action = inputData.getString("action_automate_service")
        val lockId =
            inputData.getLong("action_automate_service_lock_id", AppConstants.DefaultLockId)
        when {
            action == "rallerex.lockmyphone.RECEIVE_AUTOMATE" -> {
                sendAutomateInfo()
            }
            action == "LIST" -> {
                sendLockList()
            }
            action == "START" -> {
                updateLockStatus("START", lockId)
            }
            action == "STOP" -> {
                updateLockStatus("STOP", lockId)
            }
        }

        return Result.success()
    }
}
