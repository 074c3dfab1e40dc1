/*
 * Turns one server-sent device event, given as a JSON object, into a notification that callers
 * read through getters. Along the way it also updates the device models that DeviceUtils and the
 * gateway base station hold. parseJsonResponseObject first works out the sending gateway, the
 * action and the resource. A first chain of resource branches then updates lights, schedules,
 * doorbells, chimes, sensors, keypads and more, and some of them return early. A second pass over
 * "properties" handles storage, siren, camera, audio playback, ambient sensors, modes and rules,
 * then maps property keys to a NotificationType and a typed value. Error codes are turned into
 * messages at the end, and the fields are never reset between calls.
 */
package com.lansalor.app.communication;

import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.camera.SensorConfig;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.app.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.library.domain.SetMetadataDaySyncForCameraInteractor;
import com.lansalor.app.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.app.settings.faces.domain.UpdateSmartFacesCacheOnSseEventInteractor;
import com.lansalor.app.settings.faces.domain.UpdateSmartFacesImagesOnSseEventInteractor;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.SyncedDevice;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.security.hub.KeypadKey;
import com.lansalor.devices.security.hub.adapter.KeypadKeyAdapter;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBSNotification. The fields are written mainly by parseJsonResponseObject and read
 * through the getters. Several setters let a caller fill an instance by hand instead, alongside
 * the constructor that takes a device and resource.
 */
public class DeviceNotification implements IBSNotification {

    /**
     * Set from the first sub-object of a composed resource, from the "deviceId" key of a media
     * upload, or from the last key visited in a "devices" map.
     */
    private String deviceId;
    /**
     * Raw properties kept for pins, for a single light's properties object and for push-to-talk
     * actions. Null when absent.
     */
    private JSONObject objectProperties;
    private DeviceAction action;
    private DeviceResource resource;
    /**
     * Starts true and is cleared only when a single light's properties carry "error", or through
     * setSuccess.
     */
    private boolean isSuccess = true;
    private boolean storageAutomaticOverwite = false;
    /**
     * Filled from "deviceId" in storage properties, either by the storage status branch or by a
     * storage cmdResult.
     */
    private String sStorageDeviceID = "";
    private long lSDStorageSizeBytes = 0;
    private long lSDStorageFreeBytes = 0;
    private StorageStatus storageStatus;
    /**
     * Stays null until a storage cmdResult carries "result". isCmdSuccessful unboxes it, so it
     * must be set before that call.
     */
    private Integer iCmdResult = null;
    private Integer progress = null;
    /**
     * Stays empty unless a storage/media cmdResult names a "format" or "unmount" command.
     */
    private String sCommand = "";
    /**
     * Set only from the keypad properties "keyPressEvent" and "incorrectPIN", through
     * KeypadKeyAdapter.
     */
    private KeypadKey pressedKey = null;
    private KeypadKey incorrectPinKey = null;
    /**
     * Never set during parsing, only through setUniqueId.
     */
    private String uniqueId;
    private String feedId;
    private String feedAction;
    private String transId;
    private String locationId;
    private String reason;

    /**
     * Tag used for every ArloLog call in this class.
     */
    private final String LOG_TAG = DeviceNotification.class.getName();

    /**
     * Device the event is about. Each branch replaces it with its own lookup result, which can be
     * null for an unknown id, except the doorbell, chime and sensor branches, which keep the
     * previous device when their lookup fails.
     */
    private ArloSmartDevice smartDevice;
    /**
     * Gateway that sent the event, taken from the constructor or from the "from" key. Many
     * branches act only when it is a BaseStation.
     */
    private GatewayArloSmartDevice gatewayDevice;
    /**
     * Holds the base resource of a composed resource. Some branches force it to NewDevices or
     * Storage so that callers can test a single field.
     */
    private DeviceResource resourceType;

    /**
     * When several property keys match, the last matching key wins. A non-null error message at
     * the end of parsing replaces it with error.
     */
    private NotificationType notificationType;
    ConnectionState connectionState;
    ActivityState activityState;
    BaseMode mode;
    Schedule schedule;
    /**
     * Integer payload, such as battery level, brightness, signal strength, temperature, media
     * object count or dateStarted.
     */
    private Integer value;
    private String strValue;
    private Boolean booleanValue;

    /**
     * Comes either from the server's error message or from the local lookup of the code. It stays
     * null for codes that have no mapping.
     */
    private String errorMessage;
    /**
     * Stays 0 unless a "code" is read from properties, from stateChangeReason or from an error
     * object.
     */
    private int errorCode;

    /**
     * Three abnormal flags in the order temperature, humidity, air quality, set only for ambient
     * sensor alerts.
     */
    private boolean[] booleanValues;

    private JSONArray devicesJSONArr;
    /**
     * List built from the "properties" array of a New action on the new-devices resource, with
     * non-object entries left out.
     */
    private List<SyncedDevice> syncedDevices;
    private boolean isTransaction;

    /**
     * Not touched by parsing, only through setDeviceModule.
     */
    private BaseArloDeviceModule deviceModule;

    /**
     * Picks the gateway: the device itself when it is a gateway, otherwise its parent when that
     * parent is a gateway, otherwise none. The device must be non-null, because a null reaches the
     * else branch and calls getParent on it.
     */
    public DeviceNotification(ArloSmartDevice device, DeviceResource resource) {
        this.smartDevice = device;
        if (device instanceof GatewayArloSmartDevice)
            gatewayDevice = (GatewayArloSmartDevice) device;
        else {
            // This local shadows the field, so the field is written only when the parent passes
            // the gateway check.
            ArloSmartDevice gatewayDevice = device.getParent();
            if ((gatewayDevice != null) && (gatewayDevice instanceof GatewayArloSmartDevice)) {
                this.gatewayDevice = (GatewayArloSmartDevice) gatewayDevice;
            }
        }
        this.resource = resource;
    }

    /**
     * Leaves every field at its default. parseJsonResponseObject or the setters fill them.
     */
    public DeviceNotification() {
    }

