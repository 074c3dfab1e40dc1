/*
 * Base class for gateway resource discovery, and the callback for firmware API replies. It holds
 * the shared flags for the gateway's own properties and for the devices list, and requests the
 * devices list. Subclasses call initDiscoveryParameters, then startDiscovery, and extend onSuccess
 * and parseJsonDevicesObject with their own resources after calling through to these. Child data
 * is routed by serial number: the devices list updates each matching provisioned child's states,
 * and property payloads go to a parser that SseParserFactory picks for that child.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.communication.deviceshadow.DeviceShadowEnabledCheckerKt;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.parser.SseParser;
import com.lansalor.devices.parser.SseParserFactory;
import com.lansalor.devices.storage.domain.GetNonGatewayNonEmulatedDeviceInteractor;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceResourcesDiscoverer extends BaseDeviceResourcesDiscoverer implements DeviceMessageCallback {

    private static final String TAG = DeviceResourcesDiscoverer.class.getSimpleName();

    private GatewayArloSmartDevice arloSmartDevice;
    private boolean needsSelfDiscovery;
    private boolean needsDevicesDiscovery;
    private SseParserFactory factory;

    public DeviceResourcesDiscoverer(GatewayArloSmartDevice arloSmartDevice) {
        super(arloSmartDevice);
        this.factory = new SseParserFactory();
        this.arloSmartDevice = arloSmartDevice;
    }

    @Override
    public void initDiscoveryParameters() {
        // Self discovery is needed without automation support, and for LTE devices even with it.
        // Devices discovery is needed when capabilities are unknown or automation is supported,
        // but never when the device shadow is enabled.
        this.needsSelfDiscovery = !arloSmartDevice.hasAutomationSupport() || DeviceModelUtils.isLte(arloSmartDevice);
        this.needsDevicesDiscovery = (arloSmartDevice.getDeviceCapabilities() == null || arloSmartDevice.hasAutomationSupport()) && !DeviceShadowEnabledCheckerKt.isDeviceShadowEnabled(arloSmartDevice);
    }

    @Override
    public void startDiscovery() {
        // Only the devices request is sent here; the self request is left to subclasses, which
        // read isNeedsSelfDiscovery.
        if (needsDevicesDiscovery) {
            DeviceFirmwareApiUtils.getFirmwareApi(arloSmartDevice).getDevices(this);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {

        try {
            String resource = data.getString("resource");
            DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
            if (deviceResource == DeviceResource.Devices.INSTANCE) {
                parseJsonDevicesObject(data);
                // parseJsonDevicesObject and its overrides catch their own JSON errors, so a
                // malformed devices list still clears this flag. Other exceptions skip the clear
                // and are logged below.
                needsDevicesDiscovery = false;
            } else if (deviceResource == DeviceResource.Basestation.INSTANCE) {
                needsSelfDiscovery = false;
                if (data.has("properties")) {
                    JSONObject propertiesObject = data.getJSONObject("properties");
                    arloSmartDevice.parsePropertiesJsonObject(propertiesObject);
                }
            }
        } catch (Throwable e) {
            ArloLog.e(TAG, "Exception parseJsonResponseObject: ", e);
        }
    }

    @Override
    public void onError(DeviceMessengerException e) {
        ArloLog.w(TAG, "Request failed", e);
    }

    /**
     * Each key is looked up among provisioned devices, and a key with no match is skipped. A
     * matching child without a states object is skipped by the inner catch without ending the
     * loop. A missing devices object ends the method and sends no notifications.
     */
    public void parseJsonDevicesObject(JSONObject data) {
        try {
            JSONObject devicesHashOfObjects = data.getJSONObject("devices");
            for (Iterator<String> iter = devicesHashOfObjects.keys(); iter.hasNext(); ) {
                String childDeviceKey = iter.next();
                ArloSmartDevice device = new GetNonGatewayNonEmulatedDeviceInteractor(childDeviceKey, DEVICE_STATE.provisioned, arloSmartDevice).invoke();
                if (device != null) {
                    try {
                        JSONObject states = devicesHashOfObjects.getJSONObject(childDeviceKey).getJSONObject("states");
                        device.parseStatesJsonObject(states);
                        SseUtils.notificateSSEListeners(new DeviceNotification(device, DeviceResource.States.INSTANCE));
                    } catch (JSONException exception) {
                        // devices without states are skipped
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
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
     * The lookup passes no state filter, unlike the states pass. The properties are dropped when
     * no device matches the serial number or the factory returns no parser for it.
     */
    private void invokeParserIfExists(final String serialNumber, final JSONObject properties) {
        ArloSmartDevice device =
                new GetNonGatewayNonEmulatedDeviceInteractor(serialNumber, null, arloSmartDevice).invoke();
        if (device != null) {
            SseParser parser = factory.create(device);
            if (parser != null) {
                parser.parseData(device, properties);
            }
        }
    }

    /**
     * Properties may arrive as an array of per-child objects or as a single object, each carrying
     * its own serialNumber. For example, an array of two entries leads to two lookups and up to
     * two parser runs. An entry without serialNumber throws, which skips that entry and all
     * entries after it, and any other properties value does nothing.
     */
    void parseChildDeviceProperties(JSONObject data) {
        try {
            if (data.optJSONArray("properties") != null) {
                final JSONArray propertiesArray = data.getJSONArray("properties");
                if (propertiesArray != null && propertiesArray.length() > 0) {
                    for (int i = 0; i < propertiesArray.length(); i++) {
                        final JSONObject properties = propertiesArray.getJSONObject(i);
                        invokeParserIfExists(properties.getString("serialNumber"), properties);
                    }
                }
            } else if (data.optJSONObject("properties") != null) {
                final JSONObject properties = data.getJSONObject("properties");
                invokeParserIfExists(properties.getString("serialNumber"), properties);
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to parse properties! ", e);
        }
    }
}
