package com.lansalor.devices.camera;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.predicate.DeviceWithAutomationSupportPredicateKt;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.predicate.DeviceWithDeviceShadowSupportPredicateKt;

import java.util.Collection;

/**
 * Base Device Class for devices that need to be discovered by using the Gateway APIs e.g Attached Devices & Properties
 */
public abstract class GatewayArloSmartDevice extends ArloSmartDevice {
    private static final String TAG = "GatewayArloSmartDevice";
    // Initialized before isInstanceInitialized, so calls made while these are created see it as null
    private DeviceResourcesDiscoverer deviceResourcesDiscoverer = createDeviceResourceDiscoverer();
    /**
     * Runs while the field is still null, so a device with shadow support gets its discoverer
     * created here; otherwise the field stays null.
     */
    private DeviceShadowDiscoverer deviceShadowDiscoverer = getDeviceShadowDiscoverer();
    protected boolean isOnline = true;
    private boolean isSubscribed = false;
    /**
     * Boxed on purpose: a setOnline call that runs before this initializer, such as one from a
     * superclass constructor or field initializer, sees null here instead of true.
     */
    private final Boolean isInstanceInitialized = true;

    public enum ConnectivityStatus {
        online,
        offline,
        unknown,
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean isOnline) {
        boolean wereOnline = this.isOnline;
        this.isOnline = isOnline;
        // Before initialization only the flag is stored; no discovery, child updates or
        // notification happen.
        if (isInstanceInitialized == null) return;

        // Also fires when already offline but tracked children exist, so repeated offline reports
        // keep marking children unavailable and keep notifying.
        if (wereOnline != isOnline || isChildDevicesStateShouldBeUpdated(isOnline)) {
            if (isOnline) {
                if (getDeviceShadowDiscoverer() != null) {
                    getDeviceShadowDiscoverer().initDiscoveryParameters();
                    getDeviceShadowDiscoverer().startDiscovery();
                }
            } else {
                // Device is not online -> mark all child devices unavailable
                Collection<ArloSmartDevice> devices = DeviceUtils.getInstance().getDevicesByParentId(getDeviceId(), ArloSmartDevice.class);
                for (ArloSmartDevice arloDevice : devices) {
                    if (arloDevice instanceof CameraInfo) {
                        ((CameraInfo) arloDevice).getPropertiesData().setConnectionState(IBSNotification.ConnectionState.unavailable);
                    } else if (arloDevice instanceof LightInfo) {
                        ((LightInfo) arloDevice).setConnectionState(ConnectionState.unavailable);
                    } else if (arloDevice instanceof ChimeInfo) {
                        ((ChimeInfo) arloDevice).setConnectionState(ConnectionState.unavailable);
                    } else if (arloDevice instanceof DoorbellInfo) {
                        ((DoorbellInfo) arloDevice).setConnectionState(ConnectionState.unavailable);
                    }

                    // We clear connectivities, so new data will be acquired after connectivity recovery
                    arloDevice.resetConnectivities();
                }
            }

            // The same device is both the source and the gateway, and the Online action is sent
            // for both transitions.
            DeviceNotification m_Notification = new DeviceNotification();
            m_Notification.setSmartDevice(this);
            m_Notification.setGatewayDevice(this);
            m_Notification.setAction(DeviceAction.Online.INSTANCE);
            SseUtils.notificateSSEListeners(m_Notification);
        }
    }

