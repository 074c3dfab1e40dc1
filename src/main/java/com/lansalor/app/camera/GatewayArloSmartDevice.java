/*
 * Tracks the online and subscription state of a gateway-type device and drives discovery from that
 * state. When the device goes online, device-shadow discovery starts if the model supports it.
 * When it goes offline, each camera, light, chime and doorbell child is marked unavailable, and
 * every child has its connectivities reset. In both cases listeners get an Online notification.
 * Subscribing re-arms and starts the resource discoverer that the subclass supplies, and may also
 * start local-video discovery; unsubscribing resets the online flag to true.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.DeviceShadowDiscoverer;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.camera.predicate.DeviceWithAutomationSupportPredicateKt;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.app.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.devices.predicate.DeviceWithDeviceShadowSupportPredicateKt;
import com.lansalor.app.stream.local.LocalStreamingUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.enums.ConnectionState;

import org.json.JSONObject;

public abstract class GatewayArloSmartDevice extends ArloSmartDevice {
    private static final String TAG = GatewayArloSmartDevice.class.getSimpleName();
    /**
     * Built while this class's field initializers run, after the superclass constructor but before
     * any subclass fields are set, so the subclass factory cannot rely on its own fields.
     */
    private DeviceResourcesDiscoverer deviceResourcesDiscoverer = createDeviceResourceDiscoverer();
    /**
     * Goes through the lazy getter while the field is still null, so an instance is created here
     * only if shadow support applies.
     */
    private DeviceShadowDiscoverer deviceShadowDiscoverer = getDeviceShadowDiscoverer();

    /**
     * Starts true, and setSubscribed(false) sets it back to true.
     */
    protected boolean isOnline = true;
    private boolean isSubscribed = false;
    /**
     * Non-null only once this class's field initializers have run, so a setOnline call from the
     * superclass constructor sees null and stops early.
     */
    private final Boolean isInstanceInitialized = true;

    public GatewayArloSmartDevice(JSONObject jsonResponseBody) {
        super(jsonResponseBody);
    }

    public GatewayArloSmartDevice() {}

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean isOnline) {
        // Computed before the assignment so a repeat is recognised, e.g. current true and new true
        // gives false.
        boolean devicehasChangedAvailability = isOnline != this.isOnline;
        this.isOnline = isOnline;

        if(isInstanceInitialized == null) {
            //object is not fully initialized yet (called from the super constructor).
            return;
        }

        // Runs when the value flips, or on a repeated offline call if a child of one of the four
        // handled types exists, e.g. false then false with one camera child still marks it and
        // notifies.
        if(devicehasChangedAvailability
                || isChildDevicesStateShouldBeUpdated(isOnline)) {
            if (this.isOnline) {
                if (getDeviceShadowDiscoverer() != null) {
                    getDeviceShadowDiscoverer().initDiscoveryParameters();
                    getDeviceShadowDiscoverer().startDiscovery();
                }
            }
            //mark all child-devices as unavailable while the gateway is offline
            else {
                for (ArloSmartDevice device : DeviceUtils.getInstance().getDevicesByParentId(getDeviceId(),ArloSmartDevice.class)) {
                    if (device instanceof CameraInfo)
                        ((CameraInfo) device).getPropertiesData().setConnectionState(IBSNotification.ConnectionState.unavailable);
                    else if (device instanceof LightInfo)
                        ((LightInfo) device).setConnectionState(ConnectionState.unavailable);
                    else if(device instanceof  ChimeInfo)
                        ((ChimeInfo) device).setConnectionState(ConnectionState.unavailable);
                    else if(device instanceof DoorbellInfo)
                        ((DoorbellInfo) device).setConnectionState(ConnectionState.unavailable);

                    // Runs for every child, including types not matched above.
                    device.resetConnectivities();
                }
            }

            // Sent on both transitions, with this device set as both the device and the gateway.
            DeviceNotification notification = new DeviceNotification();
            notification.setSmartDevice(this);
            notification.setGatewayDevice(this);
            notification.setAction(DeviceAction.Online.INSTANCE);
            SseUtils.notificateSSEListeners(notification);
        }
    }


    /**
     * Returns true as soon as one child of the four handled types is found; children of other
     * types alone give false.
     */
    private boolean isChildDevicesStateShouldBeUpdated(boolean isOnline) {
        //child-device states are only updated when the gateway goes offline
        if(isOnline)
            return false;

            for (ArloSmartDevice device : DeviceUtils.getInstance().getDevicesByParentId(getDeviceId(),ArloSmartDevice.class)) {
                if (device instanceof CameraInfo)
                    return true;
                else if (device instanceof LightInfo)
                    return true;
                else if(device instanceof  ChimeInfo)
                    return true;
                else if(device instanceof DoorbellInfo)
                    return true;
            }

        return false;
    }

    public enum ConnectivityStatus {
        online,
        offline,
        unknown
    }


    public boolean isSubscribed() {
        return isSubscribed;
    }

    public DeviceResourcesDiscoverer getDeviceResourcesDiscoverer() {
        return deviceResourcesDiscoverer;
    }

    /**
     * Updates the subscription state; starts discovery when the device becomes subscribed.
     *
     * @param isDiscoveryNeeded new subscription state
     */
    public void setSubscribed(boolean isDiscoveryNeeded) {
        // A repeat of the current value does nothing, so discovery is not restarted.
        if (isSubscribed == isDiscoveryNeeded)
            return;
        isSubscribed = isDiscoveryNeeded;
        if (!isSubscribed) {
            // Unsubscribing clears any offline flag without notifying listeners.
            isOnline = true;
            return;
        }

        startDiscovery();
    }

    /**
     * Only re-arms the resource discoverer's parameters and does not start it.
     */
    public void setNeedsDiscovery() {
       if(deviceResourcesDiscoverer != null)
           deviceResourcesDiscoverer.initDiscoveryParameters();
    }

    /**
     * Uses the reported capabilities when present, otherwise falls back to a model-id check.
     */
    public boolean hasAutomationSupport() {
        DeviceCapabilities deviceCapabilities = getDeviceCapabilities();
        if(deviceCapabilities != null)
            return deviceCapabilities.hasArloAutomation();
        else
            return DeviceWithAutomationSupportPredicateKt.isDeviceHasAutomationSupport(getModelId());
    }

    /**
     * When the field is null and shadow is supported, this creates an instance and stores it in
     * the field, so repeated calls in setOnline all act on the same discoverer.
     */
    private DeviceShadowDiscoverer getDeviceShadowDiscoverer() {
        if(deviceShadowDiscoverer == null && DeviceWithDeviceShadowSupportPredicateKt.isDeviceHasDeviceShadowSupport(this))
            deviceShadowDiscoverer = new DeviceShadowDiscoverer(this);

        return deviceShadowDiscoverer;
    }

    private void callDiscovery() {
        // Nothing is discovered while unsubscribed, so startDiscovery on an unsubscribed device
        // only re-arms parameters.
        if (!isSubscribed) {
            return;
        }

        if (deviceResourcesDiscoverer != null) {
            deviceResourcesDiscoverer.startDiscovery();
        }

        if(needLocalStreamingDiscovery())
            LocalStreamingUtils.getInstance().discoverLocalVideo(this);
    }

    public void startDiscovery() {
        // Parameters are initialized first so the discoverer starts from fresh settings.
        setNeedsDiscovery();
        callDiscovery();
    }


    public String getNotifyTerm(boolean startWithCapitalLetter) {
        // Chooses the capitalised or lower-case form of the same word from app resources.
        return AppSingleton.getInstance().getString(startWithCapitalLetter?com.lansalor.commonresources.R.string.common_word_cap_alarm:com.lansalor.commonresources.R.string.common_word_alarm);
    }

    public ConnectivityStatus getConnectivityStatus() {
        // Online with no activity state counts as unknown, e.g. online with a null activity state
        // gives unknown; offline wins whatever the activity state.
        if (isOnline) {
            if (getActivityState() != null)
                return ConnectivityStatus.online;
            return ConnectivityStatus.unknown;
        }
        return ConnectivityStatus.offline;
    }

    /**
     * Called from a field initializer, before subclass constructors run.
     */
    public abstract DeviceResourcesDiscoverer createDeviceResourceDiscoverer();

}
