/*
 * Keeps, per device, the hostname of its local video service as found by discovery through
 * LocalServiceRepo, and tells SSE listeners when a device's discovery ends. A Wi-Fi-available
 * signal starts discovery for each device that needs it and has no hostname yet; losing Wi-Fi
 * cancels pending discoveries and clears the hostnames. Each discovery's Cancellable is held by
 * unique ID until its callback arrives. A found service is recorded on a private HandlerThread,
 * while a missing one is recorded on the callback's own thread. Cameras take their hostname from
 * their parent base station, and readiness also needs that base station's certificates and the
 * private key.
 */
package com.lansalor.app.stream.local;

import android.os.Handler;
import android.os.HandlerThread;

import com.lansalor.app.communication.local.LocalServiceInfo;
import com.lansalor.app.communication.local.mdns.LocalServiceRepo;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.base.async.Cancellable;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocalStreamingUtils {
    public final static int PORT_VIDEO = 554;
    public final static String TAG = LocalStreamingUtils.class.getName();

    /**
     * Created lazily by getInstance() and cleared by reset(), so the next getInstance() builds a
     * fresh object with a new thread.
     */
    private static LocalStreamingUtils mInstance;

    /**
     * Set by reset() so that discovery callbacks arriving after teardown return before touching
     * any state.
     */
    private boolean isDestroyed;
    /**
     * Started in the constructor and quit in reset(); its looper runs the bookkeeping for
     * discoveries that found a service.
     */
    private HandlerThread handlerThread = new HandlerThread(TAG);

    // Pending discovery per device (identified by unique ID)
    private Map<String, Cancellable> deviceDiscoveringCancellableMap = new ConcurrentHashMap<String, Cancellable>();
    /**
     * Gets an entry only when a service is found, and is emptied when Wi-Fi goes away; a device
     * with an entry is skipped by discoverLocalVideo().
     */
    private ConcurrentHashMap<String/*deviceId*/, String/*hostname*/> mapDeviceHostnames = new ConcurrentHashMap();

    // Set containing devices that discovery finished
    private CopyOnWriteArraySet<String/*deviceId*/> setDeviceDiscoveryFinished = new CopyOnWriteArraySet<>();

    private LocalStreamingUtils() {
        handlerThread.start();
    }

    public static LocalStreamingUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LocalStreamingUtils();
        }

        return mInstance;
    }

    /**
     * Pending discoveries are cancelled before the thread is quit, and the old object is marked
     * destroyed so a callback that still arrives is ignored.
     */
    public static void reset() {
        if (mInstance != null) {
            mInstance.stopDiscovery();
            mInstance.handlerThread.quit();
            mInstance.isDestroyed = true;
            mInstance = null;
        }
    }

    public void onWiFiConnectionAvailable(boolean isAvailable) {
        if (isAvailable) {
            // Start discovering local device
            discoverLocalVideo();
        } else {
            // Hostnames are dropped so the next available signal rediscovers every device; the
            // finished set is left as it is.
            stopDiscovery();
            mapDeviceHostnames.clear();
        }
    }

    public void discoverLocalVideo() {
        // Discover all devices that need local streaming discovery AND have not yet been discovered

        DeviceUtils.getInstance().getDeviceStream()
        .filter(device -> device.needLocalStreamingDiscovery() && mapDeviceHostnames.get(device.getDeviceId()) == null)
        .forEach(device -> {
            discoverLocalVideo(device);
        });
    }

    /**
     * The callback first drops the pending Cancellable, then records the result; the device joins
     * the finished set whether or not a service was found, so isDiscoveryFinished() turns true
     * even for a device with no local service.
     */
    public void discoverLocalVideo(ArloSmartDevice device) {

        Cancellable cancellable = LocalServiceRepo.getLocalService(AppSingleton.getInstance(), device.getDeviceId(),
                                  LocalServiceInfo.LocalServiceType.video, (localService) -> {
                    if (isDestroyed) {
                        return;
                    }

                    // Pending discoveries are keyed by unique ID, while hostnames and the finished
                    // set are keyed by device ID.
                    deviceDiscoveringCancellableMap.remove(device.getUniqueId());

                    if (localService != null) {
                        new Handler(handlerThread.getLooper()).post(() -> {
                            String hostname = localService.getHostName();

                            mapDeviceHostnames.put(device.getDeviceId(), hostname);

                            setDeviceDiscoveryFinished.add(device.getDeviceId());

                            // The notification goes out after the hostname is stored, so a
                            // listener calling getLocalStreamingHostname() already sees it.
                            sendDeviceLocalHostResourceNotification(device);

                            ArloLog.d(TAG, "mdns service found for " + device.getDeviceId() + "; modelId: " + device.getModelId() + "; host: " + hostname);
                        });

                    } else {
                        ArloLog.d(TAG, "mdns service not found for " + device.getDeviceId() + "; modelId: " + device.getModelId());

                        setDeviceDiscoveryFinished.add(device.getDeviceId());

                        sendDeviceLocalHostResourceNotification(device);
                    }
                });

        // Throws if the unique ID is null. A second call for the same device replaces the stored
        // Cancellable, and the earlier discovery is cancelled.
        Cancellable previous = deviceDiscoveringCancellableMap.put(Objects.requireNonNull(device.getUniqueId()), cancellable);
        if (previous != null) {
            previous.cancel();
        }
    }

    /**
     * Each pending discovery is cancelled and removed; removing through the iterator is allowed on
     * a ConcurrentHashMap while iterating.
     */
    public void stopDiscovery() {
        Iterator<Map.Entry<String, Cancellable>> it = deviceDiscoveringCancellableMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cancellable> entry = it.next();
            entry.getValue().cancel();
            it.remove();
        }
    }

    /**
     * The lookup goes through the parent base station, not the camera: a camera under base station
     * B returns the hostname stored for B's device ID. It returns null if DeviceUtils does not
     * know the camera, the camera has no parent, or B has no hostname yet.
     */
    public String getLocalStreamingHostname(CameraInfo device) {
        ArloSmartDevice baseStation = getLocalStreamingProxyBaseStationForCamera(device.getDeviceId());

        if (baseStation != null && mapDeviceHostnames.get(baseStation.getDeviceId()) != null) {
            return mapDeviceHostnames.get(baseStation.getDeviceId());
        }

        return null;
    }

    private BaseStation getLocalStreamingProxyBaseStationForCamera(String cameraId) {
        CameraInfo camera = DeviceUtils.getInstance().getCamera(cameraId);
        if (camera == null) {
            return null;
        }

        return camera.getParentBasestation();
    }

    public boolean isDiscoveryFinished(ArloSmartDevice device) {
        return setDeviceDiscoveryFinished.contains(device.getDeviceId());
    }

    private void sendDeviceLocalHostResourceNotification(ArloSmartDevice device) {
        DeviceNotification deviceNotification = new DeviceNotification();
        deviceNotification.setSmartDevice(device);
        deviceNotification.setResource(DeviceResource.LocalHostName.INSTANCE);
        SseUtils.notificateSSEListeners(deviceNotification);
    }

    /**
     * True only when every condition holds: the camera can stream locally, its base station has a
     * hostname, that base station is not loading certificates, all its certificates are ready, and
     * the PKCS1 private key is ready. An unknown camera gives false.
     */
    public boolean isCameraReadyForLocalStreaming(String cameraUniqueId) {
        CameraInfo camera = DeviceUtils.getInstance().getCamera(cameraUniqueId);

        if (camera != null) {
            BaseStation baseStationForLocalStreaming = getLocalStreamingProxyBaseStationForCamera(cameraUniqueId);

            return (camera.canStreamLocal() && getLocalStreamingHostname(camera) != null && baseStationForLocalStreaming != null
                    && !baseStationForLocalStreaming.isLoadingCertificates()
                    && SecurityUtils.getInstance().getCertificateStorage().allCertificatesReady(baseStationForLocalStreaming.getUniqueId())
                    && SecurityUtils.getInstance().isPKCS1PrivateKeyReady());
        }

        return false;
    }
}
