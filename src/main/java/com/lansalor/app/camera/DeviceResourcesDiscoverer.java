/*
 * Base for gateway discovery. It holds two flags: one for the device-list request and one for the
 * gateway's own info. It sends the device-list request, and its onSuccess applies Devices and
 * Basestation replies. Subclasses call super in init, start and onSuccess and add their own
 * resources. They reuse parseChildDeviceProperties, which routes each child's properties to an
 * SseParser chosen for that device.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.BaseDeviceResourcesDiscoverer;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceMessageCallback;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.app.communication.device.api.error.DeviceMessengerException;
import com.lansalor.app.communication.deviceshadow.DeviceShadowEnabledCheckerKt;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.storage.domain.GetNonGatewayNonEmulatedDeviceInteractor;
import com.lansalor.app.parser.SseParser;
import com.lansalor.app.parser.SseParserFactory;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceResourcesDiscoverer extends BaseDeviceResourcesDiscoverer implements DeviceMessageCallback {
    private static final String TAG = "DeviceResourcesDiscoverer";

    private GatewayArloSmartDevice arloSmartDevice;
    /**
     * One factory per discoverer, reused to choose a parser for each child device found.
     */
    private SseParserFactory factory = new SseParserFactory();
    private boolean needsSelfDiscovery;
    private boolean needsDevicesDiscovery;

    public DeviceResourcesDiscoverer(GatewayArloSmartDevice arloSmartDevice) {
        super(arloSmartDevice);
        this.arloSmartDevice = arloSmartDevice;
    }

    @Override
    public void initDiscoveryParameters() {
        // Self info is needed without automation support, or for LTE devices even with it.
        needsSelfDiscovery = !arloSmartDevice.hasAutomationSupport() || DeviceModelUtils.isLte(arloSmartDevice);
        // The device list is needed when capabilities are unknown or automation is supported, and
        // never when device shadow is enabled. For example, null capabilities with shadow off
        // gives true, while automation support with shadow on gives false.
        needsDevicesDiscovery =
                (arloSmartDevice.getDeviceCapabilities() == null || arloSmartDevice.hasAutomationSupport())
                        && !(DeviceShadowEnabledCheckerKt.isDeviceShadowEnabled(arloSmartDevice));
    }

    /**
     * Sends only the device-list request, and only while the flag is set. Subscription is not
     * checked here.
     */
    public void startDiscovery() {
        if (needsDevicesDiscovery)
            DeviceFirmwareApiUtils.getFirmwareApi(arloSmartDevice).getDevices(this);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            String resourceStr = jsonObject.getString("resource");
            DeviceResource resource = new DeviceResourceAdapter().convert(resourceStr);
            if (resource == DeviceResource.Devices.INSTANCE) {
                // Overridable hook, so subclass parsing runs before the flag is cleared.
                parseJsonDevicesObject(jsonObject);

                needsDevicesDiscovery = false;
            } else if (resource == DeviceResource.Basestation.INSTANCE) {
                setNeedsSelfDiscovery(false);

                if (jsonObject.has("properties")) {
                    JSONObject properties = jsonObject.getJSONObject("properties");
                    arloSmartDevice.parsePropertiesJsonObject(properties);
                }
            }
        } catch (Throwable t) {
            ArloLog.e(TAG, "Exception parseJsonResponseObject: ", t);
        }
    }

    /**
     * Only logs, so the flag of the failed request stays set and the next startDiscovery asks
     * again.
     */
    @Override
    public void onError(DeviceMessengerException ex) {
        ArloLog.w(TAG, "Request failed", ex);
    }

    /**
     * Each key is looked up as a provisioned, non-gateway, non-emulated device relative to this
     * gateway. Unknown ids are skipped. An entry without "states" is silently skipped without
     * stopping the loop.
     */
    public void parseJsonDevicesObject(JSONObject jsonObject) {
        try {
            JSONObject devices = jsonObject.getJSONObject("devices");
            Iterator<String> iter = devices.keys();
            while (iter.hasNext()) {
                String deviceId = iter.next();

                ArloSmartDevice deviceToModify =
                        new GetNonGatewayNonEmulatedDeviceInteractor(deviceId, DEVICE_STATE.provisioned, arloSmartDevice).invoke();
                if (deviceToModify != null) {
                    try {
                        deviceToModify.parseStatesJsonObject(devices.getJSONObject(deviceId).getJSONObject("states"));
                        SseUtils.notificateSSEListeners(new DeviceNotification(deviceToModify, DeviceResource.States.INSTANCE));
                    } catch (JSONException ignored) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isNeedsSelfDiscovery() {
        return needsSelfDiscovery;
    }

    public void setNeedsSelfDiscovery(boolean needsSelfDiscovery) {
        this.needsSelfDiscovery = needsSelfDiscovery;
    }

    public boolean isNeedsDevicesDiscovery() {
        return needsDevicesDiscovery;
    }

    /**
     * Looks up the device with a null state, so unlike parseJsonDevicesObject it is not limited to
     * provisioned devices. Devices with no matching parser are ignored.
     */
    private void invokeParserIfExists(String deviceId, JSONObject data) {
        GetNonGatewayNonEmulatedDeviceInteractor getDeviceInteractor = new GetNonGatewayNonEmulatedDeviceInteractor(deviceId, null, arloSmartDevice);
        final ArloSmartDevice device = getDeviceInteractor.invoke();

        if (device != null) {
            final SseParser parser = factory.create(device);

            if (parser != null) {
                parser.parseData(device, data);
            }
        }
    }

    /**
     * Takes the object that holds "properties". Each properties object must carry "serialNumber",
     * which picks the device to update.
     */
    void parseChildDeviceProperties(final JSONObject device) {

        //Properties may come either as an array or as a single object.
        try {
            // In array form, a missing serialNumber throws and is logged, and the remaining
            // elements are then skipped.
            if (device.optJSONArray("properties") != null) {
                JSONArray array = device.getJSONArray("properties");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject properties = array.getJSONObject(i);
                        invokeParserIfExists(properties.getString("serialNumber"), properties);
                    }
                }
            } else if (device.optJSONObject("properties") != null) {
                final JSONObject properties = device.getJSONObject("properties");
                invokeParserIfExists(properties.getString("serialNumber"), properties);
            }
        } catch (JSONException je) {
            ArloLog.e(TAG, "Failed to parse properties! ", je);
        }

    }
}
