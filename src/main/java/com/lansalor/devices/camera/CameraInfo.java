package com.lansalor.devices.camera;

import android.graphics.Color;
import android.graphics.Rect;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.data.ArloRFData;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.camera.pro5.rf.ArloRFState;
import com.lansalor.devices.camera.pro5.rf.ArloRFStateAdapter;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.capabilities.Resolution;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.ISErverRequestResponse;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.LteNetworkMode;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.mvno.ArloMobileStatistics;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.pushtotalk.PushToTalkData;
import com.lansalor.devices.settings.connectedto.wifi.WifiConnectionState;
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState;
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkStateAdapter;
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType;
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandTypeAdapter;
import com.lansalor.devices.settings.power.LowPowerModeWithThresholdState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;
import com.lansalor.devices.state.SolarState;
import com.lansalor.devices.state.SolarStateful;
import com.lansalor.devices.storage.StorageState;
import com.lansalor.devices.storage.StorageStateful;
import com.lansalor.devices.storage.StorageType;
import com.lansalor.devices.timeline.TimelineDayEvents;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import com.lansalor.devices.update.ComponentFirmware;
import com.lansalor.devices.utils.CameraImageUtils;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.zones.mapper.ActivityZoneMapperImpl;
import com.lansalor.devices.zones.mapper.PointMapperImpl;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.unit.Temperature;
import com.lansalor.unit.TemperatureUnit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the state interfaces by computing each state on demand from propertiesData, the
 * capabilities and the parent base station, rather than by storing the result, so every getter
 * reflects the latest parsed values.
 */
