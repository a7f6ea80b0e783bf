/*
 * Calls stopForeground on the given UnlockEarlyService, passing the flags through unchanged.
 */
package app.unlock;

import rallerex.lockmyphone.services.UnlockEarlyService;

public abstract class ForegroundStopper {
    public static void stopForeground(UnlockEarlyService service, int flags) {
        service.stopForeground(flags);
    }
}
