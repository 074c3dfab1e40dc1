/*
 * Static helpers for device notifications: deprecated wrappers that pass listener registration and
 * dispatch to DeviceNotificationManager, a builder that dispatches a locally made transaction
 * notification, and a reset that clears the subscribed flag on active gateway devices.
 */
package com.lansalor.app.communication;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.device.DeviceNotificationManager;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.devices.enums.DEVICE_STATE;

public final class SseUtils {

    public static final String TAG = "SseUtils";

    public static int MAX_BS_WAIT_TIME = 28;

    /**
     * Used only by setGatewayDevicesUnsubscribed, so concurrent calls to it run one at a time.
     */
    private static final Object GATEWAY_DEVICES_SYNCHRONIZE_OBJECT = new Object();

    @Deprecated
    static public void addSSEListener(INotificationListener l) {
        DeviceNotificationManager.addNotificationListener(l);
    }

    @Deprecated
    static public void removeSSEListener(INotificationListener l) {
        DeviceNotificationManager.removeNotificationListener(l);
    }

    @Deprecated
    public static boolean isSSEListenerAdded(INotificationListener l) {
        return DeviceNotificationManager.isNotificationListenerAdded(l);
    }

    @Deprecated
    public static void notificateSSEListeners(IBSNotification notification) {
        DeviceNotificationManager.notify(notification);
    }

    @Deprecated
    public static void sendTransactionSseNotification(DeviceResource device, DeviceAction action) {
        // Passes a null gateway.
        sendTransactionSseNotification(null, device, action);
    }

    /**
     * Builds a DeviceNotification flagged as a transaction with the given resource type, action
     * and optional gateway, then dispatches it through notificateSSEListeners.
     */
    @Deprecated
    public static void sendTransactionSseNotification(BaseStation baseStation, DeviceResource device, DeviceAction action) {

        DeviceNotification notificationDevice = new DeviceNotification();

        notificationDevice.setResourceType(device);
        notificationDevice.setTransactionSse(true);
        notificationDevice.setAction(action);
        notificationDevice.setGatewayDevice(baseStation);

        notificateSSEListeners(notificationDevice);
    }

    public static void setGatewayDevicesUnsubscribed() {
        synchronized (GATEWAY_DEVICES_SYNCHRONIZE_OBJECT) {
            // Gateways in the removed or deactivated state are skipped and keep their subscribed
            // flag; every other gateway is set to unsubscribed.
            DeviceUtils.getInstance().getDeviceStream()
                    .select(GatewayArloSmartDevice.class)
                    .filter(gateway -> (gateway.getState() != DEVICE_STATE.removed)
                            && (gateway.getState() != DEVICE_STATE.deactivated))
                    .forEach(gateway -> gateway.setSubscribed(false));
        }
    }

}
