/*
 * Keeps an in-memory registry of known devices in two concurrent sets, one for base stations and
 * one for everything else, and rebuilds it from device JSON arrays that come either from the local
 * cache or from a fresh fetch. parseDevicesJSON picks a nested DeviceParser for each entry by its
 * device type. That parser creates or updates the matching device object, reports whether the
 * change counts as an update, and may add an emulated parent gateway for devices the user only has
 * shared access to. After parsing, the caller triggers capability, permission, certificate and
 * activity-zone requests, prunes devices absent from a full sync, writes fresh data to the
 * database and fires a data-model event. The remaining methods are stream queries over a snapshot
 * of both sets, filtered by class, id, role, state or module.
 */
package com.lansalor.app.devices;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.IHttpResponse;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.app.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.devices.security.hub.SecurityHub;
import com.lansalor.app.devices.security.siren.SecuritySirenInfo;
import com.lansalor.app.devices.sensors.SensorInfo;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.app.setup.interactor.IsCameraParentBasestationUpdateAvailableInteractor;
import com.lansalor.app.setup.interactor.IsDeviceUpdateAvailableInteractor;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.local.LocalStreamingUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.device.zones.activityzones.di.ActivityZonesApiModule;
import com.lansalor.device.zones.activityzones.domain.interactors.GetCloudActivityZonesInteractor;
import com.lansalor.devices.BaseArloModule;
import com.lansalor.devices.DevicesDataPresenceState;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.locations.domain.model.UserLocationGroup;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton registry: getInstance creates it lazily and reset discards it. Reads go through
 * getDevices, which merges both sets into a new HashSet.
 */
public class DeviceUtils {

    private final String TAG = DeviceUtils.class.getName();

    /**
     * Holds every device that is not a BaseStation; addDevice and removeDevice route by
     * instanceof, so each device sits in one of the two sets. Copy-on-write sets let readers
     * iterate a stable snapshot while parsing adds or removes entries, and membership is decided
     * by the devices' own equals.
     */
    private final CopyOnWriteArraySet<ArloSmartDevice> mDevices;
    /**
     * Base stations only, kept apart so getBaseStations can copy them without filtering the other
     * devices.
     */
    private final CopyOnWriteArraySet<BaseStation> mBaseStations;
    /**
     * NONE until the first parse, FROM_CACHE after a cached parse or after
     * setDevicesDataOutOfSync, and FETCHED after a parse of freshly fetched data.
     */
    private DevicesDataPresenceState devicesDataPresenceState = DevicesDataPresenceState.NONE;
    /**
     * Shared instance; null until the first getInstance call and null again after reset.
     */
    private static DeviceUtils mDeviceUtils = null;

    /**
     * DeviceServiceFeaturesManager.init runs each time an instance is built, so the first
     * getInstance after a reset runs it again.
     */
    private DeviceUtils() {
        mDevices = new CopyOnWriteArraySet<>();
        mBaseStations = new CopyOnWriteArraySet<>();
        DeviceServiceFeaturesManager.init();
    }

