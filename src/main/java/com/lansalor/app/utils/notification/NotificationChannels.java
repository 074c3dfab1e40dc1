/*
 * Defines the app's Android notification channels as enum constants, each holding a string
 * resource for the visible channel name, an importance level and whether the channel may play
 * sound. The static init registers every constant with the system NotificationManager on API 26
 * and later. get looks a channel up again by the same id, so id() must give the same string at
 * both points. DEFAULT overrides id() with a fixed literal, while the other constants derive
 * theirs from the enum class name and the constant name.
 */
package com.lansalor.app.utils.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.StringRes;

import com.annimon.stream.Stream;
import com.lansalor.commonresources.R;

public enum NotificationChannels {

    DEFAULT(R.string.system_settings_notifications_title_notifications, NotificationManager.IMPORTANCE_HIGH) {
        @Override
        public String id() {
            return "default";
        }
    },
    ALWAYS_LISTENING(R.string.bbc_tour_listening_pg_title_always_listening, NotificationManager.IMPORTANCE_HIGH, false),
    GEOFENCING_ENABLED(R.string.geo_setup_geofencing_pg_status_gps_is_enabled, NotificationManager.IMPORTANCE_LOW, false),
    BACKGROUND_PROCESSING(R.string.a16eb623ec252ae4ccc1733501fc754c5, NotificationManager.IMPORTANCE_LOW, false);

    private int nameResource;

    private int importance;

    /**
     * Starts true, so DEFAULT, the only constant built with the two-argument constructor, keeps
     * its sound, and the other three turn it off.
     */
    private boolean isAudioEnabled = true;

    NotificationChannels(@StringRes int nameResource, int importance) {
        this.nameResource = nameResource;
        this.importance = importance;
    }

    NotificationChannels(@StringRes int nameResource, int importance, boolean isAudioEnabled) {
        this(nameResource, importance);
        this.isAudioEnabled = isAudioEnabled;
    }

    public String id() {
        // Gives, for example, "NotificationChannels.ALWAYS_LISTENING". Renaming a constant
        // therefore changes the id the system sees.
        return NotificationChannels.class.getSimpleName() + "." + name();
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void init(Context context, NotificationManager manager) {
        final String notificationName = context.getString(nameResource);
        NotificationChannel channel = new NotificationChannel(id(), notificationName, importance);
        if(!isAudioEnabled) {
            // Passing a null sound and null audio attributes makes the channel silent.
            channel.setSound(null, null);
        }
        manager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager, registration is skipped silently and no channel is
            // created.
            if(manager == null) {
                return;
            }

            Stream.of(values()).forEach(channels -> channels.init(context, manager));
        }
    }

    public static NotificationChannel get(Context context, NotificationChannels channel) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager == null) {
            return null;
        }

        // Below API 26 this returns null, just as it does when the manager is missing, so callers
        // must handle null in both cases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.getNotificationChannel(channel.id());
        }

        return null;
    }
}