    @Override
    public long getStorageSizeBytes() {
        return lSDStorageSizeBytes;
    }

    @Override
    public void setStorageSizeBytes(long lSizeB) {
        lSDStorageSizeBytes = lSizeB;
    }

    @Override
    public long getStorageFreeBytes() {
        return lSDStorageFreeBytes;
    }

    @Override
    public void setStorageFreeBytes(long lFreeB) {
        this.lSDStorageFreeBytes = lFreeB;
    }

    @Override
    public String getStorageDeviceID() {
        return sStorageDeviceID;
    }

    @Override
    public void setStorageDeviceID(String sDeviceID) {
        sStorageDeviceID = sDeviceID;
    }

    @Override
    public StorageStatus getStorageStatus() {
        return storageStatus;
    }

    @Override
    public boolean getSDCardAutomaticOverwrite() {
        return storageAutomaticOverwite;
    }

    @Override
    public void setSDCardStatus(StorageStatus status) {
        storageStatus = status;
    }

    @Override
    public void setSDCardAutomaticOverwrite(boolean autoOver) {
        storageAutomaticOverwite = autoOver;
    }

    @Override
    public Integer getCmdResultValue() {
        return iCmdResult;
    }

    @Override
    public void setCmdResultValue(Integer iValue) {
        iCmdResult = iValue;
    }

    @Override
    public Integer getProgressValue() {
        return progress;
    }

    @Override
    public void setProgressValue(Integer iProgress) {
        progress = iProgress;
    }

    /**
     * The result is written by the storage cmdResult branches of parseJsonResponseObject. Calling
     * this before a result exists unboxes null.
     */
    public boolean isCmdSuccessful() {
        // value "0" - success, any other - failure
        return getCmdResultValue() == 0;
    }

    @Override
    public String getCommand() {
        return sCommand;
    }

    @Override
    public void setCommand(String sNewCmd) {
        this.sCommand = sNewCmd;
    }

    @Override
    public NotificationType getType() {
        return notificationType;
    }

    @Override
    public DeviceAction getAction() {
        return action;
    }

    @Override
    public ArloSmartDevice getSmartDevice() {
        return smartDevice;
    }

    @Override
    public BaseArloDeviceModule getDeviceModule() {
        return deviceModule;
    }

    @Override
    public GatewayArloSmartDevice getGatewayDevice() {
        return gatewayDevice;
    }

    @Override
    public DeviceResource getResource() {
        return resource;
    }

    @Override
    public Integer getIntValue() {
        return value;
    }

