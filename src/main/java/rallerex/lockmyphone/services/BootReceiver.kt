/*
 * Restarts BackgroundService after boot until it is running. On LOCKED_BOOT_COMPLETED the receiver
 * registers itself at runtime for USER_UNLOCKED and USER_PRESENT. When one of those broadcasts or
 * BOOT_COMPLETED arrives and no handler exists yet, it creates a main-looper Handler and runs
 * checkRunnable. That runnable asks LockTimeUtils to restart the service once every second while
 * the service is not running. Once the service is seen running, or BackgroundService sends
 * STOP_BOOT_HANDLER, the shared stopped flag is set, the handler is dropped and the runtime
 * registration is removed.
 */
package rallerex.lockmyphone.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import logging.AppLogger
import rallerex.lockmyphone.util.LockTimeUtils

class BootReceiver : BroadcastReceiver() {
    private val TAG = "BOOT_BROADCAST_RECEIVER"
    /**
     * Non-null only while polling. Null both means polling never started and stops the runnable's
     * finally block from posting again.
     */
    private var handler: Handler? = null

    /**
     * Polling interval in milliseconds: one second.
     */
    private val checkIntervalMs = 1000
    /**
     * The context from the latest onReceive. The runnable and stopRepeatingCheck use it, so
     * whichever broadcast arrived last decides which context gets unregistered.
     */
    private var context: Context? = null

    private val checkRunnable: Runnable = object : Runnable {
        // If appContext is null, nothing is checked, but the finally block still posts the next
        // run while the handler exists.
        override fun run() {
            try {
                val appContext = context?.applicationContext
                if (appContext != null) {
                    if (!LockTimeUtils.isServiceRunning(
                            appContext, BackgroundService::class.java
                        ) && !isStopped()
                    ) {
                        try {
                            AppLogger.log(
                                appContext,
                                "starting BackgroundService onBackgroundServiceDetectRunning =" + isStopped(),
                                true
                            )
                            // Exceptions from the restart are logged and swallowed, so polling
                            // continues and retries one second later.
                            LockTimeUtils.postRestartForegroundService(appContext, null)

                        } catch (_: IllegalArgumentException) {
                            AppLogger.log(
                                appContext,
                                "Failed to restart BackgroundService (process is idle).",
                                true
                            )
                        } catch (_: IllegalStateException) {
                            AppLogger.log(
                                appContext,
                                "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                                true
                            )
                        } catch (e: Exception) {
                            AppLogger.log(
                                appContext,
                                "common exception (" + e.message + ")",
                                true
                            )
                        }
                        // The return still runs the finally block, so the next check is posted
                        // after each restart attempt.
                        return
                    }
                    // Reached when the service is already running or the stopped flag is already
                    // set. stopRepeatingCheck nulls the handler, so the finally block posts
                    // nothing.
                    setStopped(true)
                    Log.d(
                        TAG,
                        "service is running stop checking onBackgroundServiceDetectRunning =" + isStopped()
                    )
                    stopRepeatingCheck()
                }
            } finally {
                // Schedule the NEXT check only if handler still active
                handler?.postDelayed(this, checkIntervalMs.toLong())
            }
        }
    }

    /**
     * Runs the first check synchronously on the caller's thread. Any later checks are posted by
     * the runnable's own finally block.
     */
    fun startRepeatingCheck() {

        checkRunnable.run() // run first check immediately
        // Later checks scheduled inside checkRunnable itself
    }


    /**
     * The handler is cleared before unregistering, so a run that is in progress finds it null and
     * posts no further check. IllegalArgumentException, thrown when this instance is not
     * registered at runtime, is ignored.
     */
    fun stopRepeatingCheck() {
        handler?.removeCallbacks(checkRunnable)
        handler = null
        try {
            context?.unregisterReceiver(this)
        } catch (_: IllegalArgumentException) {
        }
    }


    override fun onReceive(contextIntent: Context?, intent: Intent?) {
        // Saved so that later runs of checkRunnable and stopRepeatingCheck can reach a context.
        context = contextIntent
        val action: String? = intent?.action
        Log.d(TAG, "intent  = " + "BootDeviceReceiver onReceive, action is " + action)
        if (intent != null) {
            // The branches are tested in order and do not exclude each other; only the stop
            // request returns early. A null action matches none of them, because Kotlin's nullable
            // equals returns false.
            if (action.equals("rallerex.lockmyphone.STOP_BOOT_HANDLER")) {
                AppLogger.log(
                    contextIntent,
                    "$TAG Received stop handler request from BackgroundService.",
                    true
                )
                stopRepeatingCheck() // stop and remove any scheduled checks
                setStopped(true)
                return // Exit the onReceive
            }

            if (action.equals("android.intent.action.LOCKED_BOOT_COMPLETED")) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Registers this same instance on the application context, so the later
                        // unlock broadcasts reach the object that owns the handler and the saved
                        // context.
                        contextIntent?.applicationContext?.registerReceiver(
                            this,
                            IntentFilter(Intent.ACTION_USER_UNLOCKED),
                            Context.RECEIVER_EXPORTED
                        )
                        contextIntent?.applicationContext?.registerReceiver(
                            this,
                            IntentFilter(Intent.ACTION_USER_PRESENT),
                            Context.RECEIVER_EXPORTED
                        )
                    } else {
                        contextIntent?.applicationContext?.registerReceiver(
                            this,
                            IntentFilter(Intent.ACTION_USER_UNLOCKED)
                        )
                        contextIntent?.applicationContext?.registerReceiver(
                            this,
                            IntentFilter(Intent.ACTION_USER_PRESENT)
                        )
                    }


                } catch (_: IllegalArgumentException) {
                    AppLogger.log(
                        contextIntent,
                        "Failed to restart BackgroundService (process is idle).",
                        true
                    )
                } catch (_: IllegalStateException) {
                    AppLogger.log(
                        contextIntent,
                        "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                        true
                    )
                } catch (e: Exception) {
                    AppLogger.log(contextIntent, "common exception (" + e.message + ")", true)
                }
            }

            if (action.equals(Intent.ACTION_USER_UNLOCKED)
                || action.equals(Intent.ACTION_USER_PRESENT) ||
                action.equals(Intent.ACTION_BOOT_COMPLETED)
            ) {
                try {
                    // The handler null check keeps several unlock or boot broadcasts to the same
                    // instance from starting a second polling chain.
                    if (handler == null) {
                        Log.d(TAG, "startRepeatingCheck ")
                        handler = Handler(Looper.getMainLooper())

                        startRepeatingCheck()
                    }
                } catch (_: IllegalArgumentException) {
                    AppLogger.log(
                        contextIntent,
                        "Failed to restart BackgroundService (process is idle).",
                        true
                    )
                } catch (_: IllegalStateException) {
                    AppLogger.log(
                        contextIntent,
                        "Failed to restart BackgroundService (app is in background, foregroundAllowed == false)",
                        true
                    )
                } catch (e: Exception) {
                    AppLogger.log(contextIntent, "common exception (" + e.message + ")", true)
                }
            }
        }
    }

    /**
     * Kept in the companion, so it is shared by every receiver instance in the process. Nothing in
     * this class sets it back to false; only a fresh process resets it.
     */
    companion object {
        fun isStopped(): Boolean {
            return bootHandlerStopped
        }

        fun setStopped(stopped: Boolean) {
            bootHandlerStopped = stopped
        }

        private var bootHandlerStopped = false
    }
}
