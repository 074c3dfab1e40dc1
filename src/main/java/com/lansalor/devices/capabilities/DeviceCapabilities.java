package com.lansalor.devices.capabilities;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.sensor.DelayObject;
import com.lansalor.devices.capabilities.sensor.SensorCapability;
import com.lansalor.devices.capabilities.sensor.SensorProfileOption;
import com.lansalor.devices.capabilities.videomode.CameraVideoMode;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.domain.device.capabilities.DeviceAutomationsCapabilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {
    /**
     * Interface that supports shape drawing functionality
     */
    public interface ShapeZone {
        int getPoints();
        int getWidth();
        int getHeight();
        int getColor();
        String getName();
    }

    /**
     * Holds the allowed values of one option plus its default; the default is not checked against
     * the list and stays null until set.
     */
    public static class EnumHolder<T> {
        private List<T> values = new ArrayList<T>();
        private T defaultValue = null;
        /**
         * Stores the given list itself, so later addValue, addValues and removeValue calls change
         * the caller's list too.
         */
        public void setValues(List<T> values) {
            this.values = values;
        }
        public void addValues(List<T> values) {
            this.values.addAll(values);
        }
        public void addValue(T value) {
            this.values.add(value);
        }
        /**
         * The parameter is typed T, so for EnumHolder<Integer> this removes the first matching
         * value, not the element at that index.
         */
        public void removeValue(T value) {
            this.values.remove(value);
        }
        /**
         * Returns the live list; changes made through it show up in getCount.
         */
        public List<T> getValues() {
            return values;
        }
        public void setDefault(T value) {
            this.defaultValue = value;
        }
        public T getDefault() {
            return defaultValue;
        }
        public int getCount() {
            return values.size();
        }
    }

    public static final String TAG = DeviceCapabilities.class.getName();
    /**
     * Shared by all instances and has no initializer here, so it is null until assigned.
     */
    public static ConcurrentHashMap<String, DeviceCapabilities> mapDeviceCapabilities;
    /**
     * Shared static list of listeners across all instances.
     */
    private static List<OnDeviceCapabilitiesReadyListener> readyListenersList = new ArrayList<OnDeviceCapabilitiesReadyListener>();
    public static final int LIGHT_DURATION_ALWAYS_ON = 0;  // Lights are on forever.

    public class DeviceGrouping {
        private boolean isCrossGatewayGroupingEnabled = false;
        private DoorbellGroup doorbellGroup = null;
        /**
         * Only DeviceCapabilities can build a grouping; keys that are absent keep the defaults of
         * false and null.
         */
        private DeviceGrouping(JSONObject object){
            parseJsonObject(object);
        }

        private void parseJsonObject(JSONObject object){
            // Keys are read in order, so if crossGatewayGrouping is not a boolean the exception
            // skips the doorbell group, which stays null.
            try {
                if (object.has("crossGatewayGrouping")){
                    isCrossGatewayGroupingEnabled = object.getBoolean("crossGatewayGrouping");
                }

                if (object.has("doorbell")){
                    doorbellGroup = new DoorbellGroup(object.getJSONObject("doorbell"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        public boolean isCrossGatewayGroupingEnabled() {
            return isCrossGatewayGroupingEnabled;
        }

        public DoorbellGroup getDoorbellGroup() {
            return doorbellGroup;
        }
    }

    // Video encoding properties reported by the device
    private class VideoInfo {
        int max;
        int min;
        String units;
        int framesPerSecond;
        int groupOfPictures;
        int defaultValue;
        ArrayList<String> codecs;
    }

    public class LEDBehavior {
        private boolean hasStreamingLed = false;
        private boolean isStreamingLedEnabled = false;

        public LEDBehavior() {

        }

        /**
         * Equivalent to the no-argument form when the object has no StreamingLed key.
         */
        public LEDBehavior(JSONObject object) {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject object) {
            try {
                if (object.has("StreamingLed")) {
                    // Set before reading "default", so a StreamingLed entry whose default is
                    // missing or not a boolean still counts as present, with the LED reported as
                    // disabled.
                    hasStreamingLed = true;
                    isStreamingLedEnabled = object.getJSONObject("StreamingLed").getBoolean("default");
                }

            } catch (JSONException e) {
                ArloLog.e(TAG, "Failed to parse StreamingLed", e, true);
            }
        }

        public boolean isStreamingLedEnabled() {
            return isStreamingLedEnabled;
        }

        public boolean hasStreamingLed() {
            return hasStreamingLed;
        }
    }

    public enum PushToTalkSignaling {
        legacy, websocket, sip
    }

    public enum PrivacyZoneTypes {
        PolygonPrivacyZone,
        RectangularPrivacyZone
    }

    public enum ActivityZoneTypes {
        RectangularMotionZone,
        PolygonMotionZone
    }

    public enum SpotlightAnimation {
        constant, flash, pulsate
    }

    public enum RecordingAction {
        FixedTime, AutomatedStop
    }

    public enum AutomationAction {
        None,
        RecordingAction,
        SnapshotAction,
        PushNotificationAction,
        EmailListAction,
        LightOnAction,
        SoftSirenAction,
        HomePresenceAction,
        Melody,
        FloodlightAction,
        SirenAction
    }

    public enum AutomationTrigger {
        PIRMotionDetectionTrigger,
        IVMotionDetectionTrigger,
        AudioDetectionTrigger,
        motionStart,
        accessOpen,
        accessClosed,
        lightDark,
        lightBright
    }

    public enum ResourceType {
        Gateway,
        Camera,
        SDCARD,
        Siren,
        USB,
        Light,
        AudioDoorbell,
        Chime,
        Sensor,
        Keypad

    }

    public enum VideoStreamingType {
        CloudStreaming,
        LocalStreaming,
        LiveStreaming,
        SIPStreaming
    }

    /**
     * Defaults cover the whole week, from 0 to 604800000 ms (7 × 86,400,000).
     */
    public class Schedule {
        /**
         * Created non-null here and never reassigned; the null checks below just make a missing
         * set read as having no types.
         */
        private Set<String> sTypes = new HashSet<String>();
        private int startDay = 1;
        private long startTime = 0L;
        /**
         * 7 days × 24 h × 3,600 s × 1,000 ms gives 604,800,000.
         */
        private long endTime = 604800000L; // one week in milliseconds

        public Schedule() {

        }
        public boolean hasType(String type)
        {
            if(sTypes != null){
                return sTypes.contains(type);
            }
            return false;
        }
        public void addType(String type)
        {
            if(sTypes != null){
                // Adding a type that is already present has no effect.
                sTypes.add(type);
            }
        }

        public int getStartDay() {
            return startDay;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }


    private DeviceGrouping deviceGrouping = null;

    private DeviceAutomationsCapabilities deviceAutomation;

    private String sModelId = "";

    private String sInterfaceVersion = "";
    private String sInterfaceSchemaVer = "";

    private String sID = "";
    private int iSchemaVersion = 0;
    private String sIcon = "";

    private Set<ResourceType> resourceTypes = new HashSet<ResourceType>();

    private boolean bAudio = false;

    private RangeHolder audioVolume = null;

    private boolean bStreaming = false;
    private boolean bStreamingLocal = false;
    private boolean bStreamingContinuous = false;
    private boolean bAutoStreaming = false;
    private boolean bSipLiveStreamingProxy = false;

    private boolean bPushToTalk = false;
    /**
     * Unlike the other flags this one starts true, so it stays true unless something sets it
     * false.
     */
    private boolean bPTTProxy = true;
    private boolean bPTTFullDuplex = false;

    private boolean bOlsonTimezone = false;
    private boolean bPosixTimezone = false;
    private boolean bName = false;

    private boolean bNightVision = false;
    private boolean bHasPrivacyShutter = false;
    private boolean bMirror = false;
    private boolean bFlip = false;
    private boolean bStatusLight = false;

    private boolean bSpeaker = false;
    private RangeHolder mSpeakerVolume = null;

    private RangeHolder mMelodyVolume = null;

    private boolean bCameraEnable = false;

    private boolean bBestLocalMediaStorage = false;
    private LocalMediaStorage mLocalMediaStorage = null;
    private Connectivity mConnectivity = null;
    private RangeHolder mIVMotionDetectionTrigger  = null;

    private RangeHolder mAudioDetectionTrigger  = null;
    private RangeHolder mPIRMotionDetectionTrigger  = null;
    private boolean mHasRangePIRMotionDetectionTrigger = false;
    /**
     * No initializer, so it starts false.
     */
    private boolean isAlarmDetectionSupported;

    private boolean bHardwareActivityZonesSupport = false;
    private boolean hasHardwarePrivacyZonesSupport = false;
    private boolean bActivityZonesAutomationSupport = false;
    /**
     * Both zone limits are 3 until something sets them.
     */
    private int mMaxActivityZones = 3;
    private int maxPrivacyZones = 3;
    /**
     * These sets have no initializer and are null, not empty, until assigned, so check before use.
     */
    private Set<ActivityZoneTypes> mActivityZonesTypes;
    private Set<String> mActivityZonesChargerTechs;
    private Set<PrivacyZoneTypes> privacyZonesTypes;
    private Set<PushToTalkSignaling> pushToTalkSignalings;

    private boolean hasAutomationTriggerRuleSupport = false;
    private boolean hasAutomationTriggerManualSupport = false;

    private Set<AutomationTrigger> sAutomationTriggersDefault = new HashSet<>();

    private boolean bAutomationActionNone = false;
    private boolean bRecordingAction = false;
    private boolean bFloodlightAction = false;
    private RangeHolder mFloodlightActionFixedTime = null;

    private RangeHolder mRecordingActionFixedTime = null;
    private RangeHolder mRecordingActionAutomatedStop = null;
    private RangeHolder recordingActionSmokeCOAlarmDetection = null;
    private Set<RecordingAction> mRecordingActionsDefault = new HashSet<>();

    private boolean bLightOnAction = false;
    private LightColor mLightOnActionColor = null;
    private RangeHolder mLightOnActionFixedTime = null;
    private RangeHolder mLightOnActionBrightness = null;
    private EnumHolder<String> mLightOnActionFlash = null;

    /**
     * Both versions start at -1, which is distinct from a reported version of 0.
     */
    private int arloAutomationVersion = -1;
    private int deviceShadowVerion = -1;

    private boolean mLightMotionDetectionTest = false;
    private boolean mLightRangeFinderTest = false;
    private RangeHolder mLightAlsSensitivity = null;

    private boolean bSnapshotAction = false;
    private boolean bPushNotificationAction = false;
    private boolean bEmailListAction = false;

    private boolean bSirenAction = false;
    private EnumHolder<Integer> mSirenDuration = null;
    private RangeHolder mSirenVolume = null;
    private EnumHolder<String> mSirenType = null;
    private EnumHolder<String> mSirenPattern = null;

    private boolean bPositionMode = false;
    private boolean bProxyPositionMode = false;
    private PositionMode mPositionMode = null;
    private boolean hasAudioSensor = false;
    private SensorCapability sensorCapability = null;

    private DelayObject entryDelay;
    private DelayObject exitDelay;
    private DelayObject sensorBypass;

    private boolean bMotionDetectionTest = false;
    private boolean bRangeFinderTest = false;

    private boolean bSilentMode = false;

    private Set<AutomationAction> sAutomationActionsDefault = new HashSet<AutomationAction>();

    private Schedule mSchedule = null;

    private Mode mArmedMode = null;
    private Mode mDisarmedMode = null;
    private Mode mCustomMode = null;

    /**
     * Resolutions are indexed twice, by name and by height; two resolutions of the same height
     * keep only the last one put in the height map.
     */
    private HashMap<String, Resolution> mapResolutions = new HashMap<String, Resolution>();
    private HashMap<Integer,Resolution> mapResolutionsByHeight = new HashMap<Integer,Resolution>();
    private String sResolutionDefault = "";


    private PowerManagement mPowerManagement = null;
    private Zoom mZoom = null;
    private RangeHolder mBrightness = null;
    private PowerSource mPowerSource = null;

    private NightLight mNightLight = null;

    private AudioPlayback mAudioPlayback = null;
    private boolean bFieldOfView = false;
    private EnumHolder<Integer> mFieldOfViewValues = null;

    private boolean bSmartTrackingProxy = false;
    private boolean bSmartZoomProxy = false;
    private boolean bWindNoiseReduction = false;
    private boolean bAutoHDR = false;

    private boolean bVideoMode = false;
    private CameraVideoMode mCameraVideoMode;

    private boolean bSpotlight = false;
    private RangeHolder mSpotlightIntensity = null;
    private EnumHolder<SpotlightAnimation> mSpotlightAnimations = null;

    private boolean bIdentityLED = false;
    private ButtonLED mButtonLED = null;

    private boolean bSmartTracking = false;

    private CallSettings mCallSettings = null;

    private AutoStream mAutoStream = null;

    /**
     * Null until assigned, unlike the resolution maps which start empty.
     */
    private Map<VideoStreamingType, VideoStreaming> mapVideoStreaming = null;

    private FirmwareUpgradeCapability mFirmwareUpgradeCapability = null;
    private boolean bSupportsNewDeviceAPI = false;

    private TraditionalChime mTraditionalChime = null;
    private LEDBehavior mLEDBehavior = null;

    private Floodlight mFloodlight = null;

    private LightSetting mLightSetting;

    private SupportedDevices mSupportedDevices;

    private ShapeZone shapePrivacyZone;

    private EnumHolder<SensorProfileOption> motionProfileOptions = null;

    private EnumHolder<SensorProfileOption> waterLeakProfileOptions = null;

    private EnumHolder<SensorProfileOption> accessContactOptions = null;

    private EnumHolder<SensorProfileOption> accessTiltOptions = null;

    private EnumHolder<SensorProfileOption> profileOptions = null;

    private ShapeZone shapeActivityZone;

    /**
     * Starts true, unlike most flags in this class.
     */
    private boolean backlightCurrentMode = true;

    private boolean manualGPSEnabled = false;

    private ArrayList<VideoInfo> videoInfoArr = new ArrayList<VideoInfo>();

    /**
     * Null until assigned.
     */
    private HashMap<SensorConfig.SENSOR_TYPE, AmbientSensor> mapAmbientSensorCapabilities;
    /**
     * The value type is named in full because this class has its own AutomationAction enum, which
     * is the key type.
     */
    private Map<AutomationAction, com.lansalor.devices.capabilities.automation.action.AutomationAction> automationActions = new HashMap<AutomationAction, com.lansalor.devices.capabilities.automation.action.AutomationAction>();

    public DeviceAutomationsCapabilities getDeviceAutomation() {
        return deviceAutomation;
    }

    @Override
    public void parseJsonResponseArray(JSONArray array) {
        throw new UnsupportedOperationException();
    }
}
