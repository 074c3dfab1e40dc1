/*
 * Discovers a bridge and its lights. Besides the base devices request, it asks for the light list
 * and the bridge's own info, but only once the base devices discovery is no longer pending. Light
 * replies are parsed as child device properties. In devices replies, the bridge's own entry
 * updates bridgeInfo and every other entry is parsed as a child device.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.VuezoneModel;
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
        // Lights are always requested again after each init.
        isLightsDiscoveryNeeded = true;
    }

    public void startDiscovery() {
        super.startDiscovery();

        final DeviceFirmwareApi firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(bridgeInfo);
        // Lights and self info are held back while the devices request is still needed, so the
        // first startDiscovery after init may send only the devices request.
        if (isLightsDiscoveryNeeded && !isNeedsDevicesDiscovery()) {
            firmwareApi.getLights(this);
        }

        if (isNeedsSelfDiscovery() && !isNeedsDevicesDiscovery()) {
            firmwareApi.getBasestation(this);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            final String resourceStr = jsonObject.getString("resource");
            if (resourceStr != null) {
                DeviceResource resource = new DeviceResourceAdapter().convert(resourceStr);

                if (resource == DeviceResource.Lights.INSTANCE) {
                    parseChildDeviceProperties(jsonObject);

                    // Cleared only after parsing succeeds, and a refresh event then lets the
                    // device list show the updated lights.
                    isLightsDiscoveryNeeded = false;
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry whose key matches the bridge id (ignoring case) updates the bridge's properties.
     * Each other entry is parsed as child properties and fires its own refresh event, so one event
     * is sent per child.
     */
    @Override
    public void parseJsonDevicesObject(JSONObject jsonObject) {
        super.parseJsonDevicesObject(jsonObject);
        try {
            JSONObject devices = jsonObject.getJSONObject("devices");
            Iterator<String> iter = devices.keys();

            while (iter.hasNext()) {
                String deviceId = iter.next();
                if (deviceId.equalsIgnoreCase(bridgeInfo.getDeviceId())) {
                    bridgeInfo.parsePropertiesJsonObject(devices.getJSONObject(deviceId).getJSONObject("properties"));
                } else {
                    parseChildDeviceProperties(devices.getJSONObject(deviceId));
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