    @Override
    public String getStringValue() {
        return strValue;
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public ActivityState getActivityState() {
        return activityState;
    }

    public void setAction(DeviceAction action) {
        this.action = action;
    }

    @Override
    public BaseMode getActiveMode() {
        return mode;
    }

    @Override
    public Schedule getSchedule() {
        return schedule;
    }

    public void setTransactionSse(boolean transactionSse) {
        isTransaction = transactionSse;
    }

    @Override
    public boolean isTransactionSse() {
        return isTransaction;
    }

    @Override
    public DeviceResource getResourceType() {
        return resourceType;
    }

    public void setResourceType(DeviceResource resourceType) {
        this.resourceType = resourceType;
    }

    public void setSmartDevice(ArloSmartDevice smartDevice) {
        this.smartDevice = smartDevice;
    }

    public KeypadKey getPressedKey() {
        return pressedKey;
    }

    public KeypadKey getIncorrectPinKey() {
        return incorrectPinKey;
    }

    /**
     * Parses one event in a fixed order: sender, action, reason, ids, the resource branch chain,
     * then the properties pass, push-to-talk and errors. Branches for device states, media
     * uploads, feed, face and automation events return early, and so do ambient sensors and
     * matched modes or rules. When that happens, the later stages, error handling included, never
     * run. Almost every step swallows its own exception, so a malformed event yields a partly
     * filled object rather than a thrown error.
     */
    @Override
    public void parseJsonResponseObject(JSONObject json) {

        // Stays null when "from" is missing. It is reused later as the camera id for the media
        // upload metadata sync.
        String sGatewayDeviceId = null;
        try {
            // Logs the raw event before any field is read.
            ArloLog.d(LOG_TAG, "APD - DeviceNotification JSON: " + json.toString());
            sGatewayDeviceId = json.getString("from");
        } catch (Throwable e) {
        }
        // the gateway is only looked up when the sender is known
        if (sGatewayDeviceId != null) {
            try {
                // Lookup is limited to GatewayArloSmartDevice. If it fails, gatewayDevice keeps
                // whatever the constructor or a setter gave it.
                gatewayDevice = DeviceUtils.getInstance().getDeviceByDeviceId(sGatewayDeviceId, GatewayArloSmartDevice.class);
            } catch (Throwable e) {
            }
        }
        try {
            // Upper-cases the action before conversion. A missing "action" leaves the action field
            // unchanged.
            String sAction = json.getString("action").toUpperCase();
            action = new DeviceActionAdapter().convert(sAction);
        } catch (Throwable e) {
        }
        try {
            reason = json.getString("reason");
        } catch (Throwable e) {
        }
        // The has check means a missing key leaves the field as it was, instead of throwing.
        if (json.has("transId")) {
            try {
                transId = json.getString("transId");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (json.has("locationId")) {
            try {
                locationId = json.getString("locationId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any exception inside this chain abandons the rest of the chain, but the properties pass
        // below still runs.
        try {
            String sResource = json.getString("resource");
            // For a composed resource, resourceType becomes its base resource. For a plain
            // resource, resourceType keeps its previous value, which is null on a fresh instance.
            resource = new DeviceResourceAdapter().convert(sResource);
            ArloLog.d(LOG_TAG, "resource:" + resource.toString());
            DeviceResource.Composed composedRes = null;
            if (resource instanceof DeviceResource.Composed) {
                composedRes = (DeviceResource.Composed) resource;
                this.setResourceType(composedRes.getBaseResource());
            }
            // Pins keep the raw properties object, or null when the event has none.
            if (resource == DeviceResource.Pins.INSTANCE || resourceType == DeviceResource.Pins.INSTANCE) {
                objectProperties = json.has("properties") ? json.getJSONObject("properties") : null;
            }
            //device
            if (resourceType == DeviceResource.Devices.INSTANCE && composedRes.getSubObjects()[composedRes.getSubObjects().length - 1].equals("states")) {
                // Composed device resource whose last sub-object is "states". The first sub-object
                // is the device id, and the states are parsed into the device model. The return
                // skips the properties pass, push-to-talk and all error handling.
                try {
                    deviceId = composedRes.getSubObjects()[0];
                    // The lookup excludes gateway and emulated devices, so a state event for
                    // either leaves smartDevice null and parses nothing.
                    smartDevice = DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(deviceId);
                    if (smartDevice != null) {
                        JSONObject jsonStates = null;
                        jsonStates = json.optJSONObject("states");
                        // An empty object makes parseStatesJsonObject run even when the event has
                        // no "states" key.
                        if (jsonStates == null) {
                            jsonStates = new JSONObject();
                        }
                        smartDevice.parseStatesJsonObject(jsonStates);
                    }
                    ArloLog.d(LOG_TAG, "resource:" + resource + "deviceId:" + deviceId + " device exist:" + (smartDevice != null));
                    return;
                }
                catch (Throwable e) {
                }
            }
            else if (resource == DeviceResource.Siren.INSTANCE || resourceType == DeviceResource.Siren.INSTANCE) {
                // For a composed siren resource the id is its first sub-object, otherwise the
                // gateway's own id. Only a device matching SirenModule is returned. The siren info
                // itself is updated later, in the properties pass, for Is actions.
                try {
                    if (composedRes != null)
                        deviceId = composedRes.getSubObjects()[0];
                    else
                        deviceId = gatewayDevice.getDeviceId();
                    smartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, new Class[]{SirenModule.class});
                }
                catch (Throwable e) {
                }
            }
            else if (resource ==  DeviceResource.Devices.INSTANCE) {
               // On a plain devices resource, each key of the "devices" object is a device id.
               // Every known device whose entry is an object gets its states parsed. deviceId and
               // smartDevice end up holding whichever key the iterator returns last.
               try {
                   JSONObject devicesJson = json.getJSONObject("devices");
                   Iterator<String> iterator = devicesJson.keys();
                   while (iterator.hasNext()) {
                       deviceId = iterator.next();
                       smartDevice = (ArloSmartDevice) DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                       // Entries that are unknown devices or are not objects are skipped, but they
                       // are still logged below.
                       if (smartDevice != null && devicesJson.get(deviceId) instanceof JSONObject) {
                           JSONObject deviceJson = devicesJson.getJSONObject(deviceId);
                           JSONObject propertiesJson = deviceJson.optJSONObject("properties");
                           if (propertiesJson != null && propertiesJson.has("swVersion")) {
                               // The software version is only updated when "swVersion" is present.
                               smartDevice.setSwVersion(propertiesJson.getString("swVersion"));
                           }
                           // A missing "states" object falls back to an empty one, as in the
                           // composed case above.
                           JSONObject statesJson = deviceJson.optJSONObject("states");
                           if (statesJson == null)
                               statesJson = new JSONObject();
                           smartDevice.parseStatesJsonObject(statesJson);
                       }
                       ArloLog.d(LOG_TAG, "resource:" + resource + "deviceId:" + deviceId + " device exist:" + (smartDevice != null));
                   }
               }
               catch (JSONException e) {
                   // A missing or non-object "devices" key lands here and leaves the earlier
                   // device fields as they were.
                   e.printStackTrace();
               }
            }
            //camera
            else if (resourceType == DeviceResource.Cameras.INSTANCE) {
                // Camera resource. The camera is looked up by its first sub-object. Its properties
                // are applied later, in the properties pass, for Is actions.
                deviceId = composedRes.getSubObjects()[0];
                smartDevice = DeviceUtils.getInstance().getCamera(deviceId);
                if (action == DeviceAction.New.INSTANCE) {
                    ArloLog.d(LOG_TAG, "!!!!!!NEW CAMERA");
                }
                ArloLog.d(LOG_TAG, "resource:" + resource + "deviceId:" + deviceId + " camera exist:" + (smartDevice != null));
            }
            else if (action == DeviceAction.New.INSTANCE && (resource ==  DeviceResource.NewDevices.INSTANCE || resourceType ==  DeviceResource.NewDevices.INSTANCE)) {
                // Only a New action on the new-devices resource reaches here. Pinning resourceType
                // makes getResourceType report NewDevices for both the plain and the composed
                // form.
                resourceType =  DeviceResource.NewDevices.INSTANCE;
                // A missing or non-array "properties" leaves both devicesJSONArr and syncedDevices
                // null.
                devicesJSONArr = (JSONArray) json.optJSONArray("properties");
                if (devicesJSONArr != null) {
                    syncedDevices = new ArrayList<SyncedDevice>();
                    for (int i = 0; i < devicesJSONArr.length(); i++) {
                        // Non-object elements are skipped, so syncedDevices can be shorter than
                        // the array.
                        JSONObject device = devicesJSONArr.optJSONObject(i);
                        if (device != null) {
                            syncedDevices.add(new SyncedDevice(device));
                        }
                    }
                }
            }
            else if (resource == DeviceResource.Lights.INSTANCE || resourceType == DeviceResource.Lights.INSTANCE) {
                // Only composed light resources update anything. A plain lights resource just
                // logs.
                if (resource instanceof DeviceResource.Composed) {
                    deviceId = composedRes.getSubObjects()[0];
                    smartDevice = DeviceUtils.getInstance().getLight(deviceId);
                    // An unknown id gets a fresh LightInfo that carries only that id, so the
                    // properties below have a target.
                    if (smartDevice == null) {
                        smartDevice = new LightInfo();
                        ((LightInfo) smartDevice).setDeviceId(deviceId);
                    }
                    if (json.has("properties")) {
                        // Array form: each element updates the known light whose id equals its
                        // "serialNumber". Unknown serials are skipped, and a bad element skips
                        // only itself.
                        JSONArray propertiesArr = json.optJSONArray("properties");
                        if (propertiesArr != null) {
                            for (int i = 0; i < propertiesArr.length(); i++) {
                                try {
                                    JSONObject lightProperties = propertiesArr.getJSONObject(i);
                                    String serialNumber = lightProperties.getString("serialNumber");
                                    LightInfo lightInfo = DeviceUtils.getInstance().getLight(serialNumber);
                                    if (lightInfo != null) {
                                        lightInfo.parsePropertiesJsonObject(lightProperties);
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            // Object form: the properties are kept raw, authCode and uuid are
                            // copied onto the light, and "error.code" goes into errorCode.
                            // isSuccess turns false exactly when an "error" key is present.
                            objectProperties = json.getJSONObject("properties");
                            JSONObject lightJson = json.getJSONObject("properties");
                            if (lightJson.has("authCode")) {
                                ((LightInfo) smartDevice).setAuthCode(lightJson.getString("authCode"));
                            }
                            if (lightJson.has("uuid")) {
                                ((LightInfo) smartDevice).setUUID(lightJson.getString("uuid"));
                            }
                            if (lightJson.has("error")) {
                                JSONObject errorObj = lightJson.getJSONObject("error");
                                if (errorObj.has("code")) {
                                    errorCode = errorObj.getInt("code");
                                }
                            }
                            // Runs after the authCode and uuid setters, so
                            // parsePropertiesJsonObject sees a light that already has them.
                            smartDevice.parsePropertiesJsonObject(lightJson);
                            isSuccess = !lightJson.has("error");
                        }
                    }
                    if (action == DeviceAction.New.INSTANCE) {
                        ArloLog.d(LOG_TAG, "!!!!!!NEW LIGHT");
                    }
                }
                ArloLog.d(LOG_TAG, "resource:" + resource + "deviceId:" + deviceId);
            }
            else if (resource == DeviceResource.Schedule.INSTANCE && gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                try {
                    // Schedule events need a BaseStation gateway. A missing "active" key throws
                    // before any daily entries are parsed, and the throw is caught just below.
                    BaseStation baseStation = (BaseStation) gatewayDevice;
                    JSONObject scheduleJson = json.getJSONObject("properties");
                    schedule = baseStation.getScheduleForBasestation();
                    if (schedule != null) {
                        schedule.setActive(scheduleJson.getBoolean("active"));
                    }
                    if (schedule != null && scheduleJson.has("schedule")) {
                        JSONArray scheduleArr = scheduleJson.getJSONArray("schedule");
                        // Per-day entries are parsed only when the "schedule" array is present and
                        // the base station has a schedule object.
                        schedule.parseForEachDay(scheduleArr);
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            else if (resource ==  DeviceResource.Modes.INSTANCE && gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                // The whole event goes to the base station's mode parser, so the mode details are
                // not copied into this notification.
                BaseStation baseStation = (BaseStation) gatewayDevice;
                baseStation.parseJsonResponseObjectModes(json);
            }
            else if (resource.getValue().equalsIgnoreCase("mediaUploadNotification")) {
                // Resources from here on are matched by their string value, ignoring case. A
                // missing "deviceId" or "mediaObjectCount" throws, skipping the rest of this
                // branch and its return, and parsing goes on with the properties pass.
                deviceId = json.getString("deviceId");
                smartDevice = DeviceUtils.getInstance().getCamera(deviceId);
                value = json.getInt("mediaObjectCount");
                if (json.has("presignedLastImageUrl")) {
                    strValue = json.getString("presignedLastImageUrl");
                }
                if (json.has("recordingStopped")) {
                    booleanValue = json.getBoolean("recordingStopped");
                }
                // Null rather than an empty string when "createdDate" is absent, so the metadata
                // sync below is skipped.
                String createdDateString = json.optString("createdDate", null);

                notificationType = NotificationType.mediaUploadNotification;
                if (createdDateString != null && sGatewayDeviceId != null) {
                    // The camera for the metadata sync is found by the sender id from "from", not
                    // by the deviceId read above.
                    CameraInfo camera = (CameraInfo) DeviceUtils.getInstance().getCamera(sGatewayDeviceId);
                    if (camera != null) {
                        new SetMetadataDaySyncForCameraInteractor(camera, createdDateString, false).invoke();
                    }
                }

                // Both the face cache update and the return run only when the earlier reads
                // succeeded. The return keeps notificationType at mediaUploadNotification, because
                // the error handling is never reached.
                new UpdateSmartFacesCacheOnSseEventInteractor(json).invoke();
                return;
            }
            else if (resource.getValue().equalsIgnoreCase("feedNotification")) {
                // Feed events return before the error handling, so the type set here is final.
                notificationType = NotificationType.feedNotification;
                if (json.has("feedId")) {
                    try {
                        feedId = json.getString("feedId");
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                if (json.has("action")) {
                    try {
                        // Stores the raw "action" string as read. The action field holds the
                        // upper-cased, converted form of the same key.
                        feedAction = json.getString("action");
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            else if (resource.getValue().equalsIgnoreCase("frLabel")) {
                // Face label and face image events only refresh the face data and return. The
                // notification is left without a type.
                new UpdateSmartFacesCacheOnSseEventInteractor(json).invoke();
                return;
            }
            else if (resource.getValue().equalsIgnoreCase("frImage")) {
                new UpdateSmartFacesImagesOnSseEventInteractor(json).invoke();
                return;
            }
            else if (resource.getValue().equalsIgnoreCase("automationRevisionUpdate")) {
                // A revision update only starts a fresh fetch of the automation configuration and
                // returns.
                ArloAutomationConfig.getInstance().fetchAutomationConfiguration(null);
                return;
            }
            else if (resourceType == DeviceResource.Doorbells.INSTANCE) {
                // The doorbell lookup is limited to DoorbellModule. Its "properties" object is
                // required, and smartDevice changes only when the doorbell is found.
                deviceId = composedRes.getSubObjects()[0];
                ArloSmartDevice doorbell = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, new Class[]{DoorbellModule.class});
                if (doorbell != null) {
                    doorbell.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = doorbell;
                }
            }
            else if (resourceType == DeviceResource.Chimes.INSTANCE) {
                deviceId = composedRes.getSubObjects()[0];
                // Casts the result of a lookup limited to ChimeInfo. A missing chime leaves
                // smartDevice unchanged.
                ChimeInfo info = ((ChimeInfo) DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ChimeInfo.class));
                if (info != null) {
                    info.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = info;
                }
            }
            else if (resourceType == DeviceResource.Sensors.INSTANCE) {
                deviceId = composedRes.getSubObjects()[0];
                // Sensors accept any ArloSmartDevice with that id.
                ArloSmartDevice deivce = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                if (deivce != null) {
                    deivce.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = deivce;
                }
            }
            else if (resource == DeviceResource.Basestation.INSTANCE) {
                // Base station properties go to two models: the non-gateway device that shares the
                // gateway's id, and the gateway itself. This branch relies on gatewayDevice having
                // been found from "from".
                ArloSmartDevice baseStationDevice = DeviceUtils.getInstance().getNonGatewayDevice(gatewayDevice.getDeviceId());
                if (baseStationDevice != null)
                    baseStationDevice.parsePropertiesJsonObject(json.getJSONObject("properties"));
                if (gatewayDevice != null) {
                    JSONObject propertiesJson = json.getJSONObject("properties");
                    gatewayDevice.parsePropertiesJsonObject(propertiesJson);
                }
            }
            else if (action != null && action == DeviceAction.CmdResult.INSTANCE &&
                    (resource == DeviceResource.Storage.INSTANCE ||
                            (composedRes != null && composedRes.getBaseResource() == DeviceResource.Storage.INSTANCE))) {

                // Storage cmdResult for a plain or composed storage resource. Only an object
                // "properties" is read, and its "deviceId" and "result" fill the storage id and
                // the command result.
                if (json.has("properties") && json.get("properties") instanceof JSONObject) {
                    JSONObject jsonProps = json.getJSONObject("properties");
                    if (jsonProps.has("deviceId")) {
                        setStorageDeviceID(jsonProps.getString("deviceId"));
                    }
                    if (jsonProps.has("result")) {
                        setCmdResultValue(jsonProps.getInt("result"));
                    }
                }
            }
            else if (resourceType == DeviceResource.Keypad.INSTANCE) {
                // Keypad events require a "properties" object. Each of the two keys is converted
                // only when present, so one event can set both keys.
                JSONObject propertiesJson = json.getJSONObject("properties");
                KeypadKeyAdapter keypadKeyAdapter = new KeypadKeyAdapter();

                if (propertiesJson.has("keyPressEvent")) {
                    pressedKey = keypadKeyAdapter.convert(propertiesJson.getString("keyPressEvent"));
                }

                if (propertiesJson.has("incorrectPIN")) {
                    incorrectPinKey = keypadKeyAdapter.convert(propertiesJson.getString("incorrectPIN"));
                }
            }
        }
        catch (Throwable e) {
        }

        // Second pass, run when no branch above returned.
        try {
            JSONObject jsonProps = null;
            // When "properties" is an empty array or is missing, jsonProps stays null and every
            // property-based step below is skipped. A non-empty array contributes only its first
            // element.
            if (json.has("properties")) {
                if (json.get("properties") instanceof JSONObject) {
                    jsonProps = json.getJSONObject("properties");
                } else {
                    JSONArray jsonPropsArr = json.getJSONArray("properties");
                    if (jsonPropsArr.length() > 0) //take first one
                        jsonProps = jsonPropsArr.getJSONObject(0);
                }
            }

            // A camera's "swVersion" sets both the firmware and software version and clears the
            // pending update info.
            if ((jsonProps != null) && (jsonProps.has("swVersion")) && (smartDevice != null) && (smartDevice instanceof CameraInfo)) {
                ArloLog.d(LOG_TAG, "APD - setFirmwareVersion for DeviceNotification: " + jsonProps.getString("swVersion"));
                ((CameraInfo) smartDevice).setFirmwareVersion(jsonProps.getString("swVersion"));
                ((CameraInfo) smartDevice).setSwVersion(jsonProps.getString("swVersion"));
                ((CameraInfo) smartDevice).setAvailableUpdateInfo(null);
            }

            // Storage status from a BaseStation gateway. The resource type and status type are set
            // first, then the base station parses the whole event. The storage entry matching
            // "deviceId" under this base station then parses the properties.
            if (action != null && action == DeviceAction.Status.INSTANCE && resource == DeviceResource.Storage.INSTANCE && gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                BaseStation baseStation = (BaseStation) gatewayDevice;
                setResourceType(DeviceResource.Storage.INSTANCE);
                // The key loop further down can still overwrite this type if a property key names
                // another NotificationType.
                setNotificationType(NotificationType.status);

                baseStation.parseJsonResponseObjectStorage(json);

                if (jsonProps != null) {
                    if (jsonProps.has("deviceId")) {
                        sStorageDeviceID = jsonProps.getString("deviceId");
                        setStorageDeviceID(sStorageDeviceID);

                        StorageInfo storageInfo = StorageInfo.getStorageDeviceById(sStorageDeviceID,baseStation.getDeviceId());
                        if (storageInfo != null) {
                            storageInfo.parseJsonResponseObjectStatus(jsonProps);
                        }
                    }

                    if (jsonProps.has("status")) {
                        String statusStr = jsonProps.getString("status");
                        try {
                            // The status string must match a StorageStatus constant exactly. An
                            // unknown value is printed and the previous status is kept.
                            setSDCardStatus(StorageStatus.valueOf(statusStr));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonProps.has("progress")) {
                        setProgressValue(jsonProps.getInt("progress"));
                    }
                }

            } else if (action != null && action == DeviceAction.Is.INSTANCE && resource == DeviceResource.Storage.INSTANCE) {
                // An Is action on plain storage is parsed by the gateway base station when there
                // is one, otherwise by the device's parent base station.
                if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                    ((BaseStation) gatewayDevice).parseJsonResponseObjectStorage(json);
                } else if (smartDevice != null && smartDevice.getParent() != null
                        && smartDevice.getParent() instanceof BaseStation) {
                    ((BaseStation) smartDevice.getParent()).parseJsonResponseObjectStorage(json);
                }
                resourceType = DeviceResource.Storage.INSTANCE;
            } else if (action != null && action.getValue().equalsIgnoreCase("cmdResult") && resource.getValue().equalsIgnoreCase("storage/media")) {
                // Only "format" and "unmount" commands are recorded, compared ignoring case. Any
                // other command leaves the command and result fields as this branch found them.
                if (jsonProps != null && jsonProps.has("command")
                        && (jsonProps.getString("command").equalsIgnoreCase("format")
                        || jsonProps.getString("command").equalsIgnoreCase("unmount"))) {

                    setCommand(jsonProps.getString("command"));
                    if (jsonProps.has("result")) {
                        setCmdResultValue(new Integer(jsonProps.getInt("result")));
                    }
                }
                resourceType = DeviceResource.Storage.INSTANCE;
            } else if (action != null && action == DeviceAction.Is.INSTANCE && resourceType == DeviceResource.Siren.INSTANCE) {
                // Needs the device found by the siren branch above, plus its siren module.
                // resourceType is Siren here only when the resource was composed.
                if ((jsonProps != null) && (smartDevice != null) && (smartDevice.getSirenModule() != null)) {
                    smartDevice.getSirenModule().updateSirenInfo(jsonProps);
                }
            } else if (action != null && action == DeviceAction.Is.INSTANCE && resourceType == DeviceResource.Cameras.INSTANCE && this.smartDevice instanceof CameraInfo && jsonProps != null) {
                // Applies camera properties only when the camera lookup above produced a
                // CameraInfo.
                smartDevice.parsePropertiesJsonObject(jsonProps);
            } else if (resource != null && resource.getValue().startsWith("audioPlayback") && jsonProps != null && gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                // Audio playback resources need a BaseStation gateway. Values ending in "status"
                // go to the sound player controller, followed by an AudioPlayback Is transaction
                // event. Every other value, and a status event without a controller, goes to the
                // base station's audio parser.
                BaseStation baseStation = (BaseStation) gatewayDevice;
                if (resource.getValue().endsWith("status") && baseStation.getSoundPlayerController() != null) {
                    baseStation.getSoundPlayerController().parseJsonResponseObjectStatus(jsonProps);

                    SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.AudioPlayback.INSTANCE, DeviceAction.Is.INSTANCE);
                } else {
                    baseStation.parseJsonResponseObjectAudioPlayback(json);
                }
            } else {
                // Ambient sensor Is events on a CameraInfo parse the whole event into the camera.
                // The return after them skips activity, recording and error handling.
                if (action != null && action == DeviceAction.Is.INSTANCE && resource.getValue().contains("ambientSensors/")) {
                    if (this.smartDevice != null && this.smartDevice instanceof CameraInfo && jsonProps != null) {
                        CameraInfo camInfo = (CameraInfo) this.smartDevice;
                        camInfo.parseSensorsJSON(json);

                        if (resource.getValue().contains("ambientSensors/alerts")) {

                            SensorConfig tempSensor = camInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.temperature);
                            // A flag is true only when this event carries that sensor's key and
                            // the camera's configured sensor reports abnormal after parsing. For
                            // example, with only "temperature" present and that sensor abnormal,
                            // the flags become [true, false, false].
                            boolean tempAbnormal = (jsonProps.has(SensorConfig.SENSOR_TYPE.temperature.name()) && tempSensor != null && tempSensor.isAbnormal());

                            SensorConfig humSensor = camInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.humidity);
                            boolean humAbnormal = (jsonProps.has(SensorConfig.SENSOR_TYPE.humidity.name()) && humSensor != null && humSensor.isAbnormal());

                            SensorConfig airQuSensor = camInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.airQuality);
                            boolean afAbnormal = (jsonProps.has(SensorConfig.SENSOR_TYPE.airQuality.name()) && airQuSensor != null && airQuSensor.isAbnormal());
                            notificationType = NotificationType.sensorAlert;
                            booleanValues = new boolean[] {tempAbnormal, humAbnormal, afAbnormal};
                        }
                        return;
                    }
                }
                // Statistics thresholds are applied, and the method returns, only when the camera
                // has a statistics object. Otherwise parsing falls through to the checks below.
                if (action != null && action == DeviceAction.Is.INSTANCE && resource.getValue().endsWith("statistics")) {
                    if (this.smartDevice != null && this.smartDevice instanceof CameraInfo) {
                        if (((CameraInfo) this.smartDevice).getArloMobileStatistics() != null) {
                            ((CameraInfo) this.smartDevice).getArloMobileStatistics().parseThresholdJsonObject(jsonProps);
                            return;
                        }
                    }
                }
                // Composed mode resources take the mode name from the resource value after its
                // first six characters. An Is action with properties updates the mode, and Deleted
                // removes it. With a BaseStation gateway, the method returns even when no mode
                // matches.
                if (resource != null && resourceType == DeviceResource.Modes.INSTANCE) {
                    if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                        String strModeName = resource.getValue().substring(6);
                        BaseStation baseStation = (BaseStation) gatewayDevice;
                        // This local shadows the mode field. The field is set only by the
                        // activeMode key further down.
                        BaseMode mode = baseStation.getMode(strModeName);
                        if (mode != null) {
                            if (action == DeviceAction.Is.INSTANCE && jsonProps != null) {
                                mode.parseJsonResponseObject(jsonProps);
                            } else if (action == DeviceAction.Deleted.INSTANCE) {
                                baseStation.removeMode(strModeName);
                            }
                        }
                        return;
                    }
                }
                // Rules follow the same pattern as modes: the same six-character cut, Is updates,
                // Deleted removes, and the return happens whenever the gateway is a BaseStation.
                if (resource != null && resourceType == DeviceResource.Rules.INSTANCE) {
                    if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                        String strModeName = resource.getValue().substring(6);
                        BaseStation baseStation = (BaseStation) gatewayDevice;
                        BaseRule rule = baseStation.getRule(strModeName);
                        if (rule != null) {
                            if (action == DeviceAction.Is.INSTANCE && jsonProps != null) {
                                rule.parseJsonResponseObject(jsonProps);
                            } else if (action == DeviceAction.Deleted.INSTANCE) {
                                baseStation.removeRule(strModeName);
                            }
                        }
                        return;
                    }
                }
            }

            // Camera activity state. For a camera built into a base station, the parent base
            // station is given the same state after parsing.
            if (jsonProps != null && jsonProps.has("activityState") && smartDevice != null && smartDevice instanceof CameraInfo) {
                ((CameraInfo) smartDevice).parsePropertiesJsonObject(jsonProps);
                if (((CameraInfo) smartDevice).isCameraBuiltInBasestation() && ((CameraInfo) smartDevice).getParentBasestation() != null) {
                    ((CameraInfo) smartDevice).getParentBasestation().setActivityState(((CameraInfo) smartDevice).getActivityState());
                }
            }
            // Local recording is copied to both the parent base station's SD recording flag and
            // the camera. A "media" key also makes the gateway, or failing that the camera's
            // parent base station, parse the storage part of the event.
            if (jsonProps != null && jsonProps.has("localRecordingActive") && smartDevice != null && smartDevice instanceof CameraInfo) {
                if (((CameraInfo) smartDevice).getParentBasestation() != null) {
                    ((CameraInfo) smartDevice).getParentBasestation().setSDCardRecording(jsonProps.getBoolean("localRecordingActive"));
                }
                ((CameraInfo) smartDevice).setLocalRecodingActive(jsonProps.getBoolean("localRecordingActive"));
                setNotificationType(NotificationType.localRecordingActive);
                if (jsonProps.has("media")) {
                    if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                        ((BaseStation) gatewayDevice).parseJsonResponseObjectStorage(json);
                    } else if (((CameraInfo) smartDevice).getParentBasestation() != null) {
                        ((CameraInfo) smartDevice).getParentBasestation().parseJsonResponseObjectStorage(json);
                    }
                }
            }

            // A "code" inside properties takes precedence over a "stateChangeReason" inside
            // properties. An unmapped code sets errorMessage to null.
            if (jsonProps != null && jsonProps.has("code")) {
                try {
                    errorCode = jsonProps.getInt("code");
                    errorMessage = getErrorMessageByCode(errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonProps != null && jsonProps.has("stateChangeReason")) {
                try {
                    JSONObject object = jsonProps.getJSONObject("stateChangeReason");
                    errorCode = object.getInt("code");
                    errorMessage = getErrorMessageByCode(errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Visits every properties key. A key that names a NotificationType constant becomes
            // the type and fills the matching value field, so the last matching key in iteration
            // order wins. For example, {"batteryLevel":80} gives type batteryLevel and value 80.
            Iterator<String> iterator = null;
            if (jsonProps != null) {
                iterator = jsonProps.keys();
            }
            while (iterator != null && iterator.hasNext()) {
                String prop = iterator.next();
                try {
                    notificationType = NotificationType.valueOf(prop);
                    // The "type" key works one level down: its value names the NotificationType,
                    // and that type then decides the switch.
                    if (notificationType == NotificationType.type) {
                        notificationType = NotificationType.valueOf(jsonProps.getString(prop));
                    }
                    switch (notificationType) {
                        case connectionState:
                            try {
                                strValue = jsonProps.getString(prop);
                                // An unknown state string is printed and leaves connectionState
                                // unchanged, but strValue already holds the raw string.
                                connectionState = ConnectionState.valueOf(strValue);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        case activityState:
                            try {
                                strValue = jsonProps.getString(prop);
                                activityState = ActivityState.valueOf(strValue);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        case brightness:
                        case signalStrength:
                        case batteryLevel:
                            try {
                                value = jsonProps.getInt(prop);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        case activeMode:
                            try {
                                strValue = jsonProps.getString(prop);
                                // The mode name is kept in strValue. The mode field and the base
                                // station's active mode change only when a BaseStation gateway
                                // knows that name.
                                if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                                    BaseStation baseStation = (BaseStation) gatewayDevice;
                                    mode = baseStation.getMode(strValue);
                                    if (mode != null) {
                                        baseStation.setActiveMode(mode);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        // Both snapshot keys read "presignedFullFrameSnapshotUrl". When that key
                        // is absent, strValue keeps its previous value.
                        case snapshotURL:
                            try {
                                strValue = jsonProps.getString("presignedFullFrameSnapshotUrl");
                            } catch (Throwable e) {
                            }
                            break;
                        case presignedFullFrameSnapshotUrl:
                            try {
                                strValue = jsonProps.getString("presignedFullFrameSnapshotUrl");
                            } catch (Throwable e) {
                            }
                            break;
                        case fullFrameSnapshot:
                            try {
                                // Joins the "payload" array's strings in order, so ["ab","cd"]
                                // becomes "abcd".
                                JSONArray array = jsonProps.getJSONArray("payload");
                                StringBuilder value = new StringBuilder();
                                for (int i = 0; i < array.length(); i++) {
                                    value.append(array.getString(i));
                                }
                                strValue = value.toString();
                            } catch (Throwable e) {
                            }
                            break;
                        case motionDetected:
                            try {
                                booleanValue = jsonProps.getBoolean("motionDetected");
                            } catch (Throwable e) {
                            }
                            break;
                        case audioDetected:
                            try {
                                booleanValue = jsonProps.getBoolean("audioDetected");
                            } catch (Throwable e) {
                            }
                            break;
                        case motionSetupModeEnabled:
                            try {
                                booleanValue = jsonProps.getBoolean("motionSetupModeEnabled");
                            } catch (Throwable e) {
                            }
                            break;
                        case buttonPressed:
                            try {
                                booleanValue = jsonProps.getBoolean("buttonPressed");
                            } catch (Throwable e) {
                            }
                            break;
                        case spotlight:
                            // Read outside the inner try, so a missing or non-object "spotlight"
                            // throws into the per-key catch below.
                            JSONObject spotlightObj = jsonProps.getJSONObject("spotlight");
                            try {
                                booleanValue = spotlightObj.optBoolean("enabled", false);
                            } catch (Throwable e) {
                            }
                            break;
                        case tamperState:
                        case contactState:
                        case motionState:
                        case waterState:
                        case alsState:
                            // optBoolean yields false when the value is missing or not a boolean.
                            booleanValue = jsonProps.optBoolean(prop);
                            break;
                        case coState:
                        case smokeState:
                            // Falls back to "none" when the value cannot be read as a string.
                            strValue = jsonProps.optString(prop, "none");
                            break;
                        case temperature:
                            // optInt yields 0 when the value is not numeric.
                            value = jsonProps.optInt(prop);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    // Keys that are not NotificationType names are ignored, except "dateStarted",
                    // which stores its integer in value.
                    if (prop.equals("dateStarted")) {
                        value = jsonProps.getInt("dateStarted");
                    }
                }
            }
        }
        catch (Throwable e) {
            // A failure here ends the properties pass, but push-to-talk and error handling still
            // run.
            ArloLog.e(LOG_TAG, "APD - Exception while parsing JSON: ", e);
        }

        // Push-to-talk keeps the raw properties object. A missing one is only logged.
        if (action == DeviceAction.Requestable.PushToTalk.INSTANCE) {
            try {
                objectProperties = json.getJSONObject("properties");
            }
            catch (JSONException e) {
                ArloLog.e(LOG_TAG, "Exception when reading pushToTalk properties: " + e.getMessage());
            }

        }

        // A top-level "error" object supplies the code and the server message. Four specific codes
        // then replace that message with a localized string, so code 4013 ends up with the
        // localized message whatever the server sent. Other codes keep the server text.
        if (json.has("error")) {
            try {
                JSONObject errorObject = json.getJSONObject("error");
                Iterator<String> keys = errorObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();

                    ArloLog.d(LOG_TAG, "cameraNotification error -" + key);
                    if (key.equals("code")) {
                        errorCode = errorObject.getInt("code");
                        if (errorObject.has("message")) {
                            errorMessage = errorObject.getString("message");
                        }
                        switch (errorCode) {
                            case 4013:
                                errorMessage = AppSingleton.getInstance().getString(R.string.base_station_error_4013);
                                break;
                            case 4011:
                                errorMessage = AppSingleton.getInstance().getString(R.string.base_station_error_4011);
                                break;
                            case 4015:
                                errorMessage = AppSingleton.getInstance().getString(R.string.base_station_error_4015);
                                break;
                            case 4006:
                                errorMessage = AppSingleton.getInstance().getString(R.string.base_station_error_4006);
                                break;
                        }
                    }
                }


            }
            catch (Throwable e) {
            }
        } else if (json.has("stateChangeReason")) {
            try {
                JSONObject object = json.getJSONObject("stateChangeReason");
                errorCode = object.getInt("code");
                errorMessage = getErrorMessageByCode(errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any non-null message, whether from properties or a top-level error, makes the type error
        // and overrides types set by the key loop. A code with no message leaves the type alone.
        if (errorMessage != null) {
            notificationType = NotificationType.error;
        }
    }

    /**
     * Maps a fixed set of codes to localized strings through the app singleton. Every other code
     * returns null.
     */
    private static String getErrorMessageByCode(int code) {
        switch (code) {
            case 4201:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4201);
            case 4202:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4202);
            case 4203:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4203);
            case 4204:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4204);
            case 4206:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4206);
            case 4207:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4207);
            case 4208:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4208);
            case 4209:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4209);
            case 4300:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4300);
            case 4301:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4301);
            case 4302:
                return AppSingleton.getInstance().getString(R.string.base_station_error_4302);
            case 4404:
                return AppSingleton.getInstance().getString(R.string.af970dab4f69181fa0070b55114638fc5);
        }
        return null;
    }

    public void setConnectionState(ConnectionState state) {
        connectionState = state;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Lets a caller set the type directly. parseJsonResponseObject also uses it for storage status
     * and local recording.
     */
    public void setNotificationType(NotificationType type) {
        notificationType = type;
    }

    /**
     * Only single-object events are accepted. An array always throws.
     */
    @Override
    public void parseJsonResponseArray(JSONArray json) {
        throw new RuntimeException("Array of notifications not supported");
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedAction() {
        return feedAction;
    }

    public void setFeedAction(String feedAction) {
        this.feedAction = feedAction;
    }

    /**
     * Always reports cameraNotification, whatever resource the event carried.
     */
    @Override
    public NotificationObjectType getNotificationObjectType() {
        return NotificationObjectType.cameraNotification;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Lets a caller override the flag that parsing sets only for light properties.
     */
    @Override
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public JSONObject getObjectProperties() {
        return objectProperties;
    }

    public String getTransId() {
        return transId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setGatewayDevice(GatewayArloSmartDevice gatewayDevice) {
        this.gatewayDevice = gatewayDevice;
    }

    public void setResource(DeviceResource resource) {
        this.resource = resource;
    }

    public boolean[] getBooleanValues() {
        return booleanValues;
    }

    @Override
    public JSONArray getDevicesJSONArr() {
        return devicesJSONArr;
    }

    @Override
    public void setDevicesJSONArr(JSONArray jsonArray) {
        devicesJSONArr = jsonArray;
    }

    /**
     * Null unless a New action on the new-devices resource carried a "properties" array.
     */
    public List<SyncedDevice> getSyncedDevices() {
        return syncedDevices;
    }

    public void setDeviceModule(BaseArloDeviceModule deviceModule) {
        this.deviceModule = deviceModule;
    }
}
