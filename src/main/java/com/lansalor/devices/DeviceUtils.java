/*
 * Keeps the in-memory registry of devices and turns device JSON arrays, from the server or the
 * local cache, into device objects. parseDevicesJSON picks a DeviceParser for each entry; the
 * parser updates a matching device or creates and registers a new one. Afterwards the method
 * fetches or restores capabilities, permissions and certificates, removes or deactivates devices
 * missing from the array, records where the data came from and fires a change event. Base stations
 * live in one copy-on-write set and all other devices in another. Every lookup filters a merged
 * snapshot of both sets built by getDevices. The single instance is created lazily by getInstance
 * and dropped by reset.
 */
package com.lansalor.devices;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.interactor.TriggerDataModelEventInteractor;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.setup.interactor.IsCameraParentBasestationUpdateAvailableInteractor;
import com.lansalor.devices.setup.interactor.IsDeviceUpdateAvailableInteractor;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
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

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * An instance field rather than a static one, holding the full class name used as the log tag
     * for this class's messages.
     */
    private final String TAG = DeviceUtils.class.getName();

    /**
     * Set on the first getInstance call and set back to null by reset, so the next getInstance
     * builds a fresh registry.
     */
    private static DeviceUtils mDeviceUtils = null;

    /**
     * Starts as NONE. Each successful parseDevicesJSON sets it to FROM_CACHE or FETCHED.
     * setDevicesDataOutOfSync can move FETCHED back to FROM_CACHE but never leaves NONE.
     */
    private DevicesDataPresenceState devicesDataPresenceState = DevicesDataPresenceState.NONE;
    /**
     * Holds every registered device that is not a BaseStation. addDevice and removeDevice route by
     * instanceof, so a device is in exactly one of the two sets. Copy-on-write sets let parsers
     * add devices while other code iterates over snapshots.
     */
    private final CopyOnWriteArraySet<ArloSmartDevice> mDevices = new CopyOnWriteArraySet<>();
    /**
     * Holds only BaseStation instances, including emulated ones created for shared devices;
     * getDevices merges it with mDevices.
     */
    private final CopyOnWriteArraySet<BaseStation> mBaseStations = new CopyOnWriteArraySet<>();

    /**
     * The null check and the assignment are not synchronized; the first call, and the first call
     * after reset, run the constructor and its init interactor.
     */
    public static DeviceUtils getInstance() {
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceUtils();
        }
        return mDeviceUtils;
    }

    /**
     * Empties the registry and discards the instance. Base stations are cleared in place first, so
     * any caller still holding one of these objects sees no modes, rules or schedules. Does
     * nothing when no instance exists.
     */
    public static void reset() {
        if (mDeviceUtils != null) {
            // Iterates a snapshot taken by getDeviceStream, so clearing the sets afterwards cannot
            // disturb this loop.
            mDeviceUtils.getDeviceStream().select(BaseStation.class).forEach(baseStation -> {
                if (baseStation.getModes() != null) {
                    baseStation.getModes().clear();
                }
                    if (baseStation.getRules() != null) {
                        baseStation.getRules().clear();
                    }
                    // Marks the rules as unparsed, so a later parse of this station treats its
                    // rules as not yet loaded.
                    baseStation.setRulesParsed(false);
                    baseStation.clearSchedules();
            });
            // removing devices
            mDeviceUtils.mDevices.clear();
            mDeviceUtils.mBaseStations.clear();
            // Dropping the reference means the next getInstance constructs a new object and reruns
            // the feature-manager initialisation.
            mDeviceUtils = null;
        }
    }

    /**
     * Runs the device service features init interactor once per instance, that is, on the first
     * getInstance after start-up and after each reset.
     */
    private DeviceUtils() {
        CoreDevicesModule.INSTANCE.getDependencies().provideInitDeviceServiceFeaturesManagerInteractorInteractor().invoke();
    }

    /**
     * This method parses incoming information about arlo devices and creates/removes or deactivates them according to the device state
     * returned from the back end
     *
     * @param deviceObjectsArray the object that holds the different device objects such as camera, basestation...etc
     * @param fromCache          flag that defines if the device information was loaded from our local cache
     * @param fetchCapabilities  whether or not to pull device capabilities
     * @param rebuildDevices     whether devices missing from the array should be removed or deactivated
     * @return true if parsing finished, false if an error occurred
     */
    public boolean parseDevicesJSON(JSONArray deviceObjectsArray, boolean fromCache, boolean fetchCapabilities, boolean rebuildDevices) {
        // Collects whether anything visible changed: new or state-changed devices from the
        // parsers, removals or deactivations of missing devices, and the flag from the
        // isDeviceChanged interactor. It decides between the DEVICES_ADDED and DEVICES_REFRESHED
        // events.
        boolean changed = false;
        try {
            // Server data always allows network fetches. Cached data allows them only once login
            // has reached FINISHED. Fetching also needs the fetchCapabilities argument; otherwise
            // capabilities are restored from the cache.
            boolean fetchDeviceCapabilities = !fromCache || LoginStateHolder.getCurrentLoginState() == LoginState.FINISHED;
            String modelId = "";
            //Extract each object from the array, check the type of device it is and use the corresponding parser to create that device
            JSONObject singleDeviceObject;
            // set of devices whose certificates need to be fetched
            Set<String> devicesGetCertificateSet = new HashSet<>();

            // The number of device entries in the array; the loop index is named for rules but
            // walks devices.
            int numRules = deviceObjectsArray.length();
            // A snapshot of the registry taken before any parsing. Devices created during this
            // call are not in it, so the later removal pass only considers devices that existed
            // beforehand.
            Set<ArloSmartDevice> currDevices = getDevices();
            // Every device a parser returned for this array; the removal pass compares it against
            // currDevices by unique id.
            Set<ArloSmartDevice> parsedDevices = new HashSet<>();
            for (int currRuleNum = 0; currRuleNum < numRules; currRuleNum++) {
                singleDeviceObject = deviceObjectsArray.getJSONObject(currRuleNum);
                DEVICE_TYPE deviceType;
                try {
                    // Reset for every entry so that an entry without a model id does not inherit
                    // the previous entry's value, which the parser choice and the type fallback
                    // both read.
                    modelId = "";
                    if (singleDeviceObject.has("modelId")) {
                        modelId = singleDeviceObject.getString("modelId");
                        // Falls back to properties.modelId only when a top-level modelId key
                        // exists but is blank. Example:
                        // {"modelId":"","properties":{"modelId":"M"}} yields "M". When the
                        // top-level key is absent, properties is not consulted.
                        if (modelId.equalsIgnoreCase("") && singleDeviceObject.has("properties")) {
                            JSONObject propertiesObject = singleDeviceObject.getJSONObject("properties");
                            if (propertiesObject.has("modelId")) {
                                modelId = propertiesObject.getString("modelId");
                            }
                        }
                    }

                    // An entry with no deviceType, or an empty one, may get a type written into
                    // the JSON object itself from its model id before the type is read below.
                    if (singleDeviceObject.optString("deviceType", "").isEmpty()) {
                        setDeviceTypeFromModelID(modelId, singleDeviceObject);
                    }

                    // Hub types are lowercased before the enum lookup. An unknown name throws
                    // IllegalArgumentException and falls back to the model-id lookup. A missing
                    // deviceType yields null, and Enum.valueOf(null) throws NullPointerException,
                    // which the outer Throwable catch turns into a skipped entry.
                    try {
                        deviceType = DEVICE_TYPE.valueOf(handleSecurityNonSensitiveType(singleDeviceObject));
                    } catch (IllegalArgumentException e) {
                        ArloLog.w(TAG, "Device type not supported: " + e.getMessage());
                        deviceType = ArloSmartDevice.getDeviceTypeByModelId(modelId);
                    }
                } catch (Throwable t) {
                    // entries whose model id or device type can't be read are skipped
                    deviceType = null;
                }

                // Returns null for a null type or an unsupported one. Such an entry produces no
                // device and is not added to parsedDevices, so with rebuildDevices a previously
                // known device with that id counts as missing.
                DeviceParser parser = DeviceParser.forType(deviceType, modelId);
                if (parser != null) {
                    // The parser finds the existing device or creates and registers a new one. A
                    // null result means it hit a JSONException and the entry is skipped like an
                    // unsupported type.
                    DeviceParser.Result result = parser.parse(singleDeviceObject, this);
                    if (result != null) {
                        parsedDevices.add(result.getDevice());
                        changed |= result.isChanged();
                        ArloSmartDevice device = result.getDevice();

                        if (fetchDeviceCapabilities && fetchCapabilities) {
                            // For sirens we don't download capabilities
                            if (!(device instanceof SirenInfo)) {
                                // pull the capabilities for the device
                                if (device.getModelId() != null) {
                                    // Capabilities are keyed by model id, interface version and
                                    // interface schema version. The same triple is rebuilt below
                                    // when unused capability entries are pruned.
                                    DeviceCapabilities.fetchCapabilities(
                                        device.getModelId(),
                                        device.getInterfaceVersion(),
                                        device.getInterfaceSchemaVersion());
                                } else {
                                  // A device without a model id gets neither capabilities nor a
                                  // key, but it still goes through the permission and certificate
                                  // checks.
                                  ArloLog.w(TAG, "Device modelId is null for deviceId - " +
                                      device.getDeviceId());
                                }

                                // Permissions are requested only for devices that report a
                                // non-empty permissions file path, using the permissions version
                                // and schema version from the parsed device.
                                if (device.getPermissionsFilePath() != null && !device.getPermissionsFilePath().isEmpty()) {
                                    CoreDevicesModule.INSTANCE.getDependencies().provideFetchPermissionsInteractor().invoke(true, device.getModelId(), device.getPermissionsVersion(), device.getPermissionsSchemaVersion(), device.getPermissionsFilePath());
                                }
                            }

                            // if device certificate is available and device state is provisioned then try to get certificate
                            if (device.isCertificateAvailable() && device.getState() == DEVICE_STATE.provisioned &&
                                    !SecurityUtils.getInstance().getCertificateStorage().allCertificatesReady(device.getUniqueId())) {
                                // Provisioned devices whose certificates are available but not all
                                // stored are collected by unique id. The set removes duplicates,
                                // and one batched request after the loop fetches them all.
                                devicesGetCertificateSet.add(device.getUniqueId());
                            }

                            // Each camera's activity zones are reloaded asynchronously on every
                            // fetching parse. Both callback methods are empty, so neither the
                            // result nor a failure reaches this method.
                            if (device instanceof CameraInfo) {
                                new SuspendInteractorWrapper<>(CoreDevicesModule.INSTANCE.getDependencies().provideReloadActivityZonesInteractor(device.getUniqueId()), new Callback<Unit>() {
                                    @Override
                                    public void onFailure(Throwable error) {

                                    }

                                    @Override
                                    public void onSuccess(Unit resp) {

                                    }
                                }).invoke();
                            }

                        } else {
                            // restore capabilities from cache
                            if (device.getModelId() != null) {
                                // Taken when fetching is not allowed or not requested: cached
                                // capabilities for the same model and interface triple are
                                // reloaded instead of downloaded.
                                DeviceCapabilities.restoreDeviceCapabilitiesFromCache(
                                    device.getModelId(),
                                    device.getInterfaceVersion(),
                                    device.getInterfaceSchemaVersion());
                            } else {
                            ArloLog.w(TAG, "Device modelId is null for deviceId - " +
                                device.getDeviceId());
                            }
                        }

                        // remove certificate if device removed/deactivated
                        if (device.getState() == DEVICE_STATE.removed || device.getState() == DEVICE_STATE.deactivated) {
                            // Runs whatever the fetch flags are. A removed or deactivated device
                            // never reaches the certificate queue above, because that needs the
                            // provisioned state, so the two steps cannot conflict for one device.
                            SecurityUtils.getInstance().getCertificateStorage().removeCertificates(device.getUniqueId());
                        }
                    }
                }
            }

            // Skips the interactor call entirely when no device needed certificates; the second
            // argument is passed as null.
            if (!devicesGetCertificateSet.isEmpty()) {
                // fetch certificate for the devices
                CoreDevicesModule.INSTANCE.getDependencies().provideGetDeviceCertificatesInteractor().invoke(devicesGetCertificateSet, null);
            }

            // Remove/Deactivate any devices not found in the JSON array
            if (rebuildDevices) {
                // Matching is by unique id, so a parser that updated an existing object and one
                // that built a new object with the same unique id both count as found.
                Set<String> parsedDeviceIds = Stream.of(parsedDevices).map(ProductDeviceModule::getUniqueId).collect(Collectors.toSet());

                for (ArloSmartDevice device : currDevices) {
                    if (!parsedDeviceIds.contains(device.getUniqueId())) {
                        //If the camera was not parsed then it no longer belongs to this user, so it should be deleted
                        if (device instanceof CameraInfo || device instanceof LightInfo) {
                            // Missing cameras and lights are dropped from the registry.
                            // removeDevice then runs onDeviceRemoved, which clears the camera's
                            // rules on its parent base station and stops its stream.
                            removeDevice(device);
                        } else {
                            //Devices with role USER and base stations with provisioned parsed cameras are kept as they are
                            boolean shouldDeactivate = device.getUserRole() != USER_ROLE.USER;
                            // Only devices whose role is not USER can be deactivated, and a base
                            // station is kept when any parsed camera is provisioned and has a
                            // parentId equal to the station's deviceId. Example: an OWNER station
                            // B1 with a parsed provisioned camera whose parent is B1 stays as it
                            // is. Without such a camera it becomes deactivated.
                            shouldDeactivate = shouldDeactivate && !(device instanceof BaseStation && Stream.of(parsedDevices)
                                    .select(CameraInfo.class)
                                    .anyMatch(c -> c.getParentId().equals(device.getDeviceId())
                                            && c.getState() == DEVICE_STATE.provisioned));

                            if (!shouldDeactivate) {
                                // Kept devices skip the changed flag, so leaving a missing device
                                // untouched never triggers DEVICES_ADDED on its own.
                                continue;
                            }
                            device.setState(DEVICE_STATE.deactivated);
                        }
                        // Reached for both removal and deactivation of a device missing from the
                        // array.
                        changed = true;
                    }
                }

                // Runs only for server data with capability fetching. It computes the capability
                // keys still used by the registry after the removals above, collapses duplicates,
                // and deletes every stored capability entry outside that set.
                if (!fromCache && fetchCapabilities) {
                    // locate old one and remove
                    DeviceCapabilities.deleteUnusedDeviceCapabilities(getDeviceStream()
                            .map(device -> DeviceCapabilities.getDeviceCapabilitiesKey(device.getModelId(),
                                    device.getInterfaceVersion(),
                                    device.getInterfaceSchemaVersion()))
                            .distinct()
                            .collect(Collectors.toSet()));
                }

            }

            // Recorded only after the loop and the removal pass; an exception earlier in the
            // method leaves the previous state in place.
            if (fromCache) {
                devicesDataPresenceState = DevicesDataPresenceState.FROM_CACHE;
            } else {
                devicesDataPresenceState = DevicesDataPresenceState.FETCHED;
            }

            // Update the database with all the devices
            if (!fromCache) {
                // Only server data is written back to the database. rebuildDevices is passed along
                // with the raw array, so the store applies the same full-or-partial semantics.
                CoreDevicesModule.INSTANCE.getDependencies().provideUpdateDevicesInteractor().invoke(rebuildDevices, deviceObjectsArray);
            }

            // Merges in any change flagged elsewhere, then stores the combined value. Example: no
            // parser change but a pending flag of true leads to DEVICES_ADDED.
            changed |= CoreDevicesModule.INSTANCE.getDependencies().provideIsDeviceChangedInteractor().invoke();
            CoreDevicesModule.INSTANCE.getDependencies().provideSetDevicesChangedInteractor().invoke(changed);

            TriggerDataModelEventInteractor interactor = CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor();
            // One event fires on every successful parse: DEVICES_ADDED when anything changed,
            // DEVICES_REFRESHED otherwise, even for an empty array.
            if (changed) {
                interactor.invoke(DataModelEventClass.ChangeType.DEVICES_ADDED);
            } else {
                interactor.invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
            }

            // Local video discovery is started after every successful parse, whether it came from
            // the cache or the server.
            CoreDevicesModule.INSTANCE.getDependencies().provideDiscoverLocalVideoInteractor().invoke();
        } catch (Exception e) {
            // Any exception not handled inside the loop ends the parse with false. Devices already
            // updated or added stay in the registry, but no database update, event or discovery
            // happens for this call.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Add an emulated base station for a shared (friend) device to our local model
     */
    private void setupFriendBaseStation(ArloSmartDevice friendDevice) {
        // Gives a shared device a parent base station to attach to. Without a parentId nothing
        // happens. An existing station with that deviceId only has its role forced to USER.
        // Otherwise an emulated, provisioned station is registered and discovery starts.
        // getOwnerPerson must be non-null here, because its owner id forms the unique id.
        if(friendDevice.getParentId() != null) {
            BaseStation baseStation = getBaseStation(friendDevice.getParentId());
            if(baseStation == null) {
                baseStation = new BaseStation();
                baseStation.setEmulated(true);
                baseStation.setDeviceId(friendDevice.getParentId());
                baseStation.setUserRole(USER_ROLE.USER);
                baseStation.setState(DEVICE_STATE.provisioned);
                baseStation.setModelId("VMB4000");
                baseStation.setDeviceType(DEVICE_TYPE.basestation);
                baseStation.setDeviceName(friendDevice.getParentId());
                baseStation.setXCloudId(friendDevice.getXCloudId());
                // Owner id and parent device id joined by an underscore. Example: owner "o1" and
                // parent "B1" give "o1_B1", so two owners sharing stations with the same device id
                // get distinct unique ids.
                baseStation.setUniqueId(friendDevice.getOwnerPerson().getOwnerId() + "_" + baseStation.getDeviceId());
                addDevice(baseStation);
                // Discovery starts only after addDevice, so the station is already findable
                // through the lookups when discovery runs.
                baseStation.startDiscovery();
            } else {
                // Overwrites whatever role the existing station had with USER, including OWNER.
                baseStation.setUserRole(USER_ROLE.USER);
            }
        }
    }

    /**
     * Add friendly arlo bridge to our local model
     */
    private void setupFriendBridge(ArloSmartDevice friendLightDevice) {
        // The same pattern as setupFriendBaseStation, for a shared light's parent bridge. A
        // missing bridge becomes an emulated, provisioned BridgeInfo with unique id
        // ownerId_parentId. An existing one is only marked USER.
        if(friendLightDevice.getParentId() != null) {
            BridgeInfo bridgeInfo = getBridge(friendLightDevice.getParentId());
            if(bridgeInfo == null) {
                bridgeInfo = new BridgeInfo();
                bridgeInfo.setEmulated(true);
                bridgeInfo.setDeviceId(friendLightDevice.getParentId());
                bridgeInfo.setUserRole(USER_ROLE.USER);
                bridgeInfo.setState(DEVICE_STATE.provisioned);
                bridgeInfo.setModelId("ABB1000");
                bridgeInfo.setDeviceType(DEVICE_TYPE.arlobridge);
                bridgeInfo.setDeviceName(friendLightDevice.getParentId());
                bridgeInfo.setXCloudId(friendLightDevice.getXCloudId());
                bridgeInfo.setUniqueId(friendLightDevice.getOwnerPerson().getOwnerId() + "_" + bridgeInfo.getDeviceId());
                addDevice(bridgeInfo);
                bridgeInfo.startDiscovery();
            } else {
                bridgeInfo.setUserRole(USER_ROLE.USER);
            }
        }
    }

    public DevicesDataPresenceState getDevicesDataPresenceState() {
        return devicesDataPresenceState;
    }

    /**
     * FETCHED becomes FROM_CACHE, FROM_CACHE stays, and NONE is never promoted, so "never loaded"
     * remains distinguishable from "loaded but stale".
     */
    public void setDevicesDataOutOfSync() {
        if (devicesDataPresenceState != DevicesDataPresenceState.NONE) {
            devicesDataPresenceState = DevicesDataPresenceState.FROM_CACHE;
        }
    }

    /**
     * Determine whether put change for camera display state should be performed
     */
    public static boolean isCameraDisplayStateChanged(CameraInfo currentCamera, JSONObject newCameraJson) {
        // Compares a known camera with its incoming JSON before the JSON is applied. A missing or
        // unrecognised state, or a missing displayOrder, is treated as equal to the current value,
        // so absent fields alone never count as a change.
        DEVICE_STATE currDeviceState = currentCamera.getState();
        DEVICE_STATE newDeviceState;
        try {
            newDeviceState = DEVICE_STATE.valueOf(newCameraJson.getString("state"));
        } catch (JSONException | IllegalArgumentException e) {
            newDeviceState = currDeviceState;
        }

        Integer currCameraDisplayedOrder = currentCamera.getDisplayOrder();
        Integer newDisplayOrder;
        try {
            newDisplayOrder = newCameraJson.getInt("displayOrder");
        } catch (JSONException e) {
            newDisplayOrder = currCameraDisplayedOrder;
        }

        // A state change counts only when provisioned is on one side. Example: synced to removed
        // gives false, while provisioned to removed gives true.
        boolean deviceStateChanged = (currDeviceState == DEVICE_STATE.provisioned || newDeviceState == DEVICE_STATE.provisioned) && (currDeviceState != newDeviceState);
        // A camera with no stored display order always counts as changed. Example: a stored order
        // of 2 and an incoming 3 give true, and 2 and 2 give false.
        boolean deviceOrderChanged = (currCameraDisplayedOrder == null || !currCameraDisplayedOrder.equals(newDisplayOrder));

        return deviceStateChanged || deviceOrderChanged;

    }

    /**
     * Filters on a fixed model id literal, owner role and provisioned state. It returns a HashSet
     * built from the current snapshot.
     */
    public Set<CameraInfo> getProvisionedOwnedBabyCameras()
    {
        return getDeviceStream()
            .select(CameraInfo.class)
            .filter(camera -> "ABC1000".equals(camera.getModelId()))
            .filter(CameraInfo::isOwnerRole)
            .filter(camera -> camera.getState() == DEVICE_STATE.provisioned)
            .collect(Collectors.toSet());
    }

    /**
     * Streams a fresh merged copy of both sets, so callers can add or remove devices while
     * iterating without affecting the stream.
     */
    public Stream<ArloSmartDevice> getDeviceStream() {
        return com.annimon.stream.Stream.of(getDevices());
    }

    /**
     * Removes the device from the list of known devices
     *
     * @param device
     */
    public void removeDevice(ArloSmartDevice device) {
        // Removes from the set that addDevice chose for this type, then cascades: a base station's
        // children are removed too, and a camera's rules and stream are cleaned up.
        if (device instanceof BaseStation) {
            mBaseStations.remove(device);
        } else {
            mDevices.remove(device);
        }
        this.onDeviceRemoved(device);

    }

    /**
     * Adds a device to the list of known devices
     *
     * @param device
     */
    public void addDevice(ArloSmartDevice device) {
        // Routing by type keeps base stations out of mDevices. A device equal to one already
        // present is not added again, because CopyOnWriteArraySet ignores duplicates.
        if (device instanceof BaseStation) {
            mBaseStations.add((BaseStation) device);
        } else {
            mDevices.add(device);
        }
    }

    /**
     * Results are ordered by the devices' natural ordering in a TreeSet, so two devices whose
     * compareTo returns 0 collapse into one entry; this holds for every TreeSet-returning lookup
     * below.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevices(Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Builds a new HashSet on each call, so changes the caller makes to it never reach the
     * registry.
     */
    public HashSet<ArloSmartDevice> getDevices() {
        HashSet<ArloSmartDevice> list = new HashSet<>(mDevices);
        list.addAll(mBaseStations);
        return list;
    }

    /**
     * A copy of the base stations only; stations are never in mDevices, so this is the complete
     * list.
     */
    public List<BaseStation> getBaseStations() {
        return new ArrayList<>(mBaseStations);
    }

    public <T extends ArloSmartDevice> TreeSet<T> getOwnedDevices(Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass).filter(device -> device.getUserRole() == USER_ROLE.OWNER).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Goes through getInstance instead of this, and counts any device class, including emulated
     * stations and bridges whose role is USER only when they are not owned.
     */
    public boolean hasOwnedDevices() {
        return !DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice.class).isEmpty();
    }

    /**
     * Filters by the device's own state only; role is ignored.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevices(Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass).filter(device -> device.getState() == DEVICE_STATE.provisioned).collect(Collectors.toCollection(TreeSet::new));
    }

    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevicesForOwner(Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass)
                .filter(device -> device.getState() == DEVICE_STATE.provisioned && device.getUserRole() == USER_ROLE.OWNER).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Provisioned devices of the class whose parentId matches. A GatewayArloSmartDevice whose
     * parentId equals its own deviceId is excluded, so a gateway that names itself as parent is
     * never listed as its own child.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getProvisionedDevicesByParentId(String parentDeviceId, Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass)
            .filter(device -> device.getParentId() != null && device.getParentId().equals(parentDeviceId)
                && device.getState() == DEVICE_STATE.provisioned)
            .filterNot(device -> (device instanceof GatewayArloSmartDevice) && device.getParentId().equals(device.getDeviceId()))
            .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Returns the first device of the class with that unique id, or null. Devices with a null
     * unique id never match, even when the argument is null.
     */
    public <T extends ArloSmartDevice> T getDeviceByUniqueId(String deviceUniqueId, Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass).filter(device -> device.getUniqueId() != null && device.getUniqueId().equals(deviceUniqueId)).findFirst().orElse(null);
    }

    /**
     * Keeps devices that report local media storage with erase support. Devices without
     * capabilities or without a unique id are left out.
     */
    public <T extends ArloSmartDevice> List<T> getDevicesWithLocalStorage(Class<T> cameraInfoClass) {
        return getDeviceStream().select(cameraInfoClass).filter(device -> device.getUniqueId() != null && device.getDeviceCapabilities() != null
                && device.getDeviceCapabilities().hasLocalMediaStorage()
                && device.getDeviceCapabilities().getLocalMediaStorage().hasLocalMediaStorageEraseSupport()).collect(Collectors.toList());
    }

    /**
     * Each module class adds a filter requiring that module, so all of them must be present. With
     * no module classes this is a plain unique-id match over every device class.
     */
    public ArloSmartDevice getDeviceByUniqueId(String deviceUniqueId, Class<? extends BaseArloModule>... mandatoryModules) {
        Stream<ArloSmartDevice> deviceStream = getDeviceStream().filter(device -> device.getUniqueId() != null && device.getUniqueId().equals(deviceUniqueId));
        for (Class<? extends BaseArloModule> moduleClass : mandatoryModules) {
            deviceStream = deviceStream.filter((Predicate<ArloSmartDevice>) device -> device.getDeviceModule(moduleClass) != null);
        }
        return deviceStream.findFirst().orElse(null);
    }

    @Nullable
    public <T extends BaseArloDeviceModule> T getModuleByUniqueId(String uniqueId, Class<T> moduleClass) {
        // Unlike the other unique-id lookups, this one uses TextUtils.equals, so a null uniqueId
        // matches devices whose unique id is null. It returns the first matching device that has
        // the module, cast without a check to T.
        return com.annimon.stream.Stream.of(getDevices())
                .filter(device -> TextUtils.equals(device.getUniqueId(), uniqueId))
                .map(device -> (T) device.getDeviceModule(moduleClass))
                .filter(m -> m != null)
                .findFirst()
                .orElse(null);
    }

    public <T extends ArloSmartDevice> T getDeviceByDeviceId(String deviceId, Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass).filter(device -> device.getDeviceId() != null && device.getDeviceId().equals(deviceId)).findFirst().orElse(null);
    }

    @Nullable
    public <T extends BaseArloDeviceModule> T getProvisionedModuleByDeviceId(String deviceId, Class<T> moduleClass) {
        // Matches on the module's own device id and the module's own state, not the owning
        // device's. This lets a module carried by one device be found under the module's device
        // id.
        return getDeviceStream()
                .map(device -> (T) device.getDeviceModule(moduleClass))
                .filter(m -> m != null)
                .filter(m -> TextUtils.equals(m.getDeviceId(), deviceId))
                .filter(m -> m.getState() == DEVICE_STATE.provisioned)
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public <T extends BaseArloDeviceModule> T getModuleByDeviceId(String deviceId, Class<T> moduleClass) {
        // The same as getProvisionedModuleByDeviceId without the provisioned check, so removed or
        // deactivated modules can be returned.
        return getDeviceStream()
                .map(device -> (T) device.getDeviceModule(moduleClass))
                .filter(m -> m != null)
                .filter(m -> TextUtils.equals(m.getDeviceId(), deviceId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Device-id counterpart of the varargs unique-id lookup: a device with a null deviceId never
     * matches, and every listed module must be present.
     */
    public ArloSmartDevice getDeviceByDeviceId(String deviceId, Class<? extends BaseArloModule>... mandatoryModules) {
        Stream<ArloSmartDevice> deviceStream = getDeviceStream().filter(device -> device.getDeviceId() != null && device.getDeviceId().equals(deviceId));
        for (Class<? extends BaseArloModule> moduleClass : mandatoryModules) {
            deviceStream = deviceStream.filter((Predicate<ArloSmartDevice>) device -> device.getDeviceModule(moduleClass) != null);
        }
        return deviceStream.findFirst().orElse(null);
    }

    /**
     * Without arguments it returns every registered device in a TreeSet; each module class narrows
     * the result to devices carrying that module.
     */
    public TreeSet<ArloSmartDevice> getDevicesByModule(Class<? extends BaseArloModule>... mandatoryModules) {
        Stream<ArloSmartDevice> deviceStream = getDeviceStream();
        for (Class<? extends BaseArloModule> moduleClass : mandatoryModules) {
            deviceStream = deviceStream.filter((Predicate<ArloSmartDevice>) device -> device.getDeviceModule(moduleClass) != null);
        }
        return deviceStream.collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Collects modules rather than devices, only provisioned ones, ordered by the modules' natural
     * ordering.
     */
    public <T extends BaseArloDeviceModule> TreeSet<T> getProvisionedModules(Class<T> moduleClass) {
        return getDeviceStream().map(device -> (T) device.getDeviceModule(moduleClass)).filter(m -> m != null && m.getState() == DEVICE_STATE.provisioned).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Gets the camera device with the given device id. This only searches CameraInfo devices.
     *
     * @param deviceId
     * @return
     */
    public CameraInfo getCamera(String deviceId) {
        // A camera whose JSON was also parsed as a base station shares its deviceId with that
        // BaseStation. Selecting CameraInfo makes sure the camera object is returned.
        return getDeviceByDeviceId(deviceId, CameraInfo.class);
    }

    /**
     * GatewayArloSmartDevice instances are dropped before the id match, so among devices sharing a
     * deviceId only a non-gateway one can be returned.
     */
    public ArloSmartDevice getNonGatewayDevice(String deviceId) {
        return getDeviceStream()
            .filter(device -> !(device instanceof GatewayArloSmartDevice))
            .filter(device -> device.getDeviceId() != null &&
                device.getDeviceId().equals(deviceId))
            .findFirst()
            .orElse(null);
    }

    /**
     * Besides class and role, only provisioned devices are included.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByUserRole(Class<T> deviceClass, USER_ROLE userRole) {
        return getDeviceStream().select(deviceClass)
                .filter(device -> device.getUserRole() == userRole)
                .filter(device -> device.getState() == DEVICE_STATE.provisioned)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @Nullable
    public ArloSmartDevice getNonGatewayNonEmulatedDevice(String deviceId) {
        // Skips gateway devices and emulated placeholders, such as stations or bridges created for
        // shared devices, so only devices described by real entries are returned.
        return getDeviceStream()
                .filter(device -> !(device instanceof GatewayArloSmartDevice))
                .filter(device -> device.getDeviceId() != null &&
                        device.getDeviceId().equals(deviceId))
                .filter(device -> !device.isEmulated())
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public ArloSmartDevice getNonGatewayNonEmulatedProvisionedDevice(String deviceId) {
        // Adds a provisioned-state requirement to getNonGatewayNonEmulatedDevice.
        return getDeviceStream()
                .filter(device -> !(device instanceof GatewayArloSmartDevice))
                .filter(device -> device.getDeviceId() != null &&
                        device.getDeviceId().equals(deviceId))
                .filter(device -> device.getState() == DEVICE_STATE.provisioned)
                .filter(device -> !device.isEmulated())
                .findFirst()
                .orElse(null);
    }

    public ArloSmartDevice getNonGatewayDeviceByUniqueId(String deviceUniqueId) {
        return getDeviceStream()
                .filter(device -> !(device instanceof GatewayArloSmartDevice))
                .filter(device -> device.getUniqueId() != null &&
                        device.getUniqueId().equals(deviceUniqueId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Like getNonGatewayDeviceByUniqueId, except that a SecurityHub passes the first filter even
     * if it is a gateway.
     */
    public ArloSmartDevice getNonGatewayDeviceWithSecurityHubByUniqueId(String deviceUniqueId) {
        return getDeviceStream()
                .filter(device -> !(device instanceof GatewayArloSmartDevice) ||
                        device instanceof SecurityHub)
                .filter(device -> device.getUniqueId() != null &&
                        device.getUniqueId().equals(deviceUniqueId))
                .findFirst()
                .orElse(null);
    }

    public CameraInfo getCameraByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, CameraInfo.class);
    }

    public SecurityHub getHubByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, SecurityHub.class);
    }

    public SensorInfo getSensorByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, SensorInfo.class);
    }

    public SecuritySirenInfo getSecuritySirenByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, SecuritySirenInfo.class);
    }

    public ChimeInfo getChimeByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, ChimeInfo.class);
    }

    public GatewayArloSmartDevice getGatewayArloSmartDeviceByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, GatewayArloSmartDevice.class);
    }

    /**
     * Gets the base station device with the given device id.
     * This only searches BaseStation devices.
     *
     * @param deviceId
     * @return
     */
    @Nullable
    public BaseStation getBaseStation(String deviceId) {
        // Searches only BaseStation devices; the base station created for a camera with a built-in
        // station shares the camera's deviceId and is found here.
        return getDeviceByDeviceId(deviceId, BaseStation.class);
    }

    @Nullable
    public BaseStation getBaseStationByUniqueId(String deviceUniqueId) {
        return getDeviceByUniqueId(deviceUniqueId, BaseStation.class);
    }

    /**
     * Gets the siren device with the given device id. This only searches SirenInfo devices.
     *
     * @param deviceId
     * @return
     */
    public SirenInfo getSiren(String deviceId) {
        // Searches only SirenInfo devices by deviceId; security sirens are a separate class found
        // by getSecuritySirenByUniqueId.
        return getDeviceByDeviceId(deviceId, SirenInfo.class);
    }

    public BridgeInfo getBridge(String deviceId) {
        return getDeviceByDeviceId(deviceId, BridgeInfo.class);
    }

    public BridgeInfo getBridgeByUniqueId(String deviceUniqueId) {
        return this.getDeviceByUniqueId(deviceUniqueId, BridgeInfo.class);
    }

    public LightInfo getLight(String deviceId) {
        return getDeviceByDeviceId(deviceId, LightInfo.class);
    }

    public LightInfo getLightByUniqueId(String deviceUniqueId) {
        return this.getDeviceByUniqueId(deviceUniqueId, LightInfo.class);
    }

    /**
     * The unfiltered-state version of getProvisionedDevicesByParentId, with the same exclusion of
     * gateways that are their own parent.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByParentId(String parentId, Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass)
                .filter(device -> device.getParentId() != null && device.getParentId().equals(parentId))
                .filterNot(device -> (device instanceof GatewayArloSmartDevice) && device.getParentId().equals(device.getDeviceId()))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Matches through the resolved parent object's unique id rather than the parentId string, so
     * devices whose parent cannot be resolved are left out.
     */
    public <T extends ArloSmartDevice> TreeSet<T> getDevicesByParentUniqueId(String parentUniqueId, Class<T> deviceClass) {
        return getDeviceStream().select(deviceClass)
            .filter(device -> device.getParent() != null &&
                device.getParent().getUniqueId().equals(parentUniqueId))
            .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Sirens are always eligible; other devices need automation trigger rule support in their
     * capabilities. All must be provisioned and attached to the parent with this unique id.
     */
    public TreeSet<ArloSmartDevice> getAutomationRuleEligibleChildDevices(String parentUniqueId) {
        return getDeviceStream()
            .filter(device -> device instanceof SirenInfo
                || (device.getDeviceCapabilities() != null
                    && device.getDeviceCapabilities().hasAutomationTriggerRuleSupport()))
            .filter(device -> device.getParent() != null &&
                device.getParent().getUniqueId().equals(parentUniqueId))
            .filter(device -> device.getState() == DEVICE_STATE.provisioned)
            .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Visible here means any state other than removed or deactivated, so synced or other states
     * still count.
     */
    public CameraInfo getVisibleCameraByUniqueId(String cameraUniqueId) {
        return getDeviceStream()
            .select(CameraInfo.class)
            .filter(camera -> camera.getUniqueId() != null &&
                camera.getUniqueId().equals(cameraUniqueId))
            .filter(cameraInfo -> cameraInfo.getState() != DEVICE_STATE.removed &&
                cameraInfo.getState() != DEVICE_STATE.deactivated)
            .findFirst()
            .orElse(null);
    }

    /**
     * Returns a List in snapshot iteration order, not a sorted TreeSet like the other
     * visible-device lookups.
     */
    public List<CameraInfo> getVisibleCameras()
    {
        return getDeviceStream()
            .select(CameraInfo.class)
            .filter(camera -> camera.getState() != DEVICE_STATE.removed &&
                camera.getState() != DEVICE_STATE.deactivated)
            .toList();
    }

    /**
     * Besides the visible-state check, the station's permissions must allow seeing base stations;
     * getPermissions must be non-null for every BaseStation reaching this filter.
     */
    public TreeSet<BaseStation> getVisibleBaseStations() {
        return getDeviceStream()
            .select(BaseStation.class)
            .filter(base -> base.getState() != DEVICE_STATE.removed &&
                base.getState() != DEVICE_STATE.deactivated)
            .filter(base -> base.getPermissions().canSeeBasestation())
            .collect(Collectors.toCollection(TreeSet::new));
    }

    public TreeSet<GatewayArloSmartDevice> getVisibleGatewayDevices() {
        return getDeviceStream()
            .select(GatewayArloSmartDevice.class)
            .filter(base -> base.getState() != DEVICE_STATE.removed &&
                base.getState() != DEVICE_STATE.deactivated)
            .filter(base -> base.getPermissions().canSeeBasestation())
            .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Owned, visible gateways, leaving out those in AP mode.
     */
    public TreeSet<GatewayArloSmartDevice> getOwnedSeparateGatewayDevices() {
        return getDeviceStream()
                .select(GatewayArloSmartDevice.class)
                .filter(base -> base.getState() != DEVICE_STATE.removed &&
                        base.getState() != DEVICE_STATE.deactivated)
                .filter(base -> base.getUserRole() == USER_ROLE.OWNER)
                .filter(device -> !device.isApModeDevice())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    //Region: Discovery
    public Stream<SirenModule> getProvisionedSirenModules() {
        // Collects siren modules from every device type, keeping only non-null modules in
        // provisioned state. The stream is lazy and runs over the snapshot taken when this is
        // called.
        return getDeviceStream()
            .map(ArloSmartDevice::getSirenModule)
            .filter(basestationSirenModule -> basestationSirenModule != null &&
                basestationSirenModule.getState() == DEVICE_STATE.provisioned);
    }

    /**
     * Selects base stations whose capabilities declare a Siren resource type; stations without
     * loaded capabilities are left out.
     */
    public Stream<BaseStation> getGatewaysAsSirens() {
        return getDeviceStream()
            .select(BaseStation.class)
            .filter(baseStation -> baseStation.getDeviceCapabilities() != null &&
                baseStation.getDeviceCapabilities().hasResourceType(DeviceCapabilities.ResourceType.Siren));
    }

    public Stream<BridgeInfo> getBridgesForLightSetup() {
        return getInstance().getDeviceStream()
                .select(BridgeInfo.class)
                .filter(p -> p.getState() == DEVICE_STATE.provisioned)
                .filter(p -> p.getUserRole() == USER_ROLE.OWNER);
    }

    /**
     * Owned, provisioned base stations, excluding cameras acting as their own base station; it
     * starts from the sorted TreeSet of getDevices(BaseStation.class).
     */
    public Stream<BaseStation> getGatewayDevices() {
        return com.annimon.stream.Stream.of(getInstance().getDevices(BaseStation.class))
            .filter(baseStation -> baseStation.getUserRole() == USER_ROLE.OWNER)
            .filter(baseStation -> baseStation.getState() == DEVICE_STATE.provisioned)
            .filter(baseStation -> !baseStation.isCameraBuiltInBasestation());
    }

    //region Callbacks
    private void onDeviceRemoved(ArloSmartDevice device) {
        // A removed camera has its rules cleared on its parent station and its stream stopped. A
        // removed base station removes every device whose parentId is its deviceId; those children
        // then cascade through this method again, working on a snapshot.
        if (device instanceof CameraInfo) {
            BaseStation parent = (BaseStation) device.getParent();
            if (parent != null) {
                parent.clearRules(device.getDeviceId());
            }
            CoreDevicesModule.INSTANCE.getDependencies().provideStopStreamInteractor().invoke(device.getDeviceId());
        } else if (device instanceof BaseStation) {
            this.getDeviceStream()
                .filter(d -> d.getParentId() != null && d.getParentId().equals(device.getDeviceId()))
                .forEach(this::removeDevice);
        }
    }

    /**
     * Gets a stream of provisioned or synced devices which have updates available.
     */
    public Stream<ArloSmartDevice> getDevicesWithUpdateAvailable() {
        // Only provisioned or synced devices are checked. A device qualifies when it has its own
        // update or, through the second interactor, when a camera's parent base station has one.
        return getDeviceStream()
            .filter(device -> device.getState() == DEVICE_STATE.provisioned || device.getState() == DEVICE_STATE.synced)
            .filter(device ->
                new IsDeviceUpdateAvailableInteractor(device).invoke() || new IsCameraParentBasestationUpdateAvailableInteractor(device).invoke());
    }

    /**
     * Handles the notification that a new camera has been synced with a gateway device.
     * Notifications without a gateway device are ignored.
     * @param notification this notification must be the one that notifies that new camera has been synced
     */
    public void onNewCameraSynced(DeviceNotification notification) {
        // Notifications without a gateway device are ignored. Otherwise the changed flag is set
        // before the device is fetched, so the next parse reports DEVICES_ADDED.
        GatewayArloSmartDevice gatewayArloSmartDevice = notification.getGatewayDevice();
        if (gatewayArloSmartDevice != null) {
            CoreDevicesModule.INSTANCE.getDependencies().provideSetDevicesChangedInteractor().invoke(true);
            // fetch the new info from the camera....then do a discovery to reconnect
            final String deviceId = notification.getDeviceId();

            // The notification carries only a device id; it is turned into the owned-device unique
            // id that the device-fetch interactor expects.
            String uniqueId = CoreDevicesModule.INSTANCE.getDependencies().provideGenerateOwnedDeviceUniqueIdInteractorInteractor().invoke(deviceId);

            CoreDevicesModule.INSTANCE.getDependencies().provideCallGetDeviceInteractor().invoke(uniqueId, (success, statusCode, description) -> {
                // Discovery on the gateway and forwarding to SSE listeners happen only after the
                // device fetch succeeds. On failure the notification is dropped, although the
                // changed flag stays set.
                if (success) {
                    gatewayArloSmartDevice.startDiscovery();
                    // pass the notification on to the SSE listeners
                    SseUtils.notificateSSEListeners(notification);
                }
            });
        }


    }

    /**
     * Check if given device belongs to selected location.
     * @param device: device on which the check occurs
     * @return true if the locations feature is disabled or the provided device belongs to the selected location,
     * false if no location is selected or the device is not in it.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isDeviceBelongToCurrentSelectedLocation(ArloSmartDevice device,
                                                                  CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository,
                                                                  UserLocationsRepository userLocationsRepository) {
        // With the locations feature turned off, every device counts as belonging.
        if (!CoreDevicesModule.INSTANCE.getDependencies().provideIsLocationsEnabledInteractor().invoke()) {
            return true;
        }

        // No current selection in the cache means no device belongs.
        UserLocation userLocation = new GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository).invoke();
        if (userLocation == null) {
            return false;
        }

        for (UserLocationGroup locationGroup : userLocation.getLocationGroups()) {
            // A device belongs when its unique id is a key of any group's device-order map in the
            // selected location.
            if (locationGroup.getDeviceOrder().keySet().contains(device.getUniqueId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lowercases only the exact values "Hub" and "Hub-Siren", giving "hub" and "hub-siren". Other
     * values pass through unchanged. A missing deviceType is logged and returns null.
     */
    public static String handleSecurityNonSensitiveType(JSONObject singleDeviceObject) {
        String deviceType = null;
        try {
            deviceType = singleDeviceObject.getString("deviceType");
            if (deviceType.equals("Hub") || deviceType.equals("Hub-Siren")) {
                deviceType = deviceType.toLowerCase();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceType;
    }

    /**
     * Writes a deviceType into the entry only for the one model id listed; other model ids leave
     * the object untouched. Errors from put are logged and ignored.
     */
    private void setDeviceTypeFromModelID(String modelId, JSONObject singleDeviceObject) {
        try {
            String deviceType = null;
            if (modelId.contentEquals("VML4030")) {
                deviceType = IHttpResponse.JSON_NAMES.lteCamera.name();
            }

            if (deviceType != null) {
                singleDeviceObject.put("deviceType", deviceType);
            }
        } catch (Throwable t) {
            ArloLog.d(TAG, "Unable to set device from model id" + modelId, true);
        }
    }

    /**
     * Matches deviceType case-insensitively against enum names; deviceType must be non-null
     * because equalsIgnoreCase is called on it.
     */
    public String getModelIdFromDeviceType(String deviceType) {

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arloq.name())) {
            return "VMC3040";
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arloqs.name())) {
            return "VMC3040S";
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.lteCamera.name())) {
            return "VML4030";
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.camera.name())) {
            return "VMC3030";
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.basestation.name())) {
            return "VMB3010"; //Basestation
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.router.name())) {
            return "R7000";
        }

        if (deviceType.equalsIgnoreCase(IHttpResponse.JSON_NAMES.arlobaby.name()) ) {
            return "ABC1000";
        }
        // Any unrecognised type gets the same model id as basestation.
        return "VMB3010";

    }

    /**
     * Each subclass locates an existing device by uniqueId or deviceId, updates it through
     * parseDatabaseJsonObject or creates and registers a new one, and reports whether it changed.
     * A JSONException gives a null Result, which the caller skips.
     */
    private abstract static class DeviceParser {
        private static final String TAG = "DeviceParser";

        abstract Result parse(JSONObject deviceJson, DeviceUtils utils);

        /**
         * Pairs the parsed device with its change flag. isChanged is true for a new device and
         * otherwise depends on the parser: a state change, or for cameras the display-state check.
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

        /**
         * Maps a type to a new parser each call. Several camera-like types share CameraParser and
         * several gateway types share BasestationParser; unlisted types return null and are not
         * added.
         */
        static DeviceParser forType(@Nullable DEVICE_TYPE type, String modelId) {
            if (type == null) {
                return null;
            }

            switch (type) {
                case lights:
                    return new LightParser();
                case arlobridge:
                    return new BridgeParser();
                case camera:
                case arloq:
                case arloqs:
                case lteCamera:
                case VideoFloodlight:
                    return new CameraParser();
                case basestation:
                case router:
                case routerM1:
                case orbi:
                    return new BasestationParser();
                case siren:
                    return new SirenParser();
                case chime:
                    return new ChimeParser();
                case doorbell:
                    // These doorbell model ids are parsed as full cameras (CameraInfo). Any other
                    // doorbell model, including a blank one, gets DoorbellParser.
                    if ("AVD1001A".equalsIgnoreCase(modelId) ||
                        "AVD1001B".equalsIgnoreCase(modelId) ||
                        "AVD2001A".equalsIgnoreCase(modelId) ||
                        "AVD2001B".equalsIgnoreCase(modelId) ||
                        "AVD4001A".equalsIgnoreCase(modelId) ||
                        "AVD4001B".equalsIgnoreCase(modelId) ||
                        "AVD3001A".equalsIgnoreCase(modelId) ||
                        "AVD3001B".equalsIgnoreCase(modelId)) {
                        return new CameraParser();
                    }

                    return new DoorbellParser();
                case hub:
                    return new SecurityHubParser();
                case sensors:
                    return new SensorParser();
                case securitySiren:
                    return new SecuritySirenParser();
                case keypad:
                    return new SecurityKeypadParser();
                default:
                    // Don't add unknown device types
                    return null;
            }
        }

        /**
         * Keypads are matched by uniqueId; an existing one counts as changed only when parsing
         * moved its state.
         */
        static class SecurityKeypadParser extends DeviceParser
        {
            @Override
            Result parse(JSONObject deviceJson, DeviceUtils utils)
            {
                try {
                    KeypadInfo keypadInfo = utils.getDeviceByUniqueId(deviceJson.getString("uniqueId"), KeypadInfo.class);
                    boolean changed;

                    // The state is read before parseDatabaseJsonObject overwrites it, which is
                    // what makes the comparison possible.
                    if (keypadInfo != null) {
                        DEVICE_STATE prevState = keypadInfo.getState();
                        keypadInfo.parseDatabaseJsonObject(deviceJson);
                        changed = keypadInfo.getState() != prevState;
                    } else {
                        keypadInfo = new KeypadInfo();
                        keypadInfo.parseDatabaseJsonObject(deviceJson);
                        utils.addDevice(keypadInfo);
                        changed = true;
                    }
                    return new Result(keypadInfo, changed);
                } catch (JSONException e) {
                    ArloLog.e(TAG, "Error during security siren parsing " + e.getMessage());
                    return null;
                }
            }
        }

        /**
         * Same flow as the keypad parser, for security sirens matched by uniqueId.
         */
        static class SecuritySirenParser extends DeviceParser
        {
            @Override
            Result parse(JSONObject deviceJson, DeviceUtils utils)
            {
                try {
                    SecuritySirenInfo securitySirenInfo = utils.getDeviceByUniqueId(deviceJson.getString("uniqueId"), SecuritySirenInfo.class);
                    boolean changed;

                    if (securitySirenInfo != null) {
                        DEVICE_STATE prevState = securitySirenInfo.getState();
                        securitySirenInfo.parseDatabaseJsonObject(deviceJson);
                        changed = securitySirenInfo.getState() != prevState;
                    } else {
                        securitySirenInfo = new SecuritySirenInfo();
                        securitySirenInfo.parseDatabaseJsonObject(deviceJson);
                        utils.addDevice(securitySirenInfo);
                        changed = true;
                    }
                    return new Result(securitySirenInfo, changed);
                } catch (JSONException e) {
                    ArloLog.e(TAG, "Error during security siren parsing " + e.getMessage());
                    return null;
                }
            }
        }

        /**
         * Same flow for sensors: matched by uniqueId, changed on a state difference, new sensors
         * registered and reported as changed.
         */
        static class SensorParser extends DeviceParser {
            @Override
            Result parse(JSONObject deviceJson, DeviceUtils utils) {
                try {
                    SensorInfo sensorInfo = utils.getDeviceByUniqueId(deviceJson.getString("uniqueId"), SensorInfo.class);
                    boolean changed;

                    if (sensorInfo != null) {
                        DEVICE_STATE prevState = sensorInfo.getState();
                        sensorInfo.parseDatabaseJsonObject(deviceJson);
                        changed = sensorInfo.getState() != prevState;
                    } else {
                        sensorInfo = new SensorInfo();
                        sensorInfo.parseDatabaseJsonObject(deviceJson);
                        utils.addDevice(sensorInfo);
                        changed = true;
                    }

                    return new Result(sensorInfo, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Hubs are matched by deviceId, not uniqueId. For an existing hub the change is computed
         * from the JSON state before parsing. An unrecognised state string throws
         * IllegalArgumentException, which this catch does not handle, so it ends the whole
         * parseDevicesJSON call with false.
         */
        static class SecurityHubParser extends DeviceParser {
            @Override
            Result parse(JSONObject deviceJson, DeviceUtils utils) {
                try {
                    SecurityHub hub = utils.getDeviceByDeviceId(deviceJson.getString("deviceId"), SecurityHub.class);
                    // Starts true so that a newly created hub is reported as changed.
                    boolean changed = true;

                    if (hub != null) {
                        DEVICE_STATE prevState = hub.getState();
                        DEVICE_STATE newState = DEVICE_STATE.valueOf(deviceJson.getString("state"));
                        changed = prevState != newState;
                        hub.parseDatabaseJsonObject(deviceJson);
                    } else {
                        hub = new SecurityHub();
                        hub.parseDatabaseJsonObject(deviceJson);
                        utils.addDevice(hub);
                    }
                    return new Result(hub, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        static class DoorbellParser extends DeviceParser {
            @Override
            Result parse(JSONObject deviceJson, DeviceUtils utils) {
                try {
                    DoorbellInfo doorbellInfo = utils.getDeviceByUniqueId(deviceJson.getString("uniqueId"), DoorbellInfo.class);
                    boolean changed;
                    if (doorbellInfo != null) {
                        DEVICE_STATE prevState = doorbellInfo.getState();
                        doorbellInfo.parseDatabaseJsonObject(deviceJson);
                        changed = doorbellInfo.getState() != prevState;
                    } else {
                        doorbellInfo = new DoorbellInfo();
                        doorbellInfo.parseDatabaseJsonObject(deviceJson);
                        utils.addDevice(doorbellInfo);
                        changed = true;
                    }

                    // A shared doorbell that is not removed gets a parent base station, emulated
                    // if none exists; this runs on every parse, not only on creation.
                    if (doorbellInfo.getUserRole() == USER_ROLE.USER &&
                            doorbellInfo.getState() != DEVICE_STATE.removed) {
                        utils.setupFriendBaseStation(doorbellInfo);
                    }

                    return new Result(doorbellInfo, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Chimes are matched by uniqueId. In AP mode a chime acts as its own gateway, so the same
         * JSON is also parsed as a BaseStation. That station's Result is discarded and does not
         * affect this chime's change flag.
         */
        static class ChimeParser extends DeviceParser {
            @Override
            Result parse(JSONObject chimeObject, DeviceUtils utils) {
                try {
                    ChimeInfo chimeInfo = utils.getDeviceByUniqueId(chimeObject.getString("uniqueId"), ChimeInfo.class);
                    boolean changed;
                    if (chimeInfo != null) {
                        DEVICE_STATE prevState = chimeInfo.getState();
                        chimeInfo.parseDatabaseJsonObject(chimeObject);
                        changed = chimeInfo.getState() != prevState;
                    } else {
                        chimeInfo = new ChimeInfo();
                        chimeInfo.parseDatabaseJsonObject(chimeObject);
                        utils.addDevice(chimeInfo);
                        changed = true;
                    }

                    // If the Chime is in AP mode, set its parentId to its own deviceId
                    // Then parse it like a Base Station
                    if (chimeInfo.isApMode()) {
                        // Makes the chime its own parent. Lookups that exclude a
                        // GatewayArloSmartDevice naming itself as parent rely on this equality.
                        chimeInfo.setParentId(chimeInfo.getDeviceId());
                        new BasestationParser().parse(chimeObject, utils);
                    }

                    if (chimeInfo.getUserRole() == USER_ROLE.USER &&
                            chimeInfo.getState() != DEVICE_STATE.removed) {
                        utils.setupFriendBaseStation(chimeInfo);
                    }

                    return new Result(chimeInfo, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Sirens are matched by uniqueId. An existing siren is updated and compared by state. A
         * new one is created, flagged emulated when its model id equals the literal below,
         * registered, and given a friend base station if shared.
         */
        static class SirenParser extends DeviceParser {
            @Override
            Result parse(JSONObject sirenObject, DeviceUtils utils) {
                try {
                    SirenInfo sirenInfo = utils.getDeviceByUniqueId(sirenObject.getString("uniqueId"), SirenInfo.class);
                    boolean changed;
                    if (sirenInfo != null) {
                        DEVICE_STATE prevState = sirenInfo.getState();
                        sirenInfo.parseDatabaseJsonObject(sirenObject);
                        changed = sirenInfo.getState() != prevState;
                    } else {

                        try {
                            // The result of this lookup is not used, and an unknown type is
                            // ignored; the siren is built the same way either way.
                            DEVICE_TYPE.valueOf(handleSecurityNonSensitiveType(sirenObject));
                        } catch (IllegalArgumentException e) {
                        }

                        sirenInfo = new SirenInfo();
                        sirenInfo.parseDatabaseJsonObject(sirenObject);
                        String modelId = sirenInfo.getModelId();
                        sirenInfo.setEmulated("VML4030".equalsIgnoreCase(modelId));

                        utils.addDevice(sirenInfo);
                        changed = true;

                        // Unlike the other parsers, the friend base station is set up only when
                        // the siren is first created, not when an existing siren is updated.
                        if (sirenInfo.getUserRole() == USER_ROLE.USER && sirenInfo.getState() != DEVICE_STATE.removed) {
                            utils.setupFriendBaseStation(sirenInfo);
                        }
                    }
                    return new Result(sirenInfo, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Cameras are matched by deviceId among CameraInfo objects only. The base station built
         * from the same JSON for built-in-station cameras therefore does not interfere with the
         * lookup.
         */
        static class CameraParser extends DeviceParser {
            @Override
            Result parse(JSONObject cameraObject, DeviceUtils utils) {
                try {
                    CameraInfo cam = utils.getCamera(cameraObject.getString("deviceId"));
                    boolean changed;
                    if (cam == null) {
                        cam = new CameraInfo();
                        cam.parseDatabaseJsonObject(cameraObject);
                        utils.addDevice(cam);
                        changed = true;
                    } else {
                        // The display-state check must run before parseDatabaseJsonObject, because
                        // the parse overwrites the state and display order being compared.
                        changed = isCameraDisplayStateChanged(cam, cameraObject);
                        cam.parseDatabaseJsonObject(cameraObject);
                    }

                    if (cam.getUserRole() == USER_ROLE.USER && cam.getState() != DEVICE_STATE.removed) {
                        utils.setupFriendBaseStation(cam);
                    }

                    // The whole camera JSON is logged only when the URL-editable interactor
                    // reports true.
                    String debugInfo = CoreDevicesModule.INSTANCE.getDependencies().provideIsUrlEditableInteractor().invoke() ? cameraObject.toString() : null;
                    if (debugInfo != null) {
                        ArloLog.i(TAG, "Camera Info" + debugInfo, true);
                    }

                    // The same camera JSON is parsed again as a BaseStation sharing this deviceId;
                    // that Result is discarded, so changes to the station do not affect this
                    // camera's flag.
                    if (cam.isCameraBuiltInBasestation()){
                        //parse base if this is newer camera that is able to act as a basestation as well.
                        new BasestationParser().parse(cameraObject, utils);
                    }

                    // Cameras on the mobile plan trigger a usage statistics request on every
                    // parse, with a null callback.
                    if (cam.isArloMobilePlan()) {
                        //request Arlo mobile usage statistics
                      CoreDevicesModule.INSTANCE.getDependencies().provideGetArloMobileStatisticsInteractor().invoke(cam.getUniqueId(), null);
                    }
                    return new Result(cam, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Base stations are matched by deviceId. For an existing station the state in the JSON is
         * compared before parsing; an unrecognised state throws IllegalArgumentException and ends
         * the whole parse with false.
         */
        static class BasestationParser extends DeviceParser {
            @Override
            Result parse(JSONObject baseobj, DeviceUtils utils) {
                try {
                    BaseStation station = utils.getBaseStation(baseobj.getString("deviceId"));
                    boolean changed;

                    if (station != null) {
                        changed = station.getState() != DEVICE_STATE.valueOf(baseobj.getString("state"));
                        station.parseDatabaseJsonObject(baseobj);
                    } else {
                        station = new BaseStation();
                        station.parseDatabaseJsonObject(baseobj);
                        utils.addDevice(station);
                        changed = true;
                    }

                    String debugInfo = CoreDevicesModule.INSTANCE.getDependencies().provideIsUrlEditableInteractor().invoke() ? baseobj.toString() : null;
                    if (debugInfo != null) {
                        ArloLog.i(TAG, "Info:" + debugInfo, true);
                    }

                    // When the station reports a non-empty ICCID equal to the setup ICCID stored
                    // in preferences, that stored value is removed. Stations without LTE data or
                    // with an empty ICCID leave preferences untouched.
                    LteData lteData = station.getLteData();
                    if (lteData != null && !lteData.getIccid().isEmpty()) {
                        AppPreferencesManager pm = PreferencesManagerProvider.getPreferencesManager();
                        String iccid = pm.isAtntSetupIccidExists() ? pm.getAtntSetupIccid() : "";
                        if (pm.isAtntSetupIccidExists() && lteData.getIccid().equals(iccid)) {
                            pm.removeAtntSetupIccid();
                        }
                    }
                    return new Result(station, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Bridges are matched by uniqueId and compared by state; unlike lights, a shared bridge
         * gets no emulated parent.
         */
        static class BridgeParser extends DeviceParser {
            @Override
            Result parse(JSONObject bridgeObject, DeviceUtils utils) {
                try {
                    BridgeInfo bridgeInfo = utils.getDeviceByUniqueId(bridgeObject.getString("uniqueId"), BridgeInfo.class);
                    boolean changed;
                    if (bridgeInfo != null) {
                        DEVICE_STATE prevState = bridgeInfo.getState();
                        bridgeInfo.parseDatabaseJsonObject(bridgeObject);
                        changed = !(bridgeInfo.getState() == prevState);
                        return new Result(bridgeInfo, changed);
                    } else {
                        bridgeInfo = new BridgeInfo();
                        bridgeInfo.parseDatabaseJsonObject(bridgeObject);
                        utils.addDevice(bridgeInfo);
                        return new Result(bridgeInfo, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Lights are matched by uniqueId. A shared light that is not removed gets an emulated
         * parent bridge through setupFriendBridge, on every parse.
         */
        static class LightParser extends DeviceParser {
            @Override
            Result parse(JSONObject lightObject, DeviceUtils utils) {
                try {
                    LightInfo lightInfo = utils.getDeviceByUniqueId(lightObject.getString("uniqueId"), LightInfo.class);
                    boolean changed;
                    if (lightInfo != null) {
                        DEVICE_STATE prevState = lightInfo.getState();
                        lightInfo.parseDatabaseJsonObject(lightObject);
                        changed = lightInfo.getState() != prevState;
                    } else {
                        lightInfo = new LightInfo();
                        lightInfo.parseDatabaseJsonObject(lightObject);
                        utils.addDevice(lightInfo);
                        changed = true;
                    }

                    if (lightInfo.getUserRole() == USER_ROLE.USER && lightInfo.getState() != DEVICE_STATE.removed) {
                        utils.setupFriendBridge(lightInfo);
                    }

                    return new Result(lightInfo, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }
    }
    //endregion Callbacks
}
