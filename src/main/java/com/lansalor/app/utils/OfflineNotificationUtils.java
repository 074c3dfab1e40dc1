/*
 * Turns a device event into a local notification. postNotification looks up the camera by unique
 * id and builds a message from a string resource filled with the camera's name. It attaches a
 * PendingIntent that opens SplashActivity and hands the result to NotificationUtils with an id
 * chosen per event type. Nothing is posted when the camera is unknown. The single instance is
 * created on the first getInstance call and reused afterwards.
 */
package com.lansalor.app.utils;

import android.app.PendingIntent;
import android.content.Intent;

import com.lansalor.app.R;
import com.lansalor.app.activity.SplashActivity;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.DeviceUtils;

/**
 * A utility class to post local notifications about device events
 */
public class OfflineNotificationUtils {

    private static OfflineNotificationUtils instance;

    public static OfflineNotificationUtils getInstance() {
        if (instance == null) {
            instance = new OfflineNotificationUtils();
        }
        return instance;
    }

    /**
     * Post a notification for the device with the given unique id.
     */
    public void postNotification(String deviceUniqueId, NOTIFICATION_TYPE notification_type) {

        ArloNotification notification = getNotification(deviceUniqueId, notification_type);

        // A null event type also ends here: getNotification matches none of its branches and
        // returns null. As a result getNotificationId, whose switch cannot take null, is never
        // reached.
        if (notification != null) {
            NotificationUtils.getInstance().postNotification(notification, getNotificationId(notification_type));
        }
    }

    /**
     * @return Return the notification which will be posted, or null if there is none
     */
    private ArloNotification getNotification(String deviceUniqueId, NOTIFICATION_TYPE motionDetection) {

        // To get the device name
        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceUniqueId);

        // The camera's name fills every message, so an id unknown to DeviceUtils yields no
        // notification at all.
        if (cameraInfo == null) {
            // Can not report any data
            return null;
        }

        // To open the splash page when tapped the notification bar
        Intent notificationIntent = new Intent();
        // NO_HISTORY keeps the launched SplashActivity out of the back stack once the user leaves
        // it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notificationIntent.setClass(AppSingleton.getInstance().getApplicationContext(), SplashActivity.class);
        // Every type uses request code 0 and the same Intent. FLAG_CANCEL_CURRENT cancels any
        // earlier PendingIntent matching them before creating a new one, so only the newest stays
        // valid.
        PendingIntent intent = PendingIntent.getActivity(AppSingleton.getInstance()
                .getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Each enum value has its own branch, and the branches differ only in the string resource,
        // which is formatted with the device name.
        if (motionDetection == NOTIFICATION_TYPE.motionDetected) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                .getString(R.string.alert_arlo1, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        } else if (motionDetection == NOTIFICATION_TYPE.audioDetected) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                    .getString(R.string.alert_arlo3, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        } else if (motionDetection == NOTIFICATION_TYPE.babyCrying) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                    .getString(R.string.bbc_pn_baby_crying, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        } else if (motionDetection == NOTIFICATION_TYPE.sensorTemperatureAlert) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                    .getString(R.string.bbc_pn_undesired_temp, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        } else if (motionDetection == NOTIFICATION_TYPE.sensorHumidityAlert) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                    .getString(R.string.bbc_pn_undesired_humidity, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        } else if (motionDetection == NOTIFICATION_TYPE.sensorAirAlert) {
            String alterMessage = AppSingleton.getInstance().getApplicationContext()
                    .getString(R.string.bbc_pn_undesired_air, cameraInfo.getDeviceName());
            ArloNotification notification = new ArloNotification(alterMessage);
            notification.setPendingIntent(intent);
            return notification;
        }

        return null;
    }


    /**
     * Post notification ID
     */
    private int getNotificationId(NOTIFICATION_TYPE notification_type) {

        // Motion, audio and baby crying get 3, 1 and 10. The three sensor alerts fall to default
        // and share id 0.
        switch (notification_type) {
            case motionDetected:
                return 3;
            case audioDetected:
                return 1;
            case babyCrying:
                return 10;
            default:
                return 0;
        }
    }


    /**
     * Each value picks both the message resource in getNotification and the id in
     * getNotificationId. A value added without a branch in getNotification posts nothing.
     */
    public enum NOTIFICATION_TYPE{
        motionDetected,
        audioDetected,
        babyCrying,
        sensorTemperatureAlert,
        sensorAirAlert,
        sensorHumidityAlert
    }
}
