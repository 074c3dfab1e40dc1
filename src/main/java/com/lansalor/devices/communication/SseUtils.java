package com.lansalor.devices.communication;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.enums.DEVICE_STATE;

/**
 * Static helpers. Most are deprecated forwards to DeviceNotificationManager.
 */
public final class SseUtils {

    public static int MAX_BS_WAIT_TIME = 28;
    public static final String TAG = "SseUtils";
    /**
     * Private lock so concurrent calls to setGatewayDevicesUnsubscribed run one at a time.
     */
    private static final Object GATEWAY_DEVICES_SYNCHRONIZE_OBJECT = new Object();

    /**
     * @deprecated
     * Use {@link DeviceNotificationManager#addNotificationListener(INotificationListener)} instead of this function
     */
    @Deprecated
    public static void addSSEListener(INotificationListener listener) {
        DeviceNotificationManager.addNotificationListener(listener);
    }

    /**
     * @deprecated
     * Use {@link DeviceNotificationManager#removeNotificationListener(INotificationListener)}  instead of this function
     */
    @Deprecated
    public static void removeSSEListener(INotificationListener listener) {
        DeviceNotificationManager.removeNotificationListener(listener);
    }

    /**
     * @deprecated
     * Use {@link DeviceNotificationManager#isNotificationListenerAdded(INotificationListener)}  instead of this function
     */
    @Deprecated
    public static boolean isSSEListenerAdded(INotificationListener listener) {
        return DeviceNotificationManager.isNotificationListenerAdded(listener);
    }

    /**
     * @deprecated
     * Use {@link DeviceNotificationManager#notify(IBSNotification)}  instead of this function
     */
    @Deprecated
    public static void notificateSSEListeners(IBSNotification notification) {
        DeviceNotificationManager.notify(notification);
    }

    /**
     * Sends a transaction notification without a basestation.
     * @param resource the resource
     * @param action the action
     */
    @Deprecated
    public static void sendTransactionSseNotification(DeviceResource resource, DeviceAction action) {
        // No station is attached, so the notification's gateway device is null.
        sendTransactionSseNotification((BaseStation) null, resource, action);
    }

    /**
     * Sends a transaction notification to the registered listeners.
     *
     * @param station the basestation
     * @param resource the resource
     * @param action the action
     */
    @Deprecated
    public static void sendTransactionSseNotification(BaseStation station, DeviceResource resource, DeviceAction action) {
        // Marked as a transaction SSE, so listeners can tell it apart from notifications parsed
        // from the server.
        DeviceNotification notification = new DeviceNotification();
        notification.setResourceType(resource);
        notification.setTransactionSse(true);
        notification.setAction(action);
        notification.setGatewayDevice(station);

        // Goes through the deprecated wrapper, which forwards to DeviceNotificationManager.notify.
        notificateSSEListeners(notification);
    }

    /**
     * Marks every gateway device unsubscribed except those removed or deactivated. The
     * subscription flag of those two states stays as it was.
     */
    public static void setGatewayDevicesUnsubscribed() {
        synchronized (GATEWAY_DEVICES_SYNCHRONIZE_OBJECT) {
            DeviceUtils.getInstance()
                   .getDeviceStream()
                   .select(GatewayArloSmartDevice.class)
                   .filter(d -> !(d.getState() == DEVICE_STATE.removed || d.getState() == DEVICE_STATE.deactivated))
                    .forEach(d -> d.setSubscribed(false));
        }
    }
}