public class CameraInfo extends ArloSmartDevice implements
        OnDeviceCapabilitiesReadyListener,
        Serializable,
        PowerStateful,
        NetworkStateful,
        StorageStateful,
        SolarStateful {

    private static String TAG_LOG = CameraInfo.class.getName();

    /**
     * Model ID constants that are compared against getModelId() wherever capabilities do not
     * settle a model-specific choice. Most checks use equalsIgnoreCase, but a few, such as those
     * in isLedEnabled and isLocalStreamingPossible, use case-sensitive equals. Each check names
     * exactly the IDs it accepts, so a new model must be added to every relevant list.
     */
    public static final String VIDEO_FLOODLIGHT_BS_MODEL_ID = "FB1001B";
    public static final String VIDEO_FLOODLIGHT_AP_MODEL_ID = "FB1001A";

    public static final String ROADRUNNER_BASESTATION_MODEL_ID = "VMC2030B";
    public static final String ROADRUNNER_AP_MODE_MODEL_ID = "VMC2030A";
    public static final String GO_V2_AP_MODE_MODEL_ID = "VML2030A";

    public static final String LTE_CAMERA_MODEL_ID = "VML4030";

    public static final String SPARROW_BS_MODEL_ID = "VMC2040B";
    public static final String SPARROW_AP_MODEL_ID = "VMC2040A";

    public static final String ESSENTIAL_FINCH_FHD_BS_MODE_MODEL_ID = "VMC2060B";
    public static final String ESSENTIAL_FINCH_FHD_AP_MODE_MODEL_ID = "VMC2060A";

    public static final String ESSENTIAL_CUCKOO_CAMERA_AP_MODEL_ID = "VMC2020A";
    public static final String ESSENTIAL_CUCKOO_CAMERA_BS_MODEL_ID = "VMC2020B";

    public static final String ESSENTIAL_FINCH_2K_BS_MODE_MODEL_ID = "VMC3060B";
    public static final String ESSENTIAL_FINCH_2K_AP_MODE_MODEL_ID = "VMC3060A";

    public static final String ESSENTIAL_2_ROBIN_FHD_AP_MODE_MODEL_ID = "VMC2050A";
    public static final String ESSENTIAL_2_ROBIN_FHD_BS_MODE_MODEL_ID = "VMC2050B";

    public static final String ESSENTIAL_2_ROBIN_2K_AP_MODE_MODEL_ID = "VMC3050A";
    public static final String ESSENTIAL_2_ROBIN_2K_BS_MODE_MODEL_ID = "VMC3050B";

    public static final String ESSENTIAL_2_ROBIN_XL_FHD_AP_MODE_MODEL_ID = "VMC2052A";
    public static final String ESSENTIAL_2_ROBIN_XL_FHD_BS_MODE_MODEL_ID = "VMC2052B";

    public static final String ESSENTIAL_2_ROBIN_XL_2K_AP_MODE_MODEL_ID = "VMC3052A";
    public static final String ESSENTIAL_2_ROBIN_XL_2K_BS_MODE_MODEL_ID = "VMC3052B";

    public static final String PRO3_CAMERA_2K_MODEL_ID = "VMC4040p";
    public static final String GEN4_CAMERA_MODEL_ID = "VMC4030";
    public static final String GEN4_PLUS_CAMERA_MODEL_ID = "VMC4030p";

    public static final String GEN3_CAMERA_MODEL_ID = "VMC3030";
    @Deprecated
    public static final String GEN3_VMC3010_CAMERA_MODEL_ID = "VMC3010";
    @Deprecated
    public static final String GEN3_VZC3010_CAMERA_MODEL_ID = "VZC3010";
    @Deprecated
    public static final String GEN3_VZC3030_CAMERA_MODEL_ID = "VZC3030";

    public static final String ARLOQ_CAMERA_MODEL_ID = "VMC3040";

    public static final String ARLOQS_CAMERA_MODEL_ID = "VMC3040S";
    public static final String ARLOBABY_CAMERA_MODEL_ID = "ABC1000";

    public static final String GEN5_CAMERA_MODEL_ID = "VMC5040";

    public static final String PRO5_MODEL_ID = "VMC4060";
    public static final String PRO5_AP_MODE_MODEL_ID = "VMC4060A";
    public static final String PRO5_BS_MODE_MODEL_ID = "VMC4060B";

    public static final String PRO4_AP_MODE_MODEL_ID = "VMC4041PA";
    public static final String PRO4_BS_MODE_MODEL_ID = "VMC4041PB";

    /**
     * Exposed for callers as an upper bound; the zone parsing in parseJsonResponseObject does not
     * apply it and stores every zone it receives.
     */
    public static final int MAX_ACTIVITY_ZONES = 3;

    /**
     * Initial value of PropertiesData.motionSetupModeSensitivity, kept until a properties response
     * carries motionSetupModeSensitivity.
     */
    public static final int DEFAULT_SENSITIVITY_VALUE = 80;

    /**
     * nightVisionMode starts at NIGHT_VISION_MODE_ON. getNightVisionModeBoolean compares the
     * stored integer with DeviceCapabilities.SpotlightMode.auto.value rather than with these
     * constants.
     */
    public static final int NIGHT_VISION_MODE_ON = 1;
    public static final int NIGHT_VISION_MODE_OFF = 2;

    /**
     * The last database record given to parseDatabaseJsonObject, null until the first parse.
     * mergeCamera replays another camera's copy of this field, and package code can read it
     * directly because it is package-private.
     */
    JSONObject jsonObject;

    public enum StopAction {
        timeout,
        triggerEndDetected
    }

    private String stream = null;
    private String firmwareVersion = null;
    /**
     * Filled only from the appVersion key of a properties response; null until one arrives.
     */
    private String appVersion;
    /**
     * Filled from the properties modemVersion key, the same key that also sets
     * PropertiesData.lteModemVersion.
     */
    private String modemVersion;

    /**
     * Each image URL has a previous copy. parseDatabaseJsonObject seeds the previous copy only
     * while it is still null, whereas snapshot notifications in onBSNotification shift the current
     * snapshot URL into the previous slot before replacing it, so callers can tell an old image
     * from a new one.
     */
    private String presignedLastImageUrl = null;
    private String previousPresignedLastImageUrl = null;
    private String presignedSnapshotUrl = null;
    private String previousPresignedSnapshotUrl = null;
    /**
     * Starts true. Only setPlayAvailable can clear it, and countDownDelayForPlayAvailable sets it
     * back to true after a delay on a timer thread.
     */
    private boolean bPlayAvailable = true;
    private boolean bLocalRecodingActive = false;
    private boolean bIsUnclaimed = false;
    private boolean isPositionMode = false;

    /**
     * Set from the database record and replaced by the count that a mediaUploadNotification
     * carries.
     */
    private int mediaObjectCount = 0;
    private boolean isSirenTriggered = false;
    /**
     * When the database record carries migrateActivityZone, parseDatabaseJsonObject makes
     * isActivityZoneMigrated its negation. The setters below can change the two flags
     * independently afterwards.
     */
    private boolean migrateActivityZone = false;
    private boolean cloudActivityZonesMigrationSuccessful = false;
    private boolean isActivityZoneMigrated = false;

    /**
     * True by default. A database record whose tempUnit is anything other than C (ignoring case)
     * switches to Fahrenheit, which then drives getTemperature and the threshold getters.
     */
    private boolean isCelsius = true;

    /**
     * isNonStreamableState blocks streaming when this plan flag is true and mArloMobileStatistics
     * reports 100 percent or more used; a null statistics object never blocks.
     */
    private boolean isArloMobilePlan = false;
    private int mArloMobilePlanThreshold = 0;
    private ArloMobileStatistics mArloMobileStatistics = null;

    private boolean isForceUpdateNeeded;
    private String requiredFirmware;
    /**
     * Dismissal flags. The CVR-zones and smart-cloud-zones flags are saved by getPropertiesJSON
     * and restored by parseCachedProperties. wasFaultChargerMessageDismissed is reset to false by
     * setChargerTech whenever the charger type changes.
     */
    private boolean wasArloMobileThresholdNotificationDismissed = false;
    private boolean wasCVRZonesNotAvailableNotificationDismissed = false;
    private boolean wasArloSmartCloudActivityZonesNotAvailableDismissed = false;
    private boolean wasFaultChargerMessageDismissed = false;

    /**
     * Created lazily by PropertiesData.parseOverriddenRule the first time a properties response
     * carries a rule key. getAudioState and getMotionState consult it only while the parent base
     * station reports its mode as overridden.
     */
    private RuleOverridden mOverriddenRule = null;

    /**
     * Prefers the aspect ratio from the capability zoom. Without one, video doorbells get 1.0
     * (16f/16f) and every other device gets 16/9, about 1.778. The PropertiesData zoom initializer
     * calls this once when propertiesData is created, so capabilities known at that moment decide
     * the default zoom rectangle.
     */
    public float getAspectRatio() {
        return getDeviceCapabilities() != null &&
                getDeviceCapabilities().getZoom() != null &&
                getDeviceCapabilities().getZoom().getAspect() != null
                ? getDeviceCapabilities().getZoom().getAspect() :
                DeviceModelUtils.isVideoDoorbell(this)
                ? (16f / 16f) :
                (16f / 9f);
    }

    /**
     * Starts true; only setWasStreamStopped changes it.
     */
    private boolean wasStreamStopped = true;
    private boolean isLocalVideoDiscoveryFinished = false;

    /**
     * Null until onDeviceCapabilitiesReady sees a floodlight capability or a properties response
     * carries a floodlight object; hasFloodlight reports which of those states applies.
     */
    private Floodlight mFloodlight;

    public Floodlight getFloodlight() {
        return mFloodlight;
    }

    public boolean hasFloodlight() {
        return mFloodlight != null;
    }

    /**
     * Clears the base-class connectivity data, then the SSID cached in propertiesData. With the
     * SSID gone, needWiFiAPDiscovery can become true again, so startCameraPropertiesDiscovery will
     * query Wi-Fi data anew.
     */
    @Override
    public void resetConnectivities() {
        super.resetConnectivities();
        this.propertiesData.clearConnectionStates();
    }

    public boolean isPositionMode() {
        return isPositionMode;
    }

    public void setPositionMode(boolean positionMode) {
        isPositionMode = positionMode;
    }

    /**
     * Re-parses the other camera's stored database record into this instance. Every side effect of
     * parseDatabaseJsonObject runs again, including the possible start of local discovery and the
     * update notification, and this camera then keeps the other camera's record as its own
     * jsonObject.
     */
    public void mergeCamera(CameraInfo camera) {
        parseDatabaseJsonObject(camera.jsonObject);
    }

    /**
     * Applies a database device record. Each key is read inside its own try block, so a malformed
     * value is logged and skipped without stopping the rest, and keys missing from the record
     * leave earlier values unchanged. The method ends by possibly starting local video discovery
     * and by always notifying listeners.
     */
    @Override
    public void parseDatabaseJsonObject(JSONObject jsonObject) {
        super.parseDatabaseJsonObject(jsonObject);

        // Stored before the fields are read so that mergeCamera can replay exactly this record
        // later.
        this.jsonObject = jsonObject;

        try {
            if (jsonObject.has("migrateActivityZone")) {
                // The assignment sits inside the expression: migrateActivityZone takes the JSON
                // value and isActivityZoneMigrated takes its negation. For example, true yields
                // migrate=true and migrated=false.
                isActivityZoneMigrated = !(migrateActivityZone = jsonObject.getBoolean("migrateActivityZone"));
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception migrateActivityZone", e);
        }
        try {
            if (jsonObject.has("firmwareVersion")) {
                this.firmwareVersion = jsonObject.getString("firmwareVersion");
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception firmwareVersion", e);
        }

        // When the record names no parent, arloq and arloqs devices and the listed doorbell models
        // become their own parent, so getParentId equals getDeviceId. parseJsonResponseObject
        // relies on this when it decides whether a camera is connected through a parent device.
        if (getParentId() == null) {
            switch (getDeviceType()) {
                case arloq:
                case arloqs:
                    setParentId(getDeviceId());
                    break;
                case doorbell:
                    if ("AVD1001A".equalsIgnoreCase(this.getModelId())
                            || "AVD2001B".equalsIgnoreCase(this.getModelId())
                            || "AVD3001A".equalsIgnoreCase(this.getModelId())
                            || "AVD3001B".equalsIgnoreCase(this.getModelId())
                            || "AVD4001A".equalsIgnoreCase(this.getModelId())
                            || "AVD4001B".equalsIgnoreCase(this.getModelId())) {
                        setParentId(getDeviceId());
                    }
                    break;
                default:
                    break;
            }
        }

        try {
            // In org.json, isNull is true both for a missing key and for a JSON null, so either
            // case leaves the current URL in place.
            if (!jsonObject.isNull("presignedLastImageUrl")) {
                this.presignedLastImageUrl = jsonObject.getString("presignedLastImageUrl");
                // The previous URL is seeded only the first time a URL is seen; later records
                // update the current URL alone.
                if (previousPresignedLastImageUrl == null) {
                    this.previousPresignedLastImageUrl = this.presignedLastImageUrl;
                }
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Failed to get last image url", e);
        }

        try {
            if (!jsonObject.isNull("presignedFullFrameSnapshotUrl")) {
                this.presignedSnapshotUrl = jsonObject.getString("presignedFullFrameSnapshotUrl");
                if (previousPresignedSnapshotUrl == null) {
                    this.previousPresignedSnapshotUrl = this.presignedSnapshotUrl;
                }
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Failed to get full frame snapshot url", e);
        }

        try {
            if (jsonObject.has("mediaObjectCount")) {
                // A missing mediaObjectCount is only logged at debug level, and the existing count
                // is kept.
                this.setMediaObjectCount(jsonObject.getInt("mediaObjectCount"));
            } else {
                ArloLog.d(TAG_LOG, "Missing Parameter:mediaObjectCount");
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception mediaObjectCount", e);
        }

        try {
            if (jsonObject.has("arloMobilePlan")) {
                isArloMobilePlan = jsonObject.getBoolean("arloMobilePlan");
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception arloMobilePlan", e);
        }

        try {
            if (jsonObject.has("arloMobilePlanThreshold")) {
                mArloMobilePlanThreshold = jsonObject.getInt("arloMobilePlanThreshold");
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception arloMobilePlanThreshold", e);
        }

        try {
            if (jsonObject.has("tempUnit")) {
                // A missing key keeps the current unit, and any value other than C, such as F,
                // selects Fahrenheit.
                isCelsius = "C".equalsIgnoreCase(jsonObject.getString("tempUnit"));
            }
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Failed to get tempUnit", e);
        }

        // Local video discovery starts only for a device that has an ID, when local streaming
        // needs discovery, when Wi-Fi is available, and when the discovery interactor reports that
        // discovery has not finished.
        if (getDeviceId() != null) {
            if (needLocalStreamingDiscovery() && NetworkUtils.getInstance().isWiFiAvailable() && (!isLocalVideoDiscoveryFinished())) {
                CoreDevicesModule.INSTANCE.getDependencies().provideDiscoverLocalVideoInteractor().invoke(this);
            }
        }
        // Notifies with a null resource, so the DeviceNotification names the camera but no
        // specific resource.
        sendCameraUpdated(null);
    }

    /**
     * The base class reads the properties first, PropertiesData then applies its own fields, and
     * listeners are notified once after both have run.
     */
    @Override
    public void parsePropertiesJsonObject(JSONObject jsonObject) {
        super.parsePropertiesJsonObject(jsonObject);

        propertiesData.parseJsonResponseObject(jsonObject);

        sendCameraUpdated(null);
    }

    /**
     * Holds the device properties that arrive from server responses, cached JSON and
     * notifications. As an inner class it also reads and writes the enclosing camera's fields,
     * such as mOverriddenRule, mFloodlight, forceUDPLocal, hostNameVideo and the flicker values.
     */
    public class PropertiesData implements IServerResponseParser {

        /**
         * Brightness range of -127 to 127, with steps of 2, offered to callers that adjust
         * brightness. The parser does not clamp to this range and stores the server value as it
         * arrives.
         */
        public static final int BRIGHTNESS_DEFAULT_VALUE = 0;
        public static final int BRIGHTNESS_MAX_VALUE = 127;
        public static final int BRIGHTNESS_MIN_VALUE = -127;
        public static final int BRIGHTNESS_NEGATIVE_STEP_VALUE = -2;
        public static final int BRIGHTNESS_POSITIVE_STEP_VALUE = 2;

        /**
         * Replaced by a new SmartZoom on every response that has a smartZoom key; null before the
         * first one.
         */
        private SmartZoom mSmartZoom;
        /**
         * This camera's own value, taken from the arloRF entry of the connectivity array.
         * getArloRFData overwrites it with the parent base station's data whenever the parent has
         * some.
         */
        ArloRFData arloRFData;
        PrimaryNetworkState primaryNetworkState;
        WifiBandType wifiBandType;
        WifiConnectionState wifiConnectionState;
        LowPowerModeWithThresholdState lowPowerModeState;
        ActivityState activityState;
        /**
         * Null until setSensorConfig first adds an entry. The map is keyed by sensor type, so
         * parsing the same type again replaces the earlier entry.
         */
        private HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> mapSensorConfigs;

        /**
         * LTE system and modem versions
         */
        private String lteSystemVersion = "";
        private String lteModemVersion = "";
        /**
         * brightness level in the properties response
         */
        Integer brightness;

        Boolean flip = false;

        private boolean isNightLightEnabled = false;
        /**
         * Color, sweep time and temperature stay at -1 until a nightLight object reports them. A
         * null mNightLightMode means no mode has been reported yet, which isNightLightReady
         * checks.
         */
        private int mNightLightColor = -1;
        private int mNightLightSweepTime = -1;
        private NIGHTLIGHT_MODE mNightLightMode = null;
        private int mNightLightTemperature = -1;
        private int mNightLightBrightness = 0;
        /**
         * An absolute wall-clock time in milliseconds, because the parser multiplies the reported
         * seconds by 1000. A value of 0 means there is no sleep timer.
         */
        private long mNightLightSleepTime = 0;
        private int mFieldOfView = 0;
        private VIDEO_MODE mVideoMode = VIDEO_MODE.superWide;

        private boolean isStatusLedEnabled = false;
        private boolean isBootLedEnabled = false;
        private boolean isBootChimeEnabled = false;
        private boolean isReduceWindNoiseEnabled = false;
        private HDR mHdr = HDR.off;

        /**
         * The spotlight values are stored as enum names, that is as strings, from
         * DeviceCapabilities. isSpotlightEnabled compares mSpotlightMode with the name of
         * SpotlightMode.auto.
         */
        private String mSpotlightAnimation = DeviceCapabilities.SpotlightAnimation.constant.name();
        private boolean mSpotlightRunning = false;
        private String mSpotlightMode = DeviceCapabilities.SpotlightMode.auto.name();
        private int mSpotlightIntensity;
        private String mSpotlightStreaming = DeviceCapabilities.SpotlightStreaming.color.name();
        /**
         * Stays unknown until a response carries smartTracking; after that it can only be on or
         * off.
         */
        private SMART_TRACKING smartTracking = SMART_TRACKING.unknown;
        private Location location = null;
        private BEST_LOCAL_STREAMING bestLocalLiveStreaming = BEST_LOCAL_STREAMING.off;

        /**
         * The default zoom is the full frame at width 1280, with its height derived from the
         * aspect ratio when this object is created. For example, 16:9 gives 1280 x 720, and a
         * doorbell without a zoom aspect gives 1280 x 1280.
         */
        final int defaultZoomWidth = 1280;
        Zoom zoom = new Zoom(new Rect(0, 0, defaultZoomWidth, (int) (defaultZoomWidth / getAspectRatio())));
        /**
         * Both alerts are inner instances of the camera and are parsed in place from the JSON keys
         * that share their names.
         */
        Alert lowBatteryAlert = new Alert(CAMERA_ALERT.lowBatteryAlert);
        Alert lowSignalAlert = new Alert(CAMERA_ALERT.lowSignalAlert);
        /**
         * connectionState is the live state taken from responses and notifications.
         * cachedConnectionState comes from persisted properties, and parseCachedProperties only
         * ever moves it to available. The streaming checks consult the cached value only while
         * isCameraConnectionStateReceived is false.
         */
        IBSNotification.ConnectionState connectionState = IBSNotification.ConnectionState.connecting;
        IBSNotification.ConnectionState cachedConnectionState = IBSNotification.ConnectionState.connecting;

        /**
         * These stay empty strings until reported. While chargerTech is empty,
         * isConnectedToACPower and isConnectedToPowerSource return null, and the charger string
         * checks match nothing.
         */
        private String batteryTech = "";
        private String chargerTech = "";
        private String chargingState = "";

        /**
         * battery level of battery powered Arlo devices
         */
        Integer batteryLevel = null;
        int signalStrength;

        Integer powerSaveMode;

        String ssid;
        String ssid5G;

        /**
         * An empty string until a response or the cache reports a zone; getActualOlsonTimeZone
         * falls back to this value when the parent base station has none.
         */
        String olsonTimeZone = "";

        Integer motionSetupModeSensitivity = DEFAULT_SENSITIVITY_VALUE;

        boolean motionDetected = false;
        boolean audioDetected = false;
        boolean isPrivacyActive = false;

        Boolean chargeNotificationLedEnable = null;//null means unknown, false means disabled, true means enabled

        boolean motionSetupModeEnabled = false;
        private boolean isBabyCryingDetected = false;
        private boolean privacyShutterTestMode = false;
        private boolean privacyShutterState = false;

        Boolean lowBatteryLedEnable = true;//null means unknown, false means disabled, true means enabled
        Boolean idleLedEnable = false;//null means unknown, false means disabled, true means enabled

        Integer nightVisionMode = NIGHT_VISION_MODE_ON;

        /**
         * Stays at -1 until a response for one of the eligible models in parseJsonResponseObject
         * carries resolution.height. getResolution turns it into a Resolution through the
         * capabilities.
         */
        int resolutionHeight = -1;
        Resolution resolution;

        /**
         * Firmware activity zones keyed by zone id. The map is cleared and rebuilt whenever
         * motion.zones is present, so a zone left out of the latest list disappears, and of two
         * zones with the same id the last one wins.
         */
        HashMap<String, ActivityZone> mapFWActivityZones = new HashMap();
        /**
         * Stays at -1 until a motion object reports a sensitivity.
         */
        int motionSensitivity = -1;
        int speakerVolume;
        /**
         * Both speaker and mic start muted until a response reports otherwise.
         */
        boolean speakerMute = true;
        int micVolume;
        boolean micMute = true;
        boolean audioDetection = false;
        int audioDetectionSensitivity;
        boolean motionSensitivityActivity;
        /**
         * Read only for the device types and models listed in parseJsonResponseObject; it stays
         * null for all other cameras.
         */
        Boolean dvrEnabled;
        /**
         * Defaults to true; a connectivity entry with an isMesh key overrides it.
         */
        boolean isMesh = true;
        boolean restrictedModeActive;

        public PropertiesData() {

        }

        /**
         * True for every state except available and batteryCritical, which includes connecting and
         * a null state. The power, network, storage and trigger getters use it to report nothing
         * rather than stale data.
         */
        public boolean isConnectionNotAvailable() {
            return getConnectionState() != IBSNotification.ConnectionState.available &&
                    CameraInfo.this.propertiesData.getConnectionState() != IBSNotification.ConnectionState.batteryCritical;
        }

        public Boolean getChargeNotificationLedEnabled() {
            return chargeNotificationLedEnable;
        }

        public void setChargeNotificationLedEnabled(Boolean chargeNotificationLedEnable) {
            this.chargeNotificationLedEnable = chargeNotificationLedEnable;
        }

        public Boolean isLowBatteryLedEnabled() {
            return lowBatteryLedEnable;
        }

        public void setLowBatteryLedEnable(Boolean lowBatteryLedEnable) {
            this.lowBatteryLedEnable = lowBatteryLedEnable;
        }

        /**
         * True if any LED setting is on: the charge-notification LED, the idle LED on devices that
         * have a status light, the status LED on the LTE model, the boot LED, or the low-battery
         * LED on the baby model. Boolean.TRUE is compared by identity, which matches autoboxed
         * values because Boolean.valueOf returns the cached instance; a null value counts as off.
         */
        public boolean isLedEnabled() {
            return (getChargeNotificationLedEnabled() == Boolean.TRUE ||
                    (getIdleLedEnable() == Boolean.TRUE && getDeviceCapabilities() != null && getDeviceCapabilities().hasStatusLight()) ||
                    (getModelId().equalsIgnoreCase(LTE_CAMERA_MODEL_ID) && isStatusLedEnabled) ||
                    isBootLedEnabled || (getModelId().equals(ARLOBABY_CAMERA_MODEL_ID) && isLowBatteryLedEnabled()));

        }

        /**
         * Creates the rule the first time it is needed, then lets it parse the whole properties
         * object whenever any of motionDetection, audioDetection or eventAction is present. A
         * response without those keys leaves an existing rule untouched.
         */
        public void parseOverriddenRule(JSONObject object) {
            if (object.has("motionDetection") || object.has("audioDetection") || object.has("eventAction")) {
                if (mOverriddenRule == null)
                    mOverriddenRule = new RuleOverridden(getDeviceId());
                mOverriddenRule.parseJsonObject(object);
            }
        }

        /**
         * Properties only arrive as an object, so array input is rejected with
         * UnsupportedOperationException.
         */
        @Override
        public void parseJsonResponseArray(JSONArray jo) {
            throw new UnsupportedOperationException();
        }

        /**
         * Applies a properties response one key at a time. Each key sits in its own try block, so
         * a bad value is logged and skipped, and absent keys keep their previous values. The
         * AC-power state is sampled before and after the parse so that a change can be announced
         * at the end.
         */
        @Override
        public void parseJsonResponseObject(JSONObject jo) {
            ArloLog.d(TAG_LOG, "APD - CameraInfo JSON: " + jo.toString());

            // Sampled before chargerTech is updated below. It is null while chargerTech is still
            // empty, which keeps the first charger report from sending a ConnectedToAc
            // notification.
            Boolean isChargedFromAcV1 = isConnectedToACPower();

            // These are parallel arrays: objectnames[i] is the JSON key that objects[i] parses, so
            // both arrays must keep the same order and length.
            String[] objectnames = new String[]
                    {
                            "zoom",
                            "lowBatteryAlert",
                            "lowSignalAlert"
                    };
            IServerResponseParser[] objects = new IServerResponseParser[]
                    {
                            zoom,
                            lowBatteryAlert,
                            lowSignalAlert
                    };
            // Each nested object is parsed in place. A failure in one is logged and does not stop
            // the others.
            for (int i = 0; i < objectnames.length; i++) {
                try {
                    if (jo.has(objectnames[i])) {
                        objects[i].parseJsonResponseObject(jo.getJSONObject(objectnames[i]));
                    }
                } catch (Throwable e) {
                    ArloLog.w(TAG_LOG, "Exception parsing " + objectnames[i], e);
                }
            }

            parseOverriddenRule(jo);

            try {
                if (jo.has("privacyShutterTestMode")) {
                    privacyShutterTestMode = jo.getBoolean("privacyShutterTestMode");
                }
            } catch (Throwable e) {
                ArloLog.e(TAG_LOG, "Exception privacyShutterTestMode", e);
            }
            try {
                if (jo.has("privacyShutterState")) {
                    privacyShutterState = jo.getBoolean("privacyShutterState");
                }
            } catch (Throwable e) {
                ArloLog.e(TAG_LOG, "Exception privacyShutterState", e);
            }
            try {
                // Stores the reported serial number on PropertiesData. getPropertiesJSON writes
                // the device ID under this key instead.
                if (jo.has("serialNumber")) {
                    serialNumber = jo.getString("serialNumber");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception serialNumber", e);
            }

            try {
                // zoom was already parsed in place by the loop above; here it is replaced by a new
                // Zoom built from the same object, and this new instance is the one getZoom
                // returns.
                if (jo.has("zoom")) {
                    this.zoom = new Zoom(jo.getJSONObject("zoom"));
                }
            } catch (JSONException e) {
                ArloLog.w(TAG_LOG, "Exception Zoom [" + CameraInfo.this.getModelId() + "]", e);
            }

            try {
                // systemVersion and modemVersion fill the LTE version fields. modemVersion is also
                // copied into the camera's own modemVersion further down.
                if (jo.has("systemVersion")) {
                    lteSystemVersion = jo.getString("systemVersion");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception systemVersion", e);
            }
            try {
                if (jo.has("modemVersion")) {
                    lteModemVersion = jo.getString("modemVersion");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception modemVersion", e);
            }
            try {
                if (jo.has("activityState")) {
                    // ActivityState.valueOf throws for an unknown name; the catch logs it and the
                    // previous activity state stays.
                    CameraInfo.this.getPropertiesData().setActivityState(ActivityState.valueOf(jo.getString("activityState")));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG_LOG, "Exception activityState", e);
            }
            try {
                if (jo.has("connectionState")) {
                    // Goes through setConnectionState so that change notifications and the
                    // local-discovery logic run. An unknown name throws in valueOf, and the state
                    // stays as it was.
                    this.setConnectionState(IBSNotification.ConnectionState.valueOf(jo.getString("connectionState")));
                    isCameraConnectionStateReceived = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (e.getLocalizedMessage() != null)
                    ArloLog.d(TAG_LOG, e.getLocalizedMessage());
                e.printStackTrace();
            }

            try {
                if (jo.has("arloRFStatus")) {
                    // ArloRFStateAdapter turns the status string into an ArloRFState; failures are
                    // logged through JSONElementMissing.
                    arloRFState = new ArloRFStateAdapter().convert(jo.getString("arloRFStatus"));
                }
            } catch (Throwable e) {
                JSONElementMissing(e);
            }

            try {
                if (jo.has("modemVersion")) {
                    modemVersion = jo.getString("modemVersion");
                }
            } catch (JSONException e) {
                ArloLog.w(TAG_LOG, "Exception modemVersion", e);
            }

            try {
                if (jo.has("appVersion")) {
                    appVersion = jo.getString("appVersion");
                }
            } catch (JSONException e) {
                ArloLog.w(TAG_LOG, "Exception appVersion", e);
            }

            try {
                /**
                 * Reset the connectivities array and rebuild it according to current api properties.
                 */
                if (jo.has("connectivity")) {
                    ArloLog.i(TAG_LOG, "Connectivities - new connectivity, Camera Unique Id: " + getUniqueId());

                    // Clearing first makes the list mirror only the latest array. If an element
                    // throws partway through, the outer catch leaves the list holding only the
                    // entries added before that element.
                    getConnectivities().clear();
                    JSONArray connectivity = jo.getJSONArray("connectivity");
                    for (int i = 0; connectivity != null && i < connectivity.length(); i++) {
                        JSONObject obj = connectivity.getJSONObject(i);
                        // Wi-Fi entries also refresh the cached SSIDs, which feed
                        // needWiFiAPDiscovery, getSsid and getWifiState.
                        if (obj.has("type") && obj.getString("type").equalsIgnoreCase("wifi")) {
                            if (obj.has("ssid")) {
                                setSSID(obj.getString("ssid"));
                            }
                            if (obj.has("ssid5G")) {
                                setSSID5G(obj.getString("ssid5G"));
                            }
                        }

                        // Every entry must carry a type key, because getString throws without one
                        // and the outer catch then skips all remaining entries.
                        if (obj.getString("type").equalsIgnoreCase("arloRF")) {
                            // For arloRF entries, missing keys fall back to disconnected, radio
                            // disabled, not onboarded, no error and a signal strength of 0.
                            boolean connectionState = obj.optString("connectionState", "").equalsIgnoreCase("Connected");
                            boolean isConnected = obj.optBoolean("connected", false);
                            boolean isRadioModeEnabled = obj.optString("radioMode", "").equalsIgnoreCase("enable");
                            boolean isOnboarded = obj.optBoolean("onboarded", false);
                            String error = obj.optString("error", null);
                            int rssi = obj.optInt("signalStrength", 0);
                            ArloRFData arloRfNetwork = new ArloRFData(connectionState, isConnected, isRadioModeEnabled, isOnboarded, error, rssi);
                            setArloRFData(arloRfNetwork);
                        }

                        if (obj.has("wifiBandSelection")) {
                            try {
                                setPrimaryNetworkState(new PrimaryNetworkStateAdapter().convert(obj.getString("wifiBandSelection")));
                            } catch (Exception e) {
                                ArloLog.e(TAG_LOG, "Failed set PrimaryNetwork State", e);
                            }
                        }

                        if (obj.has("connectionState")) {
                            // WifiConnectionState.valueOf throws for an unknown name, which also
                            // ends processing of the remaining entries through the outer catch.
                            setWifiConnectionState(WifiConnectionState.valueOf(obj.getString("connectionState")));
                        }

                        if (obj.has("isMesh")) {
                            setIsMesh(obj.optBoolean("isMesh", true));
                        }

                        if (obj.has("wifiBand")) {
                            setWifiBandType(new WifiBandTypeAdapter().convert(obj.getString("wifiBand")));
                        }

                        // A camera whose parent is itself, as set in parseDatabaseJsonObject, or
                        // that has no parent counts as not connected through a parent device.
                        boolean isCameraConnectedViaParentDevice = getParentId() != null && !getParentId().equals(getDeviceId());
                        // The whole response is passed along with the entry so that the parser can
                        // use top-level fields; a null result is logged and not added.
                        NetworkState newNetState = NetworkState.parseNetworkStateFromJson(jo, obj, isCameraConnectedViaParentDevice);
                        if (newNetState != null) {
                            ArloLog.i(TAG_LOG, "Connectivities - Add Connectivity for Camera Unique Id: " + getUniqueId() + ": " + obj.toString());
                            getConnectivities().add(newNetState);
                        } else {
                            ArloLog.e(TAG_LOG, "Unexpected null networkState for json: " + obj.toString());
                        }
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception connectivity", e);
            }

            try {
                if (jo.has("autoLowPowerMode")) {
                    JSONObject autoLowPowerMode = jo.getJSONObject("autoLowPowerMode");
                    // A threshold of 0, whether missing or explicit, is replaced by the capability
                    // range default when that default is non-zero. For example, {enabled:true}
                    // with a default of 20 becomes enabled at 20, while a reported 15 is kept as
                    // 15.
                    int threshold = autoLowPowerMode.optInt("threshold", 0);
                    threshold = threshold == 0 && getDeviceCapabilities() != null
                            && getDeviceCapabilities().getPowerManagement() != null
                            && getDeviceCapabilities().getPowerManagement().getRangeHolder() != null
                            && getDeviceCapabilities().getPowerManagement().getRangeHolder().getDefault() != 0
                            ? getDeviceCapabilities().getPowerManagement().getRangeHolder().getDefault() : threshold;
                    LowPowerModeWithThresholdState lowPowerModeWithThresholdState =
                            new LowPowerModeWithThresholdState(autoLowPowerMode.optBoolean("enabled", false), threshold);
                    setLowPowerModeState(lowPowerModeWithThresholdState);
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception low power mode", e);
            }

            try {
                if (jo.has("privacyActive")) {
                    isPrivacyActive = jo.getBoolean("privacyActive");
                }
            } catch (Throwable e) {
                ArloLog.e(TAG_LOG, "Exception privacyActive", e);
            }
            try {
                if (jo.has("statusLed")) {
                    isStatusLedEnabled = jo.getBoolean("statusLed");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception statusLed", e);
            }
            try {
                if (jo.has("bootLed")) {
                    isBootLedEnabled = jo.getBoolean("bootLed");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception bootLed", e);
            }

            try {
                if (jo.has("bootChime")) {
                    isBootChimeEnabled = jo.getBoolean("bootChime");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception bootChime", e);
            }

            try {
                if (jo.has("chargeNotificationLedEnable")) {
                    chargeNotificationLedEnable = jo.getBoolean("chargeNotificationLedEnable");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception chargeNotificationLedEnable", e);
            }
            try {
                // The LTE settings are written onto the parent base station's LteData, not onto
                // the camera. With no parent, the call throws inside the try and that key is
                // skipped.
                if (jo.has("roamingAllowed")) {
                    if (CameraInfo.this.getParentBasestation().getLteData() != null)
                        CameraInfo.this.getParentBasestation().getLteData().setRoamingAllowed(jo.getBoolean("roamingAllowed"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception roamingAllowed", e);
            }

            try {
                if (jo.has("networkMode")) {
                    if (CameraInfo.this.getParentBasestation().getLteData() != null)
                        CameraInfo.this.getParentBasestation().getLteData().setNetworkMode(LteNetworkMode.Companion.getValue(jo.getString("networkMode")));
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter:networkMode");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception networkMode", e);
            }
            try {
                if (jo.has("apn")) {
                    if (CameraInfo.this.getParentBasestation().getLteData() != null)
                        CameraInfo.this.getParentBasestation().getLteData().setApn(jo.getString("apn"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception apn", e);
            }
            try {
                if (jo.has("apnUname")) {
                    if (CameraInfo.this.getParentBasestation().getLteData() != null)
                        CameraInfo.this.getParentBasestation().getLteData().setApnUsername(jo.getString("apnUname"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception apnUname", e);
            }
            try {
                if (jo.has("apnAuth")) {
                    if (CameraInfo.this.getParentBasestation().getLteData() != null)
                        CameraInfo.this.getParentBasestation().getLteData().setApnAuth(AuthenticationType.valueOf(jo.getString("apnAuth")));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception apnAuth", e);
            }
            // Persists the current connection state under the device ID in preferences whenever
            // that state is non-null.
            if (connectionState == null)
                PreferencesManagerProvider.getPreferencesManager().getConnectionState(getDeviceId());
            else PreferencesManagerProvider.getPreferencesManager().setConnectionState(getDeviceId(), connectionState);

            try {
                if (jo.has("batteryLevel")) {
                    batteryLevel = jo.getInt("batteryLevel");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception batteryLevel", e);
            }
            try {
                if (jo.has("signalStrength")) {
                    signalStrength = jo.getInt("signalStrength");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception signalStrength", e);
            }
            try {
                if (jo.has("brightness")) {
                    brightness = jo.getInt("brightness");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception brightness", e);
            }
            try {
                if (jo.has("powerSaveMode")) {
                    powerSaveMode = jo.getInt("powerSaveMode");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception powerSaveMode", e);
            }
            try {
                if (jo.has("flip")) {
                    flip = jo.getBoolean("flip");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception flip", e);
            }
            try {
                if (jo.has("batteryTech")) {
                    this.batteryTech = jo.getString("batteryTech");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception batteryTech", e);
            }
            try {
                if (jo.has("chargerTech")) {
                    setChargerTech(jo.getString("chargerTech"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception chargerTech", e);
            }
            try {
                if (jo.has("chargingState")) {
                    this.chargingState = jo.getString("chargingState");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception chargingState", e);
            }
            try {
                if (jo.has("olsonTimeZone")) {
                    olsonTimeZone = jo.getString("olsonTimeZone");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception olsonTimeZone", e);
            }

            try {
                if (jo.has("motionSetupModeSensitivity")) {
                    motionSetupModeSensitivity = jo.getInt("motionSetupModeSensitivity");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception motionSetupModeSensitivity", e);
            }

            try {
                if (jo.has("motionDetected")) {
                    motionDetected = jo.getBoolean("motionDetected");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception motionDetected", e);
            }

            try {
                if (jo.has("audioDetected")) {
                    audioDetected = jo.getBoolean("audioDetected");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception audioDetected", e);
            }

            try {
                if (jo.has("motionSetupModeEnabled")) {
                    motionSetupModeEnabled = jo.getBoolean("motionSetupModeEnabled");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception motionSetupModeEnabled", e);
            }

            try {
                // Only the keys that are present change the night light. enabled and sweepTime
                // fall back to their current values through the opt defaults.
                if (jo.has("nightLight")) {
                    JSONObject nightLight = jo.getJSONObject("nightLight");
                    isNightLightEnabled = nightLight.optBoolean("enabled", isNightLightEnabled);

                    if (nightLight.has("mode")) {
                        // An unknown mode name throws in valueOf and abandons the rest of the
                        // nightLight block, so later fields such as rgb and sleepTime stay
                        // unchanged for this response.
                        mNightLightMode = NIGHTLIGHT_MODE.valueOf(nightLight.optString("mode"));
                    }

                    if (nightLight.has("temperature")) {
                        mNightLightTemperature = nightLight.optInt("temperature");
                    }

                    if (nightLight.has("brightness")) {
                        mNightLightBrightness = nightLight.optInt("brightness");
                    }

                    if (nightLight.has("rgb")) {
                        JSONObject rgb = nightLight.getJSONObject("rgb");
                        // Color.rgb packs the three channels into one ARGB int with full alpha,
                        // and missing channels read as 0. For example, only red set to 255 gives
                        // an opaque pure red, 0xFFFF0000.
                        mNightLightColor = Color.rgb(rgb.optInt("red"), rgb.optInt("green"), rgb.optInt("blue"));
                    }

                    if (nightLight.has("sleepTime")) {
                        // Seconds become milliseconds so the value compares directly with
                        // System.currentTimeMillis in timeLeftBeforeNightLightSleep; for example,
                        // 90 becomes 90000.
                        mNightLightSleepTime = nightLight.getLong("sleepTime") * 1000L;
                    }

                    mNightLightSweepTime = nightLight.optInt("sweepTime", mNightLightSweepTime);
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception nightLight", e);
            }

            try {
                if (jo.has("fov")) {
                    mFieldOfView = jo.getInt("fov");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception fov", e);
            }

            try {
                if (jo.has("nightVisionMode")) {
                    nightVisionMode = jo.getInt("nightVisionMode");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception nightVisionMode", e);
            }

            try {
                // The inner try blocks let volume and mute fail independently. A missing mic
                // object leaves both values unchanged without a log line, unlike a missing speaker
                // object.
                if (jo.has("mic")) {
                    JSONObject micJsonObject = jo.getJSONObject("mic");
                    try {
                        if (micJsonObject.has("volume")) {
                            micVolume = micJsonObject.getInt("volume");
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:volume for mic");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception volume: ", e);
                    }
                    try {
                        if (micJsonObject.has("mute")) {
                            micMute = micJsonObject.getBoolean("mute");
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter: mute for mic");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception mute: ", e);
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception mic: ", e);
            }

            try {
                if (jo.has("speaker")) {
                    JSONObject speackeJsonObject = jo.getJSONObject("speaker");
                    try {
                        if (speackeJsonObject.has("volume")) {
                            speakerVolume = speackeJsonObject.getInt("volume");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception volume: ", e);
                    }
                    try {
                        if (speackeJsonObject.has("mute")) {
                            speakerMute = speackeJsonObject.getBoolean("mute");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception mic: ", e);
                    }
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter: speaker");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception speaker: ", e);
            }

            try {
                if (jo.has("idleLedEnable")) {
                    idleLedEnable = jo.getBoolean("idleLedEnable");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception idleLedEnable: ", e);
            }
            try {
                if (jo.has("lowBatteryLedEnable")) {
                    lowBatteryLedEnable = jo.getBoolean("lowBatteryLedEnable");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception lowBatteryLedEnable: ", e);
            }

            try {
                if (jo.has("audioAnalytics")) {
                    JSONObject audioAnalyticsJsonObject = jo.getJSONObject("audioAnalytics");
                    if (audioAnalyticsJsonObject.has("babyCryDetection")) {
                        JSONObject babyCryJsonObject = audioAnalyticsJsonObject.getJSONObject("babyCryDetection");
                        if (babyCryJsonObject.has("triggered")) {
                            isBabyCryingDetected = babyCryJsonObject.getBoolean("triggered");
                        }
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception babyCryDetection: ", e);
            }

            // dvrEnabled and resolution are read only for the arloq and arloqs device types, the
            // listed model IDs, and cameras whose parent base station carries the LTE model ID.
            // For all other cameras both keep their previous values.
            if (getDeviceType() == DEVICE_TYPE.arloq
                    || getDeviceType() == DEVICE_TYPE.arloqs
                    || getModelId() != null && (getModelId().equalsIgnoreCase(GEN4_CAMERA_MODEL_ID)
                    || getModelId().equalsIgnoreCase(GEN4_PLUS_CAMERA_MODEL_ID)
                    || getModelId().equalsIgnoreCase(ARLOBABY_CAMERA_MODEL_ID)
                    || getModelId().equalsIgnoreCase("AVD1001A")
                    || getModelId().equalsIgnoreCase("AVD1001B")
                    || getModelId().equalsIgnoreCase(SPARROW_BS_MODEL_ID)
                    || getModelId().equalsIgnoreCase(SPARROW_AP_MODEL_ID)
                    || getModelId().equalsIgnoreCase("AVD2001A")
                    || getModelId().equalsIgnoreCase("AVD2001B")
                    || getModelId().equalsIgnoreCase("AVD4001A")
                    || getModelId().equalsIgnoreCase("AVD4001B")
                    || getModelId().equalsIgnoreCase("AVD3001A")
                    || getModelId().equalsIgnoreCase("AVD3001B")
            )
                    || (getParentBasestation() != null && getParentBasestation().getModelId().equalsIgnoreCase(LTE_CAMERA_MODEL_ID))) {
                try {
                    if (jo.has("dvrEnabled")) {
                        dvrEnabled = jo.getBoolean("dvrEnabled");
                    }
                } catch (Throwable e) {
                    ArloLog.w(TAG_LOG, "Exception dvrEnabled", e);
                }

                try {
                    if (jo.has("resolution")) {
                        JSONObject resolutionJO = jo.getJSONObject("resolution");
                        if (resolutionJO.has("height")) {
                            resolutionHeight = resolutionJO.getInt("height");
                        }
                    }
                } catch (Throwable e) {
                    ArloLog.w(TAG_LOG, "Exception resolution: ", e);
                }
            }

            // Fires only when the earlier sample was known and the value has changed. For example,
            // chargerTech going from None to Regular flips false to true and sends ConnectedToAc.
            // Both values are Boolean objects produced by autoboxing, so they are the cached
            // Boolean instances.
            if (isChargedFromAcV1 != null && isChargedFromAcV1 != isConnectedToACPower()) {
                sendCameraUpdated(DeviceResource.ConnectedToAc.INSTANCE);
            }

            try {
                if (jo.has("videoMode")) {
                    // VIDEO_MODE.valueOf throws for an unknown name, and the previous mode is
                    // kept.
                    mVideoMode = VIDEO_MODE.valueOf(jo.optString("videoMode"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception video mode: ", e);
            }
            try {
                if (jo.has("reduceWindNoiseEnable")) {
                    this.isReduceWindNoiseEnabled = jo.getBoolean("reduceWindNoiseEnable");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception reduceWindNoiseEnable", e);
            }

            try {
                if (jo.has("hdr")) {
                    // HDR.valueOf throws for an unknown name, and the previous HDR value is kept.
                    this.mHdr = HDR.valueOf(jo.optString("hdr"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception hdr: ", e);
            }

            try {
                if (jo.has("spotlight")) {
                    JSONObject spotlight = jo.getJSONObject("spotlight");
                    // enabled defaults to false when it is absent, whereas mode, animations,
                    // intensity and streaming keep their current values when absent.
                    mSpotlightRunning = spotlight.optBoolean("enabled", false);
                    mSpotlightMode = spotlight.optString("mode", mSpotlightMode);

                    if (spotlight.has("animations")) {
                        mSpotlightAnimation = spotlight.optString("animations", mSpotlightAnimation);
                    }

                    if (spotlight.has("intensity")) {
                        mSpotlightIntensity = spotlight.optInt("intensity", mSpotlightIntensity);
                    }

                    if (spotlight.has("streaming")) {
                        mSpotlightStreaming = spotlight.optString("streaming", mSpotlightStreaming);
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception nightLight", e);
            }


            try {
                if (jo.has("floodlight")) {
                    // The floodlight holder is created lazily and then parsed in place, so fields
                    // missing from this object keep their earlier or capability-derived values.
                    if (mFloodlight == null) {
                        mFloodlight = new Floodlight();
                    }
                    mFloodlight.parseJSONObject(jo.getJSONObject("floodlight"));
                }
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception floodlight", e);
            }

            try {
                if (jo.has("motion")) {
                    JSONObject motionJsonObject = jo.getJSONObject("motion");
                    if (motionJsonObject.has("sensitivity")) {
                        motionSensitivity = motionJsonObject.getInt("sensitivity");
                    }
                    try {
                        if (motionJsonObject.has("zones")) {
                            // The map is cleared only when a zones array is present; a motion
                            // object without zones keeps the existing zones.
                            mapFWActivityZones.clear();
                            PointMapperImpl pointMapper = new PointMapperImpl();
                            ActivityZoneMapperImpl activityZoneMapper = new ActivityZoneMapperImpl(pointMapper);

                            JSONArray zonesJSON = motionJsonObject.getJSONArray("zones");
                            for (int i = 0; i < zonesJSON.length(); i++) {
                                // mapInverse converts one zone JSON into an ActivityZone. A
                                // failing element ends the loop, leaving the map holding only the
                                // zones mapped before it.
                                ActivityZone az = activityZoneMapper.mapInverse(zonesJSON.getJSONObject(i));
                                mapFWActivityZones.put(az.getId(), az);
                            }
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception zones: ", e);
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception motion: ", e);
            }

            if (jo.has("smartTracking")) {
                // A non-boolean value falls back to the current state, which means on stays on
                // while off or unknown become off. Once the key has appeared, the state can no
                // longer be unknown.
                this.smartTracking = jo.optBoolean("smartTracking", this.smartTracking == SMART_TRACKING.on) ? SMART_TRACKING.on : SMART_TRACKING.off;
            }

            if (jo.has("smartZoom")) {
                this.mSmartZoom = new SmartZoom();
                this.mSmartZoom.parseSmartZoomJson(jo.optJSONObject("smartZoom"));
            }

            try {
                // Read without a has check: a missing key keeps the current value because its name
                // is passed as the default. An unknown name throws IllegalArgumentException, which
                // is printed, and the value stays unchanged.
                bestLocalLiveStreaming = BEST_LOCAL_STREAMING.valueOf(jo.optString("bestLocalLiveStreaming", bestLocalLiveStreaming.name()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                if (jo.has("restrictedMode")) {
                    restrictedModeActive = jo.getBoolean("restrictedMode");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception restrictedMode: ", e);
            }

            try {
                if (jo.has("location")) {
                    JSONObject locationJsonObject = jo.getJSONObject("location");
                    // The Location is created once and then updated key by key, so a partial
                    // location object changes only the fields it carries.
                    if (location == null) {
                        location = new Location();
                    }

                    try {
                        if (locationJsonObject.has("enabled")) {
                            location.setEnabled(locationJsonObject.getBoolean("enabled"));
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:enabled for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception enabled: ", e);
                    }
                    try {
                        if (locationJsonObject.has("latitude")) {
                            location.setLatitude(locationJsonObject.getDouble("latitude"));
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:latitude for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception latitude: ", e);
                    }

                    try {
                        if (locationJsonObject.has("longitude")) {
                            location.setLongitude(locationJsonObject.getDouble("longitude"));
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:longitude for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception longitude: ", e);
                    }

                    try {
                        if (locationJsonObject.has("altitude")) {
                            location.setAltitude(locationJsonObject.getDouble("altitude"));
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:altitude for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception altitude: ", e);
                    }

                    try {
                        if (locationJsonObject.has("accuracy")) {
                            location.setAccuracy(locationJsonObject.getDouble("accuracy"));
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:accuracy for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception accuracy: ", e);
                    }

                    try {
                        if (locationJsonObject.has("timestamp")) {
                            long seconds = locationJsonObject.getLong("timestamp");
                            // The timestamp arrives in seconds and is stored in milliseconds; for
                            // example, 90 becomes 90000.
                            long milliseconds = TimeUnit.SECONDS.toMillis(seconds);
                            location.setTimestamp(milliseconds);
                        } else {
                            ArloLog.d(TAG_LOG, "Missing Parameter:timestamp for location");
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, "Exception timestamp: ", e);
                    }

                    if (locationJsonObject.has("status")) {
                        try {
                            String locationStatusStr = locationJsonObject.getString("status");
                            // If toEnum throws IllegalArgumentException, the status becomes
                            // Unknown rather than keeping the old status. Any other failure only
                            // logs and keeps the old status.
                            location.setStatus(LocationStatus.Companion.toEnum(locationStatusStr));
                        } catch (IllegalArgumentException e) {
                            location.setStatus(LocationStatus.Unknown);
                            ArloLog.w(TAG_LOG, "error parsing location status: " + locationJsonObject.getString("status"), e);
                        } catch (Throwable e) {
                            ArloLog.w(TAG_LOG, "exception getting location status: ", e);
                        }
                    } else {
                        ArloLog.w(TAG_LOG, "Missing Parameter:status for location");
                    }
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception location: ", e);
            }

            try {
                if (jo.has("antiFlicker")) {
                    JSONObject antiFlicker = jo.getJSONObject("antiFlicker");
                    // The two reads run one after the other. If mode reads but autoDefault is
                    // missing, the flicker version is updated while the auto default keeps its old
                    // value.
                    CameraInfo.this.setFlickerVersion(antiFlicker.getInt("mode"));
                    CameraInfo.this.setFlickerVersionAutoDefault(antiFlicker.getInt("autoDefault"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception flicker adjustments: ", e);
            }
        }

        /**
         * Restores the subset of properties that getPropertiesJSON saved, then notifies listeners.
         * Of the cached connection states only available has an effect; any other value leaves
         * cachedConnectionState as it was.
         */
        public void parseCachedProperties(JSONObject jo) {
            try {
                if (jo.has("connectionState")) {
                    // Setting available can start local video discovery through
                    // setCachedConnectionState.
                    if (IBSNotification.ConnectionState.valueOf(jo.getString("connectionState")) == IBSNotification.ConnectionState.available)
                        setCachedConnectionState(IBSNotification.ConnectionState.available);
                } else {
                    ArloLog.d(TAG_LOG, "CameraInfo json object missing connectionState");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (e.getLocalizedMessage() != null)
                    ArloLog.d(TAG_LOG, e.getLocalizedMessage());
                e.printStackTrace();
            }
            try {
                if (jo.has("olsonTimeZone")) {
                    olsonTimeZone = jo.getString("olsonTimeZone");
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter:olsonTimeZone");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception olsonTimeZone", e);
            }
            try {
                if (jo.has("batteryLevel")) {
                    batteryLevel = jo.getInt("batteryLevel");
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter:batteryLevel");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception batteryLevel", e);
            }
            try {
                if (jo.has("wasCVRZonesNotAvailableNotificationDismissed")) {
                    wasCVRZonesNotAvailableNotificationDismissed = jo.getBoolean("wasCVRZonesNotAvailableNotificationDismissed");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception wasCVRZonesNotAvailableNotificationDismissed", e);
            }
            try {
                if (jo.has("shouldShowActivityZoneNotSetup")) {
                    shouldShowActivityZoneNotSetup = jo.getBoolean("shouldShowActivityZoneNotSetup");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception shouldShowActivityZoneNotSetup", e);
            }

            try {
                if (jo.has("wasArloSmartCloudActivityZonesNotAvailableDismissed")) {
                    wasArloSmartCloudActivityZonesNotAvailableDismissed = jo.getBoolean("wasArloSmartCloudActivityZonesNotAvailableDismissed");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception wasArloSmartCloudActivityZonesNotAvailableDismissed", e);
            }

            try {
                if (jo.has("shouldShowActivityZoneNotSetup")) {
                    shouldShowActivityZoneNotSetup = jo.getBoolean("shouldShowActivityZoneNotSetup");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception shouldShowActivityZoneNotSetup", e);
            }
            // A missing key keeps the current value. getPropertiesJSON writes this key only for
            // GEN5_CAMERA_MODEL_ID, so other models never restore it.
            forceUDPLocal = jo.optBoolean("forceUDPLocal", forceUDPLocal);


            sendCameraUpdated(null);
        }

        /**
         * Only the primary SSID is cleared; ssid5G and the Wi-Fi band stay as they were.
         */
        public void clearConnectionStates() {
            ssid = null;
        }

        public String getOlsonTimeZone() {
            return olsonTimeZone;
        }

        public void setOlsonTimeZone(String olsonTimeZone) {
            this.olsonTimeZone = olsonTimeZone;
        }

        public Zoom getZoom() {
            return zoom;
        }

        public boolean isRestrictedModeActive() {
            return restrictedModeActive;
        }

        public Alert getLowBatteryAlert() {
            return lowBatteryAlert;
        }

        public void setLowBatteryAlert(Alert lowBatteryAlert) {
            this.lowBatteryAlert = lowBatteryAlert;
        }

        public Alert getLowSignalAlert() {
            return lowSignalAlert;
        }

        public void setLowSignalAlert(Alert lowSignalAlert) {
            this.lowSignalAlert = lowSignalAlert;
        }

        String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getLteSystemVersion() {
            return lteSystemVersion;
        }

        public String getLteModemVersion() {
            return lteModemVersion;
        }

        public String getBatteryTech() {
            return batteryTech;
        }

        public void setBatteryTech(String batteryTech) {
            this.batteryTech = batteryTech;
        }

        public String getChargerTech() {
            return chargerTech;
        }

        /**
         * A different charger type re-arms the fault-charger message by clearing its dismissed
         * flag. The argument must be non-null, because equals is called on it.
         */
        public void setChargerTech(String chargerTech) {
            if (!chargerTech.equals(this.chargerTech)) {
                wasFaultChargerMessageDismissed = false;
            }
            this.chargerTech = chargerTech;
        }

        public String getChargingState() {
            return chargingState;
        }

        public void setChargingState(String chargingState) {
            this.chargingState = chargingState;
        }

        public ActivityState getActivityState() {
            return activityState;
        }

        public void setActivityState(ActivityState activityState) {
            this.activityState = activityState;
        }

        public int getFieldOfView() {
            return mFieldOfView;
        }

        public void setFieldOfView(int mFieldOfView) {
            this.mFieldOfView = mFieldOfView;
        }

        public IBSNotification.ConnectionState getConnectionState() {
            return connectionState;
        }

        /**
         * Marks that a live state has arrived, which makes the streaming checks stop using the
         * cached state, and then acts only on a real change. A new state of unavailable or
         * batteryCritical sends a plain update, and the move from unavailable to available sends
         * CameraReconnected. When local streaming needs discovery, available or connecting starts
         * discovery if no hostname is known and Wi-Fi is up, while any other state drops
         * hostNameVideo.
         */
        public void setConnectionState(IBSNotification.ConnectionState connectionState) {
            isCameraConnectionStateReceived = true;
            boolean isStateChanged = this.connectionState != connectionState;
            // For example, unavailable followed by available sets isCameraJustReconnected, while
            // connecting followed by available does not and sends no notification.
            boolean isCameraJustReconnected = this.connectionState == IBSNotification.ConnectionState.unavailable &&
                    connectionState == IBSNotification.ConnectionState.available;
            this.connectionState = connectionState;
            if (isStateChanged) {
                if (connectionState == IBSNotification.ConnectionState.unavailable || this.connectionState == IBSNotification.ConnectionState.batteryCritical) {
                    sendCameraUpdated(null);
                } else if (isCameraJustReconnected) {
                    sendCameraUpdated(DeviceResource.CameraReconnected.INSTANCE);
                }

                try {
                    if (needLocalStreamingDiscovery()) {
                        if (this.connectionState == IBSNotification.ConnectionState.available || this.connectionState == IBSNotification.ConnectionState.connecting) {
                            if (CoreDevicesModule.INSTANCE.getDependencies().provideGetLocalStreamingHostnameInteractor().invoke(CameraInfo.this) == null && NetworkUtils.getInstance().isWiFiAvailable()) {
                                CoreDevicesModule.INSTANCE.getDependencies().provideDiscoverLocalVideoInteractor().invoke(CameraInfo.this);
                            }
                        } else {
                            hostNameVideo = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }

        public IBSNotification.ConnectionState getCachedConnectionState() {
            return cachedConnectionState;
        }

        /**
         * Unlike setConnectionState, this does not compare with the previous value, so each call
         * with available while on Wi-Fi starts discovery again whenever local streaming needs
         * discovery.
         */
        public void setCachedConnectionState(IBSNotification.ConnectionState cachedConnectionState) {
            this.cachedConnectionState = cachedConnectionState;
            try {
                if (needLocalStreamingDiscovery()) {
                    if (this.cachedConnectionState == IBSNotification.ConnectionState.available) {
                        if (NetworkUtils.getInstance().isWiFiAvailable())
                            CoreDevicesModule.INSTANCE.getDependencies().provideDiscoverLocalVideoInteractor().invoke(CameraInfo.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Integer getBatteryLevel() {
            return batteryLevel;
        }

        /**
         * get battery level if not null else return default value
         * @param defaultVal default value if level is null
         * @return battery level
         */
        public int getBatteryLevel(int defaultVal) {
          return batteryLevel!=null?batteryLevel:defaultVal;
        }

        public void setBatteryLevel(Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
        }


        public int getSignalStrength() {
            return signalStrength;
        }

        public void setSignalStrength(int signalStrength) {
            this.signalStrength = signalStrength;
        }

        public Integer getBrightness() {
            return brightness;
        }

        public void setBrightness(Integer brightness) {
            this.brightness = brightness;
        }

        public Integer getPowerSaveMode() {
            return powerSaveMode;
        }

        public void setPowerSaveMode(Integer powerSaveMode) {
            this.powerSaveMode = powerSaveMode;
        }

        public Boolean getFlip() {
            return flip;
        }

        public void setFlip(Boolean flip) {
            this.flip = flip;
        }

        public Integer getMotionSetupModeSensitivity() {
            return motionSetupModeSensitivity;
        }

        public void setMotionSetupModeSensitivity(Integer motionSetupModeSensitivity) {
            this.motionSetupModeSensitivity = motionSetupModeSensitivity;
        }

        public boolean isStatusLedEnabled() {
            return isStatusLedEnabled;
        }

        public void setStatusLedEnabled(boolean statusLedEnabled) {
            isStatusLedEnabled = statusLedEnabled;
        }

        public boolean isBootLedEnabled() {
            return isBootLedEnabled;
        }

        public void setBootLedEnabled(boolean bootLedEnabled) {
            isBootLedEnabled = bootLedEnabled;
        }


        public boolean isBootChimeEnabled() {
            return isBootChimeEnabled;
        }

        public void setBootChimeEnabled(boolean isBootChimeEnabled) {
            this.isBootChimeEnabled = isBootChimeEnabled;
        }

        public boolean isMotionDetected() {
            return motionDetected;
        }

        public void setMotionDetected(boolean motionDetected) {
            this.motionDetected = motionDetected;
        }

        public boolean isAudioDetected() {
            return audioDetected;
        }

        public void setAudioDetected(boolean audioDetected) {
            this.audioDetected = audioDetected;
        }

        public Boolean getIdleLedEnable() {
            return idleLedEnable;
        }

        public void setIdleLedEnable(Boolean idleLedEnable) {
            this.idleLedEnable = idleLedEnable;
        }

        /**
         * The result depends on the numeric value of SpotlightMode.auto rather than on
         * NIGHT_VISION_MODE_ON or NIGHT_VISION_MODE_OFF.
         */
        public boolean getNightVisionModeBoolean() {
            return nightVisionMode == DeviceCapabilities.SpotlightMode.auto.value;
        }

        public void setNightVisionMode(Integer nightVisionMode) {
            this.nightVisionMode = nightVisionMode;
        }

        public boolean isMicMute() {
            return micMute;
        }

        public void setMicMute(boolean micMute) {
            this.micMute = micMute;
        }

        public int getMicVolume() {
            return micVolume;
        }

        public void setMicVolume(int micVolume) {
            this.micVolume = micVolume;
        }

        public boolean isSpeakerMute() {
            return speakerMute;
        }

        public void setSpeakerMute(boolean speakerMute) {
            this.speakerMute = speakerMute;
        }

        public int getSpeakerVolume() {
            return speakerVolume;
        }

        public void setSpeakerVolume(int speakerVolume) {
            this.speakerVolume = speakerVolume;
        }

        public boolean isAudioDetection() {
            return audioDetection;
        }

        public void setAudioDetection(boolean audioDetection) {
            this.audioDetection = audioDetection;
        }

        public int getAudioDetectionSensitivity() {
            return audioDetectionSensitivity;
        }

        public void setAudioDetectionSensitivity(int audioDetectionSensitivity) {
            this.audioDetectionSensitivity = audioDetectionSensitivity;
        }

        public boolean isMotionSensitivityActivity() {
            return motionSensitivityActivity;
        }

        public void setMotionSensitivityActivity(boolean motionSensitivityActivity) {
            this.motionSensitivityActivity = motionSensitivityActivity;
        }

        /**
         * When capabilities exist, the height is looked up again on every call and the field is
         * overwritten. A null lookup, or missing capabilities with no earlier result, gives a
         * placeholder Resolution("-1", -1, -1), which is kept for later calls.
         */
        public Resolution getResolution() {

            if (getDeviceCapabilities() != null) {
                resolution = getDeviceCapabilities().getResolutionByHeight(resolutionHeight);
            }
            if (resolution == null) {
                ArloLog.d(TAG_LOG, "resolution is null for resolutionHeight  " + resolutionHeight + ".");
                resolution = new Resolution("-1", -1, -1);
            }
            return resolution;
        }

        /**
         * Returns the live map, so any changes a caller makes alter the stored zones.
         */
        public HashMap<String, ActivityZone> getMapActivityZones() {
            return mapFWActivityZones;
        }

        public int getMotionSensitivity() {
            return motionSensitivity;
        }

        public void setMotionSensitivity(int motionSensitivity) {
            this.motionSensitivity = motionSensitivity;
        }

        public String getSSID() {
            return ssid;
        }

        /**
         * Private, yet the enclosing CameraInfo calls it from discoverCameraWifiData, which Java
         * allows for private members of inner classes.
         */
        private void setSSID(String ssid) {
            this.ssid = ssid;
        }

        private String getSSID5G() {
            return ssid5G;
        }

        public void setSSID5G(String ssid5G) {
            this.ssid5G = ssid5G;
        }

        /**
         * The parent base station's data wins whenever it exists and is copied into the field, so
         * a value set through setArloRFData is returned only for cameras whose parent has no such
         * data.
         */
        public ArloRFData getArloRFData() {
            if (getParentBasestation() != null && getParentBasestation().getArloRFData() != null) {
                arloRFData = getParentBasestation().getArloRFData();
            }
            return arloRFData;
        }

        public void setArloRFData(ArloRFData arloRFData) {
            this.arloRFData = arloRFData;
        }

        public WifiBandType getWifiBandType() {
            return wifiBandType;
        }

        public void setWifiBandType(WifiBandType wifiBandType) {
            this.wifiBandType = wifiBandType;
        }

        public PrimaryNetworkState getPrimaryNetworkState() {
            return primaryNetworkState;
        }

        public void setPrimaryNetworkState(PrimaryNetworkState primaryNetworkState) {
            this.primaryNetworkState = primaryNetworkState;
        }

        public WifiConnectionState getWifiConnectionState() {
            return wifiConnectionState;
        }

        public void setWifiConnectionState(WifiConnectionState wifiConnectionState) {
            this.wifiConnectionState = wifiConnectionState;
        }

        public boolean isMesh() {
            return isMesh;
        }

        public void setIsMesh(boolean isMesh) {
            this.isMesh = isMesh;
        }

        public LowPowerModeWithThresholdState getLowPowerModeState() {
            return lowPowerModeState;
        }


        public void setLowPowerModeState(LowPowerModeWithThresholdState lowPowerModeState) {
            this.lowPowerModeState = lowPowerModeState;
        }

        public boolean isPrivacyActive() {
            return isPrivacyActive;
        }

        public void setPrivacyActive(boolean privacyActive) {
            // Unlike the other setters in PropertiesData, this one notifies listeners, so a
            // privacy toggle refreshes trigger and streaming views at once.
            this.isPrivacyActive = privacyActive;
            sendCameraUpdated(null);
        }

        public boolean getMotionSetupModeEnabled() {
            return this.motionSetupModeEnabled;
        }

        public void setMotionSetupModeEnabled(boolean motionSetupModeEnabled) {
            this.motionSetupModeEnabled = motionSetupModeEnabled;
        }

        public boolean isReduceWindNoiseEnabled() {
            return isReduceWindNoiseEnabled;
        }

        public void setReduceWindNoiseEnabled(boolean reduceWindNoiseEnabled) {
            this.isReduceWindNoiseEnabled = reduceWindNoiseEnabled;
        }

        public String getSpotlightAnimation() {
            return mSpotlightAnimation;
        }

        public void setSpotlightAnimation(String animation) {
            this.mSpotlightAnimation = animation;
        }

        public boolean isSpotlightRunning() {
            return mSpotlightRunning;
        }

        public void setSpotlightRunning(boolean spotlightRunning) {
            this.mSpotlightRunning = spotlightRunning;
        }

        public boolean isSpotlightEnabled() {
            return DeviceCapabilities.SpotlightMode.auto.name().equals(mSpotlightMode);
        }

        public String getSpotlightMode() {
            return mSpotlightMode;
        }

        public void setSpotlightMode(String mode) {
            this.mSpotlightMode = mode;
        }

        public int getSpotlightIntensity() {
            return mSpotlightIntensity;
        }

        public void setSpotlightIntensity(int intensity) {
            this.mSpotlightIntensity = intensity;
        }

        public String getSpotlightStreaming() {
            return mSpotlightStreaming;
        }

        public void setSpotlightStreaming(String streaming) {
            this.mSpotlightStreaming = streaming;
        }

        /**
         * Builds the JSON that is cached between sessions; it is the counterpart of
         * parseCachedProperties. Each put has its own try, so a failure omits only that key.
         * serialNumber holds the device ID, not the parsed serialNumber field.
         */
        public JSONObject getPropertiesJSON() {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("serialNumber", getDeviceId());
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting serialNumber to the caching JSON", e);
            }

            try {
                jsonObject.put("privacyActive", isPrivacyActive());
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting privacyActive to the caching JSON", e);
            }

            try {
                jsonObject.put("bootLed", isBootLedEnabled);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting bootLed to the caching JSON", e);
            }

            try {
                jsonObject.put("bootChime", isBootChimeEnabled);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting bootChime to the caching JSON", e);
            }

            try {
                // Writes the live state once one has been received and the cached state before
                // that, so a restart without fresh data keeps the last persisted value.
                jsonObject.put("connectionState", (isCameraConnectionStateReceived ? getConnectionState() : cachedConnectionState).name());
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting connectionState to the caching JSON", e);
            }

            try {
                jsonObject.put("olsonTimeZone", getOlsonTimeZone());
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting olsonTimeZone to the caching JSON", e);
            }
            try {
                jsonObject.put("wasCVRZonesNotAvailableNotificationDismissed", wasCVRZonesNotAvailableNotificationDismissed);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting wasCVRZonesNotAvailableNotificationDismissed to the caching JSON", e);
            }

            try {
                jsonObject.put("shouldShowActivityZoneNotSetup", shouldShowActivityZoneNotSetup);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting shouldShowActivityZoneNotSetup to the caching JSON", e);
            }

            try {
                jsonObject.put("wasArloSmartCloudActivityZonesNotAvailableDismissed", wasArloSmartCloudActivityZonesNotAvailableDismissed);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting wasArloSmartCloudActivityZonesNotAvailableDismissed to the caching JSON", e);
            }

            // forceUDPLocal is persisted only for the model that setTCPLocalStreamingEnabled
            // accepts.
            if (GEN5_CAMERA_MODEL_ID.equalsIgnoreCase(getModelId())) {
                try {
                    jsonObject.put("forceUDPLocal", forceUDPLocal);
                } catch (Exception e) {
                    ArloLog.w(TAG_LOG, "Exception when putting forceTCPLocal to the caching JSON", e);
                }
            }

            try {
                jsonObject.put("shouldShowActivityZoneNotSetup", shouldShowActivityZoneNotSetup);
            } catch (Exception e) {
                ArloLog.w(TAG_LOG, "Exception when putting shouldShowActivityZoneNotSetup to the caching JSON", e);
            }

            return jsonObject;
        }

        public RuleOverridden getOverriddenRule() {
            return mOverriddenRule;
        }

        public boolean isNightLightEnabled() {
            return isNightLightEnabled;
        }

        public void setNightLightEnabled(boolean isEnabled) {
            this.isNightLightEnabled = isEnabled;
        }

        public int getNightLightColor() {
            return mNightLightColor;
        }

        public void setNightLightColor(int color) {
            this.mNightLightColor = color;
        }

        public int getNightLightSweepTime() {
            return mNightLightSweepTime;
        }

        public void setNightLightSweepTime(int nightLightSweepTime) {
            this.mNightLightSweepTime = nightLightSweepTime;
        }

        public NIGHTLIGHT_MODE getNightLightMode() {
            return mNightLightMode;
        }

        public void setNightLightMode(NIGHTLIGHT_MODE mode) {
            this.mNightLightMode = mode;
        }

        public int getNightLightTemperature() {
            return mNightLightTemperature;
        }

        public void setNightLightTemperature(int temperature) {
            this.mNightLightTemperature = temperature;
        }

        public long getNightLightSleepTime() {
            return mNightLightSleepTime;
        }

        public void setNightLightSleepTime(long nightLightSleepTime) {
            this.mNightLightSleepTime = nightLightSleepTime;
        }

        /**
         * Returns 0 when there is no timer and otherwise the remaining milliseconds, which turn
         * negative once the sleep time has passed. For example, a sleep time 60000 ms from now
         * gives 60000.
         */
        public long timeLeftBeforeNightLightSleep() {
            if (mNightLightSleepTime == 0) {
                return 0;
            } else {
                return mNightLightSleepTime - System.currentTimeMillis();
            }
        }

        /**
         * Positive remaining time only, so both no timer and an expired timer count as disabled.
         */
        public boolean isNightLightTimerEnabled() {
            return timeLeftBeforeNightLightSleep() > 0;
        }

        public int getNightLightBrightness() {
            return mNightLightBrightness;
        }

        public void setNightLightBrightness(int brightness) {
            this.mNightLightBrightness = brightness;
        }

        /**
         * Only the rainbow mode counts as breath mode; a null mode gives false.
         */
        public boolean isBreathModeEnabled() {
            return mNightLightMode == NIGHTLIGHT_MODE.rainbow;
        }

        public boolean isNightLightReady() {
            return mNightLightMode != null;
        }

        /**
         * True as soon as any sensor config has recording enabled; false with no map or an empty
         * one.
         */
        public boolean getSensorsEnabled() {
            if (mapSensorConfigs == null) return false;
            boolean enabled = false;
            Iterator<SensorConfig> iter = mapSensorConfigs.values().iterator();
            while (iter.hasNext()) {
                SensorConfig config = iter.next();
                if (config.recordingEnabled()) {
                    enabled = true;
                    break;
                }
            }
            return enabled;
        }

        public HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> getMapSensorConfigs() {
            return mapSensorConfigs;
        }

        public void setMapSensorConfigs(HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> mapSensorConfigs) {
            this.mapSensorConfigs = mapSensorConfigs;
        }

        public SensorConfig getSensorConfig(SensorConfig.SENSOR_TYPE sensorType) {
            if (mapSensorConfigs != null) {
                return mapSensorConfigs.get(sensorType);
            }
            return null;
        }

        /**
         * Creates the map on first use. The entry is keyed by the config's own sensor type,
         * replacing any earlier config of that type.
         */
        public void setSensorConfig(SensorConfig sensorConfig) {
            if (mapSensorConfigs == null) {
                mapSensorConfigs = new HashMap<SensorConfig.SENSOR_TYPE, SensorConfig>();
            }
            mapSensorConfigs.put(sensorConfig.getSensorType(), sensorConfig);
        }

        //Return null if the information is unavailable
        public Boolean isConnectedToACPower() {
            if (chargerTech.isEmpty()) return null;
            // True only for QuickCharger or Regular, in any letter case; every other non-empty
            // charger type, such as None or SolarCharger, gives false.
            return !chargerTech.equalsIgnoreCase("QuickCharger") && !chargerTech.equalsIgnoreCase("Regular") ? false : true;
        }


        public Boolean isConnectedToPowerSource() {
            // Null while chargerTech is unknown. Otherwise true for any charger other than None,
            // or when charging is On even though the charger is None.
            if (chargerTech.isEmpty()) return null;
            return !chargerTech.equalsIgnoreCase("None") || chargingState.equalsIgnoreCase("On");
        }

        public Boolean isBatteryChargingOnly() {
            // Never null: all three strings must match, and empty values simply fail the checks.
            return batteryTech.equalsIgnoreCase("Rechargeable") && chargerTech.equalsIgnoreCase("ChargeOnly") && chargingState.equalsIgnoreCase("On");
        }

        public boolean isConnectedToPowerSourceAndNoBattery() {
            // Charger types that mean external power without a battery; getPowerState does not
            // consult this.
            return chargerTech.equalsIgnoreCase("IndoorNoBattery") || chargerTech.equalsIgnoreCase("OutdoorNoBattery");
        }

        public boolean isBabyCryingDetected() {
            return isBabyCryingDetected;
        }

        public void setBabyCryingDetected(boolean babyCryingDetected) {
            isBabyCryingDetected = babyCryingDetected;
        }

        public VIDEO_MODE getVideoMode() {
            return mVideoMode;
        }

        public void setVideoMode(VIDEO_MODE mode) {
            this.mVideoMode = mode;
        }

        public HDR getHdr() {
            return mHdr;
        }

        public void setHdr(HDR hdr) {
            this.mHdr = hdr;
        }

        public SMART_TRACKING getSmartTracking() {
            return smartTracking;
        }

        public SmartZoom getSmartZoom() {
            return mSmartZoom;
        }

        public BEST_LOCAL_STREAMING getBestLocalLiveStreaming() {
            return bestLocalLiveStreaming;
        }

        /**
         * @return the status of the privacy shutter
         */
        public boolean isPrivacyShutterOpen() {
            return privacyShutterState;
        }

        /**
         * @return whether the privacy shutter test mode is on
         */
        public boolean isPrivacyShutterTestRunning() {
            return privacyShutterTestMode;
        }

        public void setIsPrivacyShutterOpen(boolean privacyShutterStatus) {
            this.privacyShutterState = privacyShutterStatus;
        }

        public Location getLocation() {
            return location;
        }
    }

    /**
     * getStorageState reports a Recording state while this flag is true.
     */
    public boolean getLocalRecordingActive() {
        return bLocalRecodingActive;
    }

    public void setLocalRecodingActive(boolean active) {
        bLocalRecodingActive = active;
    }

    /**
     * Created together with the camera; setPropertiesData can replace it, and every method here
     * reads the field, so they all see the new instance.
     */
    PropertiesData propertiesData = new PropertiesData();

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Returns the parent ID, which equals the camera's own ID for self-parented devices.
     */
    public String getBasestationSerial() {
        return getParentId();
    }

    public String getCameraSerial() {
        return getDeviceId();
    }

    public Boolean isNonNullLastImageUrl() {
        boolean isNonNull = false;
        if (null != presignedLastImageUrl) {
            isNonNull = true;
        }
        return isNonNull;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }


    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not recognize.
     */
    public TimeZone getActualTimeZone() {
        return TimeZone.getTimeZone(getActualOlsonTimeZone());
    }

    /**
     * Uses the parent base station's zone whenever the parent has one, and the camera's own
     * olsonTimeZone otherwise.
     */
    @Override
    public String getActualOlsonTimeZone() {

        if (getParentBasestation() == null || getParentBasestation().getOlsonTimeZone() == null) {
            return getPropertiesData().getOlsonTimeZone();
        } else {
            return getParentBasestation().getActualOlsonTimeZone();
        }
    }

    /**
     * Writes both the parent and the camera so that either source answers the same afterwards.
     */
    @Override
    public void setActualOlsonTimeZone(String value) {
        if (getParentBasestation() != null)
            getParentBasestation().setActualOlsonTimeZone(value);
        getPropertiesData().setOlsonTimeZone(value);
    }

    /**
     * Cameras and doorbells check their own activity state for upgradeInProgress or updatePending.
     * Other device types check only the parent base station, and only for updatePending; without a
     * parent they report false.
     */
    public boolean isDeviceUpdating() {
        boolean retString = false;
        if (getDeviceType() == DEVICE_TYPE.camera || getDeviceType() == DEVICE_TYPE.doorbell) {
            if (getPropertiesData().getActivityState() == ActivityState.upgradeInProgress ||
                    getPropertiesData().getActivityState() == ActivityState.updatePending) {
                retString = true;
            }

        } else {
            BaseStation bs = getParentBasestation();
            if (bs != null) {
                if (bs.getActivityState() == ActivityState.updatePending) {
                    retString = true;
                }
            }
        }
        return retString;
    }

    public String getPresignedLastImageUrl() {
        return presignedLastImageUrl;
    }

    public String getPreviousPresignedLastImageUrl() {
        return previousPresignedLastImageUrl;
    }

    public void setPreviousPresignedLastImageUrl(String previousPresignedLastImageUrl) {
        this.previousPresignedLastImageUrl = previousPresignedLastImageUrl;
    }

    public String getPresignedSnapshotUrl() {
        return presignedSnapshotUrl;
    }

    public String getPreviousPresignedSnapshotUrl() {
        return previousPresignedSnapshotUrl;
    }

    public enum IMAGE_TYPE {
        lastImage,
        snapshot;
    }

    public PropertiesData getPropertiesData() {
        return propertiesData;
    }

    public void setPropertiesData(PropertiesData propertiesData) {
        this.propertiesData = propertiesData;
    }

    /**
     * Ignores notifications addressed to another device, while a notification without a device is
     * accepted, and notifications without a type. Each remaining type is routed to the matching
     * field or setter.
     */
    public void onBSNotification(IBSNotification notification) {
        if (notification.getSmartDevice() != null &&
                !notification.getSmartDevice().getDeviceId().equals(getDeviceId()))
            return;

        if (notification.getType() == null) {
            return;
        }
        switch (notification.getType()) {
            case connectionState:
                // Goes through setConnectionState, so a reconnect or drop produces the same
                // notifications as it does in a parsed response.
                getPropertiesData().setConnectionState(notification.getConnectionState());
                break;
            case error:
                if (notification.getActivityState() != null)
                    getPropertiesData().setActivityState(notification.getActivityState());
                break;
            case activityState:
                getPropertiesData().setActivityState(notification.getActivityState());
                break;
            case signalStrength:
                getPropertiesData().setSignalStrength(notification.getIntValue());
                break;
            case batteryLevel:
                getPropertiesData().setBatteryLevel(notification.getIntValue());
                break;
            case brightness:
                getPropertiesData().setBrightness(notification.getIntValue());
                break;
            case snapshotURL:
            case presignedFullFrameSnapshotUrl:
            case fullFrameSnapshot:
                // Shifts the current snapshot URL into the previous slot before replacing it, then
                // asks CameraImageUtils to refresh the snapshot image for this device.
                previousPresignedSnapshotUrl = this.presignedSnapshotUrl;
                this.presignedSnapshotUrl = notification.getStringValue();
                CameraImageUtils.getInstance().notifyImageUpdated(IMAGE_TYPE.snapshot, getDeviceId());
                break;
            case mediaUploadNotification:
                // The count is always replaced. The last-image URL changes only when the
                // notification carries one, and the previous last-image URL is not shifted.
                this.mediaObjectCount = notification.getIntValue();
                if (notification.getStringValue() != null) {
                    this.presignedLastImageUrl = notification.getStringValue();
                }
                break;
            case motionDetected:
                this.propertiesData.setMotionDetected(notification.getBooleanValue());
                break;
            case audioDetected:
                this.propertiesData.setAudioDetected(notification.getBooleanValue());
                break;
            case motionSetupModeEnabled:
                this.propertiesData.setMotionSetupModeEnabled(notification.getBooleanValue());
                break;
            case status:
                // The storage status is stored on the parent base station, not on the camera.
                getParentBasestation().setSDCardStatus(notification.getStorageStatus());
                break;
            case spotlight:
                this.propertiesData.setSpotlightRunning(notification.getBooleanValue());
                break;
            default:
                break;
        }
    }

    public int getMediaObjectCount() {
        return mediaObjectCount;
    }

    public void setMediaObjectCount(int mediaObjectCount) {
        this.mediaObjectCount = mediaObjectCount;
    }

    /**
     * Leaving service, whether deactivated or removed, clears the siren flag before the base class
     * applies the state, so getDevicePriorityType stops reporting an active siren; listeners are
     * then notified.
     */
    @Override
    public void setState(DEVICE_STATE state) {
        if (isSirenTriggered && (state == DEVICE_STATE.deactivated || state == DEVICE_STATE.removed)) {
            isSirenTriggered = false;
        }

        super.setState(state);
        sendCameraUpdated(null);
    }

    /**
     * Searches DeviceUtils' base stations one by one for the one whose device ID equals the parent
     * ID. It returns null when there is no parent ID or no match, and the search runs again on
     * every call, including each call to getParentBasestation.
     */
    @Override
    public ArloSmartDevice getParent() {
        if (getParentId() == null) {
            return null;
        }
        return Stream.of(DeviceUtils.getInstance().getBaseStations())
                .filter(baseStation -> getParentId().equals(baseStation.getDeviceId()))
                .findFirst()
                .orElse(null);
    }

    /**
     * Null when there is no parent or when the parent is not a BaseStation.
     */
    public BaseStation getParentBasestation() {
        ArloSmartDevice parent = getParent();
        if (parent instanceof BaseStation) {
            return (BaseStation) parent;
        }
        return null;
    }

    /**
     * The three role checks compare with different USER_ROLE values; a null role gives false for
     * each.
     */
    public boolean isOwnerRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.OWNER;
    }

    public boolean isFriendRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.USER;
    }

    public boolean isAdminRole() {
        return getUserRole() != null && getUserRole() == USER_ROLE.ADMIN;
    }

    /**
     * Defaults to true when there is no parent base station or no active mode; otherwise the
     * active mode decides whether recordVideo is enabled for this device.
     */
    public boolean shouldCaptureVideoOnTriggerEvent() {
        BaseStation baseStation = getParentBasestation();
        if (baseStation == null) {
            return true;
        }
        BaseMode activeMode = baseStation.getActiveMode();
        if (activeMode == null) {
            return true;
        }
        return activeMode.isActionEnabled(getDeviceId(), BaseRule.ActionProxyType.recordVideo);
    }

    /**
     * Checks are applied in priority order. No audio-trigger capability or no connection gives
     * null, privacy gives disarmed, a live detection gives triggered, and an overridden mode with
     * an overridden rule decides between armed and disarmed; otherwise the base class decides. For
     * example, privacy on with audioDetected true still gives disarmed.
     */
    @Override
    public TriggerState getAudioState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps == null || !caps.hasAudioDetectionTrigger()) {
            return null;
        }
        if (propertiesData.isConnectionNotAvailable()) {
            return null;
        }
        if (propertiesData.isPrivacyActive()) {
            return TriggerState.disarmed;
        }
        if (propertiesData.audioDetected) {
            return TriggerState.triggered;
        }
        if (getParentBasestation() != null && getParentBasestation().isModeOverridden()
                && getPropertiesData().getOverriddenRule() != null) {
            return propertiesData.getOverriddenRule().getAudioDetection().isArmed()
                    ? TriggerState.armed : TriggerState.disarmed;
        }
        return super.getAudioState();
    }

    /**
     * Same order as getAudioState, but without a capability check, so every connected camera
     * reports a motion state.
     */
    @Override
    public TriggerState getMotionState() {
        if (propertiesData.isConnectionNotAvailable()) {
            return null;
        }
        if (propertiesData.isPrivacyActive()) {
            return TriggerState.disarmed;
        }
        if (propertiesData.motionDetected) {
            return TriggerState.triggered;
        }
        if (getParentBasestation() != null && getParentBasestation().isModeOverridden()
                && getPropertiesData().getOverriddenRule() != null) {
            return propertiesData.getOverriddenRule().getMotionDetection().isArmed()
                    ? TriggerState.armed : TriggerState.disarmed;
        }
        return super.getMotionState();
    }

    public boolean hasPrivacyShutter() {
        return getDeviceCapabilities() != null && getDeviceCapabilities().hasPrivacyShutter();
    }

    /**
     * Unlike shouldCaptureVideoOnTriggerEvent, this defaults to false when there is no parent base
     * station or no active mode.
     */
    public boolean isAudioMotionPushNotificationEnabled() {
        BaseStation baseStation = getParentBasestation();
        if (baseStation != null) {
            BaseMode activeMode = baseStation.getActiveMode();
            if (activeMode != null) {
                return activeMode.isActionEnabled(getDeviceId(), BaseRule.ActionProxyType.pushNotification);
            }
        }
        return false;
    }

    /**
     * One alert setting, made of a type, an enabled flag and recipients, that is read from a
     * properties response and written into a request body keyed by the alert type name.
     */
    public class Alert implements ISErverRequestResponse {
        CAMERA_ALERT alertType;
        boolean enabled;
        String[] recipients;

        public Alert() {
        }

        public Alert(CAMERA_ALERT alertType) {
            this.alertType = alertType;
        }


        public CAMERA_ALERT getAlertType() {
            return alertType;
        }

        public void setAlertType(CAMERA_ALERT alertType) {
            this.alertType = alertType;
        }

        public String[] getRecipients() {
            return recipients;
        }

        public void setRecipients(String[] recipients) {
            this.recipients = recipients;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void parseJsonResponseArray(JSONArray jo) {
            throw new UnsupportedOperationException();
        }

        /**
         * The enabled flag and the recipients are parsed independently. A recipients array
         * replaces the previous array as a whole, sized to the new length.
         */
        @Override
        public void parseJsonResponseObject(JSONObject jo) {
            try {
                if (jo.has("enabled")) {
                    enabled = jo.getBoolean("enabled");
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter:enabled");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception enabled", e);
            }
            try {
                if (jo.has("recipients")) {
                    JSONArray recipientsJA = jo.getJSONArray("recipients");
                    this.recipients = new String[recipientsJA.length()];
                    for (int i = 0; i < recipients.length; i++) {
                        recipients[i] = recipientsJA.getString(i);
                    }
                } else {
                    ArloLog.d(TAG_LOG, "Missing Parameter:recipients");
                }
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "Exception Missing Param:recipients", e);
            }
        }

        /**
         * Produces {alertType: {recipients: [...], enabled: bool}}, with null recipients becoming
         * an empty array; for example {"lowBatteryAlert":{"recipients":[],"enabled":false}}.
         * alertType must be set, since the no-argument constructor leaves it null.
         */
        @Override
        public JSONObject getJSONObject() throws JSONException {
            JSONArray recipientsJA = new JSONArray();
            for (int i = 0; recipients != null && i < recipients.length; i++) {
                recipientsJA.put(recipients[i]);
            }
            JSONObject alertData = new JSONObject();
            alertData.put("recipients", recipientsJA);
            alertData.put("enabled", enabled);

            JSONObject alert = new JSONObject();
            alert.put(alertType.name(), alertData);

            return alert;
        }
    }

    /**
     * True when any blocker holds: not provisioned; unavailable or batteryCritical; an urgent
     * update on a camera that is not a doorbell, or on its base station; privacy on; an update in
     * progress on either device; a restriction on either device; or a mobile plan 100 percent or
     * more used. A connecting or null state does not block by itself.
     */
    public boolean isNonStreamableState() {
        BaseStation baseStation = getParentBasestation();
        return getState() != DEVICE_STATE.provisioned ||
                this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.unavailable ||
                this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                (isUrgentUpdateRequired() && !DeviceModelUtils.isVideoDoorbell(this)) ||
                (baseStation != null && baseStation.isUrgentUpdateRequired()) ||
                this.propertiesData != null && propertiesData.isPrivacyActive() ||
                isDeviceUpdating() ||
                (baseStation != null && baseStation.isUpdateInProgress()) ||
                isRestricted() ||
                (baseStation != null && baseStation.isRestricted()) ||
                (isArloMobilePlan && mArloMobileStatistics != null && mArloMobileStatistics.getPercentUsed() >= 100);
    }

    /**
     * Requires a charger other than None and a charging state of OffTooHot or OffTooCold, compared
     * ignoring case.
     */
    public boolean isCriticalTemperatureCharging() {
        return this.propertiesData != null &&
                !this.propertiesData.getChargerTech().equalsIgnoreCase("None") &&
                (this.propertiesData.getChargingState().equalsIgnoreCase("OffTooHot") ||
                        this.propertiesData.getChargingState().equalsIgnoreCase("OffTooCold"));
    }

    /**
     * Requires a charger other than None together with the OffWrongCharger charging state.
     */
    public boolean isWrongChargerCharging() {
        return this.propertiesData != null &&
                !this.propertiesData.getChargerTech().equalsIgnoreCase("None") && this.propertiesData.getChargingState().equalsIgnoreCase("OffWrongCharger");
    }

    public boolean isFaultCharger() {
        return this.propertiesData.getChargerTech().equalsIgnoreCase("FaultCharger");
    }

    /**
     * The cached state counts only until a live state arrives. Devices of type camera also need an
     * online parent base station, while doorbells and other types do not; for example, a doorbell
     * with a cached available state and no live state yet counts as online.
     */
    public boolean isOnlineForStreaming() {
        BaseStation baseStation = getParentBasestation();
        return this.propertiesData != null &&
                ((!isCameraConnectionStateReceived && this.propertiesData.getCachedConnectionState() == IBSNotification.ConnectionState.available) || this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.available) &&
                (getDeviceType() != DEVICE_TYPE.camera || (baseStation != null && baseStation.isOnline()));
    }

    /**
     * Also accepts connecting. It then requires that isNonStreamableState finds no blocker, and
     * one of the following: the interactor says the camera is eligible for local streaming, local
     * streaming is impossible (only the baby model on Wi-Fi counts as possible), or local
     * discovery has finished and a parent base station exists that is not loading certificates.
     */
    public boolean isReadyForQuickStream() {
        return ((!isCameraConnectionStateReceived() && this.propertiesData.getCachedConnectionState() == IBSNotification.ConnectionState.available) ||
                this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.available ||
                this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.connecting
        ) &&
                !isNonStreamableState() &&
                (CoreDevicesModule.INSTANCE.getDependencies().provideIsCameraEligibleForLocalStreamingInteractor().invoke(getDeviceId()) ||
                        !isLocalStreamingPossible() ||
                        (isLocalVideoDiscoveryFinished() && getParentBasestation() != null && !getParentBasestation().isLoadingCertificates()));
    }

    /**
     * An active siren overrides the base-class priority.
     */
    @Override
    public DevicePriorityType getDevicePriorityType() {
        if (isSirenTriggered) {
            return DevicePriorityType.CAMERA_ACTIVE_SIREN;
        }
        return super.getDevicePriorityType();
    }

    /**
     * Gates the base result on the camera being reachable (available or batteryCritical) and not
     * already pending or upgrading, so no second update is offered during one.
     */
    @Override
    public boolean isUpdateAvailable() {
        return super.isUpdateAvailable() &&
                (propertiesData.getConnectionState() == IBSNotification.ConnectionState.available || propertiesData.getConnectionState() == IBSNotification.ConnectionState.batteryCritical) && propertiesData.getActivityState() != ActivityState.updatePending &&
                propertiesData.getActivityState() != ActivityState.upgradeInProgress;
    }

    /**
     * Applies the same reachability and activity gate to a single component's update.
     */
    @Override
    public boolean isUpdateAvailableForComponent(ComponentFirmware component) {
        return super.isUpdateAvailableForComponent(component) &&
                (propertiesData.getConnectionState() == IBSNotification.ConnectionState.available || propertiesData.getConnectionState() == IBSNotification.ConnectionState.batteryCritical) && propertiesData.getActivityState() != ActivityState.updatePending &&
                propertiesData.getActivityState() != ActivityState.upgradeInProgress;
    }

    public boolean shouldMigrateActivityZone() {
        return migrateActivityZone;
    }

    public boolean isActivityZonesMigrated() {
        return isActivityZoneMigrated;
    }

    public void setActivityZonesMigrated(boolean activityZoneMigrated) {
        isActivityZoneMigrated = activityZoneMigrated;
    }

    public void setMigrateActivityZone(boolean migrateActivityZone) {
        this.migrateActivityZone = migrateActivityZone;
    }

    /**
     * Requires the idle activity state, an available connection, and no urgent update on the
     * camera or its parent base station.
     */
    public boolean canPositionStream() {
        return this.propertiesData != null &&
                this.propertiesData.getActivityState() == ActivityState.idle &&
                this.propertiesData.getConnectionState() == IBSNotification.ConnectionState.available &&
                !isUrgentUpdateRequired() &&
                (getParentBasestation() == null || !getParentBasestation().isUrgentUpdateRequired());
    }

    public boolean isCloudActivityZonesMigrationSuccessful() {
        return cloudActivityZonesMigrationSuccessful;
    }

    public void setCloudActivityZonesMigrationSuccessful(boolean cloudActivityZonesMigrationSuccessful) {
        this.cloudActivityZonesMigrationSuccessful = cloudActivityZonesMigrationSuccessful;
    }

    /**
     * A device that is not provisioned always gives false. When capabilities exist they decide,
     * and the model list applies only when capabilities are missing.
     */
    public boolean canStreamLocal() {
        if (getState() != DEVICE_STATE.provisioned)
            return false;

        if (getDeviceCapabilities() != null) {
            return getDeviceCapabilities().hasStreamingLocal();
        }

        return ARLOBABY_CAMERA_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                GEN5_CAMERA_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                PRO3_CAMERA_2K_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                DeviceModelUtils.isVideoFloodlight(this) ||
                ROADRUNNER_BASESTATION_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                SPARROW_BS_MODEL_ID.equalsIgnoreCase(getModelId());
    }

    /**
     * A true capability settles the answer. A false or missing capability falls back to the device
     * types and the model list.
     */
    public boolean isCVRSupported() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null && caps.hasStreamingContinuous()) {
            return true;
        }

        return getDeviceType() == DEVICE_TYPE.arloq ||
                getDeviceType() == DEVICE_TYPE.arloqs ||
                getModelId().equalsIgnoreCase(ARLOBABY_CAMERA_MODEL_ID) ||
                getModelId().equalsIgnoreCase(GEN4_PLUS_CAMERA_MODEL_ID) ||
                getModelId().equalsIgnoreCase(PRO3_CAMERA_2K_MODEL_ID) ||
                DeviceModelUtils.isVideoFloodlightBS(this) ||
                getModelId().equalsIgnoreCase(GEN5_CAMERA_MODEL_ID);
    }

    /**
     * Returns null without capabilities, without a battery, or while not connected. Then, in
     * order: a wrong charger gives NotCharging; a charger with no battery or an unsupported one
     * gives AcPowered; charging On gives Charging; Off with Regular or QuickCharger gives Charged,
     * with a missing level read as 100; anything else gives OnBattery, with a missing level read
     * as 0. For example, Regular, Off and level 95 give Charged(95).
     */
    @Override
    public PowerState getPowerState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            if (!caps.hasBattery())
                return null;

            if (propertiesData.isConnectionNotAvailable())
                return null;

            String batteryTech = propertiesData.getBatteryTech();
            String chargingState = propertiesData.getChargingState();
            String chargerTech = propertiesData.getChargerTech();

            if (!chargerTech.isEmpty() && !chargerTech.equalsIgnoreCase("None") &&
                    chargingState.equalsIgnoreCase("OffWrongCharger")) {
                return new PowerState.NotCharging(propertiesData.getBatteryLevel(0));
            } else if (!chargerTech.isEmpty() && !chargerTech.equalsIgnoreCase("None") &&
                    (batteryTech.equalsIgnoreCase("None") || batteryTech.equalsIgnoreCase("NotSupported"))) {
                return new PowerState.AcPowered();
            } else if (chargingState.equalsIgnoreCase("On")) {
                PowerState.Charging charging = new PowerState.Charging(propertiesData.getBatteryLevel(0));
                // Charging-only is flagged only for video floodlights whose rechargeable battery
                // reports ChargeOnly while charging is On.
                charging.setChargingOnly(propertiesData.isBatteryChargingOnly().booleanValue() && DeviceModelUtils.isVideoFloodlight(this));
                return charging;
            } else if (chargingState.equalsIgnoreCase("Off") &&
                    (chargerTech.equalsIgnoreCase("Regular") || chargerTech.equalsIgnoreCase("QuickCharger"))) {
                return new PowerState.Charged(propertiesData.getBatteryLevel(100));
            } else {
                return new PowerState.OnBattery(propertiesData.getBatteryLevel(0));
            }
        }
        return null;
    }

    /**
     * Only a SolarCharger yields a charging state. On gives SolarCharging; Off, OffTooHot or
     * OffTooCold give SolarNotCharging; any other state or charger gives SolarDisconnected.
     */
    @Override
    public SolarState getSolarState() {
        String chargerTech = propertiesData.getChargerTech();
        if (chargerTech.equalsIgnoreCase("SolarCharger")) {
            String state = propertiesData.getChargingState();
            if (state.equalsIgnoreCase("On")) {
                return SolarState.SolarCharging;
            } else if (state.equalsIgnoreCase("Off") || state.equalsIgnoreCase("OffTooHot") || state.equalsIgnoreCase("OffTooCold")) {
                return SolarState.SolarNotCharging;
            }
        }
        return SolarState.SolarDisconnected;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getModemVersion() {
        return modemVersion;
    }

    /**
     * The first connected entry in the connectivity list wins. Otherwise the capabilities choose
     * Ethernet (only when the parent reports Ethernet connected), then LTE, then Wi-Fi, and the
     * chosen builder's result, possibly null, is returned without trying the others.
     */
    @Override
    public NetworkState getNetworkState() {
        for (NetworkState state : getConnectivities()) {
            if (state != null && state.isConnected()) {
                return state;
            }
        }

        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            if (caps.getConnectivity() != null) {
                if (caps.getConnectivity().hasEthernet() && getParentBasestation() != null &&
                        getParentBasestation().isEthernetConnected()) {
                    return getEthernetState();
                } else if (caps.getConnectivity().hasLTE()) {
                    return getLteState();
                } else if (caps.getConnectivity().hasWiFi()) {
                    return getWifiState();
                }
            }
        }
        return null;
    }

    /**
     * Null while not connected; otherwise the Ethernet state is connected exactly when the parent
     * base station reports Ethernet connected.
     */
    public NetworkState.Ethernet getEthernetState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            if (caps.getConnectivity() != null) {
                if (caps.getConnectivity().hasEthernet()) {
                    if (propertiesData.isConnectionNotAvailable()) {
                        return null;
                    }
                    return new NetworkState.Ethernet(getParentBasestation() != null &&
                            getParentBasestation().isEthernetConnected());
                }
            }
        }
        return null;
    }

    /**
     * Gateway-capable devices return the first Wi-Fi entry in the connectivity list, connected or
     * not, or else build one from the parent's Wi-Fi data, connected only while the parent is
     * online and its radio is enabled. Other Wi-Fi devices report a link to the base station with
     * the camera's signal strength and SSID, or null while not connected.
     */
    public NetworkState.Wifi getWifiState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            if (caps.getConnectivity() != null) {
                if (caps.getConnectivity().hasWiFi()) {
                    if (caps.hasResourceType(DeviceCapabilities.ResourceType.Gateway)) {
                        for (NetworkState state : getConnectivities()) {
                            if (state != null && state instanceof NetworkState.Wifi) {
                                return ((NetworkState.Wifi) state);
                            }
                        }

                        boolean isOnboarded = false;
                        boolean isRadioModeEnabled = false;
                        if (getParentBasestation() != null &&
                                getParentBasestation().getWifiData() != null) {
                            isOnboarded = getParentBasestation().getWifiData().isOnboarded();
                            isRadioModeEnabled = getParentBasestation().getWifiData().isRadioModeEnabled();
                        }

                        return new NetworkState.Wifi(propertiesData.getSignalStrength(),
                                getSsid(),
                                getSsid5G(),
                                getWifiBand(),
                                "",
                                getParentBasestation() != null &&
                                        getParentBasestation().isOnline() && isRadioModeEnabled,
                                isOnboarded,
                                isRadioModeEnabled);
                    } else {
                        if (propertiesData.isConnectionNotAvailable()) {
                            return null;
                        }
                        return new NetworkState.LinkedToBasestation(propertiesData.getSignalStrength(),
                                propertiesData.getSSID());
                    }
                }
            }
        }
        return null;
    }

    /**
     * The parent base station's Wi-Fi SSID is preferred over the camera's own reported SSID.
     */
    private String getSsid() {
        BaseStation baseStation = getParentBasestation();
        if (baseStation != null && baseStation.getWifiData() != null) {
            return baseStation.getWifiData().getSsid();
        }
        if (propertiesData.getSSID() != null) {
            return propertiesData.getSSID();
        }

        return null;
    }

    /**
     * Null whenever the parent has Wi-Fi data. Otherwise it returns the camera's ssid5G, but only
     * once a primary SSID is known.
     */
    private String getSsid5G() {
        BaseStation baseStation = getParentBasestation();
        if (baseStation != null && baseStation.getWifiData() != null) {
            return null;
        }

        if (propertiesData.getSSID() != null) {
            return propertiesData.getSSID5G();
        }


        return null;
    }

    /**
     * Follows the same rule as getSsid5G: the band comes from the camera only when the parent has
     * no Wi-Fi data and a primary SSID is known.
     */
    private WifiBandType getWifiBand() {
        BaseStation baseStation = getParentBasestation();
        if (baseStation != null && baseStation.getWifiData() != null) {
            return null;
        }

        if (propertiesData.getSSID() != null) {
            return propertiesData.getWifiBandType();
        }


        return null;
    }

    /**
     * Prefers an Lte entry from the connectivity list. Otherwise it builds one from the parent's
     * LteData, with zero or empty defaults when that data is absent, and marks it connected only
     * if the camera is available or batteryCritical and the radio is enabled. The comparisons with
     * Boolean.TRUE treat a null value as false.
     */
    public NetworkState.Lte getLteState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            if (caps.getConnectivity() != null) {
                if (caps.getConnectivity().hasLTE()) {

                    for (NetworkState state : getConnectivities()) {
                        if (state != null && state instanceof NetworkState.Lte) {
                            return ((NetworkState.Lte) state);
                        }
                    }

                    LteData lteData = getParentBasestation() != null ? getParentBasestation().getLteData() : null;
                    boolean isOnboarded = lteData != null && lteData.isOnboarded() == Boolean.TRUE;
                    boolean isRadioModeEnabled = lteData != null && lteData.isRadioModeEnabled() == Boolean.TRUE;

                    return new NetworkState.Lte(lteData != null ? lteData.getSignalStrength() : 0,
                            lteData != null ? lteData.getNetworkName() : "",
                            lteData != null ? lteData.getIccid() : "",
                            "",
                            (propertiesData.getConnectionState() == IBSNotification.ConnectionState.available ||
                                    propertiesData.getConnectionState() == IBSNotification.ConnectionState.batteryCritical) && isRadioModeEnabled,
                            isOnboarded,
                            isRadioModeEnabled);
                }
            }
        }
        return null;
    }

    /**
     * Null unless the camera itself has USB or SD storage capability and is connected. While local
     * recording is active, it reports Recording on the parent's USB storage, preferred, or SD
     * storage; otherwise it defers to the parent base station's storage state.
     */
    @Override
    public StorageState getStorageState() {
        if (!shouldProvideStorageState())
            return null;

        if (propertiesData.isConnectionNotAvailable()) {
            return null;
        }
        if (bLocalRecodingActive) {
            if (getParentBasestation() != null && getParentBasestation().getDeviceCapabilities() != null) {
                DeviceCapabilities bsCaps = getParentBasestation().getDeviceCapabilities();
                if (bsCaps.hasUSBStorage()) {
                    return new StorageState.Recording(StorageType.USB);
                } else if (bsCaps.hasSDCardStorage()) {
                    return new StorageState.Recording(StorageType.SD);
                }
            }
        }

        if (getParentBasestation() != null) {
            return getParentBasestation().getStorageState();
        }

        return null;
    }

    private boolean shouldProvideStorageState() {
        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps == null) {
            return false;
        }
        return caps.hasUSBStorage() || caps.hasSDCardStorage();
    }

    public boolean isUnclaimed() {
        return bIsUnclaimed;
    }

    public void setUnclaimed(boolean value) {
        bIsUnclaimed = value;
    }

    /**
     * Strictly available; batteryCritical and connecting count as offline here, unlike in
     * isConnectionNotAvailable.
     */
    @Override
    public boolean isOnline() {
        return getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available;
    }

    /**
     * True only when the capabilities report ArloRF support, the parent is onboarded on it, and
     * the camera's Wi-Fi connection state is Disconnected.
     */
    public boolean isConnectedSecureLinkAndOffline() {
        boolean connectedSecureLinkAndOffline = false;
        if (this.getDeviceCapabilities() != null &&
                this.getDeviceCapabilities().getConnectivity() != null && this.getDeviceCapabilities().getConnectivity().isArloRFSupported() &&
                this.getParentBasestation() != null && this.getParentBasestation().getArloRFData() != null &&
                this.getParentBasestation().getArloRFData().getOnboarded() && this.getPropertiesData() != null &&
                this.getPropertiesData().getWifiConnectionState() != null && this.getPropertiesData().getWifiConnectionState() == WifiConnectionState.Disconnected) {
            connectedSecureLinkAndOffline = true;
        }
        return connectedSecureLinkAndOffline;
    }

    /**
     * Set from the cache and by setTCPLocalStreamingEnabled. When true, it overrides every TCP
     * source in isTCPLocalStreamingEnabled.
     */
    private boolean forceUDPLocal = false;

    /**
     * Unless UDP is forced, TCP is on when the local-streaming capability defaults to TCP, and
     * otherwise for the listed models whatever the capability default says.
     */
    public boolean isTCPLocalStreamingEnabled() {
        if (forceUDPLocal)
            return false;

        DeviceCapabilities caps = getDeviceCapabilities();
        if (caps != null) {
            DeviceCapabilities.VideoStreaming streaming = caps.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming);
            if (streaming != null) {
                if (streaming.getVideoTransports() != null && streaming.getVideoTransports().getDefault() == DeviceCapabilities.VideoTransport.TCP) {
                    return true;
                }
            }
        }

        return GEN5_CAMERA_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                PRO3_CAMERA_2K_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                DeviceModelUtils.isVideoFloodlight(this) ||
                SPARROW_BS_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                ROADRUNNER_BASESTATION_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                PRO4_BS_MODE_MODEL_ID.equalsIgnoreCase(getModelId()) ||
                PRO5_BS_MODE_MODEL_ID.equalsIgnoreCase(getModelId());
    }

    public void setTCPLocalStreamingEnabled(boolean enable) {
        // Only GEN5_CAMERA_MODEL_ID is accepted; any other model throws RuntimeException before
        // the state changes. The flag is stored inverted, so enable=false sets forceUDPLocal to
        // true.
        if (!GEN5_CAMERA_MODEL_ID.equalsIgnoreCase(getModelId())) {
            throw new RuntimeException("Managing local streaming transport is currently available only for Gen5");
        }

        forceUDPLocal = !enable;
    }

    /**
     * Cleared by setConnectionState when local discovery applies and the camera leaves available
     * or connecting.
     */
    private String hostNameVideo = null;

    public void setHostNameVideo(String hostName) {
        hostNameVideo = hostName;
    }

    /**
     * Defaults to true; it is saved by getPropertiesJSON and restored by parseCachedProperties.
     */
    private boolean shouldShowActivityZoneNotSetup = true;

    public boolean shouldShowActivityZoneNotSetup() {
        return shouldShowActivityZoneNotSetup;
    }

    public void setShouldShowActivityZoneNotSetup(boolean shouldShowActivityZoneNotSetup) {
        this.shouldShowActivityZoneNotSetup = shouldShowActivityZoneNotSetup;
    }

    public boolean isActivityZonesAvailable() {
        return true;
    }

    /**
     * The activity state lives in propertiesData, so this override and PropertiesData's accessors
     * share one value.
     */
    @Override
    public ActivityState getActivityState() {
        return propertiesData.getActivityState();
    }

    @Override
    public void setActivityState(ActivityState activityState) {
        propertiesData.setActivityState(activityState);
    }

    /**
     * Set from the antiFlicker object in the properties response; null until one arrives.
     */
    private Integer flickerVersion = null;

    public void setFlickerVersion(Integer flickerVersion) {
        this.flickerVersion = flickerVersion;
    }

    private Integer flickerVersionAutoDefault = null;

    public void setFlickerVersionAutoDefault(Integer flickerVersionAutoDefault) {
        this.flickerVersionAutoDefault = flickerVersionAutoDefault;
    }

    public Integer getFlickerVersion() {
        return this.flickerVersion;
    }

    public Integer getFlickerVersionAutoDefault() {
        return this.flickerVersionAutoDefault;
    }

    public boolean isCelsius() {
        return isCelsius;
    }

    public void setCelsius(boolean celsius) {
        isCelsius = celsius;
    }

    /**
     * Divides the raw sensor value by its scaling factor, treats the result as Celsius, and
     * converts it when isCelsius is false; for example, 235 with a factor of 10 gives 23.5 °C, or
     * 74.3 °F. It returns null when there is no temperature config, and it requires the sensor map
     * to exist.
     */
    public Temperature getTemperature() {
        SensorConfig sensorConfig = this.getPropertiesData().getMapSensorConfigs().get(SensorConfig.SENSOR_TYPE.temperature);

        if (sensorConfig == null) {
            return null;
        }

        return isCelsius ?
                new Temperature(sensorConfig.getValue() / (double) sensorConfig.getScalingFactor(), TemperatureUnit.CELSIUS) :
                new Temperature(sensorConfig.getValue() / (double) sensorConfig.getScalingFactor(), TemperatureUnit.CELSIUS)
                        .toUnit(TemperatureUnit.FAHRENHEIT);
    }

    /**
     * The threshold is taken as a Celsius double and converted the same way as getTemperature.
     */
    public Temperature getMinTemperatureThreshold() {
        SensorConfig sensorConfig = this.getPropertiesData().getMapSensorConfigs().get(SensorConfig.SENSOR_TYPE.temperature);

        if (sensorConfig == null) {
            return null;
        }

        return isCelsius ?
                new Temperature(sensorConfig.getDoubleMinThreshold(), TemperatureUnit.CELSIUS) :
                new Temperature(sensorConfig.getDoubleMinThreshold(), TemperatureUnit.CELSIUS)
                        .toUnit(TemperatureUnit.FAHRENHEIT);
    }

    public Temperature getMaxTemperatureThreshold() {
        SensorConfig sensorConfig = this.getPropertiesData().getMapSensorConfigs().get(SensorConfig.SENSOR_TYPE.temperature);

        if (sensorConfig == null) {
            return null;
        }

        return isCelsius ?
                new Temperature(sensorConfig.getDoubleMaxThreshold(), TemperatureUnit.CELSIUS) :
                new Temperature(sensorConfig.getDoubleMaxThreshold(), TemperatureUnit.CELSIUS)
                        .toUnit(TemperatureUnit.FAHRENHEIT);
    }

    //Arlo Mobile
    public boolean isArloMobilePlan() {
        return isArloMobilePlan;
    }

    public int getArloMobilePlanThreshold() {
        return mArloMobilePlanThreshold;
    }

    public void setArloMobilePlan(boolean arloMobilePlan) {
        isArloMobilePlan = arloMobilePlan;
    }

    public ArloMobileStatistics getArloMobileStatistics() {
        return mArloMobileStatistics;
    }

    /**
     * Stores the statistics, which feed isNonStreamableState, and notifies listeners with the
     * ArloMobile resource.
     */
    public void setArloMobileStatistics(ArloMobileStatistics arloMobileStatistics) {
        this.mArloMobileStatistics = arloMobileStatistics;
        sendCameraUpdated(DeviceResource.ArloMobile.INSTANCE);
    }

    public boolean wasArloMobileThresholdNotificationDismissed() {
        return wasArloMobileThresholdNotificationDismissed;
    }

    public void setWasArloMobileThresholdNotificationDismissed(boolean wasArloMobileThresholdNotificationDismissed) {
        this.wasArloMobileThresholdNotificationDismissed = wasArloMobileThresholdNotificationDismissed;
    }

    public boolean wasCVRZonesNotAvailableNotificationDismissed() {
        return wasCVRZonesNotAvailableNotificationDismissed;
    }

    public void setWasCVRZonesNotAvailableNotificationDismissed(boolean wasCVRZonesNotAvailableNotificationDismissed) {
        this.wasCVRZonesNotAvailableNotificationDismissed = wasCVRZonesNotAvailableNotificationDismissed;
    }

    public boolean wasArloSmartCloudActivityZonesNotAvailableDismissed() {
        return wasArloSmartCloudActivityZonesNotAvailableDismissed;
    }

    public void setWasArloSmartCloudActivityZonesNotAvailableDismissed(boolean wasArloSmartCloudActivityZonesNotAvailableDismissed) {
        this.wasArloSmartCloudActivityZonesNotAvailableDismissed = wasArloSmartCloudActivityZonesNotAvailableDismissed;
    }

    public boolean wasFaultChargerMessageDismissed() {
        return wasFaultChargerMessageDismissed;
    }

    public void setWasFaultChargerMessageDismissed(boolean wasFaultChargerMessageDismissed) {
        this.wasFaultChargerMessageDismissed = wasFaultChargerMessageDismissed;
    }

    public boolean wasStreamStopped() {
        return wasStreamStopped;
    }

    public void setWasStreamStopped(boolean wasStreamStopped) {
        this.wasStreamStopped = wasStreamStopped;
    }

    /**
     * Publishes the instance that DeviceUtils holds for this device ID, which may differ from this
     * object, so listeners receive the shared instance. A null resource means the notification
     * names no specific resource.
     */
    public void sendCameraUpdated(DeviceResource deviceResource) {
        DeviceNotification deviceNotification = new DeviceNotification();
        deviceNotification.setSmartDevice(DeviceUtils.getInstance().getCamera(getDeviceId()));
        deviceNotification.setResource(deviceResource);
        SseUtils.notificateSSEListeners(deviceNotification);
    }

    /**
     * Creates a new Timer, and with it a new thread, on every call. After delay milliseconds the
     * task runs on that thread, marks play as available, notifies listeners and cancels the timer
     * so the thread ends.
     */
    public void countDownDelayForPlayAvailable(long delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               setPlayAvailable(true);
                               sendCameraUpdated(null);
                               timer.cancel();
                           }
                       },
                delay);
    }

    public boolean isPlayAvailable() {
        return bPlayAvailable;
    }

    public void setPlayAvailable(boolean available) {
        bPlayAvailable = available;
    }

    /**
     * This method gets camera's wifi data by calling the 'Firmware local API'.
     */
    private void discoverCameraWifiData() {
        // Queries through the parent base station's firmware API. On success it stores
        // properties.ssid and notifies listeners; a missing ssid is only logged, and errors are
        // ignored, so the SSID stays null and needWiFiAPDiscovery stays true.
        DeviceFirmwareApiUtils.getFirmwareApi(getParentBasestation()).getWifi(new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    propertiesData.setSSID(jsonObject.getJSONObject("properties").getString("ssid"));
                    sendCameraUpdated(null);
                } catch (Exception e) {
                    ArloLog.w(TAG_LOG, "Exception when parsing camera ssid");
                }
            }

            @Override
            public void onError(DeviceMessengerException e) {
            }
        });
    }

    private PushToTalkData pushToTalkData;

    public PushToTalkData getPushToTalkData() {
        return pushToTalkData;
    }

    public void setPushToTalkData(PushToTalkData pushToTalkData) {
        this.pushToTalkData = pushToTalkData;
    }

    /**
     * Keyed by getDate(), so adding the same day again replaces the earlier entry. The getters
     * create each map lazily, so callers never get null.
     */
    private HashMap<String, TimelineDayEvents> mapTimelineEvents;
    private HashMap<String, TimelineDayPlaylists> mapTimelinePlaylists;

    public HashMap<String, TimelineDayEvents> getMapTimelineEvents() {
        if (mapTimelineEvents == null) {
            mapTimelineEvents = new HashMap<String, TimelineDayEvents>();
        }
        return mapTimelineEvents;
    }

    public void addTimelineDayEvents(TimelineDayEvents timelineDayEvents) {
        if (mapTimelineEvents == null) {
            mapTimelineEvents = new HashMap<String, TimelineDayEvents>();
        }
        mapTimelineEvents.put(timelineDayEvents.getDate(), timelineDayEvents);
    }


    public HashMap<String, TimelineDayPlaylists> getMapTimelinePlaylists() {
        if (mapTimelinePlaylists == null) {
            mapTimelinePlaylists = new HashMap<String, TimelineDayPlaylists>();
        }
        return mapTimelinePlaylists;
    }

    public void addTimelineDayPlaylists(TimelineDayPlaylists timelineDayPlaylists) {
        if (mapTimelinePlaylists == null) {
            mapTimelinePlaylists = new HashMap<String, TimelineDayPlaylists>();
        }
        mapTimelinePlaylists.put(timelineDayPlaylists.getDate(), timelineDayPlaylists);
    }

    /**
     * Logs a parsing failure under a fixed message; parseJsonResponseObject uses it for
     * arloRFStatus.
     */
    void JSONElementMissing(Throwable e) {
        ArloLog.w(TAG_LOG, "JSON Parsing Exception for ArloQ Camera", e);
    }

    private boolean isPrivacyUpdating = false;

    public boolean isPrivacyUpdating() {
        return isPrivacyUpdating;
    }

    /**
     * Besides storing the flag, raises a CAMERA_CHANGE data-model event for this device.
     */
    public void setPrivacyUpdating(boolean privacyUpdating) {
        isPrivacyUpdating = privacyUpdating;
        CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.CAMERA_CHANGE, getDeviceId());
    }

    private ArloRFState arloRFState = null;
    /**
     * Becomes true with the first live connection state and is not reset anywhere here; once it is
     * true, the streaming checks and getPropertiesJSON ignore cachedConnectionState.
     */
    private boolean isCameraConnectionStateReceived = false;

    public boolean isCameraConnectionStateReceived() {
        return isCameraConnectionStateReceived;
    }

    public ArloRFState getArloRFState() {
        return arloRFState;
    }

    /**
     * Delegates to the discovery interactor each time it is called; no result is stored here.
     */
    public boolean isLocalVideoDiscoveryFinished() {
        return CoreDevicesModule.INSTANCE.getDependencies().provideIsDiscoveryFinishedInteractor().invoke(this);
    }

    /**
     * Only the baby model, matched case-sensitively, and only while Wi-Fi is available; a null
     * model ID gives false.
     */
    public boolean isLocalStreamingPossible() {
        if (getModelId() != null) {
            return (getModelId().equals(ARLOBABY_CAMERA_MODEL_ID) && NetworkUtils.getInstance().isWiFiAvailable());
        }
        return false;
    }


    public boolean isSirenTriggered() {
        return isSirenTriggered;
    }


    /**
     * Besides storing the flag, marks the device set as changed and raises a CAMERA_CHANGE event,
     * so getDevicePriorityType's siren priority reaches the data model.
     */
    public void setSirenTriggered(boolean sirenTriggered) {
        isSirenTriggered = sirenTriggered;
        CoreDevicesModule.INSTANCE.getDependencies().provideSetDevicesChangedInteractor().invoke(true);
        CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.CAMERA_CHANGE, getDeviceId());
    }

    /**
     * When ignoreUserStream is true, an ongoing user, position or alert stream blocks; snapshots
     * and motion setup block in either case. For example, startUserStream gives false when
     * ignoreUserStream is true and true when it is false.
     */
    public boolean canStream(boolean ignoreUserStream) {
        ActivityState activityState = getPropertiesData().getActivityState();
        return !(ignoreUserStream &&
                (activityState == ActivityState.startUserStream ||
                        activityState == ActivityState.startPositionStream ||
                        activityState == ActivityState.startAlertStream)) &&
                activityState != ActivityState.userSnapshot &&
                activityState != ActivityState.setupMotionStart &&
                activityState != ActivityState.alertSnapshot;
    }

    private boolean isSirenDeactivated = false;

    public void setSirenDeactivated(boolean sirenDeactivated) {
        this.isSirenDeactivated = sirenDeactivated;
    }

    public boolean isSirenDeactivated() {
        return isSirenDeactivated;
    }

    /**
     * This method gets camera's sensor config data by calling the 'Firmware local API'.
     */
    public void discoverCameraSensorConfig() {
        // Queries the camera's own firmware API, unlike discoverCameraWifiData, which goes through
        // the parent. Errors are ignored.
        DeviceFirmwareApiUtils.getFirmwareApi(this).getAmbientSensorsConfig(new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                parseSensorsJSON(jsonObject);
            }

            @Override
            public void onError(DeviceMessengerException e) {
            }
        });
    }

    /**
     * Updates or creates the temperature, humidity and airQuality configs found under properties,
     * reusing an existing config so that fields not mentioned keep their values. It returns true
     * and notifies listeners only when everything parsed; on a JSONException it returns false, but
     * sensors already handled keep their updates.
     */
    public boolean parseSensorsJSON(JSONObject jsonObject) {
        try {
            JSONObject jsonProperties = jsonObject.getJSONObject("properties");

            if (jsonProperties.has("temperature")) {
                SensorConfig sensorConfig = propertiesData.getSensorConfig(SensorConfig.SENSOR_TYPE.temperature);
                if (sensorConfig == null)
                    sensorConfig = new SensorConfig(SensorConfig.SENSOR_TYPE.temperature);
                sensorConfig.parseJsonResponseObject(jsonProperties.getJSONObject("temperature"));
                propertiesData.setSensorConfig(sensorConfig);
            }
            if (jsonProperties.has("humidity")) {
                SensorConfig sensorConfig = propertiesData.getSensorConfig(SensorConfig.SENSOR_TYPE.humidity);
                if (sensorConfig == null)
                    sensorConfig = new SensorConfig(SensorConfig.SENSOR_TYPE.humidity);
                sensorConfig.parseJsonResponseObject(jsonProperties.getJSONObject("humidity"));
                propertiesData.setSensorConfig(sensorConfig);
            }
            if (jsonProperties.has("airQuality")) {
                SensorConfig sensorConfig = propertiesData.getSensorConfig(SensorConfig.SENSOR_TYPE.airQuality);
                if (sensorConfig == null)
                    sensorConfig = new SensorConfig(SensorConfig.SENSOR_TYPE.airQuality);
                sensorConfig.parseJsonResponseObject(jsonProperties.getJSONObject("airQuality"));
                propertiesData.setSensorConfig(sensorConfig);
            }

            sendCameraUpdated(null);
            return true;
        } catch (org.json.JSONException e) {
            ArloLog.e(TAG_LOG, "Exception when reading sensor config", e);
        }

        return false;
    }

    /**
     * Wi-Fi data is fetched only while no SSID is known, and sensor configs only for the baby
     * model.
     */
    public void startCameraPropertiesDiscovery() {
        if (needWiFiAPDiscovery()) {
            discoverCameraWifiData();
        }
        if (getModelId() != null && getModelId().equalsIgnoreCase(ARLOBABY_CAMERA_MODEL_ID)) {
            discoverCameraSensorConfig();
        }
    }

    @Override
    public boolean needWiFiAPDiscovery() {
        // Adds to the base condition the requirement that no SSID has been recorded, so a
        // successful Wi-Fi discovery stops further queries.
        return super.needWiFiAPDiscovery() && propertiesData.getSSID() == null;
    }

    /**
     * getFeedbackName defaults to the constant name with its first letter in upper case, so person
     * gives Person. smokeAlarm, otherAudio, otherMotion and packages override it.
     */
    public enum ANALYTICS_OBJECT implements Serializable {
        person, animal, vehicle,
        smokeAlarm {
            @Override
            public String getFeedbackName() {
                return "smokeCOAlarm";
            }
        },
        otherAudio {
            @Override
            public String getFeedbackName() {
                return "Other";
            }
        },
        otherMotion {
            @Override
            public String getFeedbackName() {
                return "Other";
            }
        },
        packages {
            @Override
            public String getFeedbackName() {
                return "Package";
            }
        };

        public String getFeedbackName() {
            return capitalizeFirstChar(name());
        }

        /**
         * Null and empty input are returned unchanged; otherwise only the first character is
         * upper-cased, for example vehicle gives Vehicle.
         */
        public static String capitalizeFirstChar(String name) {
            if (name == null || name.isEmpty()) {
                return name;
            }
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    /**
     * Seeds quickStreamMode from the capability default only when it is unset, and creates the
     * floodlight holder only when none exists, so an existing choice or parsed floodlight data is
     * not overwritten.
     */
    @Override
    public void onDeviceCapabilitiesReady(String capabilitiesString,
                                          String signature,
                                          DeviceCapabilities deviceCapabilities) {
        if (deviceCapabilities.hasAutoStream() && quickStreamMode == null) {
            quickStreamMode = deviceCapabilities.getAutoStream().getDefault();
        }
        if (deviceCapabilities.hasFloodlight() && mFloodlight == null) {
            mFloodlight = new Floodlight();
        }
    }

    public enum SMART_FEATURES implements Serializable {
        personDetection, vehicleDetection, animalDetection, packageDetection,
        smokeCOAlarm, licensePlateDetection, glassBreakDetection,
        otherVideo, otherAudio, faceRecognition, animThumbnail,
    }


    public enum CAMERA_ALERT implements Serializable {
        lowBatteryAlert, lowSignalAlert,
    }

    public enum BEST_LOCAL_STREAMING implements Serializable {
        on, off;
    }

    public enum SMART_TRACKING implements Serializable {
        on, off, unknown;
    }

    public enum NIGHTLIGHT_MODE implements Serializable {
        rgb, temperature, rainbow;
    }


    public enum VIDEO_MODE implements Serializable {
        superWide, wide, standard, full;
    }


    public enum HDR implements Serializable {
        auto, on, off;
    }


    public void setLoadingStreamUri(boolean loadingStreamUri) {
        this.isLoadingStreamUri = loadingStreamUri;
    }

    private boolean isLoadingStreamUri = false;

    /**
     * Null until set or until capabilities with an auto-stream option supply a default, either
     * here in the getter or in onDeviceCapabilitiesReady.
     */
    private DeviceCapabilities.AutoStreamOption quickStreamMode;

    public DeviceCapabilities.AutoStreamOption getQuickStreamMode() {
        if (quickStreamMode == null) {
            if (getDeviceCapabilities() != null && getDeviceCapabilities().hasAutoStream()) {
                quickStreamMode = getDeviceCapabilities().getAutoStream().getDefault();
            }
        }
        return quickStreamMode;
    }

    public void setQuickStreamMode(DeviceCapabilities.AutoStreamOption quickStreamMode) {
        this.quickStreamMode = quickStreamMode;
    }

    /**
     * Holds the floodlight settings. The constructor seeds defaults from the capabilities, and
     * parseJSONObject then overlays the reported values, so the holder must be created after
     * capabilities are known to get capability defaults.
     */
    public class Floodlight {
        private boolean isLightOn = false;
        /**
         * Stored in seconds. The capability default is given in minutes and converted, for example
         * 5 minutes becomes 300.
         */
        private int duration = 300; // in seconds
        private String behavior = DeviceCapabilities.SpotlightAnimation.constant.name();
        private int brightness = 1;
        private boolean colorNightVisionOn = true;
        private int alsSensitivity = 100;
        private boolean isManual = false;
        private long sleepTimeAbsolute = 0;
        private int sleepTimeRelative = 0;


        //in the constructor grab values from device capabilities object
        public Floodlight() {
            if (getDeviceCapabilities() != null && getDeviceCapabilities().hasFloodlight()) {
                if (getDeviceCapabilities().getFloodlight().getDuration() != null) {
                    // TimeUnit returns a long, so the result is narrowed to int here.
                    duration = (int) TimeUnit.MINUTES.toSeconds(getDeviceCapabilities().getFloodlight().getDuration().getDefault());
                }
                if (getDeviceCapabilities().getFloodlight().getBehavior() != null && getDeviceCapabilities().getFloodlight().getBehavior().getDefault() != null) {
                    behavior = getDeviceCapabilities().getFloodlight().getBehavior().getDefault().toString();
                }
                if (getDeviceCapabilities().getFloodlight().getBrightness1() != null) {
                    brightness = getDeviceCapabilities().getFloodlight().getBrightness1().getDefault();
                }
                colorNightVisionOn = getDeviceCapabilities().getFloodlight().isColorNightVision();
                if (getDeviceCapabilities().getFloodlight().getAlsSensitivity() != null) {
                    alsSensitivity = getDeviceCapabilities().getFloodlight().getAlsSensitivity().getDefault();
                }
            }
        }

        public void parseJSONObject(JSONObject floodlightJsonObject) {
            // Only keys that are present change a field, and the opt defaults keep the current
            // value when a present key has the wrong type.
            try {
                if (floodlightJsonObject.has("on")) {
                    isLightOn = floodlightJsonObject.optBoolean("on", isLightOn);
                }
                if (floodlightJsonObject.has("brightness1")) {
                    brightness = floodlightJsonObject.optInt("brightness1", brightness);
                }
                if (floodlightJsonObject.has("behavior")) {
                    behavior = floodlightJsonObject.optString("behavior", behavior);
                }
                if (floodlightJsonObject.has("duration")) {
                    duration = floodlightJsonObject.optInt("duration", duration);
                }
                if (floodlightJsonObject.has("colorNightVision")) {
                    colorNightVisionOn = floodlightJsonObject.optBoolean("colorNightVision", colorNightVisionOn);
                }
                if (floodlightJsonObject.has("alsSensitivity")) {
                    alsSensitivity = floodlightJsonObject.optInt("alsSensitivity", alsSensitivity);
                }
                if (floodlightJsonObject.has("manual")) {
                    isManual = floodlightJsonObject.optBoolean("manual", isManual);
                } else if (!isLightOn) {
                    isManual = false;
                }
                if (floodlightJsonObject.has("sleepTime")) {
                    sleepTimeAbsolute = floodlightJsonObject.optLong("sleepTime", sleepTimeAbsolute);
                }
                if (floodlightJsonObject.has("sleepTimeRel")) {
                    sleepTimeRelative = floodlightJsonObject.optInt("sleepTimeRel", sleepTimeRelative);
                }
            } catch (Throwable e) {
                ArloLog.e(TAG_LOG, "Exception floodlight", e);
            }
        }

        public void setLightOn(boolean lightOn) {
            isLightOn = lightOn;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setBehavior(String behavior) {
            this.behavior = behavior;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setColorNightVisionOn(boolean colorNightVisionOn) {
            this.colorNightVisionOn = colorNightVisionOn;
        }

        public void setAlsSensitivity(int alsSensitivity) {
            this.alsSensitivity = alsSensitivity;
        }

        public void setManual(boolean manual) {
            isManual = manual;
        }

        public void setSleepTimeAbsolute(long sleepTimeAbsolute) {
            this.sleepTimeAbsolute = sleepTimeAbsolute;
        }

        public void setSleepTimeRelative(int sleepTimeRelative) {
            this.sleepTimeRelative = sleepTimeRelative;
        }

        public boolean isLightOn() {
            return isLightOn;
        }

        public int getDuration() {
            return duration;
        }

        public String getBehavior() {
            return behavior;
        }

        public int getBrightness() {
            return brightness;
        }

        public boolean isColorNightvisionOn() {
            return colorNightVisionOn;
        }

        public int getAlsSensitivity() {
            return alsSensitivity;
        }

        public boolean isManual() {
            return isManual;
        }

        public long getSleepTimeAbsolute() {
            return sleepTimeAbsolute;
        }

        public int getSleepTimeRelative() {
            return sleepTimeRelative;
        }
    }

}
