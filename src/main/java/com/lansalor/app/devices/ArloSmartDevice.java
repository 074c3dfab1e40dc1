/*
 * Models a device built from a stored JSON object, plus static helpers that map model IDs to
 * device types. The JSON constructor first runs the no-argument constructor, so both storages
 * exist before it hands the object to parseDatabaseJsonObject. That method sends the "properties",
 * "states" and "connectivity" sections to their handlers. Properties fan out to whichever
 * doorbell, siren, sensor or keypad modules deviceModuleStorage returns. States go to the
 * superclass, the doorbell module and an interactor that fills deviceStateStorage, which
 * getDeviceState reads back.
 */
package com.lansalor.app.devices;

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.module.BaseArloDeviceModuleImpl;
import com.lansalor.app.devices.module.DeviceModuleStorage;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.devices.security.keypad.KeypadModule;
import com.lansalor.devices.sensors.SensorModule;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.devices.states.DeviceState;
import com.lansalor.devices.states.DeviceStateStorage;
import com.lansalor.devices.states.UpdateDeviceStatesInteractor;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.BaseArloModule;
import com.lansalor.devices.enums.DEVICE_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class ArloSmartDevice extends ProductDeviceModule {
    private static final String TAG = ArloSmartDevice.class.getSimpleName();

    private boolean isEmulated = false;

    /**
     * Owns the optional feature modules; the getters below return null for a module this device
     * lacks, which is why every call to them is null-checked first.
     */
    private DeviceModuleStorage deviceModuleStorage = new DeviceModuleStorage(this);

    /**
     * Filled only by UpdateDeviceStatesInteractor in parseStatesJsonObject and read only through
     * getDeviceState.
     */
    private final DeviceStateStorage deviceStateStorage = new DeviceStateStorage();

    public enum DevicePriorityType {
        SIREN_TRIGGERED,
        SIREN_ON,
        CAMERA_ACTIVE_SIREN,
        REGULAR,
        DISABLED
    }

    protected String spaceName = null;


    public ArloSmartDevice() {
        super(new BaseArloDeviceModuleImpl());
    }

    public ArloSmartDevice(JSONObject jsonObject) {
        this();

        parseDatabaseJsonObject(jsonObject);
    }

    @Override
    public void parseDatabaseJsonObject(JSONObject jsonObject) {
        // The base module sees the whole object before any section is parsed.
        getBaseArloDeviceModule().parseDatabaseJsonObject(jsonObject);

        // Each section has its own try, so a malformed section (say "properties" holding a string)
        // is printed and skipped while "states" and "connectivity" are still parsed.
        if (jsonObject.has("properties")) {
            try {
                JSONObject propertiesJsonObject = jsonObject.getJSONObject("properties");

                parsePropertiesJsonObject(propertiesJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("states")) {
            try {
                JSONObject statesJsonObject = jsonObject.getJSONObject("states");

                parseStatesJsonObject(statesJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("connectivity")) {
            try {
                JSONObject connectivityJsonObject = jsonObject.getJSONObject("connectivity");

                parseConnectivityJsonObject(connectivityJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject propertiesJsonObject) {
        super.parsePropertiesJsonObject(propertiesJsonObject);

        // Every present module gets the same properties object and picks out its own keys; absent
        // modules are skipped.
        if (getDoorbellModule() != null) {
            getDoorbellModule().parsePropertiesJsonObject(propertiesJsonObject);
        }

        if (getSirenModule() != null) {
            getSirenModule().parsePropertiesJsonObject(propertiesJsonObject);
        }

        if (getSensorModule() != null) {
            getSensorModule().parsePropertiesJsonObject(propertiesJsonObject);
        }

        if (getKeypadModule() != null) {
            getKeypadModule().parsePropertiesJsonObject(propertiesJsonObject);
        }
    }

    @Override
    public void parseStatesJsonObject(JSONObject statesJsonObject) {
        super.parseStatesJsonObject(statesJsonObject);

        if (getDoorbellModule() != null) {
            getDoorbellModule().parseStatesJsonObject(statesJsonObject);
        }

        // A new interactor per call writes the parsed states into the shared deviceStateStorage,
        // so getDeviceState reflects the latest states object.
        new UpdateDeviceStatesInteractor(statesJsonObject, deviceStateStorage).invoke();
    }

    @Override
    public AutomationStates getStates() {
        // A device with a doorbell module reports that module's automation states instead of the
        // superclass ones.
        if (getDoorbellModule() != null) {
            return getDoorbellModule().getStates();
        }

        return super.getStates();
    }

    public DeviceState getDeviceState() {
        return deviceStateStorage.getDeviceState();
    }

    /**
     * Matching ignores case, so "vmb4000" gives basestation; every test is a whole-string match,
     * so "VMC3040S" never hits the "VMC3040" branch. Both a null ID and an unmatched ID fall back
     * to camera.
     */
    public static DEVICE_TYPE getDeviceTypeByModelId(String modelId) {
        if (modelId == null) {
            //Camera by default
            return DEVICE_TYPE.camera;
        } else if (modelId.equalsIgnoreCase("VMC3040")) {
            return DEVICE_TYPE.arloq;
        } else if (modelId.equalsIgnoreCase("VMB3010")
                || modelId.equalsIgnoreCase("VMB4000")
                || modelId.equalsIgnoreCase("VMB4540")
                || modelId.equalsIgnoreCase("VMB5000")
                || modelId.equalsIgnoreCase("VMB3010r2")
                || modelId.equalsIgnoreCase("VZB3010")
                || modelId.equalsIgnoreCase("VMB3500")
                || modelId.equalsIgnoreCase("VMB4500")
                || modelId.equalsIgnoreCase("VZB5000")) {
            return DEVICE_TYPE.basestation;
        } else if (modelId.equalsIgnoreCase("VML4030")) {
            return DEVICE_TYPE.lteCamera;
        } else if (modelId.equalsIgnoreCase("VMC3040S")) {
            return DEVICE_TYPE.arloqs;
        } else if (modelId.equalsIgnoreCase("VMC2040A")
                || modelId.equalsIgnoreCase("VMC2040B")) {
            return DEVICE_TYPE.camera;
        } else if (modelId.equalsIgnoreCase("ABB1000")) {
            return DEVICE_TYPE.arlobridge;
        } else if (modelId.equalsIgnoreCase("MR1100")) {
            return DEVICE_TYPE.routerM1;
        } else if (modelId.equalsIgnoreCase("R7000")) {
            return DEVICE_TYPE.router;
        } else if (modelId.equalsIgnoreCase("AAD1001")
                || modelId.equalsIgnoreCase("AVD1001B")
                || modelId.equalsIgnoreCase("AVD1001A")
                || modelId.equalsIgnoreCase("AVD2001A")
                || modelId.equalsIgnoreCase("AVD2001B")) {
            return DEVICE_TYPE.doorbell;
        } else if (modelId.equalsIgnoreCase("SH1001")) {
            return DEVICE_TYPE.hub;
        } else if (modelId.equalsIgnoreCase("MS1001")) {
            return DEVICE_TYPE.sensors;
        } else if (modelId.equalsIgnoreCase("SLB1001")) {
            return DEVICE_TYPE.securitySiren;
        } else {
            //Default
            return DEVICE_TYPE.camera;
        }
    }

    /**
     * Classifies the given ID and ignores this device's own model ID.
     */
    public boolean isSmartHub(final String modelId) {
        return DeviceSupport.getInstance().isSmartHub(modelId);
    }

    public boolean isSmartHub() {
        final String modelId = getModelId();

        // A device with no model ID is reported as not a smart hub, without consulting
        // DeviceSupport.
        if (modelId == null) {
            return false;
        }

        return DeviceSupport.getInstance().isSmartHub(modelId);
    }

    /**
     * Set the space name
     *
     * @param spaceName the space name
     */
    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    /**
     * Looks a module up by its class in deviceModuleStorage; the type parameter fixes the return
     * type for the caller.
     */
    public <T extends BaseArloModule> T getDeviceModule(Class<T> modelClass) {
        return deviceModuleStorage.getDeviceModule(modelClass);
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
        // 1080 is the result for every model not listed below; for example "vmc5040" becomes 4K
        // and "FB1001A" becomes 2K, ignoring case.
        StatusBitmapCreator.VIDEO_RESOLUTION videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_1080;

        if (getModelId().equalsIgnoreCase("VMC4040p")
                || getModelId().equalsIgnoreCase("FB1001B")
                || getModelId().equalsIgnoreCase("FB1001A")) {
            videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K;
        } else if (getModelId().equalsIgnoreCase("VMC5040")) {
            videoResolution = StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K;
        }

        return videoResolution;
    }
}
