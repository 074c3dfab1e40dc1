/*
 * Models a hub device that parents cameras and other devices, filled in from JSON: database
 * records, property updates, and the modes, schedule, rules, storage, siren, audio-playback, chime
 * and RATLS resource responses. Most parse methods wrap each key in its own try block and log
 * failures rather than throw, so one malformed key leaves the rest of an update applied; the
 * database and properties parsers then raise a BASESTATION_CHANGE event. Modes and rules live in
 * insertion-ordered maps that are locked on the maps themselves, and each resource response
 * reconciles them: listed entries are updated or added, and earlier entries absent from the list
 * are removed. Storage status is kept in local SD fields, in policy tables and in the shared
 * StorageInfo registry keyed by this device's id, and the storage-state getters combine these into
 * Recording, Disabled, Enabled or Abnormal.
 */
package com.lansalor.devices.camera;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.basestation.RatlsConfig;
import com.lansalor.devices.basestation.UpdateCountryCodeStatus;
import com.lansalor.devices.camera.data.ArloRFData;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.camera.data.WifiData;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.LteNetworkMode;
import com.lansalor.devices.enums.MEPStatus;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.modes.rule.RuleNameProvider;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkStateAdapter;
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandTypeAdapter;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.devices.storage.PolicyTable;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.storage.StorageState;
import com.lansalor.devices.storage.StorageStateful;
import com.lansalor.devices.storage.StorageType;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location gateway: the BaseLocation getters return this device's own ids, and
 * getGatewayDevice returns this. It is also the StorageStateful source for its attached storage.
 */
public class BaseStation extends GatewayArloSmartDevice implements BaseLocation, StorageStateful {

    private static final String TAG_LOG = BaseStation.class.getName();

    @Deprecated
    public static final String R7000_MODEL_ID = "R7000";
    /**
     * Model ids compared case-insensitively against getModelId(). Of these,
     * parseJsonResponseObjectStorage branches only on the LTE, GEN5, PRO3 and the two GEN4 ids.
     */
    public static final String GEN3_BASESTATION_MODEL_ID = "VMB3010";
    public static final String GEN3_BASESTATION_V2_MODEL_ID = "VMB3010r2";
    public static final String GEN3_BASESTATION_V2_02_MODEL_ID = "VMB4010";
    public static final String GEN4_BASESTATION_MODEL_ID = "VMB4000";
    public static final String GEN5_BASESTATION_MODEL_ID = "VMB5000";
    public static final String LTE_BASESTATION_MODEL_ID = "VML4030";
    public static final String LCBS_BASESTATION_MODEL_ID = "VMB3500";
    public static final String GEN4_LCBS_BASESTATION_MODEL_ID = "VMB4500";
    public static final String PRO3_SMART_HUB_MODEL_ID = "VMB4540";
    public static final String ARLO_BRIDGE_MODEL_ID= "ABB1000";
    public static final String MR1100_MOBILE_ROUTER_ID = "MR1100";
    public static final String ORBI_ROUTER_ID = "RBR50";
    public static int MAX_RETRIES = 5;
    private static final long serialVersionUID = -1320256687514836325L;
    /**
     * Boxed, so it stays null until a properties update carries "enableAutoUpdate"; callers of
     * getEnableAutoUpdate must allow for null.
     */
    private Boolean enableAutoUpdate;
    private String serialNumber;
    /**
     * Both anti-flicker values stay null until an "antiFlicker" object is parsed.
     */
    private Integer flickerVersion = null;
    private Integer flickerVersionAutoDefault = null;
    /**
     * Written by both the database and the properties parsers; whichever runs last wins.
     */
    private Boolean autoUpdateEnabled = false;
    private String registrationToken;
    private String olsonTimeZone;
    /**
     * Key into the StorageInfo registry for the single SD-style medium. It stays empty until a
     * media entry with "deviceId" is parsed, and a later entry without that key reuses the
     * previous id.
     */
    private String storageDeviceID = "";
    /**
     * Sizes in bytes from the media entry. A size of zero makes hasSDCardLowStorage return false
     * instead of dividing by zero.
     */
    private long sdCardSizeBytes = 0;
    private long sdCardFreeBytes = 0;
    private boolean ethernetConnected = false;

    /**
     * Only changed through its setter. getSdStorageState checks it before any status, so recording
     * overrides every other SD state.
     */
    private boolean bSDCardRecording = false;
    /**
     * Created on the first "lte" connectivity entry and then reused, so LTE fields absent from a
     * later entry keep their earlier values. wifiData and arloRFData, by contrast, are replaced
     * with new objects on each matching entry.
     */
    private LteData lteData;

    private WifiData wifiData;
    private ArloRFData arloRFData;

    /**
     * Low-power-zone settings are plain holders that only their setters change; the zone starts
     * enabled and both notifications start off.
     */
    private boolean bLowPowerZoneEnabled = true;
    private String lowPowerZoneAddress = "";
    private android.location.Location lowPowerZoneLocation;
    private boolean bLPZPushNotificationEnabled = false;
    private boolean bLPZEmailNotificationEnabled = false;
    /**
     * Created lazily by the properties parser or by getSirenCapabilities, so the getter never
     * returns null.
     */
    private SirenCapabilities sirenCapabilities;

    /**
     * Holders for a mode or rule being built, changed only by their get/set pairs.
     */
    private BaseMode creatingMode = null;
    private BaseRule creatingRule = null;
    /**
     * Keyed by rule id in insertion order and locked on itself. Only rules that report themselves
     * provisioned are put here by addRule.
     */
    private final Map<String, BaseRule> mapRules = new LinkedHashMap<>(5);
    /**
     * Guarded by lockRulesParsed; set true only after a rules response has been fully reconciled.
     */
    private boolean isRulesParsed;
    private Object lockRulesParsed = new Object();
    /**
     * Keyed by mode id in insertion order, so the armed, disarmed and active lookups return the
     * first match in arrival order. Accesses in this class lock on the map itself.
     */
    protected Map<String, BaseMode> mapModes = new LinkedHashMap<>(5);

    /**
     * Guarded by lockSchedule in the parser and both getters. Created by the first schedule
     * response and then updated in place.
     */
    private Schedule schedule = null;
    private SoundPlayerController mSoundPlayerController;

    private final Object lockSchedule = new Object();
    /**
     * The lock is created lazily by the getter or setter and dropped by removeMode, so the next
     * access creates a fresh one.
     */
    private String deletingModeId = null;
    private Object lockDeletingModeId = null;
    /**
     * One PolicyTable per StorageType; a repeated type updates the existing table in place instead
     * of replacing it.
     */
    private Map<StorageType, PolicyTable> mapPolicyTables = new HashMap<>();
    /**
     * Null until a media entry with a known status is parsed, or set to NotPresent when an empty
     * media list arrives.
     */
    private StorageStatus sdCardStatus;

    /**
     * Updated from "modeOverride" in a modes response; an absent key keeps the previous value.
     */
    private boolean isModeOverridden = false;

    /**
     * Null until parseDiscoveryData receives non-empty text, then replaced whole on each such
     * call.
     */
    private Map<String, String> mDiscoveryData = null;
    private boolean isLoadingCertificates = false;
    private RatlsConfig ratlsConfig;

    private List<DoorbellChimesGroup> doorbellChimesGroups;

    /**
     * Starts at NONE; the properties parser resets it to NONE on an explicit JSON null or an
     * unknown key.
     */
    private UpdateCountryCodeStatus updateCountryCode = UpdateCountryCodeStatus.NONE;

    /**
     * Free-space fractions. hasSDCardLowStorage compares against VERY_LOW_STORAGE_THRESHOLD, so
     * 10% free or less counts as low, the same figure as the percent constant.
     */
    public static final float LOW_STORAGE_THRESHOLD = 0.2f;
    public static final float VERY_LOW_STORAGE_THRESHOLD = 0.1f;
    public static final int VERY_LOW_STORAGE_THRESHOLD_PERCENT = 10;

