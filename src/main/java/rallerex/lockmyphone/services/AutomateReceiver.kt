/*
 * Turns incoming broadcasts into one-time WorkManager jobs for AutomateBackgroundWorker, so the
 * database work and the replies run outside the receiver's short onReceive call. The broadcast
 * action carries the command, and for START and STOP also the lock id, which is parsed from the
 * action text and passed along with the command as input data.
 */
package rallerex.lockmyphone.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import rallerex.lockmyphone.util.AppConstants

class AutomateReceiver : BroadcastReceiver() {
    private val tag = "AutomateReceiver"

    /**
     * Reads the digits after the command and one space: "START 42" gives 42, while "START",
     * "START42" or a number too large for a Long gives DefaultLockId.
     */
    private fun parseLockId(command: String, text: String): Long {
        try {
            val regex = "$command (\\d+)".toRegex()
            val value = regex.find(text)?.groups?.get(1)?.value ?: ""

            return value.toLongOrNull() ?: AppConstants.DefaultLockId
        } catch (e: Exception) {
            return AppConstants.DefaultLockId
        }
    }

    private fun enqueueWork(context: Context, action: String, lockId: Long) {
        val inputData: Data = Data.Builder()
            .putString("action_automate_service", action)
            .putLong("action_automate_service_lock_id", lockId)
            .build()

        // With zero initial delay the job is eligible to run as soon as WorkManager schedules it.
        val workRequest = OneTimeWorkRequest.Builder(AutomateBackgroundWorker::class.java)
            .setInputData(inputData)
            .setInitialDelay(0L, TimeUnit.SECONDS)
            .build()

        WorkManager.getInstance(context)
            .enqueue(workRequest)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "Received broadcast intent: " + intent.action + " ");

        if (intent.action == "rallerex.lockmyphone.RECEIVE_AUTOMATE") {
            enqueueWork(context, "rallerex.lockmyphone.RECEIVE_AUTOMATE",
                AppConstants.DefaultLockId)
        } else if (intent.action == "LIST") {
            enqueueWork(context, "LIST",
                AppConstants.DefaultLockId)
        } else if (intent.action?.startsWith("START") == true) {
            val lockId = parseLockId("START", intent.action.toString())
            enqueueWork(context, "START", lockId)
        } else if (intent.action?.startsWith("STOP") == true) {
            val lockId = parseLockId("STOP", intent.action.toString())
            enqueueWork(context, "STOP", lockId)
        }
    }
}
