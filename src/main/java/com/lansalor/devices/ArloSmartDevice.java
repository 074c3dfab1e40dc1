/*
 * Represents one device built from a database JSON record. `parseDatabaseJsonObject` hands the
 * record to the base module, then routes its "properties", "states" and "connectivity" sections
 * through the overridden parsers. Those parsers forward each section to whichever doorbell, siren,
 * sensor or keypad sub-modules `DeviceModuleStorage` holds for this device. Parsed states are also
 * written into a `DeviceStateStorage` that `getDeviceState` reads back. Static and instance
 * helpers map model id strings to a device type, a smart-hub check and a best video resolution.
 */
package com.lansalor.devices;

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.module.BaseArloDeviceModuleImpl;
import com.lansalor.devices.module.DeviceModuleStorage;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.security.keypad.KeypadModule;
import com.lansalor.devices.sensors.SensorModule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.states.DeviceState;
import com.lansalor.devices.states.DeviceStateStorage;
import com.lansalor.devices.states.UpdateDeviceStatesInteractor;

import org.json.JSONException;
import org.json.JSONObject;

public class ArloSmartDevice extends ProductDeviceModule {

    private final static String TAG = "ArloSmartDevice";

    protected String spaceName = null;

    private boolean isEmulated = false;

    /**
     * Supplies the optional sub-modules. It is created with a reference to this device, and any
     * getter below may return null when that module is absent.
     */
    private DeviceModuleStorage deviceModuleStorage;

    /**
     * Written only by `parseStatesJsonObject` and read by `getDeviceState`, so it reflects the
     * latest states section parsed.
     */
    private final DeviceStateStorage deviceStateStorage;


    public ArloSmartDevice() {
        super(new BaseArloDeviceModuleImpl());
        this.deviceModuleStorage = new DeviceModuleStorage(this);
        this.deviceStateStorage = new DeviceStateStorage();
    }