    /**
     * Runs the parent parse first so getDeviceId() is filled before it is copied into
     * serialNumber. The event is raised after every call, even when some keys failed to parse.
     */
    @Override
    public void parseDatabaseJsonObject(JSONObject jsonDevice) {

        ArloLog.d(TAG_LOG,"APD - BS JSON: " + jsonDevice.toString());
        super.parseDatabaseJsonObject(jsonDevice);

        try {
            serialNumber = getDeviceId();
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        try {
            if(jsonDevice.has("autoUpdateEnabled")){
                autoUpdateEnabled = jsonDevice.getBoolean("autoUpdateEnabled");
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        // At top level "connectivity" is a single object. It is parsed only when "properties"
        // carries no connectivity of its own; exceptions here are dropped without logging.
        try {
            if(jsonDevice.has("connectivity")) {
                if (!jsonDevice.has("properties") || !jsonDevice.getJSONObject("properties").has("connectivity")) {
                    parseJSONObjectConnectivity(jsonDevice.getJSONObject("connectivity"));
                }
            }
        } catch (Throwable t) {
        }

        CoreDevicesModule.INSTANCE.getDependencies()
                .provideTriggerDataModelEventInteractor()
                .invoke(DataModelEventClass.ChangeType.BASESTATION_CHANGE, this.getDeviceId());
    }

    /**
     * Applies a properties update key by key, each in its own try block: connection and activity
     * state, auto-update flags, local certificates, time zone, connectivity, anti-flicker, country
     * code, storage, siren capabilities and doorbell groups, then raises BASESTATION_CHANGE.
     * Absent keys leave their fields unchanged.
     */
    @Override
    public void parsePropertiesJsonObject(JSONObject jsonDevice) {

        super.parsePropertiesJsonObject(jsonDevice);

        try {
            // Online and subscribed are both set true for every state except unavailable and
            // connecting; for example "available" gives true and "connecting" gives false. A name
            // that is not a ConnectionState constant makes valueOf throw, which is logged and
            // leaves both flags as they were.
            if (jsonDevice.has("connectionState")) {
                ConnectionState connectionState = ConnectionState.valueOf(jsonDevice.getString("connectionState"));
                boolean bConnected = connectionState != ConnectionState.unavailable && connectionState != ConnectionState.connecting;
                setOnline(bConnected);
                setSubscribed(bConnected);
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG_LOG, "Error when parsing connectionState.", e);
        }

        try {
            if(jsonDevice.has("state")) {
                setActivityState(ActivityState.valueOf(jsonDevice.getString("state")));
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        try {
            if(jsonDevice.has("enableAutoUpdate")){
                enableAutoUpdate = jsonDevice.getBoolean("enableAutoUpdate");
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        try {
             if(jsonDevice.has("autoUpdateEnabled")){
                 autoUpdateEnabled = jsonDevice.getBoolean("autoUpdateEnabled");
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        // Local certificates are checked only once the device is provisioned; otherwise the key is
        // ignored.
        if (jsonDevice.has("localCert") && getState() == DEVICE_STATE.provisioned) {
            try {
                parseJSONObjectLocalCert(jsonDevice.getJSONObject("localCert"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if(jsonDevice.has("olsonTimeZone")) {
                olsonTimeZone =  jsonDevice.getString("olsonTimeZone");
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        // Here "connectivity" is an array, and entries are applied in order. Since an ethernet
        // entry clears wifiData, [wifi, ethernet] leaves wifiData null while [ethernet, wifi]
        // keeps the Wi-Fi data.
        try {
            if(jsonDevice.has("connectivity")) {
                JSONArray jsonArrayConnectivity = jsonDevice.getJSONArray("connectivity");
                for (int i = 0; (jsonArrayConnectivity != null) && (i < jsonArrayConnectivity.length()); ++i) {
                    parseJSONObjectConnectivity(jsonArrayConnectivity.getJSONObject(i));
                }
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        // If BS doesn't have an olsonTimeZone yet, take the location of the matching known time zone
        if (TextUtils.isEmpty(olsonTimeZone)) {
            NetgearTimeZone timeZone = TimeZoneUtils.findTimeZone();
            if (timeZone != null) {
                olsonTimeZone = timeZone.getLocation();
            }
        }

        try {
            // Both "mode" and "autoDefault" are read. If "autoDefault" is missing, getInt throws
            // after the mode was already set, so the mode updates while autoDefault keeps its old
            // value.
            if (jsonDevice.has("antiFlicker")) {
                JSONObject ob =  jsonDevice.getJSONObject("antiFlicker");
                setflickerVersion( ob.getInt("mode") );
                setflickerVersionAutoDefault( ob.getInt("autoDefault") );
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        // An absent key keeps the current status, an explicit null resets it to NONE, and any text
        // forJsonKey does not recognise also falls back to NONE.
        if (jsonDevice.has("updateCountryCode")) {
            if (jsonDevice.isNull("updateCountryCode")) {
                updateCountryCode = UpdateCountryCodeStatus.NONE;
            } else {
                updateCountryCode = UpdateCountryCodeStatus.forJsonKey( jsonDevice.optString( "updateCountryCode" ), UpdateCountryCodeStatus.NONE );
            }
        }

        // Storage data in properties rather than resources
        try {
            // Wrapped as {"properties": jsonDevice} because parseJsonResponseObjectStorage expects
            // the resource-response shape with a "properties" entry. A JSONException from put is
            // rethrown unchecked.
            JSONObject propertiesNew = new JSONObject();
            propertiesNew.put("properties",jsonDevice);
            this.parseJsonResponseObjectStorage(propertiesNew);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // Siren capabilities from the "siren" entry of resources
        try{
            if(jsonDevice.has("resources")) {
                JSONArray jsonResources = jsonDevice.getJSONArray("resources");

                // Entries that are not JSON objects or lack "type" are skipped, and "siren" is
                // matched case-insensitively. Duration and volume are replaced only when the key
                // holds an array; otherwise the earlier capability values stay.
                for(int i = 0; i < jsonResources.length(); i++) {
                    Object jsonResource = jsonResources.get(i);
                    if(jsonResource instanceof JSONObject) {
                        JSONObject jsonResourceObject = (JSONObject) jsonResource;
                        if (jsonResourceObject.has("type")) {
                            String type = jsonResourceObject.getString("type");
                            if (type.equalsIgnoreCase("siren")) {
                                if (sirenCapabilities == null) {
                                    sirenCapabilities = new SirenCapabilities();
                                }
                                if (jsonResourceObject.has("duration")) {
                                    JSONArray duration = jsonResourceObject.optJSONArray("duration");
                                    if(duration != null) {
                                        sirenCapabilities.setDuration(duration);
                                    }
                                }
                                if(jsonResourceObject.has("volume")) {
                                    JSONArray volume = jsonResourceObject.optJSONArray("volume");
                                    if(volume != null) {
                                        sirenCapabilities.setVolume(volume);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            JSONElementMissing(t);
        }

        //Doorbell Group Information
        try {
            // "groups" replaces the whole list. A single "group" is merged into the current list
            // through parseJsonGroup, which receives null if no "groups" key has been seen yet.
            if (jsonDevice.has("groups")) {
                doorbellChimesGroups = DoorbellChimesGroup.parseJsonResponseObject(jsonDevice);
            } else if (jsonDevice.has("group")) {
                DoorbellChimesGroup.parseJsonGroup(doorbellChimesGroups, jsonDevice.getJSONObject("group"));
            }
        } catch (Throwable t) {
            ArloLog.w(TAG_LOG, "Error Getting antiFlicker Object");
            JSONElementMissing(t);
        }

        CoreDevicesModule.INSTANCE.getDependencies()
                .provideTriggerDataModelEventInteractor()
                .invoke(DataModelEventClass.ChangeType.BASESTATION_CHANGE, this.getDeviceId());
    }

    /**
     * Needs both "ownCert" and "peerCerts". If either is missing, the JSONException is printed and
     * checkCertificates is not called. Peer certificates go into a set, so duplicates in the array
     * are passed once.
     */
    public void parseJSONObjectLocalCert(JSONObject json){
        String ownCert = null;
        Set<String> peerCerts = null;
        try {
            ownCert = json.getString("ownCert");
            JSONArray array = json.getJSONArray("peerCerts");
            peerCerts = new HashSet<>();
            if(array!=null){
                for(int i=0; i<array.length(); i++){
                    peerCerts.add(array.getString(i));
                }
            }
            SecurityUtils.getInstance().checkCertificates(getUniqueId(), ownCert, peerCerts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one connectivity entry by its case-insensitive "type": ethernet, wifi, arloRF or
     * lte. Other types, and entries missing "type" or "connected", change nothing.
     */
    private void parseJSONObjectConnectivity(JSONObject jsonObjectConnectivity) {
        if (!jsonObjectConnectivity.has("type") || !jsonObjectConnectivity.has("connected")) {
            return;
        }
        String connectivityType;
        try {
            connectivityType = jsonObjectConnectivity.getString("type");
        } catch (JSONException e) {
            ArloLog.e(TAG_LOG, "Error while parsing connectivity:type", e);
            return;
        }

        if (connectivityType.equalsIgnoreCase("ethernet")) {
            // An ethernet entry drops any Wi-Fi data, so after it getWifiData returns null until a
            // wifi entry arrives.
            wifiData = null;
            try {
                ethernetConnected = jsonObjectConnectivity.getBoolean("connected");
            } catch (JSONException e) {
                ArloLog.e(TAG_LOG, "Error while parsing ethernet:connected", e);
            }
        } else if (connectivityType.equalsIgnoreCase("wifi")) {
            // A new WifiData replaces the previous one, so values from earlier entries are not
            // kept; missing SSIDs become "".
            String ssid = jsonObjectConnectivity.optString("ssid","");
            String ssid5G = jsonObjectConnectivity.optString("ssid5G","");
            wifiData = new WifiData(ssid, ssid5G);
            wifiData.setConnected(jsonObjectConnectivity.optBoolean("connected",false));
            if (jsonObjectConnectivity.has("onboarded")) {
                try {
                    // A non-boolean "onboarded" returns early, so radio mode, band, band
                    // selection, mesh and the raw JSON are not set on the new WifiData.
                    wifiData.setOnboarded(jsonObjectConnectivity.getBoolean("onboarded"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing wifi:onboarded", e);
                    return;
                }
            }
            if (jsonObjectConnectivity.has("radioMode")) {
                String radioMode = jsonObjectConnectivity.optString("radioMode");
                // Only "enable" in any case counts as enabled; "disable", an empty string or any
                // other text counts as disabled.
                boolean bRadioMode = radioMode.equalsIgnoreCase("enable");
                wifiData.setRadioModeEnabled(bRadioMode);
            }
            if (jsonObjectConnectivity.has("wifiBand")) {
                try {
                    wifiData.setWifiBandType(new WifiBandTypeAdapter().convert(jsonObjectConnectivity.getString("wifiBand")));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing wifi:wifiBand", e);
                }
            }
            if (jsonObjectConnectivity.has("wifiBandSelection")) {
                try {
                    wifiData.setPrimaryNetworkState(new PrimaryNetworkStateAdapter().convert(jsonObjectConnectivity.getString("wifiBandSelection")));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing wifi:wifiBandSelection", e);
                }
            }
            if (jsonObjectConnectivity.has("isMesh")) {
                // The fallback of true applies when the key exists but its value cannot be read as
                // a boolean.
                wifiData.setMesh(jsonObjectConnectivity.optBoolean("isMesh", true));
            }

            // Keeps the whole entry on WifiData, including keys this method does not read.
            wifiData.setConnectivityJson(jsonObjectConnectivity);
        } else if (connectivityType.equalsIgnoreCase("arloRF")) {
            // The connection state counts as connected only for "Connected" in any case. "error"
            // is null and signal strength 0 when absent, and the object is rebuilt on each entry.
            String connectionState = jsonObjectConnectivity.optString("connectionState","");
            boolean bConnectionState = connectionState.equalsIgnoreCase("Connected");
            boolean connected = jsonObjectConnectivity.optBoolean("connected",false);
            String radioMode = jsonObjectConnectivity.optString("radioMode","");
            boolean bRadioMode = radioMode.equalsIgnoreCase("enable");
            boolean onboarded = jsonObjectConnectivity.optBoolean("onboarded",false);
            String error = jsonObjectConnectivity.optString("error", null);
            int signalStrength = jsonObjectConnectivity.optInt("signalStrength", 0);
            arloRFData = new ArloRFData(bConnectionState, connected, bRadioMode, onboarded, error, signalStrength);
        } else if (connectivityType.equalsIgnoreCase("lte")) {
            if (lteData == null) {
                lteData = new LteData();
            }
            // For this branch the stored type is always "lte" in whatever case the JSON used.
            lteData.setConnectivityType(connectivityType);

            if (jsonObjectConnectivity.has("connected")) {
                try {
                    lteData.setConnected(jsonObjectConnectivity.getBoolean("connected"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:connected", e);
                }
            }

            // When absent, radio mode defaults to enabled and onboarded to true, and both are
            // rewritten on every LTE entry.
            lteData.setRadioModeEnabled(jsonObjectConnectivity.optString("radioMode", "enable").equalsIgnoreCase("enable"));
            lteData.setOnboarded(jsonObjectConnectivity.optBoolean("onboarded", true));
            if (jsonObjectConnectivity.has("roaming")) {
                try {
                    lteData.setRoaming(jsonObjectConnectivity.getBoolean("roaming"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:roaming", e);
                }
            }
            if (jsonObjectConnectivity.has("roamingAllowed")) {
                try {
                    lteData.setRoamingAllowed(jsonObjectConnectivity.getBoolean("roamingAllowed"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:roamingAllowed", e);
                }
            }
            if (jsonObjectConnectivity.has("msisdn")) {
                try {
                    lteData.setMsisdn(jsonObjectConnectivity.getString("msisdn"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:msisdn", e);
                }
            }
            if (jsonObjectConnectivity.has("apn")) {
                try {
                    lteData.setApn(jsonObjectConnectivity.getString("apn"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:apn", e);
                }
            }
            if (jsonObjectConnectivity.has("imei")) {
                try {
                    lteData.setImei(jsonObjectConnectivity.getString("imei"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:imei", e);
                }
            }
            if (jsonObjectConnectivity.has("iccid")) {
                try {
                    lteData.setIccid(jsonObjectConnectivity.getString("iccid"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:iccid", e);
                }
            }
            if (jsonObjectConnectivity.has("signalStrength")) {
                try {
                    lteData.setSignalStrength(jsonObjectConnectivity.getInt("signalStrength"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:signalStrength", e);
                }
            }
            if (jsonObjectConnectivity.has("rfBand")) {
                try {
                    lteData.setRfBand(jsonObjectConnectivity.getInt("rfBand"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:rfBand", e);
                }
            }
            if (jsonObjectConnectivity.has("wwanIpAddr")) {
                try {
                    lteData.setWwanIpAddress(jsonObjectConnectivity.getString("wwanIpAddr"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:wwanIpAddr", e);
                }
            }
            if (jsonObjectConnectivity.has("activeNetwork")) {
                try {
                    lteData.setActiveNetwork(jsonObjectConnectivity.getString("activeNetwork"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:activeNetwork", e);
                }
            }
            if (jsonObjectConnectivity.has("networkName")) {
                try {
                    lteData.setNetworkName(jsonObjectConnectivity.getString("networkName"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:networkName", e);
                }
            }
            // A value unknown to LteNetworkMode is logged and the earlier network mode kept.
            if (jsonObjectConnectivity.has("networkMode")) {
                try {
                    lteData.setNetworkMode(LteNetworkMode.Companion.getValue(jsonObjectConnectivity.getString("networkMode")));
                } catch (IllegalArgumentException e) {
                    ArloLog.e(TAG_LOG, "Unknown value for networkMode: " + jsonObjectConnectivity.optString("networkMode"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:networkMode", e);
                }
            }
            if (jsonObjectConnectivity.has("fwVersion")) {
                try {
                    lteData.setFwVersion(jsonObjectConnectivity.getString("fwVersion"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:fwVersion", e);
                }
            }
            if (jsonObjectConnectivity.has("apnUname")) {
                try {
                    lteData.setApnUsername(jsonObjectConnectivity.getString("apnUname"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:apnUname", e);
                }
            }
            if (jsonObjectConnectivity.has("apnAuth")) {
                try {
                    // The text must match an AuthenticationType constant name exactly; otherwise
                    // valueOf throws and the old value stays.
                    lteData.setApnAuth(AuthenticationType.valueOf(jsonObjectConnectivity.getString("apnAuth")));
                } catch (JSONException | IllegalArgumentException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:apnAuth", e);
                }
            }
            if (jsonObjectConnectivity.has("carrierFw")) {
                try {
                    lteData.setCarrierFw(jsonObjectConnectivity.getString("carrierFw"));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:carrierFw", e);
                }
            }
            if (jsonObjectConnectivity.has("mepStatus")) {
                try {
                    // The text must match a MEPStatus constant name exactly; unknown values are
                    // logged and the old status kept.
                    lteData.setMepStatus(MEPStatus.valueOf(jsonObjectConnectivity.getString("mepStatus")));
                } catch (IllegalArgumentException e) {
                    ArloLog.e(TAG_LOG, "Unknown value for mepStatus: " + jsonObjectConnectivity.optString("mepStatus", ""));
                } catch (JSONException e) {
                    ArloLog.e(TAG_LOG, "Error while parsing lte:mepStatus", e);
                }
            }
            // Passing the current value as the fallback keeps it when the key is absent.
            lteData.setNetworkModeConfigurable(jsonObjectConnectivity.optBoolean("networkModeConfigurable", lteData.getNetworkModeConfigurable()));
        }
    }

    public Boolean getEnableAutoUpdate() {
        return enableAutoUpdate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String sn) {
        serialNumber = sn;
    }

    public Integer getflickerVersion() {
        return flickerVersion;
    }

    public void setflickerVersion(int version) {
        flickerVersion = version;
    }

    public void setflickerVersionAutoDefault(int flickerVersionAutoDefault) {
        this.flickerVersionAutoDefault = flickerVersionAutoDefault;
    }

    public Integer getflickerVersionAutoDefault() {
        return flickerVersionAutoDefault;
    }

    public Boolean getAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    public void setAutoUpdateEnabled(Boolean enable) { autoUpdateEnabled = enable; }

    /**
     * Each role check compares against one USER_ROLE value, so at most one of owner, admin and
     * friend is true; a friend is a user with the USER role.
     */
    @Override
    public boolean isOwnerRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.OWNER;
    }

    @Override
    public String getName() {
        return getDeviceName();
    }

    /**
     * The hub is its own location gateway, so these return its own ids.
     */
    @Override
    public String getLocationGatewayUniqueId() {
        return getUniqueId();
    }

    @Override
    public String getLocationGatewayModelId() {
        return getModelId();
    }

    @Override
    public String getLocationGatewayDeviceId() {
        return getDeviceId();
    }

    @Override
    public boolean isScheduleActive() {
        // Reads the field once into a local so the null check and isActive use the same object
        // even if clearSchedules runs between them.
        Schedule legacySchedule = schedule;
        return legacySchedule != null && legacySchedule.isActive();
    }

    @Override
    public boolean isFriendRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.USER;
    }

    @Override
    public boolean isAdminRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.ADMIN;
    }

    public boolean isProvisioned() {
        return getState() != null && getState() == DEVICE_STATE.provisioned;
    }

    public String getOlsonTimeZone() {
        return olsonTimeZone;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String token) {
        registrationToken = token;
    }

    /**
     * Shares its field with getOlsonTimeZone, so setting it also changes what that getter returns.
     */
    @Override
    public String getActualOlsonTimeZone() {
        return olsonTimeZone;
    }

    @Override
    public void setActualOlsonTimeZone(String timeZone) { olsonTimeZone = timeZone;}

    public WifiData getWifiData() {
        return wifiData;
    }

    public void setWifiData(WifiData wifiData) {
        this.wifiData = wifiData;
    }

    public ArloRFData getArloRFData() {
        return arloRFData;
    }

	@Override
    public void addMode(BaseMode mode) {
        // The parent id is set before the mode is stored; a mode with an id already in the map
        // replaces the earlier one.
        mode.setParentDeviceId(getDeviceId());
        ArloLog.d(TAG_LOG,"bs add mode success with id: " + mode.getModeId());

        synchronized (mapModes) {
            mapModes.put(mode.getModeId(), mode);
        }
    }

    @Override
    public void removeMode(String sModeId) {
        synchronized(mapModes) {
            mapModes.remove(sModeId);
        }
        // Removing any mode clears the pending deletion id and drops its lock; the next get or set
        // of the deletion id creates a new lock.
        setDeletingModeId(null);
        lockDeletingModeId = null;
    }

    @Override
    public int getLocationDrawableId() {
        return DeviceIconFactory.getDeviceIcon(this);
    }


    @Override
    public BaseMode getMode(String modeId) {
        synchronized(mapModes) {
            return mapModes.get(modeId);
        }
    }

    @Override
    public BaseMode getModeById(String id) { return mapModes.get(id); }

    /**
     * Returns a copy so callers can iterate without holding the lock; the mode objects in it are
     * the stored ones.
     */
    @Override
    public Map<String, BaseMode> getModes() {
        synchronized(mapModes) {
            return new LinkedHashMap<>(mapModes);
        }
    }

    public void clearModes() {
        synchronized (mapModes) {
            mapModes.clear();
        }
    }

    @Override
    public BaseMode getArmedMode() {
        synchronized (mapModes) {
            for (String key: mapModes.keySet()) {
                BaseMode mode = mapModes.get(key);
                if (mode.getModeType() == BaseMode.ModeType.ARMED) {
                    return mode;
                }
            }
        }
        return null;
    }

    @Override
    public BaseMode getDisarmedMode() {
        synchronized (mapModes) {
            for(String key : mapModes.keySet()) {
                BaseMode mode = mapModes.get(key);
                if( mode.getModeType() == BaseMode.ModeType.DISARMED ) {
                    return mode;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasAutomation() {
        return false;
    }

    /**
     * Header checks only log a mismatched resource or sender, but a missing "resource" or "from"
     * key aborts the whole update. When the "modes" array is missing or empty the map is left as
     * it was, with nothing removed.
     */
    public void parseJsonResponseObjectModes(JSONObject jsonResponseObject) {
        try {
            String resource = jsonResponseObject.getString("resource");
            DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
            if (deviceResource != DeviceResource.Modes.INSTANCE) {
                ArloLog.w(TAG_LOG,"Resource is not modes but "+deviceResource);
            }

            String fromId = jsonResponseObject.getString("from");
            if (!fromId.equals(getDeviceId())) {
                ArloLog.w(TAG_LOG,"Mode is from different basestation "+fromId);
            }
        } catch (Throwable t) {
            ArloLog.w(TAG_LOG,"Exception parsing object modes", t);
            return;
        }

        try {
            JSONObject jsonProperties = jsonResponseObject.getJSONObject("properties");
            isModeOverridden = jsonProperties.optBoolean("modeOverride", isModeOverridden);
            String activeModeId = jsonProperties.optString("active");

            JSONArray jsonArrayModes = jsonProperties.optJSONArray("modes");
            if(jsonArrayModes != null && jsonArrayModes.length() > 0) {
                // Snapshot taken before the loop, so modes added during this pass are never
                // scheduled for removal. The lock is not held while modes parse, because parsing
                // takes the rules lock and the rules parse takes the two locks the other way round.
                List<String> modesToBeRemoved;
                synchronized (mapModes) {
                    modesToBeRemoved = new ArrayList<>(mapModes.keySet());
                }

                for(int i=0 ; i < jsonArrayModes.length() ; ++i) {
                    JSONObject jsonMode = jsonArrayModes.getJSONObject(i);
                    String modeId = jsonMode.getString("id");
                    BaseMode existingMode = modeId != null ? getMode(modeId) : null;

                    if (existingMode != null) {
                        existingMode.parseJsonResponseObject(jsonMode);
                        modesToBeRemoved.remove(modeId);
                    } else {
                        // An unknown id becomes a new Mode owned by this device, parsed before it
                        // is stored.
                        BaseMode mode = new Mode(getDeviceId());
                        mode.parseJsonResponseObject(jsonMode);
                        addMode(mode);
                    }
                }

                // For example, with stored modes m0, m1 and m2 and a response listing m1 and m3,
                // m1 is updated, m3 added, and m0 and m2 removed; each removal also clears the
                // pending deletion id.
                for (String modeToBeRemoved: modesToBeRemoved) {
                    removeMode(modeToBeRemoved);
                }
            }


            // optString returns "" when "active" is absent, which matches no mode, so the active
            // mode is left alone. This runs after reconciliation so a newly added mode can be made
            // active.
            if( activeModeId != null && getMode(activeModeId) != null ) {
                setActiveMode(getMode(activeModeId));
            }
        }  catch(Throwable t) {
            ArloLog.w(TAG_LOG,"Exception parsing object properties", t);
        }
    }

    /**
     * With the schedule gone, the next schedule response builds a new Schedule instead of updating
     * the old one.
     */
    public void clearSchedules() {
        schedule = null;
    }

    /**
     * Runs entirely under lockSchedule. A missing "resource" or "from" key aborts; a mismatched
     * value is only logged.
     */
    public void parseJsonResponseObjectSchedule(JSONObject jsonResponseObject) {
        synchronized (lockSchedule) {
            try {
                String resource = jsonResponseObject.getString("resource");
                DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
                if (deviceResource != DeviceResource.Schedule.INSTANCE) {
                    ArloLog.w(TAG_LOG,"Resource is not schedule but "+deviceResource);
                }

                String fromId = jsonResponseObject.getString("from");
                if (!fromId.contentEquals(getDeviceId())) {
                    ArloLog.w(TAG_LOG,"Schedule is from different basestation "+fromId);
                }
            } catch(Throwable t) {
                ArloLog.w(TAG_LOG,"Exception parsing object schedule", t);
                return;
            }

            try {
                JSONObject jsonResponseObjectProperties = jsonResponseObject.getJSONObject("properties");
                // The first response must carry both "schedule" and "active". Later responses need
                // "active" and replace the days only when "schedule" is present. MODE_CHANGE is
                // raised only when this block completes without throwing.
                if(schedule == null) {
                    JSONArray jsonSchedules = jsonResponseObjectProperties.getJSONArray("schedule");
                    schedule = new Schedule(jsonSchedules,
                            jsonResponseObjectProperties.getBoolean("active"),
                            this);
                } else {
                    schedule.setActive(jsonResponseObjectProperties.getBoolean("active"));
                    if(jsonResponseObjectProperties.has("schedule")) {
                        schedule.parseForEachDay(jsonResponseObjectProperties.getJSONArray("schedule"));
                    }
                }

                CoreDevicesModule.INSTANCE.getDependencies()
                        .provideTriggerDataModelEventInteractor()
                        .invoke(DataModelEventClass.ChangeType.MODE_CHANGE, this.getDeviceId());
            } catch (Throwable t) {
                ArloLog.w(TAG_LOG,"Exception creating base station schedule", t);
            }
        }
    }


    public Schedule getScheduleForBasestation() {
        synchronized (lockSchedule) {
            return schedule;
        }
    }

    @Override
    public Schedule getLegacySchedule() {
        synchronized (lockSchedule) {
            return schedule;
        }
    }

    /**
     * getLegacySchedule still returns the schedule built from schedule responses.
     */
    @Override
    public void setLegacySchedule(Schedule legacySchedule) {
        // BaseStation doesn't require it for setting schedule
    }

    @Override
    public boolean hasSchedules() {
        // True once any schedule response has created a schedule, whether or not it is active.
        return (schedule != null);
    }

    public void addRule(BaseRule rule) {
        // Unprovisioned rules are logged and dropped; a rule whose id is already stored replaces
        // the earlier one.
        if (!rule.isRuleProvisioned()) {
            ArloLog.w(TAG_LOG,"Rule is not provisioned, can not be added.");
        } else {
            rule.setParentDeviceId(getDeviceId());
            ArloLog.d(TAG_LOG,"add Rule with ruleId: "+rule.getId());
            synchronized (mapRules) {
                mapRules.put(rule.getId(), rule);
            }
        }
    }

    public BaseRule getRule(String ruleId) {
        synchronized(mapRules) {
            return mapRules.get(ruleId);
        }
    }

    /**
     * Returns a copy so callers can iterate without holding the lock.
     */
    public Map<String, BaseRule> getRules() {
        synchronized(mapRules) {
            return new LinkedHashMap<>(mapRules);
        }
    }

    public boolean getRulesParsed() {
        synchronized(lockRulesParsed) {
            return isRulesParsed;
        }
    }

    public void setRulesParsed(boolean parsed) {
        synchronized(lockRulesParsed) {
            isRulesParsed = parsed;
        }
    }

    /**
     * First strips the rule id from every mode, then removes the rule from the map and returns it,
     * or null if the id was unknown. The two locks are taken one after the other, not nested. The
     * cast requires every stored mode to be a Mode.
     */
    public BaseRule removeRule(String ruleId) {
        synchronized(mapModes) {
            for (String modeKey: mapModes.keySet()) {
                Mode mode = (Mode)mapModes.get(modeKey);
                mode.removeRuleById(ruleId);
            }
        }

        synchronized(mapRules) {
            return mapRules.remove(ruleId);
        }
    }

    /**
     * Detaches from every mode the rules whose trigger or action device is the given device. The
     * rules themselves stay in mapRules. The modes lock is taken while the rules lock is held.
     */
    public void clearRules(String deviceId) {
        synchronized(mapRules) {
            if (mapRules == null) return;
            for (String ruleKey: mapRules.keySet()) {
                BaseRule rule = mapRules.get(ruleKey);

                if ((rule.getTriggerDeviceId() != null && rule.getTriggerDeviceId().equals(deviceId))
                    || (rule.getActionDeviceId() != null && rule.getActionDeviceId().equals(deviceId))) {
                    synchronized(mapModes) {
                        for (String modeKey: mapModes.keySet()) {
                            Mode mode = (Mode)mapModes.get(modeKey);
                            mode.removeRuleById(ruleKey);
                        }
                    }
                }
            }
        }
    }

    // a base station counts as "busy" if there is any available camera that's not "idle" on it.
    public boolean isBusy() {
        // Each camera is locked while its properties are read. Cameras without properties, or not
        // in the available state, never make the hub busy.
        Set<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(getDeviceId(), CameraInfo.class);
        for (CameraInfo camera: cameras) {
            synchronized (camera) {
                CameraInfo.PropertiesData props = camera.getPropertiesData();
                if (props != null && props.getConnectionState() == IBSNotification.ConnectionState.available &&
                        props.getActivityState() != ActivityState.idle) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Holds the rules lock for the whole reconciliation. Listed rules are updated and dropped if
     * no longer provisioned. New provisioned rules are added, and stored rules missing from the
     * list are removed from the map and from every mode. A missing "rules" array is logged,
     * removes nothing and leaves the parsed flag unset.
     */
    void parseJsonResponseObjectRules(JSONObject jsonResponseObject) {
        synchronized(mapRules) {
            JSONObject jsonResponseObjectProperties = null;
            try {
                String resource = jsonResponseObject.getString("resource");
                DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
                if (deviceResource != DeviceResource.Rules.INSTANCE) {
                    ArloLog.w(TAG_LOG,"Resource is not rules but "+deviceResource);
                }

                String fromId = jsonResponseObject.getString("from");
                if (!fromId.equals(getDeviceId())) {
                    ArloLog.w(TAG_LOG,"Rule is from different basestation "+fromId);
                }

            } catch(Throwable t) {
                ArloLog.w(TAG_LOG,"Exception parsing rules", t);
                return;
            }

            try {
                jsonResponseObjectProperties = jsonResponseObject.getJSONObject("properties");
                JSONArray jsonArrayRules = jsonResponseObjectProperties.getJSONArray("rules");

                List<String> rulesToBeRemoved = new ArrayList<>(mapRules.keySet());

                int size = jsonArrayRules.length();
                for(int i=0 ; i < size ; ++i) {
                    JSONObject jsonMode = jsonArrayRules.getJSONObject(i);

                    String ruleId = jsonMode.getString("id");
                    if( null != ruleId && mapRules.containsKey(ruleId)) {
                        BaseRule rule = mapRules.get(ruleId);
                        rule.parseJsonResponseObject(jsonMode);
                        rulesToBeRemoved.remove(ruleId);

                        if (!rule.isRuleProvisioned()) {
                            removeRule(ruleId);
                        }
                    } else {
                        // new rule, kept only when provisioned
                        RuleSimple rule = new RuleSimple(this);
                        // A failure parsing one new rule is logged and the loop moves on to the
                        // next entry.
                        try {
                            rule.parseJsonResponseObject(jsonMode);
                            if (rule.isRuleProvisioned()){
                                addRule(rule);
                            }
                        } catch (Throwable t) {
                            ArloLog.w(TAG_LOG,"Exception parsing rules(2)", t);
                        }
                    }

                }

                // For example, with r1 and r2 stored and a response listing a still-provisioned r1
                // and an unprovisioned r3, r1 is updated, r3 discarded and r2 removed.
                for (String ruleId: rulesToBeRemoved) {
                    removeRule(ruleId);
                }

                // Set only after every entry and removal has been handled; an exception earlier
                // leaves the flag as it was.
                setRulesParsed(true);

            } catch(Throwable t) {
                ArloLog.w(TAG_LOG,"Exception parsing rules(3)", t);
            }
        }
    }


    //store siren's properties in devices.
    void parseJsonResponseObjectSiren(JSONObject jsonSiren ){
        // Looks up the registered device that has this hub's own id and updates its siren module
        // from the properties. Nothing changes when the device or its module is missing.
        try {
            if(jsonSiren.has("properties")) {
                JSONObject jsonProperties = jsonSiren.getJSONObject("properties");
                ArloSmartDevice sirenBase = DeviceUtils.getInstance().getDeviceByDeviceId(getDeviceId(), SirenModule.class);
                if(sirenBase != null){
                    SirenModule siren = sirenBase.getSirenModule();
                    if(siren != null){
                        siren.updateSirenInfo(jsonProperties);
                    }
                }
            } else {
                ArloLog.w(TAG_LOG, "Error when parsing siren response: " + jsonSiren);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The controller is created on the first response with properties and reused for later ones
     * until resetSoundController drops it.
     */
    public void parseJsonResponseObjectAudioPlayback(JSONObject jsonResponseObject) {
        try {
            if(jsonResponseObject.has("properties")) {
                JSONObject jsonProperties = jsonResponseObject.getJSONObject("properties");
                if (mSoundPlayerController == null) {
                    mSoundPlayerController = new SoundPlayerController(this);
                }
                mSoundPlayerController.parseJsonResponseObject(jsonProperties);
            } else {
                ArloLog.w(TAG_LOG, "Error when parsing audioPlayback response: " + jsonResponseObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a layout by device type and model. arloqs devices and the LTE, GEN5, PRO3 and
     * "VML2030A" models keep one SD-style medium in this object's fields and read only the first
     * policy table. The two GEN4 models keep a numbered list of storage devices in the StorageInfo
     * registry and read every policy table. Other models parse nothing, and any exception is
     * logged.
     */
    public void parseJsonResponseObjectStorage(JSONObject jsonProperties) {
        try {
            ArloLog.d(TAG_LOG,"APD - storage JSON: " + jsonProperties.toString());
            JSONObject jsonPropertiesEntry;

            if ((this.getDeviceType() == DEVICE_TYPE.arloqs) ||
                    (getModelId() != null &&
                            (getModelId().equalsIgnoreCase(LTE_BASESTATION_MODEL_ID) || getModelId().equalsIgnoreCase(GEN5_BASESTATION_MODEL_ID) || getModelId().equalsIgnoreCase(PRO3_SMART_HUB_MODEL_ID))) ||
                    (getModelId().equalsIgnoreCase("VML2030A"))) {

                if (jsonProperties.has("properties")) {
                    jsonPropertiesEntry = jsonProperties.getJSONObject("properties");
                    if (jsonPropertiesEntry != null && jsonPropertiesEntry.has("media")) {
                        JSONArray jsonMediaArray= jsonPropertiesEntry.optJSONArray("media");
                        JSONObject jsonMedia= jsonPropertiesEntry.optJSONObject("media");
                        if (jsonMediaArray != null) {
                            if (jsonMediaArray.length() > 0) {
                                // Only the first entry of a media array is used.
                                jsonMedia = jsonMediaArray.getJSONObject(0);
                                if (jsonMedia != null) {
                                    parseJsonObjectMedia(jsonMedia);
                                }
                            } else {
                                // An empty media array means no card: status becomes NotPresent,
                                // both sizes drop to zero and this hub's SD entries leave the
                                // registry.
                                sdCardStatus = StorageStatus.NotPresent;
                                sdCardFreeBytes = 0;
                                sdCardSizeBytes = 0;
                                StorageInfo.removeSDStorageDevicesForBasestation(getDeviceId());
                            }
                        } else if (jsonMedia != null) {
                            parseJsonObjectMedia(jsonMedia);
                        }
                    }

                    if (jsonPropertiesEntry != null && jsonPropertiesEntry.has("policyTable")) {
                        JSONArray jsonPolicyTableArray = jsonPropertiesEntry.getJSONArray("policyTable");
                        if (jsonPolicyTableArray != null && jsonPolicyTableArray.length() > 0) {
                            JSONObject jsonPolicyTableObject = jsonPolicyTableArray.getJSONObject(0);
                            if (jsonPolicyTableObject != null) {
                                // The table is built first only to learn its type; when that type
                                // is already stored, the stored table parses the JSON and the new
                                // one is discarded.
                                PolicyTable policyTable = new PolicyTable(jsonPolicyTableObject);
                                if (mapPolicyTables.containsKey(policyTable.getType())) {
                                    mapPolicyTables.get(policyTable.getType()).parseJsonResponseObject(jsonPolicyTableObject);
                                } else {
                                    mapPolicyTables.put(policyTable.getType(), policyTable);
                                }
                            }
                        }
                    }
                }

            } else if ((getModelId() != null &&
                    (getModelId().equalsIgnoreCase(GEN4_BASESTATION_MODEL_ID) || getModelId().equalsIgnoreCase(GEN4_LCBS_BASESTATION_MODEL_ID)))){

                if (jsonProperties.has("properties")) {
                    jsonPropertiesEntry = jsonProperties.getJSONObject("properties");
                    if (jsonPropertiesEntry != null && jsonPropertiesEntry.has("media")){
                        JSONArray jsonArray = jsonPropertiesEntry.optJSONArray("media");
                        JSONObject jsonEntry = jsonPropertiesEntry.optJSONObject("media");

                        if (jsonArray != null){
                            // Snapshot of this hub's registered storage ids. Each id seen in the
                            // response is struck off and the rest are deleted; for example, stored
                            // A and B with media [B, C] updates B as number 1, adds C as number 2
                            // and removes A.
                            List<String> storageToBeRemoved=new ArrayList<>(StorageInfo.getStorageDevicesForBaseStation((this.getDeviceId())).keySet());

                            for(int i=0 ; i < jsonArray.length() ; ++i) {
                                if (null != (jsonEntry = jsonArray.getJSONObject(i))) {
                                    // Device numbers are 1-based array positions;
                                    // getUsbStorageState reads numbers 1 and 2 as primary and
                                    // secondary.
                                    StorageInfo storageItem = new StorageInfo(this, jsonEntry, i + 1);

                                    if (StorageInfo.isInStorageDevices(storageItem.getStorageDeviceId(), getDeviceId())) {
                                        StorageInfo currentDevice = StorageInfo.getStorageDeviceById(storageItem.getStorageDeviceId(), getDeviceId());
                                        if(currentDevice != null) {
                                            currentDevice.parseJsonResponseObject(jsonEntry);
                                            currentDevice.setDeviceNumber(i+1);
                                        }
                                    } else {
                                        StorageInfo.addStorageDevice(storageItem);
                                    }
                                    storageToBeRemoved.remove(storageItem.getStorageDeviceId());
                                }
                            }

                            for (String item:storageToBeRemoved){
                                StorageInfo.removeStorageDeviceById(item,getDeviceId());
                            }
                        } else  if (jsonEntry != null){
                            // A single media object is treated as device number 1, and no other
                            // registered devices are removed.
                            StorageInfo storageItem = new StorageInfo(this, jsonEntry, 1);
                            if (StorageInfo.isInStorageDevices(storageItem.getStorageDeviceId(), getDeviceId())) {
                                StorageInfo currentDevice = StorageInfo.getStorageDeviceById(storageItem.getStorageDeviceId(), getDeviceId());
                                if(currentDevice != null) {
                                    currentDevice.parseJsonResponseObject(jsonEntry);
                                }
                            } else {
                                StorageInfo.addStorageDevice(storageItem);
                            }
                        }

                    }

                    if (jsonPropertiesEntry != null && jsonPropertiesEntry.has("policyTable")) {
                        JSONArray jsonPolicyTableArray = jsonPropertiesEntry.getJSONArray("policyTable");
                        if (jsonPolicyTableArray != null && jsonPolicyTableArray.length() > 0) {
                            for(int i=0 ; i < jsonPolicyTableArray.length() ; ++i) {
                                JSONObject jsonPolicyTableObject = jsonPolicyTableArray.getJSONObject(i);
                                if (jsonPolicyTableObject != null) {
                                    PolicyTable policyTable = new PolicyTable(jsonPolicyTableObject);
                                    if (mapPolicyTables.containsKey(policyTable.getType())) {
                                        mapPolicyTables.get(policyTable.getType()).parseJsonResponseObject(jsonPolicyTableObject);
                                    } else {
                                        mapPolicyTables.put(policyTable.getType(), policyTable);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ArloLog.e(TAG_LOG, "Error while parsing storage JSON.", e);
        }
    }

    /**
     * Each key is read on its own, so a bad value leaves the others applied. A status name unknown
     * to StorageStatus is logged and the earlier status kept. The medium is then updated in the
     * registry under storageDeviceID, or added as device number 1.
     */
    private void parseJsonObjectMedia(final JSONObject jsonObjectMedia) {
        try {
            if (jsonObjectMedia.has("status")) {
                try {
                    sdCardStatus = StorageStatus.valueOf(jsonObjectMedia.getString("status"));
                } catch (IllegalArgumentException e) {
                    ArloLog.w(TAG_LOG,"Not supported status: " + jsonObjectMedia.getString("status"));
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObjectMedia.has("deviceId")) {
                storageDeviceID = jsonObjectMedia.getString("deviceId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if(jsonObjectMedia.has("size")) {
                sdCardSizeBytes = jsonObjectMedia.getLong("size");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if(jsonObjectMedia.has("free")) {
                sdCardFreeBytes = jsonObjectMedia.getLong("free");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StorageInfo.isInStorageDevices(storageDeviceID, getDeviceId())) {
            StorageInfo storage = StorageInfo.getStorageDeviceById(storageDeviceID, getDeviceId());
            storage.parseJsonResponseObject(jsonObjectMedia);
        } else {
            StorageInfo newStorage = new StorageInfo(this, jsonObjectMedia, 1);
            StorageInfo.addStorageDevice(newStorage);
        }
    }

    /**
     * "properties" may be an array of chime entries or a single object; each entry goes to the
     * chime whose device id equals its "serialNumber", and unknown chimes are skipped. An empty
     * array falls through to the single-object branch, where getJSONObject throws and the failure
     * is logged. DEVICES_REFRESHED is raised in every case.
     */
    void parseChimesPropertiesObject(JSONObject jsonResponseObject) {
        try {
            JSONArray jsonProperties = jsonResponseObject.optJSONArray("properties");
            if (jsonProperties != null && jsonProperties.length() > 0){
                for (int i = 0; i < jsonProperties.length(); i++) {
                    JSONObject jsonPropertiesEntry = (JSONObject)jsonProperties.get(i);
                    String deviceId = jsonPropertiesEntry.getString("serialNumber");
                    ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ChimeInfo.class);
                    if(chimeInfo != null) {
                        chimeInfo.parsePropertiesJsonObject(jsonPropertiesEntry);
                    }
                }
            } else {
                JSONObject jsonPropertiesEntry = jsonResponseObject.getJSONObject("properties");
                String deviceId = jsonPropertiesEntry.getString("serialNumber");
                ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ChimeInfo.class);
                if (chimeInfo != null) {
                    chimeInfo.parsePropertiesJsonObject(jsonPropertiesEntry);
                }
            }
        } catch (JSONException e) {
            ArloLog.w(TAG_LOG,"Failed to parse chime properties! ", e);
        }
        CoreDevicesModule.INSTANCE.getDependencies()
                .provideTriggerDataModelEventInteractor()
                .invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
    }


    /**
     * All three keys are required; if any is missing the JSONException is printed and the earlier
     * configuration stays.
     */
    public void parseJsonResponseObjectRatls(JSONObject jsonResponseObject) {
        try {
            String privateIp = jsonResponseObject.getString("privateIP");
            String publicIp = jsonResponseObject.getString("publicIP");
            int port = jsonResponseObject.getInt("port");
            ratlsConfig = new RatlsConfig(privateIp, publicIp, port);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMode getCreatingMode() {
        return creatingMode;
    }

    @Override
    public void setCreatingMode(BaseMode mode) { creatingMode = mode; }

    @Override
    public BaseRule getCreatingRule() {
        return creatingRule;
    }

    @Override
    public void setCreatingRule(BaseRule rule) {
        creatingRule = rule;
    }

    /**
     * Names compare case-insensitively, so "Home" clashes with "home". The mode with the excluded
     * id is ignored, which lets a mode keep its own name when renamed.
     */
    @Override
    public boolean isModeNameFree(String sName, String sExcludedModeId) {
        synchronized(mapModes) {
            for (BaseMode mode: mapModes.values()) {
                if (mode.getModeName().equalsIgnoreCase(sName) &&
                        (sExcludedModeId == null || !mode.getModeId().equals(sExcludedModeId))) {
                    ArloLog.d(TAG_LOG,mode.getModeName());
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Checks only the rules of the mode given by sExcludedModeId, using each rule's displayed
     * name, case-insensitively. Rules with no displayed name are skipped, the rule with the
     * excluded id is ignored, and an unknown mode id makes every name free.
     */
    public boolean isRuleNameFree(String sName, String sExcludedModeId, String sExcludedRuleId) {
        BaseMode excludedMode = getMode(sExcludedModeId);
        if (excludedMode != null) {
            for (BaseRule rule: excludedMode.getRules()) {
                RuleNameProvider ruleNameProvider = RuleNameProvider.getRuleNameProvider(rule);
                String sKey = ruleNameProvider.getDisplayedName();
                String sId = rule.getId();
                if (sKey == null) {
                    ArloLog.w(TAG_LOG,"sKey is NULL in rules for RuleSimple:"+rule.toString());
                } else {
                    if (sKey.equalsIgnoreCase(sName) && (sExcludedRuleId == null || !sId.equals(sExcludedRuleId))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Logs the failure as a warning and lets parsing continue with the next key.
     */
    void JSONElementMissing(Throwable e) {
        ArloLog.w(TAG_LOG,"JSON Parsing Exception for BaseStation", e);
    }

    /**
     * The lock is created on first use, either here or in the setter.
     */
    public String getDeletingModeId() {
        Object lock = lockDeletingModeId;
        if( lock == null ) {
            lock = new Object();
            lockDeletingModeId = lock;
        }

        synchronized( lock ) {
            return deletingModeId;
        }
    }

    public void setDeletingModeId( String sDeletingModeId ) {
        Object lock = lockDeletingModeId;
        if( lock == null ) {
            lock = new Object();
            lockDeletingModeId = lock;
        }

        synchronized( lock ) {
            deletingModeId = sDeletingModeId;
        }
    }

    public String getStorageDeviceID() {
        return storageDeviceID;
    }

    public void setStorageDeviceID(String newStorageID) {
        storageDeviceID = newStorageID;
    }

    public long getSDCardSizeBytes() { return sdCardSizeBytes; }
    public void setSDCardSizeBytes(long size) { sdCardSizeBytes = size; }

    public long getSDCardFreeBytes() { return sdCardFreeBytes; }
    public void setSDCardFreeBytes(long free) { sdCardFreeBytes = free; }

    public StorageStatus getSDCardStatus() {return sdCardStatus;}

    public void setSDCardStatus(StorageStatus status) {this.sdCardStatus = status;}

    public boolean isEthernetConnected() {
        return ethernetConnected;
    }
    public void setEthernetConnected(boolean enb) {
        this.ethernetConnected = enb;
    }

    public boolean isSDCardRecording() {
        return bSDCardRecording;
    }
    public void setSDCardRecording(boolean bEnable) { bSDCardRecording=bEnable;}

    public LteData getLteData() {
        return lteData;
    }
    public void setLteData(LteData lteData) { this.lteData = lteData; }

    public SirenInfo getSirenInfo(){
        return DeviceUtils.getInstance().getSiren(getDeviceId());
    }

    public SirenCapabilities getSirenCapabilities(){
        if(this.sirenCapabilities == null){
            this.sirenCapabilities = new SirenCapabilities();
        }
        return this.sirenCapabilities;
    }

    public boolean isSDCardFormatRequired() {
        // Only the NotPartitioned and NotMountable statuses call for a format.
        return (sdCardStatus == StorageStatus.NotPartitioned || sdCardStatus == StorageStatus.NotMountable);
    }

    public boolean hasSDCardInsufficientSpace() {
        boolean isRequired = false;

        // True only when an SD policy table exists with overwrite disabled and the card reports
        // InsufficientSpace.
        if( (null != mapPolicyTables.get(StorageType.SD)) && !mapPolicyTables.get(StorageType.SD).isOverwriteEnabled() && (sdCardStatus == StorageStatus.InsufficientSpace)) {
            isRequired = true;
        }

        return isRequired;
    }

    public boolean hasSDCardLowStorage() {
        // A zero or negative size means no usable reading, so this returns false.
        if (sdCardSizeBytes <= 0){
            return false;
        }

        boolean isRequired = false;
        // For example, a 32,000,000,000-byte card with 3,000,000,000 free gives 0.09375, which is
        // at or below 0.1. The result is then true only if a card is present and an SD policy
        // table exists with overwrite disabled.
        float freeRatio = (float) sdCardFreeBytes/sdCardSizeBytes;

        if( freeRatio <= VERY_LOW_STORAGE_THRESHOLD && (sdCardStatus != StorageStatus.NotPresent) && (null != mapPolicyTables.get(StorageType.SD)) && !mapPolicyTables.get(StorageType.SD).isOverwriteEnabled()) {
            isRequired = true;
        }

        return isRequired;
    }

    public PolicyTable getSDPolicyTable() {
        return mapPolicyTables.get(StorageType.SD);
    }

    public PolicyTable getUSBPolicyTable() {
        return mapPolicyTables.get(StorageType.USB);
    }

    public PolicyTable getPolicyTable(StorageType storageType) {
        return mapPolicyTables.get(storageType);
    }

    public SoundPlayerController getSoundPlayerController() {
        return mSoundPlayerController;
    }

    @Override
    public boolean isModeOverridden() {
        return isModeOverridden;
    }

    /**
     * Parses comma-separated key:value pairs; for example "a:1,b:2,c" gives {a=1, b=2}. Items
     * without exactly one colon, such as "c" or "k:v:w", are skipped, and a repeated key keeps its
     * last value.
     */
    public void parseDiscoveryData(String discoveryData) {
        if (discoveryData == null || discoveryData.isEmpty()) {
            return;
        }
        mDiscoveryData = new HashMap<>();
        Stream.of(TextUtils.split(discoveryData, ","))
                .map(item -> TextUtils.split(item, ":"))
                .filter(keyValue -> keyValue.length == 2)
                .forEach(keyValue -> mDiscoveryData.put(keyValue[0], keyValue[1]));
    }

    public Map<String, String> getDiscoveryData() {
        return mDiscoveryData;
    }


    public boolean isLoadingCertificates() {
        return isLoadingCertificates;
    }

    public void setLoadingCertificates(boolean isLoadingCertificates) {
        this.isLoadingCertificates = isLoadingCertificates;
    }

    public void resetSoundController() {
        mSoundPlayerController = null;
    }

    public boolean isDeviceRebooting() {
        return getActivityState() == ActivityState.rebooting;
    }

    /**
     * Both a pending update and one in progress count as updating.
     */
    public boolean isDeviceUpdating() {
        return getActivityState() == ActivityState.updatePending || getActivityState() == ActivityState.upgradeInProgress;
    }


    public boolean isLowPowerZoneEnabled() {return bLowPowerZoneEnabled;}
    public void setLowPowerZoneEnabled(boolean bLowPowerZone) {bLowPowerZoneEnabled = bLowPowerZone;}

    public String getLowPowerZoneAddress() {return lowPowerZoneAddress;}
    public void setLowPowerZoneAddress(String sAddress) {lowPowerZoneAddress = sAddress;}

    public android.location.Location getLowPowerZoneLocation() {return lowPowerZoneLocation;}
    public void setLowPowerZoneLocation(android.location.Location location) {lowPowerZoneLocation = location;}

    public boolean isLPZPushNotificationEnabled() {return bLPZPushNotificationEnabled;}
    public void setLPZPushNotificationEnabled(boolean bPushNotification) {bLPZPushNotificationEnabled = bPushNotification;}

    public boolean isLPZEmailNotificationEnabled() {return bLPZEmailNotificationEnabled;}
    public void setLPZEmailNotificationEnabled(boolean bEmailNotification) {bLPZEmailNotificationEnabled = bEmailNotification;}
    /**
     * Adds to the parent's check that the hub must be online and not already updating.
     */
    @Override
    public boolean isUpdateAvailable(){
        return super.isUpdateAvailable() && getConnectivityStatus() == ConnectivityStatus.online && getActivityState() != ActivityState.updatePending && getActivityState() != ActivityState.upgradeInProgress;
    }
    /**
     * Returns the first active mode in insertion order, or null when none is active.
     */
    @Override
    public BaseMode getActiveMode(){
        BaseMode mode = null;
        synchronized (mapModes){
            for(String ID : mapModes.keySet()) {
                mode  = mapModes.get(ID);
                if(mode.isActive()){
                    return mode;
                }
            }
        }
        return null;
    }

    /**
     * Adds the mode if its id is unknown, then deactivates every mode and activates the one stored
     * under that id. When a different object with the same id is already stored, the stored one is
     * activated, not the argument.
     */
    public void setActiveMode(BaseMode mode){
        synchronized (mapModes){
            if(mapModes.get((String) mode.getModeId()) == null) {
                mapModes.put((String) mode.getModeId(), mode);
            }

            for(String ID : mapModes.keySet()) {
                mapModes.get(ID).setActive(false);
            }
            mapModes.get((String) mode.getModeId()).setActive(true);
        }
    }

    @Override
    public DeviceResourcesDiscoverer createDeviceResourceDiscoverer() {
        return new BaseStationResourcesDiscoverer(this);
    }

    public List<DoorbellChimesGroup> getDoorbellChimesGroups() {
        return doorbellChimesGroups;
    }

    /**
     * When both kinds of storage are supported, USB wins. The result is null when the hub is
     * offline or has no capabilities.
     */
    @Override
    public StorageState getStorageState() {
        if (getConnectivityStatus() == ConnectivityStatus.online
                && getDeviceCapabilities() != null
                && (getDeviceCapabilities().hasSDCardStorage() || getDeviceCapabilities().hasUSBStorage())) {
            if (getDeviceCapabilities().hasUSBStorage()) {
                return getUsbStorageState();
            } else if (getDeviceCapabilities().hasSDCardStorage()) {
                return getSdStorageState();
            }
        }
        return null;
    }

    /**
     * The request runs asynchronously; its response goes through storageResponseProcessor, which
     * updates the fields and raises DEVICES_REFRESHED.
     */
    public void refreshSdStatus(){
        DeviceFirmwareApiUtils.getFirmwareApi(this).getStorage(storageResponseProcessor);
    }

    public StorageState getSdStorageState() {
        if (getConnectivityStatus() == ConnectivityStatus.online
                && getDeviceCapabilities() != null
                && getDeviceCapabilities().hasSDCardStorage()) {
            // A missing SD policy table starts an asynchronous fetch, but the state below still
            // uses current data. A Ready card with no table yet therefore returns Abnormal until
            // the response arrives, and a null status also gives Abnormal.
            if (getSDPolicyTable() == null) {
                DeviceFirmwareApiUtils.getFirmwareApi(this).getStorage(storageResponseProcessor);
            }
            if (isSDCardRecording()) {
                return new StorageState.Recording(StorageType.SD);
            } else if (sdCardStatus == StorageStatus.NotPresent
                    || sdCardStatus == StorageStatus.NotMounted
                    || sdCardStatus == StorageStatus.NotReady) {
                return new StorageState.Disabled(StorageType.SD);
            } else if ((sdCardStatus == StorageStatus.Ready || sdCardStatus == StorageStatus.InsufficientSpace)
                    && getSDPolicyTable() != null && getSDPolicyTable().isRecordingEnabled()) {
                return new StorageState.Enabled(StorageType.SD);
            } else {
                return new StorageState.Abnormal(StorageType.SD);
            }
        }
        return null;
    }

    public StorageState getUsbStorageState() {
        if (getConnectivityStatus() == ConnectivityStatus.online
                && getDeviceCapabilities() != null
                && getDeviceCapabilities().hasUSBStorage()) {
            // Primary and secondary are the registry entries numbered 1 and 2 for this hub by the
            // GEN4 storage parse.
            StorageInfo primaryStorage = StorageInfo.getStorageDeviceByDeviceNumber(1,getDeviceId());
            StorageInfo secondaryStorage = StorageInfo.getStorageDeviceByDeviceNumber(2, getDeviceId());
            // Recording wins when any provisioned camera parented to this hub has local recording
            // active.
            if (DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                    .filter(camera -> camera.getState() == DEVICE_STATE.provisioned)
                    .filter(camera -> getDeviceId().equals(camera.getParentId()))
                    .anyMatch(CameraInfo::getLocalRecordingActive)) {
                return new StorageState.Recording(StorageType.USB);
            } else if ((primaryStorage != null &&
                    (primaryStorage.getDeviceStatus() == StorageStatus.NotPresent
                            || primaryStorage.getDeviceStatus() == StorageStatus.NotMounted
                            || primaryStorage.getDeviceStatus() == StorageStatus.NotReady))
                    && (secondaryStorage != null &&
                    (secondaryStorage.getDeviceStatus() == StorageStatus.NotPresent
                            || secondaryStorage.getDeviceStatus() == StorageStatus.NotMounted
                            || secondaryStorage.getDeviceStatus() == StorageStatus.NotReady))) {
                return new StorageState.Disabled(StorageType.USB);
            } else if ((getUSBPolicyTable() != null && getUSBPolicyTable().isRecordingEnabled())
                    && ((primaryStorage != null && primaryStorage.getDeviceStatus() == StorageStatus.Ready)
                    || (secondaryStorage != null && secondaryStorage.getDeviceStatus() == StorageStatus.Ready))) {
                return new StorageState.Enabled(StorageType.USB);
            } else {
                return new StorageState.Abnormal(StorageType.USB);
            }
        }
        return null;
    }

    public UpdateCountryCodeStatus getUpdateCountryCode() {
        return updateCountryCode;
    }

    public void setUpdateCountryCode(UpdateCountryCodeStatus status) {
        updateCountryCode = status;
    }

    /**
     * Shared by refreshSdStatus and getSdStorageState. A successful response is parsed as a
     * storage resource and followed by DEVICES_REFRESHED; parse and messenger errors are only
     * logged.
     */
    DeviceMessageCallback storageResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject responseObject) {
            try {
                ArloLog.d(TAG_LOG,"APD - Storage API Call Results: " + responseObject.toString());
                parseJsonResponseObjectStorage(responseObject);
                sdCardStatus = getSDCardStatus();
                CoreDevicesModule.INSTANCE.getDependencies()
                        .provideTriggerDataModelEventInteractor()
                        .invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
            } catch (Throwable t) {
                ArloLog.d(TAG_LOG, "APD - Exception during parse of Storage API JSON: " + t.getMessage());
                t.printStackTrace();
            }
        }

        @Override
        public void onError(DeviceMessengerException e) {
            ArloLog.w(TAG_LOG, "onError: isTimeout: " + DeviceMessengerExceptionUtils.isTimeout(e), e);
        }
    };

    public RatlsConfig getRatlsConfig() {
        return ratlsConfig;
    }

    public void resetRatlsConfig() {
        ratlsConfig = null;
    }

    /**
     * Only enabling triggers discovery, and only when the resource discoverer is a
     * BaseStationResourcesDiscoverer; disabling changes nothing here.
     */
    public void onRatlsStatusChanged(boolean isRatlsEnabled) {
        if (isRatlsEnabled) {
            if (getDeviceResourcesDiscoverer() instanceof BaseStationResourcesDiscoverer) {
                ((BaseStationResourcesDiscoverer) getDeviceResourcesDiscoverer()).discoverRatlsIfNeeded();
            }
        }
    }

    /**
     * Keeps both IP addresses and replaces only the port; a configuration must already have been
     * parsed or set, since its getters are called.
     */
    public void onConnectionPortChanged(int connectionPort) {
        ratlsConfig = new RatlsConfig(ratlsConfig.getPrivateIp(), ratlsConfig.getPublicIp(), connectionPort);
    }

    @Override
    public GatewayArloSmartDevice getGatewayDevice() {
        return this;
    }

    public void parseRules(JSONObject object) throws Exception {}
}