    /**
     * Lazily creates the registry. After reset the next call returns a new, empty registry whose
     * presence state is NONE.
     */
    public static DeviceUtils getInstance() {
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceUtils();
        }
        return mDeviceUtils;
    }

    /**
     * DevicesFetcher.reset runs even when no registry exists. Otherwise the modes, rules and
     * schedules of each base station are cleared before the sets are emptied, so base station
     * objects still held elsewhere do not keep that data. Finally the singleton reference is
     * dropped.
     */
    public static void reset() {
        DevicesFetcher.reset();
        if (mDeviceUtils != null) {
            mDeviceUtils.getDeviceStream()
                    .select(BaseStation.class)
                    .forEach(
                            baseStation -> {
                                // Modes and rules collections may be null and are only cleared
                                // when present.
                                if (baseStation.getModes() != null) {
                                    baseStation.getModes().clear();
                                }

                                if (baseStation.getRules() != null) {
                                    baseStation.getRules().clear();
                                }

                                // The rules are marked unparsed along with clearing them, so the
                                // cleared list is not reported as already parsed.
                                baseStation.setRulesParsed(false);
                                baseStation.clearSchedules();
                            });
            // Both sets are emptied only after the loop above, because getDeviceStream reads them
            // to find the base stations.
            mDeviceUtils.mDevices.clear();
            mDeviceUtils.mBaseStations.clear();
            mDeviceUtils = null;
        }
    }

    /**
     * Merges a JSON array of devices into the registry. isCached marks data read from the local
     * cache, fetchCapabilities enables the capability, permission and activity-zone requests, and
     * isFullSync marks the array as the complete device list so missing devices are pruned.
     * Returns false if any exception escapes, and changes made to the registry before that point
     * stay in place.
     */
    boolean parseDevicesJSON(JSONArray json, boolean isCached, boolean fetchCapabilities, boolean isFullSync) {

        try {
            // Fresh data always qualifies. Cached data qualifies only once login has finished: a
            // cached parse while login is still running restores capabilities from the cache
            // instead of requesting them.
            boolean needToFetchCapabilities = isCached == false || LoginStateHolder.getCurrentLoginState() == LoginState.FINISHED;
            // Collects the unique ids of provisioned devices whose certificates are not all ready,
            // so they can be requested in one batch after the loop.
            Set<String> deviceUniqueIds = new HashSet<>();
            int mint = json.length();
            // Snapshot taken before any parsing. Because getDevices returns a new set, devices
            // added during this call do not appear here, and full-sync pruning only considers
            // devices that were known beforehand.
            Set<ArloSmartDevice> existingDevices = getDevices();
            Set<ArloSmartDevice> parsedDevices = new HashSet<>();
            // Becomes true if any parser reports a change or full-sync pruning removes or
            // deactivates a device.
            boolean isUpdated = false;

            for (int mi = 0; mi < mint; mi++) {

                JSONObject d = json.getJSONObject(mi);

                // Defaults to empty. When the top-level modelId is present but empty, the value
                // nested under properties is used instead.
                String modelId = "";
                DEVICE_TYPE deviceType = null;

                try {
                    if (d.has("modelId")) {
                        modelId = d.getString("modelId");
                        if (modelId.equalsIgnoreCase("") && d.has("properties")) {
                            JSONObject modelInfo = d.getJSONObject("properties");
                            if (modelInfo.has("modelId")) {
                                modelId = modelInfo.getString("modelId");
                            }
                        }

                    }


                    // A missing or empty deviceType is filled in from the model id, which mutates
                    // the JSON entry. The same array is later saved to the database.
                    if (d.optString("deviceType", "").isEmpty()) {
                        setDeviceTypeFromModelID(modelId, d);
                    }

                    try {
                        // handleSecurityNonSensitiveType returns null when deviceType is absent,
                        // and Enum.valueOf then throws NullPointerException. The inner catch does
                        // not take that, so the outer Throwable catch leaves deviceType null. An
                        // unknown name instead falls back to a lookup by model id.
                        deviceType = DEVICE_TYPE.valueOf(handleSecurityNonSensitiveType(d));
                    } catch (IllegalArgumentException e) {
                        ArloLog.w(TAG, "Device type not supported: " + e.getMessage());
                        deviceType = ArloSmartDevice.getDeviceTypeByModelId(modelId);
                    }

                } catch (Throwable t) {
                    // an unreadable entry keeps an unknown type and is skipped
                }
                // A null type, or a type forType does not handle, yields no parser, and the entry
                // is skipped without side effects.
                DeviceParser deviceParser = DeviceParser.forType(deviceType, modelId);
                if (deviceParser != null) {

                    // A parser returns null when the entry lacks a required field, and such
                    // entries are skipped.
                    DeviceParser.Result result = deviceParser.parse(d, this);
                    if (result != null) {
                        parsedDevices.add(result.getDevice());
                        isUpdated = isUpdated || result.isChanged();
                        ArloSmartDevice currentParsedDevice = result.getDevice();
                        // Both flags must hold for network requests. Otherwise the else branch
                        // restores capabilities from the cache for the same model, interface
                        // version and schema version.
                        if (needToFetchCapabilities && fetchCapabilities) {
                            // Sirens get no capability or permission request, but still go through
                            // the certificate and camera checks below.
                            if (!(currentParsedDevice instanceof SirenInfo)) {
                                String deviceModelId = currentParsedDevice.getModelId();
                                if (deviceModelId != null) {
                                    // Capabilities are keyed by model id, interface version and
                                    // schema version. The same triple is used by
                                    // deleteUnusedDeviceCapabilities after a full sync.
                                    DeviceCapabilities.fetchCapabilities(currentParsedDevice.getModelId()
                                            , currentParsedDevice.getInterfaceVersion()
                                            , currentParsedDevice.getInterfaceSchemaVersion());
                                } else {
                                    ArloLog.w(TAG, "Device modelId is null for deviceId - " + currentParsedDevice.getDeviceId());
                                }

                                // Permissions are requested only when the device names a non-empty
                                // permissions file path.
                                if (currentParsedDevice.getPermissionsFilePath() != null
                                        && !currentParsedDevice.getPermissionsFilePath().isEmpty()
                                ) {
                                    HttpApi.getInstance().fetchPermissions(true
                                            , currentParsedDevice.getModelId()
                                            , currentParsedDevice.getPermissionsVersion()
                                            , currentParsedDevice.getPermissionsSchemaVersion()
                                            , currentParsedDevice.getPermissionsFilePath());
                                }
                            }
                            // Only provisioned devices with certificates available are checked.
                            // Their ids go into the batch requested after the loop.
                            if (currentParsedDevice.isCertificateAvailable() && currentParsedDevice.getState() == DEVICE_STATE.provisioned) {
                                if (!SecurityUtils.getInstance()
                                        .getCertificateStorage().allCertificatesReady(currentParsedDevice.getUniqueId())) {
                                    deviceUniqueIds.add(currentParsedDevice.getUniqueId());
                                }
                            }

                            // Activity zones are requested from the cloud for each parsed camera,
                            // but only when network requests are enabled.
                            if (currentParsedDevice instanceof CameraInfo) {
                                IAsyncResponseProcessor callback = (success, obj, HttpResponseCode) -> {
                                    if (success) {
                                        ((CameraInfo) currentParsedDevice).sendCameraUpdated(null);
                                    }
                                };

                                // The shared activity-zones module is reset before each camera's
                                // request. The request runs through SuspendInteractorWrapper with
                                // empty callbacks, so its outcome is not observed here.
                                ActivityZonesApiModule activityZonesApiModule = AppSingleton.getInstance().getModuleProvider().getActivityZonesModule();
                                activityZonesApiModule.reset();
                                new SuspendInteractorWrapper<>(new GetCloudActivityZonesInteractor(currentParsedDevice.getUniqueId(), activityZonesApiModule.getActivityZonesRepository()), new Callback() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onFailure(Throwable exception) {

                                    }
                                }).invoke();

                            }
                        } else {
                            // Cached path: capabilities for the device's key are restored from the
                            // local cache, and a null model id is only logged.
                            if (currentParsedDevice.getModelId() != null) {
                                DeviceCapabilities.restoreDeviceCapabilitiesFromCache(currentParsedDevice.getModelId()
                                        , currentParsedDevice.getInterfaceVersion()
                                        , currentParsedDevice.getInterfaceSchemaVersion());
                            } else {
                                ArloLog.w(TAG, "Device modelId is null for deviceId - " + currentParsedDevice.getDeviceId());
                            }
                        }

                        // Certificates are deleted for removed or deactivated devices whatever the
                        // fetch flags are, because this check sits outside the capability branch.
                        if (currentParsedDevice.getState() == DEVICE_STATE.removed || currentParsedDevice.getState() == DEVICE_STATE.deactivated) {
                            SecurityUtils.getInstance().getCertificateStorage().removeCertificates(currentParsedDevice.getUniqueId());
                        }
                    }
                }
            }

            // One request covers all devices collected during the loop, and none is sent when the
            // set is empty.
            if (!deviceUniqueIds.isEmpty()) {
                HttpApi.getInstance().getDeviceCertificates(deviceUniqueIds, null);
            }

            if (isFullSync) {

                // Devices are matched by unique id, so a device present before this call but
                // absent from this payload counts as missing.
                Set<String> devicesIds = Stream.of(parsedDevices).map(ProductDeviceModule::getUniqueId).collect(Collectors.toSet());
                for (ArloSmartDevice device : existingDevices) {
                    if (!devicesIds.contains(device.getUniqueId())) {
                        // For each missing device: cameras and lights are removed, and removal
                        // cascades through onDeviceRemoved. Shared-user devices are left
                        // untouched. A base station that is still the parent of a provisioned
                        // camera in this payload is also left untouched. Anything else stays
                        // registered but is marked deactivated.
                        if (device instanceof CameraInfo || device instanceof LightInfo) {
                            removeDevice(device);
                        } else if (device.getUserRole() == USER_ROLE.USER || (device instanceof BaseStation && Stream.of(parsedDevices).select(CameraInfo.class).anyMatch(c -> c.getParentId().equals(device.getDeviceId()) && c.getState() == DEVICE_STATE.provisioned))) {
                            // Skips the update flag. For example, an owned base station B missing
                            // from the payload, while a provisioned camera with parent id B is
                            // present, stays as it was and does not make isUpdated true.
                            continue;
                        } else {
                            device.setState(DEVICE_STATE.deactivated);
                        }
                        isUpdated = true;
                    }
                }
                // Runs only for fresh full syncs with fetching enabled. The kept keys are computed
                // from the registry after pruning, so capabilities of removed cameras and lights
                // become eligible for deletion.
                if (!isCached && fetchCapabilities) {
                    DeviceCapabilities.deleteUnusedDeviceCapabilities(getDeviceStream().map(x -> DeviceCapabilities.getDeviceCapabilitiesKey(x.getModelId(), x.getInterfaceVersion(), x.getInterfaceSchemaVersion())).distinct().collect(Collectors.toSet()));
                }
            }

            // The presence state records where the latest parse came from. Only fresh data is
            // written back to the database.
            if (isCached) {
                devicesDataPresenceState = DevicesDataPresenceState.FROM_CACHE;
            } else {
                devicesDataPresenceState = DevicesDataPresenceState.FETCHED;
                // A partial update is added to the stored devices while a full sync replaces them.
                // Database failures are only logged and do not change the return value.
                try {
                    DatabaseModelController dbManager = new DatabaseModelController();
                    if (!isFullSync) {
                        dbManager.addDevices(json);
                    } else {
                        dbManager.saveDevices(json);
                    }
                    dbManager.restoreQuickStreamModes(VuezoneModel.getUserID());
                    dbManager.CloseDatabase();
                } catch (Exception dbe) {
                    ArloLog.e(TAG, "Exception when saving devices to the DB", dbe);
                }
            }

            // A change flagged earlier, for example by onNewCameraSynced, is merged in and stored
            // back. That way a parse whose parsers report no change still fires DEVICES_ADDED.
            isUpdated |= AppSingleton.getInstance().isDevicesChanged();
            AppSingleton.getInstance().setDevicesChanged(isUpdated);
            if (isUpdated) {
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_ADDED);
            } else {
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
            }
            // Local video discovery is restarted after every successful parse, cached or fresh.
            LocalStreamingUtils.getInstance().discoverLocalVideo();


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the model id VML4030 maps to a type, written as lteCamera into the entry. For any other
     * model id the entry stays unchanged, deviceType remains missing, and the entry falls back to
     * the model id lookup in parseDevicesJSON.
     */
    private void setDeviceTypeFromModelID(String modelId, JSONObject d) {
        try {
            String deviceType = null;
            if (modelId.contentEquals("VML4030")) {
                deviceType = IHttpResponse.JSON_NAMES.lteCamera.name();
            }

            if (deviceType != null) {
                d.put("deviceType", deviceType);
            }
        } catch (Throwable t) {
            ArloLog.d(TAG, "Unable to set device from model id" + modelId, true);
        }
    }


    /**
     * Matching ignores case. For example, "ARLOQ" returns "VMC3040". Any unmatched type returns
     * the same model id as basestation, and a null argument throws NullPointerException.
     */
    public String getModelIdFromDeviceType(String deviceType) {
        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arloq.name())) {
            return "VMC3040";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arloqs.name())) {
            return "VMC3040S";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.lteCamera.name())) {
            return "VML4030";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.camera.name())) {
            return "VMC3030";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.basestation.name())) {
            return "VMB3010";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.router.name())) {
            return "R7000";
        } else if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arlobaby.name())) {
            return "ABC1000";
        }
        return "VMB3010";
    }

    /**
     * Ensures that a device shared with this user has a parent base station in the registry.
     * getBaseStation matches the parent id against device ids. When none exists, an emulated,
     * provisioned placeholder is built that uses the parent id as both its device id and its name,
     * and it is added before discovery starts. An existing base station only has its role set to
     * USER. A null parent id does nothing.
     */
    private void setupFriendBaseStation(ArloSmartDevice camera) {
        if (camera.getParentId() != null) {
            BaseStation bs = this.getBaseStation(camera.getParentId());
            if (bs == null) {
                bs = new BaseStation();
                bs.setEmulated(true);
                bs.setDeviceId(camera.getParentId());
                bs.setUserRole(USER_ROLE.USER);
                bs.setState(DEVICE_STATE.provisioned);
                bs.setModelId("VMB4000");
                bs.setDeviceType(DEVICE_TYPE.basestation);
                bs.setDeviceName(camera.getParentId());
                bs.setXCloudId(camera.getXCloudId());
                // The unique id joins the owner id and the parent id with an underscore. For
                // example, owner "O1" and parent "P9" give "O1_P9".
                bs.setUniqueId(camera.getOwnerPerson().getOwnerId() + "_" + bs.getDeviceId());
                this.addDevice(bs);
                bs.startDiscovery();
            } else {
                bs.setUserRole(USER_ROLE.USER);
            }
        }

    }

    /**
     * Same scheme as setupFriendBaseStation, but it creates an emulated bridge. LightParser uses
     * it for shared lights.
     */
    private void setupFriendBridge(ArloSmartDevice device) {
        if (device.getParentId() != null) {
            BridgeInfo bridge = this.getBridge(device.getParentId());
            if (bridge == null) {
                bridge = new BridgeInfo();
                bridge.setEmulated(true);
                bridge.setDeviceId(device.getParentId());
                bridge.setUserRole(USER_ROLE.USER);
                bridge.setState(DEVICE_STATE.provisioned);
                bridge.setModelId("ABB1000");
                bridge.setDeviceType(DEVICE_TYPE.arlobridge);
                bridge.setDeviceName(device.getParentId());
                bridge.setXCloudId(device.getXCloudId());
                bridge.setUniqueId(device.getOwnerPerson().getOwnerId() + "_" + bridge.getDeviceId());
                this.addDevice(bridge);
                bridge.startDiscovery();
            } else {
                bridge.setUserRole(USER_ROLE.USER);
            }
        }

    }

    public DevicesDataPresenceState getDevicesDataPresenceState() {
        return devicesDataPresenceState;
    }

    /**
     * Demotes both FETCHED and FROM_CACHE to FROM_CACHE. NONE is kept so that a registry that was
     * never filled does not claim cached data.
     */
    public void setDevicesDataOutOfSync() {
        if (devicesDataPresenceState != DevicesDataPresenceState.NONE) {
            devicesDataPresenceState = DevicesDataPresenceState.FROM_CACHE;
        }
    }

    /**
     * A change counts only when the state moves into or out of provisioned, or when the display
     * order differs. For example, deactivated to removed is not a change, but provisioned to
     * removed is. A missing or unknown state, or a missing display order, keeps the old value. An
     * old display order of null always counts as a change.
     */
    public static boolean isCameraDisplayStateChanged(CameraInfo camera, JSONObject jsonCamera) {
        DEVICE_STATE oldState = camera.getState();
        DEVICE_STATE newState;
        try {
            newState = DEVICE_STATE.valueOf(jsonCamera.getString("state"));
        } catch (JSONException | IllegalArgumentException e) {
            newState = oldState;
        }

        Integer oldDisplayOrder = camera.getDisplayOrder();
        Integer newDisplayOrder;
        try {
            // getInt also throws JSONException for non-numeric values, which keep the old order in
            // the same way.
            newDisplayOrder = jsonCamera.getInt("displayOrder");
        } catch (JSONException e) {
            newDisplayOrder = oldDisplayOrder;
        }

        boolean isUpdated = false;

        if ((oldState == DEVICE_STATE.provisioned || newState == DEVICE_STATE.provisioned) && oldState != newState) {
            isUpdated = true;
        }
        if (oldDisplayOrder == null || !oldDisplayOrder.equals(newDisplayOrder)) {
            isUpdated = true;
        }

        return isUpdated;
    }

    /**
     * Matches by the literal model id ABC1000, the same value getModelIdFromDeviceType returns for
     * arlobaby.
     */
    public Set<CameraInfo> getProvisionedOwnedBabyCameras() {
        return getDeviceStream()
                .select(CameraInfo.class)
                .filter(device -> "ABC1000".equals(device.getModelId()) && device.isOwnerRole() && device.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toSet());
    }

    /**
     * Streams a fresh snapshot from getDevices, so callers may add or remove devices while
     * consuming it. onDeviceRemoved relies on this. Iteration order follows the HashSet and is
     * unspecified.
     */
    public Stream<ArloSmartDevice> getDeviceStream() {
        return Stream.of(getDevices());
    }

    /**
     * Routes by type like addDevice, then runs the cascade in onDeviceRemoved even when the device
     * was not in the set.
     */
    public void removeDevice(ArloSmartDevice device) {
        if (device instanceof BaseStation) {
            mBaseStations.remove(device);
        } else {
            mDevices.remove(device);
        }
        onDeviceRemoved(device);
    }


    /**
     * One subclass per device family. parse looks up the existing object, by device id or unique
     * id depending on the subclass, and updates it in place, or creates it and adds it to the
     * registry. It returns the device with a changed flag, or null when a required JSON field is
     * missing.
     */
    private static abstract class DeviceParser {
        static final String TAG = DeviceParser.class.getSimpleName();

        /**
         * Pairs the parsed device with whether the change should make parseDevicesJSON fire
         * DEVICES_ADDED.
         */
        static class Result {
            ArloSmartDevice device;
            boolean isChanged;

            Result(ArloSmartDevice device, boolean isChanged) {
                this.device = device;
                this.isChanged = isChanged;
            }

            ArloSmartDevice getDevice() {
                return device;
            }

            boolean isChanged() {
                return isChanged;
            }
        }

        abstract DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils);


        /**
         * Returns null for a null type and for any type not listed. Doorbells with one of the four
         * listed model ids are parsed as cameras, while other doorbells get DoorbellParser.
         * routerM1 shares the base station parser.
         */
        static DeviceParser forType(DEVICE_TYPE deviceType, String modelId) {
            if (deviceType == null) {
                return null;
            }
            switch (deviceType) {
                case camera:
                case arloq:
                case arloqs:
                case lteCamera:
                case VideoFloodlight:
                    return new CameraParser();
                case siren:
                    return new DeviceParser.SirenParser();
                case chime:
                    return new DeviceParser.ChimeParser();
                case doorbell:
                    if ("AVD1001A".equalsIgnoreCase(modelId) || "AVD1001B".equalsIgnoreCase(modelId)
                            || "AVD2001A".equalsIgnoreCase(modelId) || "AVD2001B".equalsIgnoreCase(modelId)) {
                        return new CameraParser();
                    } else {
                        return new DeviceParser.DoorbellParser();
                    }
                case basestation:
                case router:
                case orbi:
                    return new DeviceParser.BasestationParser();
                case routerM1:
                    return new BasestationParser();
                case arlobridge:
                    return new DeviceParser.BridgeParser();
                case lights:
                    return new DeviceParser.LightParser();
                case hub:
                    return new DeviceParser.SecurityHubParser();
                case sensors:
                    return new DeviceParser.SensorParser();
                case securitySiren:
                    return new DeviceParser.SecuritySirenParser();
                default:
                    return null;
            }
        }

        /**
         * Cameras are keyed by device id. A new camera always counts as changed.
         */
        static class CameraParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    CameraInfo cam = deviceUtils.getCamera(json.getString("deviceId"));
                    boolean isUpdated = false;
                    if (cam == null) {
                        cam = new CameraInfo();
                        cam.parseDatabaseJsonObject(json);
                        deviceUtils.addDevice(cam);
                        isUpdated = true;
                    } else {
                        // The comparison must run before parseDatabaseJsonObject, because it reads
                        // the camera's old state and display order.
                        isUpdated = DeviceUtils.isCameraDisplayStateChanged(cam, json);
                        cam.parseDatabaseJsonObject(json);
                    }

                    // Shared cameras that are not removed get a parent base station, emulated if
                    // none is registered.
                    if (cam.getUserRole() == USER_ROLE.USER && cam.getState() != DEVICE_STATE.removed) {
                        deviceUtils.setupFriendBaseStation(cam);
                    }

                    // The full entry is logged only when isUrlEditable is set.
                    if (AppSingleton.getInstance().isUrlEditable()) {
                        String info = json.toString();
                        if (info != null) {
                            ArloLog.i(TAG, "Camera Info" + info, true);
                        }
                    }

                    if (cam.isCameraBuiltInBasestation()) {
                        // a camera with a built-in basestation gets that basestation parsed from the same JSON
                        BasestationParser basestationParser = new BasestationParser();
                        // The returned Result is dropped, so changes to the built-in base station
                        // do not feed isUpdated and it is not added to parsedDevices.
                        basestationParser.parse(json, deviceUtils);
                    }

                    // Mobile plan statistics are requested on every parse of such a camera, cached
                    // or fresh.
                    if (cam.isArloMobilePlan()) {
                        HttpApi.getInstance().getArloMobileStatistics(cam.getUniqueId(), null);
                    }

                    return new Result(cam, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Base stations are keyed by device id. For an existing one, the change is detected by
         * comparing the old state with the JSON state before the object is updated.
         */
        static class BasestationParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    BaseStation basestation = deviceUtils.getBaseStation(json.getString("deviceId"));
                    boolean isUpdated = false;
                    if (basestation == null) {
                        basestation = new BaseStation(json);
                        deviceUtils.addDevice(basestation);
                        isUpdated = true;
                    } else {
                        // A missing state field is caught below and yields null. A state name that
                        // is not a DEVICE_STATE constant throws IllegalArgumentException, which is
                        // not caught here and reaches the outer catch in parseDevicesJSON.
                        isUpdated = basestation.getState() != DEVICE_STATE.valueOf(json.getString("state"));
                        basestation.parseDatabaseJsonObject(json);
                    }

                    if (AppSingleton.getInstance().isUrlEditable()) {
                        String info = json.toString();
                        if (info != null) {
                            ArloLog.i(TAG, "Info:" + info, true);
                        }
                    }

                    LteData lteData = basestation.getLteData();

                    // When the base station reports the ICCID that was stored in preferences, the
                    // stored value is removed. Absent or empty LTE data leaves the preference
                    // alone.
                    if (lteData != null && !lteData.getIccid().isEmpty()) {
                        AppPreferencesManager appPreferencesManager = PreferencesManagerProvider.getPreferencesManager();
                        String atntSetupIccid = appPreferencesManager.isAtntSetupIccidExists() ? appPreferencesManager.getAtntSetupIccid() : "";
                        if (appPreferencesManager.isAtntSetupIccidExists() && lteData.getIccid().equals(atntSetupIccid)) {
                            appPreferencesManager.removeAtntSetupIccid();
                        }
                    }

                    return new Result(basestation, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Sirens are keyed by unique id. An existing siren is updated and returned at once,
         * counting as changed only if its state moved, and it skips the emulated flag and the
         * parent setup that new sirens get.
         */
        static class SirenParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    SirenInfo siren = deviceUtils.getDeviceByUniqueId(json.getString("uniqueId"), SirenInfo.class);
                    if (siren != null) {
                        DEVICE_STATE savedState = siren.getState();
                        siren.parseDatabaseJsonObject(json);
                        return new Result(siren, siren.getState() != savedState);
                    }

                    try {
                        DEVICE_TYPE.valueOf(DeviceUtils.handleSecurityNonSensitiveType(json));
                    } catch (IllegalArgumentException e) {
                        // an unsupported type is still parsed as a siren
                    }

                    siren = new SirenInfo(json);
                    // New sirens whose model id is VML4030 in any letter case are marked emulated.
                    siren.setEmulated("VML4030".equalsIgnoreCase(siren.getModelId()));
                    deviceUtils.addDevice(siren);

                    // Shared sirens that are not removed get a parent base station, as for
                    // cameras.
                    if (siren.getUserRole() == USER_ROLE.USER && siren.getState() != DEVICE_STATE.removed) {
                        deviceUtils.setupFriendBaseStation(siren);
                    }

                    return new Result(siren, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Chimes are keyed by unique id. An existing chime counts as changed only when its state
         * moves.
         */
        static class ChimeParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    ChimeInfo chime = deviceUtils.getDeviceByUniqueId(json.getString("uniqueId"), ChimeInfo.class);
                    boolean isUpdated = false;
                    if (chime == null) {
                        chime = new ChimeInfo(json);
                        deviceUtils.addDevice(chime);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = chime.getState();
                        chime.parseDatabaseJsonObject(json);
                        isUpdated = chime.getState() != savedState;
                    }
                    if (chime.isApMode()) {
                        // An AP-mode chime names itself as parent, and a base station is parsed
                        // from the same entry. setupFriendBaseStation below then looks up a base
                        // station by the chime's own device id. The BasestationParser result is
                        // dropped.
                        chime.setParentId(chime.getDeviceId());
                        BasestationParser basestationParser = new BasestationParser();
                        basestationParser.parse(json, deviceUtils);
                    }
                    if (chime.getUserRole() == USER_ROLE.USER && chime.getState() != DEVICE_STATE.removed) {
                        deviceUtils.setupFriendBaseStation(chime);
                    }
                    return new Result(chime, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        }

        /**
         * Doorbells not routed to CameraParser are keyed by unique id and treated like chimes
         * without the AP-mode step.
         */
        static class DoorbellParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    DoorbellInfo doorbell = deviceUtils.getDeviceByUniqueId(json.getString("uniqueId"), DoorbellInfo.class);
                    boolean isUpdated = false;
                    if (doorbell == null) {
                        doorbell = new DoorbellInfo(json);
                        deviceUtils.addDevice(doorbell);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = doorbell.getState();
                        doorbell.parseDatabaseJsonObject(json);
                        isUpdated = doorbell.getState() != savedState;
                    }
                    if (doorbell.getUserRole() == USER_ROLE.USER && doorbell.getState() != DEVICE_STATE.removed) {
                        deviceUtils.setupFriendBaseStation(doorbell);
                    }
                    return new Result(doorbell, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Bridges are keyed by unique id. Unlike the other device parsers, there is no parent
         * setup for shared users.
         */
        static class BridgeParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    BridgeInfo bridge = deviceUtils.getBridgeByUniqueId(json.getString("uniqueId"));
                    boolean isUpdated = false;
                    if (bridge == null) {
                        bridge = new BridgeInfo(json);
                        deviceUtils.addDevice(bridge);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = bridge.getState();
                        bridge.parseDatabaseJsonObject(json);
                        isUpdated = bridge.getState() != savedState;
                    }
                    return new Result(bridge, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Lights are keyed by unique id. A shared light gets an emulated parent bridge instead of
         * a base station.
         */
        static class LightParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    LightInfo light = deviceUtils.getLightByUniqueId(json.getString("uniqueId"));
                    boolean isUpdated = false;
                    if (light == null) {
                        light = new LightInfo();
                        light.parseDatabaseJsonObject(json);
                        deviceUtils.addDevice(light);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = light.getState();
                        light.parseDatabaseJsonObject(json);
                        isUpdated = light.getState() != savedState;
                    }

                    if (light.getUserRole() == USER_ROLE.USER && light.getState() != DEVICE_STATE.removed) {
                        deviceUtils.setupFriendBridge(light);
                    }

                    return new Result(light, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Security hubs are keyed by device id. As with base stations, the state is compared
         * before updating, and an unknown state name escapes as IllegalArgumentException.
         */
        static class SecurityHubParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    SecurityHub securityHub = deviceUtils.getDeviceByDeviceId(json.getString("deviceId"), SecurityHub.class);
                    boolean isUpdated = false;
                    if (securityHub == null) {
                        securityHub = new SecurityHub(json);
                        deviceUtils.addDevice(securityHub);
                        isUpdated = true;
                    } else {
                        isUpdated = securityHub.getState() != DEVICE_STATE.valueOf(json.getString("state"));
                        securityHub.parseDatabaseJsonObject(json);
                    }
                    return new DeviceParser.Result(securityHub, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Sensors are keyed by unique id, and a change is a state change.
         */
        static class SensorParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    SensorInfo sensorInfo = deviceUtils.getDeviceByUniqueId(json.getString("uniqueId"), SensorInfo.class);
                    boolean isUpdated = false;
                    if (sensorInfo == null) {
                        sensorInfo = new SensorInfo(json);
                        deviceUtils.addDevice(sensorInfo);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = sensorInfo.getState();
                        sensorInfo.parseDatabaseJsonObject(json);
                        isUpdated = savedState != sensorInfo.getState();
                    }
                    return new DeviceParser.Result(sensorInfo, isUpdated);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Keyed by unique id like sensors, but a missing field is logged through ArloLog instead
         * of printing a stack trace.
         */
        static class SecuritySirenParser extends DeviceParser {
            @Override
            DeviceParser.Result parse(JSONObject json, DeviceUtils deviceUtils) {
                try {
                    SecuritySirenInfo securitySirenInfo = deviceUtils.getDeviceByUniqueId(json.getString("uniqueId"), SecuritySirenInfo.class);
                    boolean isUpdated = false;
                    if (securitySirenInfo == null) {
                        securitySirenInfo = new SecuritySirenInfo();
                        securitySirenInfo.parseDatabaseJsonObject(json);
                        deviceUtils.addDevice(securitySirenInfo);
                        isUpdated = true;
                    } else {
                        DEVICE_STATE savedState = securitySirenInfo.getState();
                        securitySirenInfo.parseDatabaseJsonObject(json);
                        isUpdated = savedState != securitySirenInfo.getState();
                    }
                    return new DeviceParser.Result(securitySirenInfo, isUpdated);
                } catch (JSONException e) {
                    ArloLog.e(TAG, "Error during security siren parsing " + e.getMessage());
                    return null;
                }
            }
        }


    }

    /**
     * For a camera, its rules on the parent base station are cleared and any stream for it is
     * stopped. For a base station, every device whose parent id equals its device id is removed
     * through removeDevice, so the cascade repeats for nested base stations. It iterates a
     * snapshot, so removing from the sets during the loop is allowed.
     */
    private void onDeviceRemoved(ArloSmartDevice device) {
        if (device instanceof CameraInfo) {
            BaseStation basestation = (BaseStation) device.getParent();
            if (basestation != null) {
                basestation.clearRules(device.getDeviceId());
            }

            StreamUtils.getInstance().stop(device.getDeviceId());
        } else if (device instanceof BaseStation) {
            getDeviceStream()
                    .filter(it -> it.getParentId() != null && it.getParentId().equals(device.getDeviceId()))
                    .forEach(this::removeDevice);
        }
    }

    /**
     * Keeps provisioned or synced devices for which the device update interactor returns true, or
     * else the parent-update interactor does. The interactors run lazily as the stream is
     * consumed, with new instances per device.
     */
    public Stream<ArloSmartDevice> getDevicesWithUpdateAvailable() {
        return getDeviceStream()
                .filter(it -> it.getState() == DEVICE_STATE.provisioned || it.getState() == DEVICE_STATE.synced)
                .filter(it -> new IsDeviceUpdateAvailableInteractor(it).invoke() || new IsCameraParentBasestationUpdateAvailableInteractor(it).invoke());
    }

    /**
     * TreeSet uses natural ordering, so devices whose compareTo returns 0 collapse into one entry.
     * The same applies to the other TreeSet-returning queries.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevices(Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * A base station goes only into mBaseStations and anything else into mDevices. Adding an equal
     * device again leaves the set unchanged.
     */
    public void addDevice(ArloSmartDevice arloSmartDevice) {
        if (arloSmartDevice instanceof BaseStation) {
            mBaseStations.add((BaseStation) arloSmartDevice);
        } else {
            mDevices.add(arloSmartDevice);
        }
    }

    /**
     * Returns a new merged set, so callers can modify it without touching the registry.
     */
    public HashSet<ArloSmartDevice> getDevices() {
        HashSet<ArloSmartDevice> devices = new HashSet<>(mDevices);
        devices.addAll(mBaseStations);
        return devices;
    }

    /**
     * Copies only the base station set, in its insertion order.
     */
    public List<BaseStation> getBaseStations() {
        return new ArrayList<>(mBaseStations);
    }

    /**
     * Filters by OWNER role in any state.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getOwnedDevices(Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(device -> device.getUserRole() == USER_ROLE.OWNER)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * True when at least one device in any state has the OWNER role. It queries the singleton
     * rather than this instance.
     */
    public boolean hasOwnedDevices() {
        return !DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice.class).isEmpty();
    }

    /**
     * Keeps only provisioned devices of the class, in any role.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevices(Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Both conditions apply: provisioned state and OWNER role.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevicesForOwner(Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getState() == DEVICE_STATE.provisioned && d.getUserRole() == USER_ROLE.OWNER)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * The argument is matched against parent ids. A gateway that names itself as parent is
     * excluded, so it is not listed among its own children.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevicesByParentId(String uniqueId, Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(camera -> camera.getParentId() != null && camera.getParentId().equals(uniqueId) && camera.getState() == DEVICE_STATE.provisioned)
                .filterNot(device -> device instanceof GatewayArloSmartDevice && device.getParentId().equals(device.getDeviceId()))
                .collect(Collectors.toCollection(TreeSet::new));
    }


    /**
     * Returns the first device of the class with the given unique id, or null. If several match,
     * which one is returned is unspecified.
     */
    public <T extends ArloSmartDevice> T getDeviceByUniqueId(String uniqueId, Class<T> clazz) {
        return getDeviceStream()

                .select(clazz)
                .filter(d -> d.getUniqueId() != null && d.getUniqueId().equals(uniqueId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Each capability step is null-checked, so devices without capabilities or local storage are
     * left out rather than throwing.
     */
    public <T extends ArloSmartDevice> List<T> getDevicesWithLocalStorage(Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getUniqueId() != null
                        && d.getDeviceCapabilities() != null
                        && d.getDeviceCapabilities().hasLocalMediaStorage()
                        && d.getDeviceCapabilities().getLocalMediaStorage().hasLocalMediaStorageEraseSupport())
                .collect(Collectors.toList());
    }


    /**
     * A device must carry every listed module. With no module classes given, any device with the
     * unique id matches.
     */
    public ArloSmartDevice getDeviceByUniqueId(String uniqueId, Class<? extends BaseArloModule>... moduleClasses) {
        Stream<ArloSmartDevice> stream = getDeviceStream()
                .filter(d -> d.getUniqueId() != null && d.getUniqueId().equals(uniqueId));

        for (Class<? extends BaseArloModule> moduleClass : moduleClasses) {
            stream = stream.filter(device -> device.getDeviceModule(moduleClass) != null);
        }

        return stream.findFirst().orElse(null);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null argument matches devices whose unique
     * id is null. Devices of that id without the module are skipped.
     */
    @Nullable
    public <T extends BaseArloDeviceModule> T getModuleByUniqueId(String uniqueId, Class<T> moduleClass) {
        return getDeviceStream()
                .filter(device -> TextUtils.equals(device.getUniqueId(), uniqueId))
                .map(it -> it.getDeviceModule(moduleClass))
                .filter(it -> it != null)
                .findFirst()
                .orElse(null);
    }

    /**
     * Despite the parameter name, the argument is compared with device ids.
     */
    public <T extends ArloSmartDevice> T getDeviceByDeviceId(String uniqueId, Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getDeviceId() != null && d.getDeviceId().equals(uniqueId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Both the device id and the provisioned state are read from the module itself, not from the
     * device that holds it.
     */
    @Nullable
    public <T extends BaseArloDeviceModule> T getProvisionedModuleByDeviceId(String deviceId, Class<T> moduleClass) {
        return getDeviceStream()
                .map(it -> it.getDeviceModule(moduleClass))
                .filter(it -> it != null)
                .filter(it -> TextUtils.equals(it.getDeviceId(), deviceId))
                .filter(it -> it.getState() == DEVICE_STATE.provisioned)
                .findFirst()
                .orElse(null);
    }

    /**
     * Like getProvisionedModuleByDeviceId without the state check, and the argument is compared
     * with the module's device id.
     */
    @Nullable
    public <T extends BaseArloDeviceModule> T getModuleByDeviceId(String uniqueId, Class<T> moduleClass) {
        return getDeviceStream()
                .map(it -> it.getDeviceModule(moduleClass))
                .filter(it -> it != null)
                .filter(it -> TextUtils.equals(it.getDeviceId(), uniqueId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Device-id version of the varargs lookup: every listed module must be present, and no classes
     * means any device with that id.
     */
    public ArloSmartDevice getDeviceByDeviceId(String uniqueId, Class<? extends BaseArloModule>... moduleClasses) {
        Stream<ArloSmartDevice> stream = getDeviceStream()
                .filter(d -> d.getDeviceId() != null && d.getDeviceId().equals(uniqueId));

        for (Class<? extends BaseArloModule> moduleClass : moduleClasses) {
            stream = stream.filter(device -> device.getDeviceModule(moduleClass) != null);
        }

        return stream.findFirst().orElse(null);
    }

    /**
     * Keeps devices that carry all listed modules. With no arguments it returns every device.
     */
    public TreeSet<ArloSmartDevice> getDevicesByModule(Class<? extends BaseArloModule>... moduleClasses) {
        Stream<ArloSmartDevice> stream = getDeviceStream();

        for (Class<? extends BaseArloModule> moduleClass : moduleClasses) {
            stream = stream.filter(device -> device.getDeviceModule(moduleClass) != null);
        }

        return stream.collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Collects provisioned module instances rather than devices, ordered by the modules' own
     * compareTo.
     */
    public <T extends BaseArloDeviceModule> TreeSet<T> getProvisionedModules(Class<T> moduleClass) {
        return getDeviceStream()
                .map(it -> it.getDeviceModule(moduleClass))
                .filter(it -> it != null)
                .filter(it -> it.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    public CameraInfo getCamera(String deviceId) {
        return getDeviceByDeviceId(deviceId, CameraInfo.class);
    }

    /**
     * When a gateway and a non-gateway device share a device id, this returns the non-gateway one.
     */
    public ArloSmartDevice getNonGatewayDevice(String deviceId) {
        return getDeviceStream()
                .filter(d -> !(d instanceof GatewayArloSmartDevice))
                .filter(d -> d.getDeviceId() != null && d.getDeviceId().equals(deviceId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Besides the role, only provisioned devices are kept.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByUserRole(Class<T> clazz, USER_ROLE role) {
        return getDeviceStream()
                .select(clazz)
                .filter(device -> device.getUserRole() == role)
                .filter(d -> d.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Also skips emulated devices, such as the placeholder parents built by setupFriendBaseStation
     * and setupFriendBridge.
     */
    @Nullable
    public ArloSmartDevice getNonGatewayNonEmulatedDevice(String deviceId) {
        return getDeviceStream()
                .filter(d -> !(d instanceof GatewayArloSmartDevice))
                .filter(d -> d.getDeviceId() != null && d.getDeviceId().equals(deviceId))
                .filter(d -> !d.isEmulated())
                .findFirst()
                .orElse(null);
    }

    /**
     * Adds a provisioned-state check to getNonGatewayNonEmulatedDevice.
     */
    @Nullable
    public ArloSmartDevice getNonGatewayNonEmulatedProvisionedDevice(String deviceId) {
        return getDeviceStream()
                .filter(d -> !(d instanceof GatewayArloSmartDevice))
                .filter(d -> d.getDeviceId() != null && d.getDeviceId().equals(deviceId))
                .filter(d -> d.getState() == DEVICE_STATE.provisioned)
                .filter(d -> !d.isEmulated())
                .findFirst()
                .orElse(null);
    }

    public ArloSmartDevice getNonGatewayDeviceByUniqueId(String deviceUniqueId) {
        return getDeviceStream()
                .filter(d -> !(d instanceof GatewayArloSmartDevice))
                .filter(d -> d.getUniqueId() != null && d.getUniqueId().equals(deviceUniqueId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Gateway devices are excluded except SecurityHub instances, which are kept.
     */
    public ArloSmartDevice getNonGatewayDeviceWithSecurityHubByUniqueId(String deviceUniqueId) {
        return getDeviceStream()
                .filter(d -> !(d instanceof GatewayArloSmartDevice) || d instanceof SecurityHub)
                .filter(d -> d.getUniqueId() != null && d.getUniqueId().equals(deviceUniqueId))
                .findFirst()
                .orElse(null);
    }

    public CameraInfo getCameraByUniqueId(String uniqueId) {
        return getDeviceByUniqueId(uniqueId, CameraInfo.class);
    }

    public GatewayArloSmartDevice getGatewayArloSmartDeviceByUniqueId(String uniqueId) {
        return getDeviceByUniqueId(uniqueId, GatewayArloSmartDevice.class);
    }

    /**
     * Despite the parameter name, base stations are matched by device id. The parsers rely on this
     * when they pass a device id or parent id.
     */
    @Nullable
    public BaseStation getBaseStation(String uniqueId) {
        return getDeviceByDeviceId(uniqueId, BaseStation.class);
    }

    @Nullable
    public BaseStation getBaseStationByUniqueId(String uniqueId) {
        return getDeviceByUniqueId(uniqueId, BaseStation.class);
    }

    public SirenInfo getSiren(String deviceId) {
        return getDeviceByDeviceId(deviceId, SirenInfo.class);
    }

    public BridgeInfo getBridge(String deviceId) {
        return getDeviceByDeviceId(deviceId, BridgeInfo.class);
    }

    public BridgeInfo getBridgeByUniqueId(String uniqueId) {
        return getDeviceByUniqueId(uniqueId, BridgeInfo.class);
    }

    public LightInfo getLight(String deviceId) {
        return getDeviceByDeviceId(deviceId, LightInfo.class);
    }

    public LightInfo getLightByUniqueId(String uniqueId) {
        return getDeviceByUniqueId(uniqueId, LightInfo.class);
    }

    /**
     * Like getProvisionedDevicesByParentId, but for devices in any state.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByParentId(String parentId, Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getParentId() != null && d.getParentId().equals(parentId))
                .filterNot(device -> device instanceof GatewayArloSmartDevice && device.getParentId().equals(device.getDeviceId()))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Matches against the parent object's unique id rather than the parent id string, so devices
     * with no resolved parent are skipped.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByParentUniqueId(String parentUniqueId, Class<T> clazz) {
        return getDeviceStream()
                .select(clazz)
                .filter(d -> d.getParent() != null && d.getParent().getUniqueId().equals(parentUniqueId))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * A device qualifies if it is a siren or its capabilities report automation trigger support.
     * It must also be provisioned and sit under the parent with the given unique id.
     */
    public TreeSet<ArloSmartDevice> getAutomationRuleEligibleChildDevices(String parentUniqueId) {
        return getDeviceStream()
                .filter(device -> device instanceof SirenInfo || (device.getDeviceCapabilities() != null && device.getDeviceCapabilities().hasAutomationTriggerRuleSupport()))
                .filter(device -> device.getParent() != null && device.getParent().getUniqueId().equals(parentUniqueId))
                .filter(device -> device.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Visible means any state other than removed or deactivated.
     */
    public CameraInfo getVisibleCameraByUniqueId(String uniqueId) {
        return getDeviceStream()
                .select(CameraInfo.class)
                .filter(d -> d.getUniqueId() != null && d.getUniqueId().equals(uniqueId))
                .filter(d -> d.getState() != DEVICE_STATE.removed && d.getState() != DEVICE_STATE.deactivated)
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses the same visibility rule as getVisibleCameraByUniqueId, returned as a list.
     */
    public List<CameraInfo> getVisibleCameras() {
        return getDeviceStream()
                .select(CameraInfo.class)
                .filter(d -> d.getState() != DEVICE_STATE.removed && d.getState() != DEVICE_STATE.deactivated)
                .toList();
    }

    /**
     * Besides visibility, the base station's permissions must allow seeing it.
     */
    public TreeSet<BaseStation> getVisibleBaseStations() {
        return getDeviceStream()
                .select(BaseStation.class)
                .filter(baseStation -> baseStation.getState() != DEVICE_STATE.removed && baseStation.getState() != DEVICE_STATE.deactivated)
                .filter(baseStation -> baseStation.getPermissions().canSeeBasestation())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Same rules as getVisibleBaseStations, applied to all gateway devices.
     */
    public TreeSet<GatewayArloSmartDevice> getVisibleGatewayDevices() {
        return getDeviceStream()
                .select(GatewayArloSmartDevice.class)
                .filter(device -> device.getState() != DEVICE_STATE.removed && device.getState() != DEVICE_STATE.deactivated)
                .filter(device -> device.getPermissions().canSeeBasestation())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Owned, visible gateways that are not in AP mode.
     */
    public TreeSet<GatewayArloSmartDevice> getOwnedSeparateGatewayDevices() {
        return getDeviceStream()
                .select(GatewayArloSmartDevice.class)
                .filter(device -> device.getState() != DEVICE_STATE.removed && device.getState() != DEVICE_STATE.deactivated)
                .filter(device -> device.getUserRole() == USER_ROLE.OWNER)
                .filter(device -> !device.isApModeDevice())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Devices without a siren module map to null and are dropped, along with modules that are not
     * provisioned.
     */
    public Stream<SirenModule> getProvisionedSirenModules() {
        return getDeviceStream()
                .map(ArloSmartDevice::getSirenModule)
                .filter(sirenModule -> sirenModule != null && sirenModule.getState() == DEVICE_STATE.provisioned);
    }

    /**
     * Base stations whose capabilities list the Siren resource type, in any role or state.
     */
    public Stream<BaseStation> getGatewaysAsSirens() {
        return getDeviceStream()
                .select(BaseStation.class)
                .filter(baseStation -> baseStation.getDeviceCapabilities() != null && baseStation.getDeviceCapabilities().hasResourceType(DeviceCapabilities.ResourceType.Siren));
    }

    /**
     * Owned, provisioned bridges, read through the singleton.
     */
    public Stream<BridgeInfo> getBridgesForLightSetup() {
        return getInstance()
                .getDeviceStream()
                .select(BridgeInfo.class)
                .filter(d -> d.getState() == DEVICE_STATE.provisioned)
                .filter(d -> d.getUserRole() == USER_ROLE.OWNER);
    }

    /**
     * Owned, provisioned base stations that are not built into a camera.
     */
    public Stream<BaseStation> getGatewayDevices() {
        return Stream.of(getInstance().getDevices(BaseStation.class))
                .filter(it -> it.getUserRole() == USER_ROLE.OWNER)
                .filter(it -> it.getState() == DEVICE_STATE.provisioned)
                .filter(it -> !it.isCameraBuiltInBasestation());
    }

    /**
     * Does nothing without a gateway device. Otherwise it marks devices as changed before fetching
     * the single device; parseDevicesJSON reads that flag and fires DEVICES_ADDED. On success,
     * discovery restarts on the gateway and the notification goes to SSE listeners, and a failed
     * fetch does nothing more.
     */
    public void onNewCameraSynced(DeviceNotification deviceNotification) {
        GatewayArloSmartDevice basestation = deviceNotification.getGatewayDevice();
        if (basestation != null) {
            AppSingleton.getInstance().setDevicesChanged(true);
            DevicesFetcher.callGetDevice(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceNotification.getDeviceId()),
                    (isOK, object, responseCode) -> {
                        if (isOK) {
                            basestation.startDiscovery();
                            SseUtils.notificateSSEListeners(deviceNotification);
                        }
                    });
        }
    }

    /**
     * Returns true whenever locations are disabled. Returns false when they are enabled but no
     * location is selected in the cache. Otherwise returns true if any group of the selected
     * location has the device's unique id as a key of its device order map. For example, a device
     * listed in the second of three groups returns true.
     */
    public static boolean isDeviceBelongToCurrentSelectedLocation(ArloSmartDevice arloSmartDevice, CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository, UserLocationsRepository userLocationsRepository) {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            UserLocation currentSelectedUserLocation =
                    new GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository).invoke();

            if (currentSelectedUserLocation == null) {
                return false;
            }

            for (UserLocationGroup userLocationGroup : currentSelectedUserLocation.getLocationGroups()) {
                userLocationGroup.getDeviceOrder().keySet();
                if (userLocationGroup.getDeviceOrder().containsKey(arloSmartDevice.getUniqueId())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the raw deviceType string, or null when the key is missing. Only the exact values
     * "Hub" and "Hub-Siren" are lowercased, so "Hub" becomes "hub" for DEVICE_TYPE.valueOf.
     * "hub-siren" contains a hyphen and cannot name an enum constant, so valueOf rejects it and
     * parseDevicesJSON falls back to the model id.
     */
    public static String handleSecurityNonSensitiveType(JSONObject d) {
        String deviceType = null;
        try {
            deviceType = d.getString("deviceType");
            if (deviceType.equals("Hub")||deviceType.equals("Hub-Siren")) {
                /** hub device types are normalized to lowercase */
                deviceType = deviceType.toLowerCase();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return deviceType;
    }
}
