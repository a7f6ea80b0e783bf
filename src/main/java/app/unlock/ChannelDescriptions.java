/*
 * Sets the description text of an Android notification channel through one static call.
 */
package app.unlock;

import android.app.NotificationChannel;

public abstract class ChannelDescriptions {
    public static void setChannelDescription(NotificationChannel ch, String description) {
        ch.setDescription(description);
    }
}
