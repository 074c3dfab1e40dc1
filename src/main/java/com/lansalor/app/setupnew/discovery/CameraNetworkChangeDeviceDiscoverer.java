/*
 * Waits for one known camera to come back online after its network was changed, by listening to
 * server-sent event notifications. startDiscovery looks the camera up by the identifier in the
 * parameters, marks its parent gateway offline and unsubscribed, restarts the SSE ping and
 * registers itself as a listener. Each notification is then tested against the camera and its
 * gateway, and the first match whose camera connection state is available reports the camera's
 * parent base station. The timeout reports an empty set instead. timeoutHandler doubles as the
 * running flag, and stopDiscovery clears it along with the listener.
 */
package com.lansalor.app.setupnew.discovery;

import android.os.Handler;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

public class CameraNetworkChangeDeviceDiscoverer implements DeviceDiscoverer, INotificationListener {

    private DeviceDiscovererCallback callback;

    private String uniqueId;

    private CameraInfo cameraInfo;
    private Handler timeoutHandler;

    @Override
    public void startDiscovery(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback) {
        // A second start while one is running is refused.
        if (timeoutHandler != null) {
            ArloLog.e(CameraNetworkChangeDeviceDiscoverer.class.getName(), "Camera discovery after changing network has already started", true);
            return;
        }
        uniqueId = discoveryCallParameters.getDeviceIdentifier();
        this.callback = callback;

        // A missing identifier or unknown camera ends the call without invoking the callback and
        // without starting the timeout.
        if (uniqueId != null) {
            cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);
            if (cameraInfo == null) {
                return;
            }
        } else {
            return;
        }

        try {
            // A parent that is null or not a gateway device throws here and falls into the catch,
            // which reports an empty result.
            GatewayArloSmartDevice parent = ((GatewayArloSmartDevice) cameraInfo.getParent());
            parent.setOnline(false);
            parent.setSubscribed(false);
            SseUtils.restartPing();
            SseUtils.addSSEListener(this);

            // new Handler() binds to the calling thread's Looper, so startDiscovery must be called
            // on a thread that has one.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(() -> {
                stopDiscovery();
                if (callback != null)
                    callback.onDiscoveryFinished(new HashSet<>());
            }, CHANGE_NETWORK_DISCOVERY_TIMEOUT);
        } catch (ClassCastException | NullPointerException e) { //parent missing or not a gateway
            e.printStackTrace();
            stopDiscovery();
            if (callback != null)
                callback.onDiscoveryFinished(new HashSet<>());
        }
    }

    @Override
    public void stopDiscovery() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onNotification(IBSNotification notification) {
        if (checkFromNotificationIfCameraOnline(notification)) {
            Set<BaseStation> elements = new HashSet<>(1);
            // The result holds the parent base station rather than the camera; the callback runs
            // before stopDiscovery removes the listener and timeout.
            elements.add(cameraInfo.getParentBasestation());
            callback.onDiscoveryFinished(elements);
            stopDiscovery();
        }
    }

    private boolean checkFromNotificationIfCameraOnline(IBSNotification notification) {
        final boolean isCameraTransactionSseWithResourceTypeCameras = notification.isTransactionSse() &&
                (notification.getResourceType() == HttpApi.BS_RESOURCE.cameras) &&
                notification.getGatewayDevice() != null &&
                notification.getGatewayDevice().getUniqueId().equals(cameraInfo.getParent().getUniqueId());

        final boolean isNotificationWithCameraUniqueId = notification.getSmartDevice() != null &&
                uniqueId.equals(notification.getSmartDevice().getUniqueId());

        // Either test suffices: a cameras-resource transaction event from the camera's gateway, or
        // any event naming the camera's own id.
        boolean isCameraOnlineNotification = isCameraTransactionSseWithResourceTypeCameras || isNotificationWithCameraUniqueId;
        if (!isCameraOnlineNotification) {
            return false;
        }

        // The state checked is the one stored on cameraInfo, not a value taken from the
        // notification.
        return cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available;
    }


}
