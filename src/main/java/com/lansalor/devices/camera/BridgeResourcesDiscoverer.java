/*
 * Discovers resources for a bridge. On top of the devices request made by the superclass, it asks
 * for the bridge's lights and its own properties, but only after the devices pass is no longer
 * pending. Replies go through onSuccess: the superclass handles devices and basestation resources,
 * and this class parses lights into child devices. In a devices reply, the bridge's own entry
 * updates the bridge and every other entry goes to the child property parsers.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeResourcesDiscoverer extends DeviceResourcesDiscoverer {

    private BridgeInfo bridgeInfo;
    private boolean isLightsDiscoveryNeeded;

    public BridgeResourcesDiscoverer(BridgeInfo bridgeInfo) {
        super(bridgeInfo);
        this.bridgeInfo = bridgeInfo;
    }

    @Override
    public void initDiscoveryParameters() {
        super.initDiscoveryParameters();
        this.isLightsDiscoveryNeeded = true;
    }

    @Override
    public void startDiscovery() {
        super.startDiscovery();

        DeviceFirmwareApi deviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(bridgeInfo);
        // Both requests wait while devices discovery is pending, and that flag clears only when a
        // devices reply is parsed. For example, the first call with devices pending sends only
        // getDevices, and a later call sends lights and self.
        if (isLightsDiscoveryNeeded && !isNeedsDevicesDiscovery()) {
            deviceFirmwareApi.getLights(this);
        }
        if (isNeedsSelfDiscovery() && !isNeedsDevicesDiscovery()) {
            deviceFirmwareApi.getBasestation(this);
        }
    }

    @Override
    public void onSuccess(final JSONObject data) {
        super.onSuccess(data);

        try {
            final String resource = data.getString("resource");
            if (resource != null) {
                DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
                if (deviceResource == DeviceResource.Lights.INSTANCE) {
                    parseChildDeviceProperties(data);
                    // The lights flag is cleared only after the child parsers have run, and a
                    // devices-refreshed event follows for each lights reply.
                    isLightsDiscoveryNeeded = false;
                    CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void parseJsonDevicesObject(final JSONObject data) {
        super.parseJsonDevicesObject(data);

        try {
            JSONObject devicesHashOfObjects = data.getJSONObject("devices");
            for (Iterator<String> iter = devicesHashOfObjects.keys(); iter.hasNext(); ) {
                String childDevicesHashOfObjectsKey = iter.next();
                if (!childDevicesHashOfObjectsKey.equalsIgnoreCase(bridgeInfo.getDeviceId())) {
                    parseChildDeviceProperties(devicesHashOfObjects.getJSONObject(childDevicesHashOfObjectsKey));
                    CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                } else
                    bridgeInfo.parsePropertiesJsonObject(devicesHashOfObjects.getJSONObject(childDevicesHashOfObjectsKey).getJSONObject("properties"));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
