/*
 * Keeps audio streams alive in the background as a started Android service whose foreground
 * notification comes from the streams it is told to show. Callers start it with start(), and
 * notification actions come back as intents. onStartCommand first makes sure the service is in the
 * foreground, using a stub notification if needed. It then either reposts one notification per
 * stream model from AudioStreamManager or forwards a pause, play or removal for a camera id to
 * that manager. The first stream's notification takes over the foreground slot by reusing the
 * stub's id.
 */
package com.lansalor.app.stream.audio;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.stream.StreamModel;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.logger.ArloLog;

public class AudioStreamService extends Service {
    private static final String TAG = AudioStreamService.class.getSimpleName();
    /**
     * The id comes from the class name's hash. Both the stub and the first stream's notification
     * use it, so posting the stream notification replaces the stub in the same foreground slot.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = TAG.hashCode();

    public static final String ACTION_PAUSE = "com.lansalor.app.AudioStreamService.ACTION_PAUSE";
    public static final String ACTION_PLAY = "com.lansalor.app.AudioStreamService.ACTION_PLAY";
    public static final String ACTION_REMOVED_NOTIFICATION = "com.lansalor.app.AudioStreamService.ACTION_REMOVED_NOTIFICATION";
    public static final String ACTION_UPDATE_NOTIFICATIONS = "com.lansalor.app.AudioStreamService.ACTION_UPDATE_NOTIFICATIONS";

    /**
     * Set after the stub has been posted with startForeground. Nothing in this class clears it, so
     * later commands never repost the stub.
     */
    private boolean isInForeground = false;

    public static void start(Context context, boolean isInBackground) {
        Intent intent = new Intent(context, AudioStreamService.class);
        intent.setAction(ACTION_UPDATE_NOTIFICATIONS);
        // From Android O, a service started from the background must use startForegroundService
        // and then call startForeground shortly after. onStartCommand does that through
        // startForegroundIfNeeded.
        if(isInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ArloLog.i(TAG, "Starting foreground service, isInBackground: " + isInBackground);
            context.startForegroundService(intent);
        } else {
            ArloLog.i(TAG, "Starting service, isInBackground: " + isInBackground);
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AudioStreamService.class));
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        String action;

        // A sticky service restarted by the system receives a null intent. It is treated as a
        // request to refresh notifications.
        if(intent == null || intent.getAction() == null) {
            action = ACTION_UPDATE_NOTIFICATIONS;
        } else {
            action = intent.getAction();
            ArloLog.d(TAG, "onStartCommand: " + intent.getAction());
        }

        // Runs before the action is handled, so the foreground requirement is met for every action
        // except removal.
        startForegroundIfNeeded(action);

        switch (action) {
            case ACTION_UPDATE_NOTIFICATIONS:
                updateNotifications();
                break;
            case ACTION_REMOVED_NOTIFICATION:
                // Removal forwards the camera id extra and then stops the service.
                final String cameraIdForRemove = intent.getStringExtra("com.lansalor.app.CAMERA_ID");
                AudioStreamManager.getInstance().onStreamNotificationRemoved(cameraIdForRemove);
                stopSelf();
                break;
            case ACTION_PAUSE:
                final String cameraIdForPause = intent.getStringExtra("com.lansalor.app.CAMERA_ID");
                AudioStreamManager.getInstance().onStreamNotificationPause(cameraIdForPause);
                break;
            case ACTION_PLAY:
                final String cameraIdForPlay = intent.getStringExtra("com.lansalor.app.CAMERA_ID");
                AudioStreamManager.getInstance().onStreamNotificationPlay(cameraIdForPlay);
                break;
            default:
                ArloLog.e(TAG, "Unknown action: " + (intent != null ? intent.getAction() : "Intent is null!"));
                break;
        }

        // Asks the system to recreate the service after it is killed, which leads to the
        // null-intent path above.
        return START_STICKY;
    }

    private void startForegroundIfNeeded(String action) {

        // The removal path skips the stub because the service stops itself right after.
        if(ACTION_REMOVED_NOTIFICATION.equals(action)) {
            ArloLog.i(TAG, "ACTION_REMOVED_NOTIFICATION, isInForeground: " + isInForeground);
            return;
        }

        ArloLog.i(TAG, "startForegroundIfNeeded, isInForeground: " + isInForeground);
        if(isInForeground) {
            return;
        }

        startForeground(FOREGROUND_NOTIFICATION_ID, createStubNotification());
        isInForeground = true;
    }

    private void updateNotifications() {

        // Models are taken in list order: index 0 becomes the foreground notification and the
        // others are posted normally. If the list is empty, nothing is posted and the stub stays.
        Stream.of(AudioStreamManager.getInstance().getStreamModelsForService())
                .forEachIndexed((i, item) -> {
                    showNotification(item, i == 0);
                });
        AudioStreamManager.getInstance().clearUnusedNotifications();
    }

    private void showNotification(StreamModel model, boolean isFirstNotification) {
        AudioStreamNotificationManager manager = AudioStreamManager.getInstance().getAudioNotificationManager();
        if(isFirstNotification) {
            // Clears whatever the notification manager holds for this device id before the same
            // model is posted under the foreground id.
            manager.cancel(model.getDeviceId());
            Notification notification = manager.createNotification(model);
            // If no notification is built, the current foreground notification (the stub or an
            // earlier one) stays.
            if(notification != null) {
                startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            }
        } else {
            manager.notify(model);
        }
    }

    private Notification createStubNotification() {
        // Minimal notification on the ALWAYS_LISTENING channel with only the app icon and name,
        // used just to enter the foreground.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.ALWAYS_LISTENING.id());
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name));

        return builder.build();
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AudioStreamManager.getInstance().onTaskRemoved();
    }
}