    @Override
    public void parseDatabaseJsonObject(JSONObject json) {
        // The base module sees the whole record first. Each section is parsed only if its key is
        // present, and each sits in its own try, so a non-object value in one section is logged
        // without stopping the sections after it.
        getBaseArloDeviceModule().parseDatabaseJsonObject(json);
        if (json.has("properties")) {
            try {
                parsePropertiesJsonObject(json.getJSONObject("properties"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("states")) {
            try {
                parseStatesJsonObject(json.getJSONObject("states"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("connectivity")) {
            try {
                parseConnectivityJsonObject(json.getJSONObject("connectivity"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject json) {
        // The superclass parses the properties before any sub-module does. Every sub-module that
        // exists then receives the same properties object, and absent ones are skipped.
        super.parsePropertiesJsonObject(json);
        if (getDoorbellModule() != null) {
            getDoorbellModule().parsePropertiesJsonObject(json);
        }
        if (getSirenModule() != null) {
            getSirenModule().parsePropertiesJsonObject(json);
        }
        if (getSensorModule() != null) {
            getSensorModule().parsePropertiesJsonObject(json);
        }
        if (getKeypadModule() != null) {
            getKeypadModule().parsePropertiesJsonObject(json);
        }
    }

    @Override
    public void parseStatesJsonObject(JSONObject json) {
        // Of the sub-modules, only the doorbell parses the states section. The interactor then
        // writes the same JSON into `deviceStateStorage`, which is what `getDeviceState()` later
        // returns.
        super.parseStatesJsonObject(json);
        if (getDoorbellModule() != null) {
            getDoorbellModule().parseStatesJsonObject(json);
        }
        new UpdateDeviceStatesInteractor(json, deviceStateStorage).invoke();
    }

    @Override
    public AutomationStates getStates() {
        // A doorbell sub-module's states replace the superclass states entirely rather than being
        // merged with them.
        if (getDoorbellModule() != null) {
            return getDoorbellModule().getStates();
        }
        return super.getStates();
    }

    public DeviceState getDeviceState() {
        return deviceStateStorage.getDeviceState();
    }

    /**
     * Matching is exact but ignores case, so "vmb4500" gives basestation. "VMC3040S" does not
     * match the "VMC3040" branch and falls through to arloqs. A null id and any unlisted id both
     * yield camera.
     */
    public static DEVICE_TYPE getDeviceTypeByModelId(String modelId) {
        DEVICE_TYPE deviceType;
        if (modelId == null) {
            // default return camera
            deviceType = DEVICE_TYPE.camera;
        } else if (modelId.equalsIgnoreCase("VMC3040")) {
            deviceType = DEVICE_TYPE.arloq;
        } else if (modelId.equalsIgnoreCase("VMB3010") ||
                   modelId.equalsIgnoreCase("VMB4000") ||
                   modelId.equalsIgnoreCase("VMB4540") ||
                   modelId.equalsIgnoreCase("VMB5000") ||
                   modelId.equalsIgnoreCase("VMB3010r2") ||
                   modelId.equalsIgnoreCase("VZB3010") ||
                   modelId.equalsIgnoreCase("VMB3500") ||
                    modelId.equalsIgnoreCase("VMB4500") ||
                   modelId.equalsIgnoreCase("VZB5000")) {
            deviceType = DEVICE_TYPE.basestation;
        } else if (modelId.equalsIgnoreCase("VML4030")) {
            deviceType = DEVICE_TYPE.lteCamera;
        } else if (modelId.equalsIgnoreCase("VMC3040S")) {
            deviceType = DEVICE_TYPE.arloqs;
        } else if (modelId.equalsIgnoreCase("VMC2040A") ||
                   modelId.equalsIgnoreCase("VMC2040B")) {
            deviceType = DEVICE_TYPE.camera;
        } else if (modelId.equalsIgnoreCase("ABB1000")) {
            deviceType = DEVICE_TYPE.arlobridge;
        } else if (modelId.equalsIgnoreCase("MR1100")) {
            deviceType = DEVICE_TYPE.routerM1;
        } else if (modelId.equalsIgnoreCase("R7000")) {
            deviceType = DEVICE_TYPE.router;
        } else if (modelId.equalsIgnoreCase("AAD1001") ||
                   modelId.equalsIgnoreCase("AVD1001B") ||
                   modelId.equalsIgnoreCase("AVD1001A") ||
                   modelId.equalsIgnoreCase("AVD2001A") ||
                   modelId.equalsIgnoreCase("AVD2001B") ||
                   modelId.equalsIgnoreCase("AVD4001A") ||
                   modelId.equalsIgnoreCase("AVD4001B") ||
                   modelId.equalsIgnoreCase("AVD3001A") ||
                   modelId.equalsIgnoreCase("AVD3001B")) {
            deviceType = DEVICE_TYPE.doorbell;
        } else if (modelId.equalsIgnoreCase("SH1001")) {
            deviceType = DEVICE_TYPE.hub;
        } else if (modelId.equalsIgnoreCase("MS1001")) {
            deviceType = DEVICE_TYPE.sensors;
        } else if (modelId.equalsIgnoreCase("SLB1001")) {
            deviceType = DEVICE_TYPE.securitySiren;
        } else {
            deviceType = DEVICE_TYPE.camera;
        }
        return deviceType;
    }

    public boolean isSmartHub(String modelId) {
        return DeviceSupport.getInstance().isSmartHub(modelId);
    }

    /**
     * Unlike the overload above, this one returns false for a missing model id instead of passing
     * null to `DeviceSupport`.
     */
    public boolean isSmartHub() {
        String modelId = getModelId();
        if (modelId == null) return false;

        return DeviceSupport.getInstance().isSmartHub(modelId);
    }

    public void setSpaceName(String name) {
        this.spaceName = name;
    }

    /**
     * Looks up a sub-module by its class. Callers get whatever `DeviceModuleStorage` holds for
     * that type.
     */
    public <T extends BaseArloModule> T getDeviceModule(Class<T> device) {
        return deviceModuleStorage.getDeviceModule(device);
    }

    public DoorbellModule getDoorbellModule() {
        return deviceModuleStorage.getDoorbellModule();
    }

    public SensorModule getSensorModule() {
        return deviceModuleStorage.getSensorModule();
    }

    public SirenModule getSirenModule() {
        return deviceModuleStorage.getSirenModule();
    }

    public KeypadModule getKeypadModule() {
        return deviceModuleStorage.getKeypadModule();
    }

    public StatusBitmapCreator.VIDEO_RESOLUTION getBestVideoResolution() {
        // Starts at 1080 and keeps it for a null or unlisted model. Models are compared ignoring
        // case, so "vmc5040" yields 4K, and "FB1001A" or "VMC4040p" yields 2K.
        StatusBitmapCreator.VIDEO_RESOLUTION videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_1080;
        if (getModelId() == null) return videoResolution;

        if (getModelId().equalsIgnoreCase("VMC4040p") || getModelId().equalsIgnoreCase("FB1001B")|| getModelId().equalsIgnoreCase("FB1001A")) {
            videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K;
        } else if (getModelId().equalsIgnoreCase("VMC5040")) {
            videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K;
        }
        return videoResolution;
    }

    public enum DevicePriorityType {SIREN_TRIGGERED, SIREN_ON, CAMERA_ACTIVE_SIREN, REGULAR, DISABLED}
}
