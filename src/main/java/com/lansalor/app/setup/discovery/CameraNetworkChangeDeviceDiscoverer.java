/*
 * Waits for a camera or light to come back online after a network change. startDiscovery marks the
 * device's parent gateway offline and unsubscribed, restarts the SSE ping, listens for SSE
 * notifications and arms a two-minute timeout. onNotification reports the parent base station once
 * a matching event arrives while the camera's connection state is available. The timeout, or a
 * failed cast or null during setup, reports an empty set instead. stopDiscovery clears both the
 * timeout and the listener.
 */
package com.lansalor.app.setup.discovery;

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

    /**
     * Non-null only while a discovery is running. It doubles as the in-progress flag.
     */
    private Handler timeoutHandler;

    private String uniqueId;
    private CameraInfo cameraInfo;

    private DeviceDiscovererCallback callback;

    @Override
    public void startDiscovery(DiscoveryCallParameters params, DeviceDiscovererCallback callback) {
        // A running timeout marks a discovery already in progress, so a second start is ignored.
        if (timeoutHandler != null) {
            ArloLog.e(CameraNetworkChangeDeviceDiscoverer.class.getName(), "Camera discovery after changing network has already started");
            return;
        }

        uniqueId = params.getDeviceIdentifier();
        this.callback = callback;

        if (uniqueId != null) {
            // If the identifier is null or no camera matches it, the method returns without arming
            // a timeout, adding a listener or calling the callback.
            cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);

            if (cameraInfo != null) {
                try {
                    // A parent that is not a GatewayArloSmartDevice throws ClassCastException, and
                    // a null parent throws NullPointerException. Both are caught below and end the
                    // discovery with an empty result.
                    GatewayArloSmartDevice basestation = ((GatewayArloSmartDevice) cameraInfo.getParent());
                    basestation.setOnline(false);
                    basestation.setSubscribed(false);

                    SseUtils.restartPing();
                    SseUtils.addSSEListener(this);

                    // new Handler() binds to the calling thread's looper, so the timeout callback
                    // runs on that thread.
                    timeoutHandler = new Handler();
                    // The delay is 2 * 60 * 1000 = 120000 ms. On expiry the discovery stops and
                    // the callback gets an empty set, meaning nothing was found.
                    timeoutHandler.postDelayed(() -> {
                        stopDiscovery();
                        if(callback != null) {
                            callback.onDiscoveryFinished(new HashSet<>());
                        }
                    }, 2 * 60 * 1000);
                } catch (ClassCastException exc) {
                    exc.printStackTrace();
                    stopDiscovery();
                    if (callback != null) {
                        callback.onDiscoveryFinished(new HashSet<>());
                    }
                } catch (NullPointerException exc) {
                    exc.printStackTrace();
                    stopDiscovery();
                    if (callback != null) {
                        callback.onDiscoveryFinished(new HashSet<>());
                    }
                }
            }
        }
    }

    @Override
    public void stopDiscovery() {
        if (timeoutHandler != null) {
            // A null token removes every pending callback and message, which cancels the timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        SseUtils.removeSSEListener(this);
    }




    @Override
    public void onNotification(IBSNotification notification) {
        if (checkFromNotificationIfCameraOnline(notification)) {
            // The result holds exactly one entry, the camera's parent base station, and not the
            // camera itself.
            Set<BaseStation> basestation = new HashSet<>(1);
            basestation.add(cameraInfo.getParentBasestation());
            callback.onDiscoveryFinished(basestation);
            stopDiscovery();
        }
    }

    private boolean checkFromNotificationIfCameraOnline(IBSNotification notification) {
        boolean isOnlineCamera = false;
        boolean isOnlineLight = false;

        // The first possible match is a transaction SSE on the cameras resource whose gateway has
        // the same unique ID as the camera's parent.
        if (notification.isTransactionSse() && notification.getResourceType() == HttpApi.BS_RESOURCE.cameras && notification.getGatewayDevice() != null) {
            if(notification.getGatewayDevice().getUniqueId().equals(cameraInfo.getParent().getUniqueId())) {
                isOnlineCamera = true;
            }
        }

        if (notification.getSmartDevice() != null) {
            // The second possible match is a notification whose smart device has the same unique
            // ID as the one being tracked.
            if (uniqueId.equals(notification.getSmartDevice().getUniqueId())) {
                isOnlineLight = true;
            }
        }


        if (isOnlineCamera || isOnlineLight) {
            // Either match is discarded unless the stored camera's own connection state is
            // available. This reads cameraInfo, not the notification payload.
            if (cameraInfo.getPropertiesData().getConnectionState() != IBSNotification.ConnectionState.available) {
                isOnlineCamera = false;
                isOnlineLight = false;
            }
        }
        return isOnlineCamera || isOnlineLight;
    }
}
