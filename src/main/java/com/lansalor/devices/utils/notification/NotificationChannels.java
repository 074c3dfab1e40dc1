/*
 * Registers one Android notification channel per enum constant and looks channels up again by the
 * same id. The static init(Context) runs only on API 26 and above, gets the NotificationManager
 * and calls the per-constant init for every value. That call builds a channel from the constant's
 * id, its localized name resource and its importance, and mutes it when audio is disabled.
 * get(Context, channel) returns the channel stored under channel.id(), or null without a manager
 * or below API 26.
 */
package com.lansalor.devices.utils.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.annimon.stream.Stream;
import com.lansalor.commonresources.R;

public enum NotificationChannels {
    /**
     * DEFAULT uses the two-argument constructor, so its audio stays enabled, and it overrides id()
     * to "default" instead of the prefixed form.
     */
    DEFAULT(
            R.string.system_settings_notifications_title_notifications, NotificationManager.IMPORTANCE_HIGH) {
        @Override
        public @NonNull
        String id() {
            return "default";
        }
    },
    ALWAYS_LISTENING(R.string.bbc_tour_listening_pg_title_always_listening, NotificationManager.IMPORTANCE_HIGH, false),
    GEOFENCING_ENABLED(R.string.geo_setup_geofencing_pg_status_gps_is_enabled, NotificationManager.IMPORTANCE_LOW, false),
    BACKGROUND_PROCESSING(R.string.a16eb623ec252ae4ccc1733501fc754c5, NotificationManager.IMPORTANCE_LOW, false);

    private int importance;
    /**
     * Starts as true; only the three-argument constructor can turn it off.
     */
    private boolean isAudioEnabled = true;
    private int nameResource;

    NotificationChannels(int nameResource, int importance) {
        this.nameResource = nameResource;
        this.importance = importance;
    }

    NotificationChannels(int nameResource, int importance, boolean isAudioEnabled) {
        this(nameResource, importance);
        this.isAudioEnabled = isAudioEnabled;
    }

    public @NonNull
    String id() {
        // For example, ALWAYS_LISTENING yields "NotificationChannels.ALWAYS_LISTENING", so
        // renaming a constant changes its id and registers a separate channel.
        return "NotificationChannels." + name();
    }

    protected void init(Context context, NotificationManager notificationManager) {
        String channelName = context.getString(nameResource);
        NotificationChannel notificationChannel = new NotificationChannel(id(), channelName, importance);
        if (!isAudioEnabled) {
            // A null sound makes the channel silent; it must be set before the channel is handed
            // to createNotificationChannel.
            notificationChannel.setSound(null, null);
        }

        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void init(Context context) {
        // NotificationChannel is required only for API Level >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            if (notificationManager == null) return;
            Stream.of(NotificationChannels.values()).forEach(x -> x.init(context, notificationManager));
        }
    }

    public static NotificationChannel get(Context context, NotificationChannels channel) {
        NotificationManager notificationManager =
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager == null) return null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return notificationManager.getNotificationChannel(channel.id());
        }
        return null;
    }
}
