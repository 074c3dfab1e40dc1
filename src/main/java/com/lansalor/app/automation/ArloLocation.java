/*
 * Holds one location's automation document: modes, schedules and scenes keyed by id in insertion
 * order, the ids of the active modes and schedules, and a mode and rule being drafted.
 * parseJSONObject merges a server document into the existing maps, updating entries found by id
 * and appending new ones, while getJSONObject writes the same top-level fields, modes and
 * schedules back out. parseActiveAutomations fills the active lists from a separate response.
 * Gateway-based answers such as model, device id, role, permissions and icon are looked up on each
 * call through DeviceUtils by the gateway unique id held in locationInfo. getActiveMode falls back
 * from the active list to a child device's reported mode and then to a mode computed from device
 * states.
 */
package com.lansalor.app.automation;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of the whole location's Automation.
 */
public class ArloLocation implements BaseLocation {

    private static String TAG_LOG = "ArloLocation";

    private String documentType = "";   //Document type in JSON
    /**
     * Schema version and revision keep the default of 1 until a parsed document carries them.
     */
    private int schemaVersion = 1;
    private int revision = 1;
    private String timeZone = "";   //Automation Time Zone
    private String olsonTimeZone = "";  //Location Olson time zone
    private LocationInfo locationInfo = new LocationInfo();  //Location info
    /**
     * LinkedHashMap keeps document order, which decides the order modes are written in
     * getJSONObject and which mode getArmedMode and getDisarmedMode find first.
     */
    private LinkedHashMap<String, BaseMode> modes = new LinkedHashMap<>();     //Automation list of modes
    /**
     * Only the first schedule in insertion order is used by getSchedule, getLegacySchedule and
     * setLegacySchedule.
     */
    private LinkedHashMap<String, ArloSchedule> schedules = new LinkedHashMap<>();        //Automation list of schedules
    private LinkedHashMap<String, ArloScene> scenes = new LinkedHashMap<>();             //Automation list of scenes
    /**
     * getActiveMode reads only index 0; setActiveMode and a parsed "activeMode" key both leave
     * exactly one entry.
     */
    private ArrayList<String> activeModes = new ArrayList<>();     //Active mode ids of the location
    private ArrayList<String> activeSchedules = new ArrayList<>(); //Active schedules of the location ids
    /**
     * Draft objects held by reference through their setters and getters; nothing in this class
     * reads them.
     */
    private BaseMode creatingMode = null; //Current mode created or edited
    private BaseRule creatingRule = null; //Current rule created or edited

    public ArrayList<String> getActiveModes() {
        return activeModes;
    }

    public void setActiveModes(ArrayList<String> activeModes) {
        this.activeModes = activeModes;
    }

    public ArrayList<String> getActiveSchedules() {
        return activeSchedules;
    }

