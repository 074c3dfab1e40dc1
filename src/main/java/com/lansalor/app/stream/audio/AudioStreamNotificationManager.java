/*
 * Builds and tracks one audio-stream notification per camera device id, with a play/pause button,
 * a dismiss action and an open-app action. displayingDeviceIds records which devices currently
 * have a notification. It is seeded from saved preferences, and each add or remove that changes it
 * is reported to the listener, which persists it. Notification ids come from the shared
 * NotificationIdFactory, so notify, cancel and cancelAllExcept all address the same notification
 * for a device.
 */
package com.lansalor.app.stream.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.annimon.stream.Stream;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.stream.StreamModel;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class AudioStreamNotificationManager {

    /**
     * Base request codes. Each is added to the device id's hash so that different devices get
     * separate PendingIntents for the same action.
     */
    private static final int REQUEST_CODE_CONTENT_INTENT = 1;
    private static final int REQUEST_CODE_DELETE_INTENT = 2;
    private static final int REQUEST_CODE_PLAY_PAUSE_INTENT = 3;

    private NotificationManagerCompat notificationManager;
    private OnNotificationStateChangeListener notificationStateChangeListener;

    private Context context;
    private NotificationIdFactory notificationIdFactory;
    /**
     * Device ids whose notification is currently shown, as recorded by notify, cancel and user
     * removal.
     */
    private Set<String> displayingDeviceIds = new CopyOnWriteArraySet<>();

    AudioStreamNotificationManager(Context context) {
        this.context = context;
        this.notificationIdFactory = AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory();
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Replaces the contents without listener callbacks, so seeding from preferences does not write
     * them back.
     */
    void setDisplayingDeviceIds(Set<String> deviceIds) {
        displayingDeviceIds.clear();
        displayingDeviceIds.addAll(deviceIds);
    }

    /**
     * Returns the set itself rather than a copy.
     */
    Set<String> getDisplayingDeviceIds() {
        return displayingDeviceIds;
    }

    public void notify(StreamModel model) {
        notify(model, getNotificationId(model.getDeviceId()));
    }

    /**
     * A device with no known camera produces no notification and is not recorded as displayed.
     */
    public void notify(StreamModel model, int notificationId) {
        Notification notification = createNotification(model);
        if (notification != null) {
            notificationManager.notify(notificationId, notification);
            addDisplayingNotificationId(model.getDeviceId());
        }
    }

    Notification createNotification(StreamModel model) {
        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(model.getDeviceId());
        if (cameraInfo == null) {
            return null;
        } else {
            // The notification is ongoing only while playing, so a paused one can be swiped away,
            // which fires the delete intent.
            boolean startingPlaying = model.getState() == StreamModel.State.PLAYING;
            String notificationText = context.getString(R.string.system_notification_label_camera_is_playing, cameraInfo.getDeviceName());

            Notification build;
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannels.ALWAYS_LISTENING.id())
                .setSmallIcon(R.drawable.ic_status_bar_icon)
                .setContentTitle(context.getString(com.lansalor.app.R.string.app_name))
                .setContentText(notificationText)
                .setOngoing(startingPlaying);

            Intent removeIntent = new Intent(context, AudioStreamService.class);
            removeIntent.putExtra("com.lansalor.app.CAMERA_ID", model.getDeviceId());
            removeIntent.setAction("com.lansalor.app.AudioStreamService.ACTION_REMOVED_NOTIFICATION");
            // Dismissing sends the device id to AudioStreamService with the removal action.
            notificationBuilder.setDeleteIntent(PendingIntent.getService(context, REQUEST_CODE_DELETE_INTENT + model.getDeviceId().hashCode(), removeIntent, PendingIntentKt.withImmutability(0x8000000)));

            Intent contentIntent = AudioStreamNotificationActionActivity.Companion.getIntent(context, "com.lansalor.app.AudioStreamService.ACTION_RUN_APP");
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE_CONTENT_INTENT + model.getDeviceId().hashCode(), contentIntent, PendingIntentKt.withImmutability(0x10000000)));

            Intent buttonIntent = new Intent(context, AudioStreamService.class);
            // The button sends the opposite of the current state: pause while playing, play while
            // paused. The icon matches.
            buttonIntent.setAction(startingPlaying ? "com.lansalor.app.AudioStreamService.ACTION_PAUSE" : "com.lansalor.app.AudioStreamService.ACTION_PLAY");
            buttonIntent.putExtra("com.lansalor.app.CAMERA_ID", model.getDeviceId());

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), com.lansalor.app.R.layout.audio_streaming_notification);
            remoteViews.setImageViewResource(com.lansalor.app.R.id.button_play_pause, startingPlaying ? com.lansalor.app.R.drawable.ic_bbc_playlist_pause : com.lansalor.app.R.drawable.ic_bbc_playlist_play);
            remoteViews.setTextViewText(com.lansalor.app.R.id.text, notificationText);
            remoteViews.setOnClickPendingIntent(com.lansalor.app.R.id.button_play_pause, PendingIntent.getService(context, REQUEST_CODE_PLAY_PAUSE_INTENT + model.getDeviceId().hashCode(), buttonIntent, PendingIntentKt.withImmutability(0x10000000)));
            notificationBuilder.setContent(remoteViews);
            build = notificationBuilder.build();

            return build;
        }
    }

    /**
     * Iterates a copy, because cancel removes ids from the set being filtered.
     */
    void cancelAllExcept(Collection<String> exceptions) {
        Stream.of(new HashSet<>(displayingDeviceIds))
              .filterNot(exceptions::contains)
              .forEach(this::cancel);
    }

    /**
     * The id is dropped from the displayed set before the system notification is cancelled.
     */
    public void cancel(String deviceId) {
        removeDisplayingNotificationId(deviceId);
        notificationManager.cancel(getNotificationId(deviceId));
    }

    /**
     * The user already dismissed the notification, so only the record is updated.
     */
    void onNotificationRemoved(String deviceId) {
        removeDisplayingNotificationId(deviceId);
    }

    int getNotificationId(String deviceId) {
        return notificationIdFactory.createAudioStreamIdByDeviceId(deviceId);
    }

    //======= DISPLAYING NOTIFICATION IDS =======

    private void addDisplayingNotificationId(String deviceId) {
        // The listener fires only when the set actually changes, so repeated notify calls for one
        // device persist once.
        if (displayingDeviceIds.add(deviceId)
            && notificationStateChangeListener != null) {
            notificationStateChangeListener.onNotificationDisplayed(deviceId);
        }
    }

    private void removeDisplayingNotificationId(String deviceId) {
        if (displayingDeviceIds.remove(deviceId)
            && notificationStateChangeListener != null) {
            notificationStateChangeListener.onNotificationRemoved(deviceId);
        }
    }

    //======= LISTENER =======

    public void setNotificationStateChangeListener(OnNotificationStateChangeListener notificationStateChangeListener) {
        this.notificationStateChangeListener = notificationStateChangeListener;
    }

    public interface OnNotificationStateChangeListener {
        void onNotificationDisplayed(String deviceId);
        void onNotificationRemoved(String deviceId);
    }
}
