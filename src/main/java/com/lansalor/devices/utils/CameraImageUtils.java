/*
 * Turns a camera image update into a device notification and passes it to the SSE listeners
 * through SseUtils, using one shared instance that is created on first use.
 */
package com.lansalor.devices.utils;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;

public class CameraImageUtils {
    public static final String TAG = CameraImageUtils.class.getName();
    private static CameraImageUtils mInstance;

    public static CameraImageUtils getInstance() {
        if (mInstance == null)
            mInstance = new CameraImageUtils();

        return mInstance;
    }

    public void notifyImageUpdated(CameraInfo.IMAGE_TYPE imageType, String id) {
        DeviceNotification deviceNotification = new DeviceNotification();
        // Stays null for any image type other than lastImage or snapshot, and the notification is
        // still sent with that null type.
        IBSNotification.NotificationType type = null;
        if (imageType == CameraInfo.IMAGE_TYPE.lastImage) {
            type = IBSNotification.NotificationType.newLastImage;
        } else if (imageType == CameraInfo.IMAGE_TYPE.snapshot) {
            type = IBSNotification.NotificationType.newSnapshot;
        }
        deviceNotification.setNotificationType(type);
        // Success is marked true for every image type, including the null-type case.
        deviceNotification.setSuccess(true);
        deviceNotification.setDeviceId(id);
        SseUtils.notificateSSEListeners(deviceNotification);
    }
}