    public void setActiveSchedules(ArrayList<String> activeSchedules) {
        this.activeSchedules = activeSchedules;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getOlsonTimeZone() {
        return olsonTimeZone;
    }

    public void setOlsonTimeZone(String olsonTimeZone) {
        this.olsonTimeZone = olsonTimeZone;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public String getName() {
        return locationInfo.getLocationName();
    }

    @Override
    public String getLocationGatewayUniqueId() {
        return locationInfo.getLocationId();
    }

    @Override
    public String getLocationGatewayModelId() {
        // Returns null when no gateway device is registered under the location's unique id.
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        return device == null ? null : device.getModelId();
    }

    @Override
    public String getLocationGatewayDeviceId() {
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        return device == null ? null : device.getDeviceId();
    }

    @Override
    public GatewayArloSmartDevice getGatewayDevice() {
        return DeviceUtils.getInstance().getDeviceByUniqueId(getLocationGatewayUniqueId(), GatewayArloSmartDevice.class);
    }


    @Override
    public boolean isScheduleActive() {
        // Depends only on the parsed active schedule ids, not on whether the schedules map has
        // entries.
        return !activeSchedules.isEmpty();
    }

    @Override
    public boolean isOwnerRole() {
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        // Unlike the admin and friend checks, a missing gateway device yields true here, so an
        // unresolved location is treated as owned.
        return device == null || device.getUserRole() == USER_ROLE.OWNER;
    }

    @Override
    public boolean isAdminRole() {
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        return device != null && device.getUserRole() == USER_ROLE.ADMIN;
    }

    @Override
    public boolean isFriendRole() {
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        // The friend role corresponds to USER_ROLE.USER on the gateway device.
        return device != null && device.getUserRole() == USER_ROLE.USER;
    }

    @Override
    public ArloSmartPermissions getPermissions() {
        String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);

        return device == null ? null : device.getPermissions();
    }



    @Override
    public Map<String, BaseMode> getModes() {
        return modes;
    }

    @Override
    public BaseMode getMode(String id) {
        // Locks the map object currently in the field; after setModes replaces it, later calls
        // lock the new map.
        synchronized(modes) {
            return modes.get(id);
        }
    }

    @Override
    public boolean isModeNameFree(String name, String id) {
        // Names are compared ignoring case, and id excludes the mode being edited. Example: with a
        // mode "Home" of id "a", ("home", "a") gives true, while ("home", "b") or ("home", null)
        // gives false.
        boolean result = true;

        synchronized(modes) {
            for (BaseMode mode : modes.values()) {
                if (mode.getModeName().equalsIgnoreCase(name)) {
                    if (id == null || !mode.getModeId().equals(id)) {
                        result = false;
                        ArloLog.d(TAG_LOG, mode.getModeName());
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void setCreatingMode(BaseMode mode) {
        creatingMode = mode;
    }

    @Override
    public BaseMode getCreatingMode() {
        return creatingMode;
    }

    @Override
    public BaseMode getActiveMode() {
        BaseMode baseMode = null;
        // The first active id wins; the result is null if that id is not in modes.
        if (!activeModes.isEmpty()) {
            baseMode = getModeById(activeModes.get(0));
        } else {
            // Used only when no active mode ids have been parsed.
            ArloSmartDevice arloSmartDevice = findDeviceWithParsedActiveMode();
            if (arloSmartDevice != null) {
                baseMode = getModeById(arloSmartDevice.getActiveModeId());
            } else {

                if (!activeModes.isEmpty() && (activeSchedules.isEmpty())) {
                    boolean geoLocationEnabled = AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(this);
                    boolean locativeModeActive = AppSingleton.getInstance().getGeoLocationManager().isActive();

                    if (!geoLocationEnabled || !locativeModeActive) {
                        return baseMode;
                    }
                }

                // Computed from the current states of the location's eligible devices.
                baseMode = calculateActiveModeFromDevicesStates();
            }
        }
        return baseMode;
    }

    private ArloSmartDevice findDeviceWithParsedActiveMode() {
        // Picks the first child of the gateway that is provisioned or synced and reports an active
        // mode id, in the order DeviceUtils returns them; null when none qualifies.
        return Stream.of(DeviceUtils.getInstance().getDevicesByParentUniqueId(getLocationGatewayUniqueId(),
                ArloSmartDevice.class))
                .filter(dev -> dev.getState() == DEVICE_STATE.provisioned || dev.getState() == DEVICE_STATE.synced)
                .filter(dev -> dev.getActiveModeId() != null)
                .findFirst()
                .orElse(null);
    }

    @Override
    public BaseMode getArmedMode() {
        // Returns the first ARMED mode in insertion order, or null if there is none.
        synchronized(modes) {
            BaseMode mode = null;
            for (BaseMode baseMode : modes.values()) {
                if (baseMode.getModeType() == BaseMode.ModeType.ARMED) {
                    mode = baseMode;
                    break;
                }
            }
            return mode;
        }
    }

    @Override
    public BaseMode getDisarmedMode() {
        // Returns the first DISARMED mode in insertion order, or null if there is none.
        synchronized(modes) {
            BaseMode mode = null;
            for (BaseMode baseMode : modes.values()) {
                if (baseMode.getModeType() == BaseMode.ModeType.DISARMED) {
                    mode = baseMode;
                    break;
                }
            }
            return mode;
        }
    }

    @Override
     public void setCreatingRule(BaseRule rule) {
        creatingRule = rule;
    }

    @Override
    public BaseRule getCreatingRule() {
        return creatingRule;
    }

    @Override
    public void removeMode(String modeId) {
        // Only the map entry is removed; activeModes and schedules may still hold the id.
        modes.remove(modeId);
    }

    @Override
    public void setLegacySchedule(Schedule schedule) {
        // With no schedules this does nothing; otherwise only the first schedule receives the
        // legacy schedule.
        if (schedules.isEmpty()) {
            return;
        }
        ArloSchedule firstSchedule = schedules.values().iterator().next();
        firstSchedule.setLegacySchedule(schedule);
    }

    @Override
    public Schedule getLegacySchedule() {
        if (schedules.isEmpty()) {
            return null;
        }
        ArloSchedule firstSchedule = schedules.values().iterator().next();
        // Returns null when there are no schedules; otherwise converts the first schedule, passing
        // this location along.
        return firstSchedule.getLegacySchedule(this);
    }

    public ArloSchedule getSchedule() {
        if (schedules.isEmpty()) {
            return null;
        }

        return schedules.values().iterator().next();
    }

    @Override
    public int getLocationDrawableId() {
        final String locationGatewayUniqueId = getLocationGatewayUniqueId();
        GatewayArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(locationGatewayUniqueId, GatewayArloSmartDevice.class);
        // Returns 0 when no gateway device is registered; otherwise the icon DeviceIconFactory
        // gives for that device.
        return device == null ? 0 : DeviceIconFactory.getDeviceIcon(getGatewayDevice());
    }

    @Override
    public void addMode(BaseMode mode) {
        // An existing entry with the same id is kept, so a duplicate is dropped rather than
        // replacing it.
        if (modes.get(mode.getModeId()) == null) {
            modes.put(mode.getModeId(), mode);
        }
    }

    /**
     * Makes this mode the single active one and clears active schedules, so getActiveMode returns
     * it directly and isScheduleActive becomes false.
     */
    public void setActiveMode(BaseMode mode) {
        activeModes.clear();
        activeModes.add(mode.getModeId());
        activeSchedules.clear();
    }

    @Override
    public BaseMode getModeById(String id) {
        return modes.get(id);
    }


    public void setModes(LinkedHashMap<String, BaseMode> modes) {
        this.modes = modes;
    }

    public LinkedHashMap<String, ArloSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(LinkedHashMap<String, ArloSchedule> schedules) {
        this.schedules = schedules;
    }

    public void addSchedule(ArloSchedule schedule) {
        // An existing schedule with the same id is kept; the new one is ignored.
        if (schedules.get(schedule.getScheduleId()) == null) {
            schedules.put(schedule.getScheduleId(), schedule);
        }
    }

    @Override
    public boolean hasSchedules() {
        return !schedules.isEmpty();
    }

    public ArloSchedule getScheduleById(String id) {
        return schedules.get(id);
    }

    public LinkedHashMap<String, ArloScene> getScenes() {
        return scenes;
    }

    public void setScenes(LinkedHashMap<String, ArloScene> scenes) {
        this.scenes = scenes;
    }

    /**
     * Retrieves the information for this object from a "JSONObject"
     * jsonResponse: The JSONObject received from API
     */
    public void parseJSONObject(JSONObject jsonResponse) {
        // locationInfo parses the same top-level object first, so the gateway device id passed to
        // any new ArloMode below already reflects this document.
        if (locationInfo != null) {
            locationInfo.parseJSONObject(jsonResponse);
        }

        // Each field has its own try block, so a malformed value is logged and leaves the old
        // value while the other fields still parse.
        try {
            if (jsonResponse.has("type"))
                documentType = jsonResponse.getString("type");
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing documentType for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            // Also writes the static ArloAutomationConfig.schemaVersion, which every location
            // shares; the last parsed document sets it.
            if (jsonResponse.has("schemaVersion"))
                ArloAutomationConfig.schemaVersion = schemaVersion = jsonResponse.getInt("schemaVersion");
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing schemaVersion for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            if (jsonResponse.has("revision"))
                revision = jsonResponse.getInt("revision");
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing revision for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            if (jsonResponse.has("timeZone"))
                timeZone = jsonResponse.getString("timeZone");
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing timeZone for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            if (jsonResponse.has("olsonTimeZone"))
                olsonTimeZone = jsonResponse.getString("olsonTimeZone");
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing olsonTimeZone for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            // Merges by id: known modes parse in place, unknown ones are appended, and modes
            // missing from the array stay. Entries without an id are skipped. An exception stops
            // the rest of the array, but modes already handled keep their changes.
            if (jsonResponse.has("modes")) {
                JSONArray modesArray = jsonResponse.getJSONArray("modes");
                for (int i = 0; i < modesArray.length(); i++) {
                    JSONObject modeObject = modesArray.getJSONObject(i);
                    if (modeObject.has("id")) {
                        BaseMode baseMode = getModeById(modeObject.getString("id"));
                        if (baseMode != null) {
                            baseMode.parseJsonResponseObject(modeObject);
                        } else {
                            // New modes get the gateway device id, which is null when the gateway
                            // device is not registered.
                            baseMode = new ArloMode(getLocationGatewayDeviceId());
                            baseMode.parseJsonResponseObject(modeObject);
                            addMode(baseMode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD exception while parsing modes for Arlo Automation: " + e.getMessage(), true);
        }

        try {
            if (jsonResponse.has("schedules")) {
                JSONArray schedulesArray = jsonResponse.getJSONArray("schedules");
                for (int i = 0; i < schedulesArray.length(); i++) {
                    JSONObject scheduleObject = schedulesArray.getJSONObject(i);
                    // Same merge rule as modes: update by id, append unknown ids, skip entries
                    // without an id, and keep schedules missing from the array.
                    if (scheduleObject.has("id")) {
                        ArloSchedule arloSchedule = getScheduleById(scheduleObject.getString("id"));
                        if (arloSchedule != null) {
                            arloSchedule.parseJSON(scheduleObject);
                        } else {
                            arloSchedule = new ArloSchedule();
                            arloSchedule.parseJSON(scheduleObject);
                            addSchedule(arloSchedule);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d("ArloLocation","APD exception while parsing schedules for Arlo Automation: " + e.getMessage(), true);
        }
    }

    /**
     * Retrieve the information for this object from a "JSONObject"
     * jsonResponse: The JSONObject received from API
     */
    public void parseActiveAutomations(JSONObject jsonResponse) {
        try {
            // Each list is cleared only once its array is read, so an absent key keeps the old ids
            // and an empty array empties the list. If reading fails partway, the list stays partly
            // filled.
            if (jsonResponse.has("activeModes")) {
                JSONArray activeModesArray = jsonResponse.getJSONArray("activeModes");
                if (activeModesArray != null) {
                    activeModes.clear();
                    for (int i = 0; i < activeModesArray.length(); i++) {
                        String mode = activeModesArray.getString(i);
                        activeModes.add(mode);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Read after "activeModes", so if both keys are present this single id replaces the
            // whole list.
            if (jsonResponse.has("activeMode")) {
                String activeMode = jsonResponse.getString("activeMode");
                activeModes.clear();
                activeModes.add(activeMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (jsonResponse.has("activeSchedules")) {
                JSONArray activeSchedulesArray = jsonResponse.getJSONArray("activeSchedules");
                if (activeSchedulesArray != null) {
                    activeSchedules.clear();
                    for (int i = 0; i < activeSchedulesArray.length(); i++) {
                        String schedule = activeSchedulesArray.getString(i);
                        activeSchedules.add(schedule);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the type, schema version, revision, time zones, modes and schedules; scenes,
     * active ids and location info are not included. If an exception occurs, the object built so
     * far is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject locationObject = new JSONObject();
        try {
            locationObject.put("type", documentType);
            locationObject.put("schemaVersion", schemaVersion);
            locationObject.put("revision", revision);
            locationObject.put("timeZone", timeZone);
            locationObject.put("olsonTimeZone", olsonTimeZone);

            //Create the JSON array of modes
            JSONArray modesArray = new JSONArray();
            // When a setter has put null here, the "modes" key is left out rather than written as
            // an empty array.
            if (modes != null) {
                for (BaseMode mode : modes.values()) {
                    modesArray.put(mode.getJSONObject());
                }

                locationObject.put("modes", modesArray);
            }

            //Create the JSON array of schedules
            JSONArray schedulesArray = new JSONArray();
            if (schedules != null) {
                for (ArloSchedule schedule : schedules.values()) {
                    schedulesArray.put(schedule.getJSONObject());
                }

                locationObject.put("schedules", schedulesArray);
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG,"APD Exception in getJSONObject: " + e.getMessage(), true);
        }

        return locationObject;
    }

    private ArloMode calculateActiveModeFromDevicesStates() {
        Set actualModesList;
        // Candidate modes are every ArloMode when no schedule is active or none exists; otherwise
        // they are the modes used by the first schedule. Ids missing from modes map to null and
        // are dropped by select, because null is never an instance of ArloMode.
        if (activeSchedules.isEmpty() || getSchedule() == null) {
            actualModesList = Stream.of(modes.values())
                    .select(ArloMode.class)
                    .collect(Collectors.toSet());
        } else {
            actualModesList = Stream.of(getSchedule().getUsedModesIds())
                    .map(this::getMode)
                    .select(ArloMode.class)
                    .collect(Collectors.toSet());
        }

        // ArloModeFromStatesCalculator chooses from these candidates using the gateway's
        // automation-rule-eligible child devices.
        TreeSet<ArloSmartDevice> devices = DeviceUtils.getInstance()
                .getAutomationRuleEligibleChildDevices(getLocationGatewayUniqueId());
        ArloModeFromStatesCalculator calculator = new ArloModeFromStatesCalculator(
                actualModesList, devices);
        return calculator.calculate();
    }

    @Override
    public boolean isModeOverridden() {
        TreeSet<ArloSmartDevice> devices = DeviceUtils.getInstance()
                .getAutomationRuleEligibleChildDevices(getLocationGatewayUniqueId());
        // True when any eligible device has states flagged as overridden; devices with null states
        // are skipped, and an empty set gives false.
        return Stream.of(devices)
                .map(ArloSmartDevice::getStates)
                .withoutNulls()
                .anyMatch(AutomationStates::isOverridden);
    }

    @Override
    public boolean hasAutomation() {
        // This location type always reports that it has automation.
        return true;
    }
}
