/*
 * Handles an alarm broadcast by launching the SubmitRecored service as a foreground service and
 * logging any launch failure through AppLogger instead of throwing.
 */
package rallerex.lockmyphone.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import logging.AppLogger;

public final class AlarmDailyTaskReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ALARMRCV", "onReceive alarm");

        Intent serviceIntent = new Intent(context, SubmitRecored.class);

        if (context != null) {
            try {

                // ContextCompat uses startForegroundService on API 26 and above and plain
                // startService below, so one call covers both.
                ContextCompat.startForegroundService(context, serviceIntent);
            } catch (IllegalArgumentException e) {
                AppLogger.Companion.log(context, "Failed to restart DownloadService (process is idle).", Boolean.TRUE);
            } catch (IllegalStateException e) {
                AppLogger.Companion.log(context, "Failed to restart DownloadService (app is in background, foregroundAllowed == false)", Boolean.TRUE);
            } catch (Exception e) {
                AppLogger.Companion.log(context, "common exception (" + e.getMessage() + ")", Boolean.TRUE);
            }
        }
    }
}