    /**
     * True only when going offline and at least one camera, light, chime or doorbell child is
     * registered under this device.
     */
    private boolean isChildDevicesStateShouldBeUpdated(boolean action) {

        if (action) {
            return false;
        }

        Collection<ArloSmartDevice> devices = DeviceUtils.getInstance().getDevicesByParentId(getDeviceId(), ArloSmartDevice.class);
        for (ArloSmartDevice arloDevice : devices) {
            if (arloDevice instanceof CameraInfo) {
                return true;
            } else if (arloDevice instanceof LightInfo) {
                return true;
            } else if (arloDevice instanceof ChimeInfo) {
                return true;
            } else if (arloDevice instanceof DoorbellInfo) {
                return true;
            }
        }
        return false;

    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public DeviceResourcesDiscoverer getDeviceResourcesDiscoverer() {
        return this.deviceResourcesDiscoverer;
    }

    /**
     * Abstract method used to create and hydrate instances of
     * DeviceResourcesDiscoverer in specific child classes of GatewayArloSmartDevice.
     *
     * @return Gateway specific instances of DeviceResourcesDiscoverer
     */
    public abstract DeviceResourcesDiscoverer createDeviceResourceDiscoverer();

    /**
     * Called to indicate that the device is now receiving updates (through SSE) or not (polling)
     *
     * @param subscribe values passed accordingly.
     */
    public void setSubscribed(boolean subscribe) {
        // Unchanged values are ignored, so repeated subscribe calls don't restart discovery.
        if (isSubscribed == subscribe) return;

        this.isSubscribed = subscribe;
        if (!subscribe) {
            // Set directly, not through setOnline, so no child updates or notification happen on
            // unsubscribe.
            isOnline = true;
        } else {
            // Force new discovery on subscription change
            startDiscovery();
        }
    }

    /**
     * Method for indicating that a new discovery is needed.
     */
    public void setNeedsDiscovery() {
        if (deviceResourcesDiscoverer != null) {
            deviceResourcesDiscoverer.initDiscoveryParameters();
        }
    }

    /**
     * Reported capabilities win; the model id check is used only when none are known.
     */
    public boolean hasAutomationSupport() {
        DeviceCapabilities capabilities = getDeviceCapabilities();
        if (capabilities != null) {
            return capabilities.hasArloAutomation();
        } else {
            return DeviceWithAutomationSupportPredicateKt.isDeviceHasAutomationSupport(getModelId());
        }
    }

    /**
     * Builds and stores a discoverer only while the field is null and the device supports shadows;
     * otherwise returns the field, which may be null.
     */
    private DeviceShadowDiscoverer getDeviceShadowDiscoverer() {
        if (deviceShadowDiscoverer == null && DeviceWithDeviceShadowSupportPredicateKt.isDeviceHasDeviceShadowSupport(this)) {
            deviceShadowDiscoverer = new DeviceShadowDiscoverer(this);
        }
        return deviceShadowDiscoverer;
    }

    /**
     * Starts resource discovery, and local streaming discovery when needed, while subscribed.
     */
    private void callDiscovery() {

        // While unsubscribed, startDiscovery only resets parameters and nothing runs.
        if (!isSubscribed) return;

        if (deviceResourcesDiscoverer != null) {
            deviceResourcesDiscoverer.startDiscovery();
        }

        if (needLocalStreamingDiscovery()) {
          CoreDevicesModule.INSTANCE.getDependencies().provideDiscoverLocalVideoInteractor().invoke(this);
        }
    }

    /**
     * Resets the discovery parameters and starts a new discovery.
     */
    public void startDiscovery() {
        setNeedsDiscovery();
        callDiscovery();
    }

    public String getNotifyTerm(boolean isUpperCase) {

        if (isUpperCase) {
            return CoreDevicesModule.INSTANCE.getDependencies().getContext().getString(com.lansalor.commonresources.R.string.common_word_cap_alarm);
        } else {
            return CoreDevicesModule.INSTANCE.getDependencies().getContext().getString(com.lansalor.commonresources.R.string.common_word_alarm);
        }
    }

    /**
     * Online with no activity state yet counts as unknown, not online.
     */
    public ConnectivityStatus getConnectivityStatus() {
        if (isOnline) {
            if (getActivityState() == null) {
                return ConnectivityStatus.unknown;
            }
            return ConnectivityStatus.online;
        } else {
            return ConnectivityStatus.offline;
        }
    }
}
