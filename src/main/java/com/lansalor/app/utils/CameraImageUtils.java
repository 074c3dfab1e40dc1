/*
 * Turns a camera image update into a DeviceNotification for the given device, marked successful,
 * and passes it to SseUtils to reach the SSE listeners. Access goes through a lazily created
 * single instance, which keeps no state of its own.
 */
package com.lansalor.app.utils;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;

public class CameraImageUtils {

    public static final String TAG = CameraImageUtils.class.getCanonicalName();

    private static CameraImageUtils mInstance;

    public static CameraImageUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CameraImageUtils();
        }
        return mInstance;
    }

    public void notifyImageUpdated(CameraInfo.IMAGE_TYPE imageType, String deviceId) {
        DeviceNotification deviceNotification = new DeviceNotification();
        // Only lastImage and snapshot map to a notification type; any other image type leaves it
        // null, and the notification is still sent marked successful.
        IBSNotification.NotificationType notificationType = null;
        if (imageType == CameraInfo.IMAGE_TYPE.lastImage) {
            notificationType = IBSNotification.NotificationType.newLastImage;
        } else if (imageType == CameraInfo.IMAGE_TYPE.snapshot) {
            notificationType = IBSNotification.NotificationType.newSnapshot;
        }
        deviceNotification.setNotificationType(notificationType);
        deviceNotification.setSuccess(true);
        deviceNotification.setDeviceId(deviceId);
        SseUtils.notificateSSEListeners(deviceNotification);
    }
}
