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
import com.lansalor.devices.capabilities.automation.action.parser.AutomationActionParser;
import com.lansalor.devices.capabilities.sensor.DelayObjectAdapter;
import com.lansalor.devices.capabilities.sensor.SensorCapabilityAdapter;
import com.lansalor.devices.capabilities.sensor.SensorProfileOptionAdapter;
import com.lansalor.devices.capabilities.videomode.CameraVideoModeParser;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.routines.data.device.capabilities.remote.automation.DeviceAutomationCapabilitiesDto;
import com.google.gson.Gson;
import java.util.Iterator;
import android.text.TextUtils;
import com.annimon.stream.Stream;
import com.lansalor.devices.di.CoreDevicesModule;
import java.util.Arrays;
import java.util.Collections;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.ui.extensions.string.StringKt;
import com.annimon.stream.Collectors;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import java.util.Hashtable;
import java.util.Objects;
import android.graphics.Color;
import com.lansalor.base.utils.extension.any.AnyKt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Filled in place: a second parse over the same instance overwrites the fields whose sections
 * appear in the new JSON and keeps most others, so an instance reused across responses can mix
 * values from both. Only the JSON object form of the response is supported; the array entry point
 * refuses to work.
 */
public class DeviceCapabilities implements IServerResponseParser {
    /**
     * Interface that supports shape drawing functionality
     */
    public interface ShapeZone {
        /**
         * The only implementation in this class is ShapeZoneImpl, whose values come straight from
         * a zone type's JSON object through parseShapeZone; that parser never sets a color, so
         * getColor returns 0 for every parsed zone.
         */
        int getPoints();
        int getWidth();
        int getHeight();
        int getColor();
        String getName();
    }

    /**
     * Pairs a list of allowed values with one default. Nothing ties the two together: the default
     * may be missing from the list, or null when the JSON gave none, and the list keeps duplicates
     * in insertion order because it is a plain list.
     */
    public static class EnumHolder<T> {
        private List<T> values = new ArrayList<T>();
        private T defaultValue = null;
        /**
         * Keeps the caller's list object itself, so later addValue or removeValue calls change
         * that same list, and passing null makes getCount and every add or remove call throw
         * NullPointerException.
         */
        public void setValues(List<T> values) {
            this.values = values;
        }
        /**
         * Appends all given values after the current ones; the argument must not be null.
         */
        public void addValues(List<T> values) {
            this.values.addAll(values);
        }
        public void addValue(T value) {
            this.values.add(value);
        }
        /**
         * List.remove(Object) drops only the first equal element; because T is generic this always
         * resolves to the object overload, so for Integer holders the argument is a value, not an
         * index.
         */
        public void removeValue(T value) {
            this.values.remove(value);
        }
        /**
         * Returns the live backing list, so a caller that sorts or edits it changes what this
         * holder reports.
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

    /**
     * Log tag shared by every nested class here except Zoom, which builds its own tag.
     */
    public static final String TAG = DeviceCapabilities.class.getName();
    /**
     * Process-wide cache of parsed capabilities keyed by getDeviceCapabilitiesKey. It stays null
     * until the first setDeviceCapabilities call, which is why the lookup, delete and restore
     * helpers all check for null before touching it.
     */
    public static ConcurrentHashMap<String, DeviceCapabilities> mapDeviceCapabilities;
    /**
     * Called in registration order by notifyReadyListeners. It is a plain ArrayList, so a listener
     * that adds or removes listeners from inside its own callback makes the for-each loop throw
     * ConcurrentModificationException.
     */
    private static List<OnDeviceCapabilitiesReadyListener> readyListenersList = new ArrayList<OnDeviceCapabilitiesReadyListener>();
    public static final int LIGHT_DURATION_ALWAYS_ON = 0;  // Lights are on forever.

    /**
     * Built only from the Capabilities Grouping node. It is an inner, non-static class with a
     * private constructor, so only this outer class creates it, during parsing.
     */
    public class DeviceGrouping {
        private boolean isCrossGatewayGroupingEnabled = false;
        private DoorbellGroup doorbellGroup = null;
        private DeviceGrouping(JSONObject object){
            parseJsonObject(object);
        }

        /**
         * Both keys share one try, so a crossGatewayGrouping value that is not a boolean throws
         * before the doorbell node is read, leaving doorbellGroup null; the exception is only
         * printed.
         */
        private void parseJsonObject(JSONObject object){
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
        /**
         * Filled only from the array form of the Video node. When an entry has no Bitrate object,
         * max, min, units and defaultValue keep their Java defaults of 0 and null; codecs is
         * always replaced by a fresh list for each entry.
         */
        int max;
        int min;
        String units;
        int framesPerSecond;
        int groupOfPictures;
        int defaultValue;
        ArrayList<String> codecs;
    }

    /**
     * hasStreamingLed records whether the StreamingLed node was present at all, while
     * isStreamingLedEnabled carries that node's default value; the no-argument constructor leaves
     * both false.
     */
    public class LEDBehavior {
        private boolean hasStreamingLed = false;
        private boolean isStreamingLedEnabled = false;

        public LEDBehavior() {

        }

        public LEDBehavior(JSONObject object) {
            parseJsonObject(object);
        }

        /**
         * hasStreamingLed is set before the nested boolean is read, so a StreamingLed node without
         * a boolean default still reports the LED as present but disabled, and the failure is
         * logged.
         */
        public void parseJsonObject(JSONObject object) {
            try {
                if (object.has("StreamingLed")) {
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

    /**
     * The constants are lower-case because the push-to-talk parser lower-cases each signal string
     * before valueOf, so SIP, Sip or sip in the JSON all map to sip.
     */
    public enum PushToTalkSignaling {
        legacy, websocket, sip
    }

    /**
     * Matched against the keys of ZoneTypes entries with Enum.valueOf, which is case-sensitive, so
     * the JSON key must equal a constant name exactly.
     */
    public enum PrivacyZoneTypes {
        PolygonPrivacyZone,
        RectangularPrivacyZone
    }

    /**
     * Looked up the same way as the privacy zone types; only PolygonMotionZone also reads a shape
     * object into shapeActivityZone.
     */
    public enum ActivityZoneTypes {
        RectangularMotionZone,
        PolygonMotionZone
    }

    /**
     * Read with valueOf from the Spotlight node's default and options strings, so the JSON names
     * must match these constants exactly, including case.
     */
    public enum SpotlightAnimation {
        constant, flash, pulsate
    }

    /**
     * Parsed from the RecordingAction default array, where an unknown name is skipped on its own
     * without stopping the remaining entries.
     */
    public enum RecordingAction {
        FixedTime, AutomatedStop
    }

    /**
     * Serves both as the key of automationActions and as the element type of the default action
     * set. The JSON key PlayMelodyAction is renamed to Melody before lookup; every other key must
     * equal a constant name exactly.
     */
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

    /**
     * Only the AutomationTriggers default array is mapped to these names. A single unknown name
     * there makes valueOf throw out of the whole Automation step.
     */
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

    /**
     * Any ResourceTypes string starting with USB maps to USB, whatever follows; every other string
     * must equal one of these names exactly or the remaining entries of that list are lost.
     */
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

    /**
     * Keys of mapVideoStreaming, one per Streaming sub-node the device reports; a type missing
     * from the map means the device did not list it.
     */
    public enum VideoStreamingType {
        CloudStreaming,
        LocalStreaming,
        LiveStreaming,
        SIPStreaming
    }

    /**
     * Created only from the Schedule node. Start day 1, start time 0 and an end time of one week
     * apply whenever the node leaves those keys out.
     */
    public class Schedule {
        private Set<String> sTypes = new HashSet<String>();
        private int startDay = 1;
        private long startTime = 0L;
        private long endTime = 604800000L; // one week in milliseconds

        public Schedule() {

        }
        /**
         * Types are kept as the raw strings from the JSON and compared exactly, so case must
         * match.
         */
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


    /**
     * Null unless the Capabilities JSON contains a Grouping object.
     */
    private DeviceGrouping deviceGrouping = null;

    /**
     * Set only from the Automation3.0 node through Gson and the routines mapper; it stays null, or
     * keeps its earlier value, when that node is absent or its conversion fails.
     */
    private DeviceAutomationsCapabilities deviceAutomation;

    /**
     * Set through setModelId rather than by parsing. The streaming smart-zoom fallback, the
     * field-of-view fallback and the supported-devices fallback all read it during
     * parseJsonResponseObject, so it should hold the device's model id before parsing starts.
     */
    private String sModelId = "";

    /**
     * Both version strings are written only through their setters and never by parsing; the
     * interface version appears in LightSetting's error logs.
     */
    private String sInterfaceVersion = "";
    private String sInterfaceSchemaVer = "";

    /**
     * Top-level id, schemaVersion and Icon values from the response, kept exactly as the JSON gave
     * them; the schema version stays 0 when absent or not an int.
     */
    private String sID = "";
    private int iSchemaVersion = 0;
    private String sIcon = "";

    /**
     * Only grows during parsing; a re-parse adds types but never removes ones reported earlier.
     */
    private Set<ResourceType> resourceTypes = new HashSet<ResourceType>();

    private boolean bAudio = false;

    /**
     * Null unless Audio has a Volume object, so bAudio can be true while this stays null.
     */
    private RangeHolder audioVolume = null;

    private boolean bStreaming = false;
    private boolean bStreamingLocal = false;
    private boolean bStreamingContinuous = false;
    private boolean bAutoStreaming = false;
    /**
     * Set from the sipLiveStream node's supported value; false when that node is missing.
     */
    private boolean bSipLiveStreamingProxy = false;

    private boolean bPushToTalk = false;
    /**
     * Starts as true, so a PushToTalk node without a proxy key, or no PushToTalk node at all,
     * still reports a proxy.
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
    /**
     * Non-null whenever a Speaker node was parsed, even without a Volume object inside it.
     */
    private RangeHolder mSpeakerVolume = null;

    private RangeHolder mMelodyVolume = null;

    private boolean bCameraEnable = false;

    private boolean bBestLocalMediaStorage = false;
    /**
     * Its presence alone decides hasLocalMediaStorage, so a partly failed parse still reports
     * local storage.
     */
    private LocalMediaStorage mLocalMediaStorage = null;
    private Connectivity mConnectivity = null;
    /**
     * Each trigger holder is non-null exactly when its trigger node appeared under
     * AutomationTriggers.
     */
    private RangeHolder mIVMotionDetectionTrigger  = null;

    private RangeHolder mAudioDetectionTrigger  = null;
    private RangeHolder mPIRMotionDetectionTrigger  = null;
    /**
     * True only when the PIR trigger node itself has both max and min, even though the holder
     * already carries default limits for missing keys.
     */
    private boolean mHasRangePIRMotionDetectionTrigger = false;
    /**
     * Set from alarmDetectionOn's supported boolean; false when that node is missing.
     */
    private boolean isAlarmDetectionSupported;

    /**
     * The hardware and automation zone flags start false and the zone limits start at 3 until a
     * maxZones value replaces them.
     */
    private boolean bHardwareActivityZonesSupport = false;
    private boolean hasHardwarePrivacyZonesSupport = false;
    private boolean bActivityZonesAutomationSupport = false;
    private int mMaxActivityZones = 3;
    private int maxPrivacyZones = 3;
    /**
     * Replaced by a fresh set on every parseActivityZonesObject call that finds ZoneTypes, and
     * that method runs for the IV trigger, the PIR trigger and the top-level ActivityZones node,
     * so the last of those parsed decides the content.
     */
    private Set<ActivityZoneTypes> mActivityZonesTypes;
    private Set<String> mActivityZonesChargerTechs;
    private Set<PrivacyZoneTypes> privacyZonesTypes;
    private Set<PushToTalkSignaling> pushToTalkSignalings;

    /**
     * Turned on by the mere presence of the Automation node; the AutomationTriggers rules key can
     * turn it back off.
     */
    private boolean hasAutomationTriggerRuleSupport = false;
    private boolean hasAutomationTriggerManualSupport = false;

    /**
     * Cleared and refilled whenever AutomationTriggers carries a default array.
     */
    private Set<AutomationTrigger> sAutomationTriggersDefault = new HashSet<>();

    private boolean bAutomationActionNone = false;
    private boolean bRecordingAction = false;
    private boolean bFloodlightAction = false;
    /**
     * Read from FloodlightAction's FixedTime object through RangeHolder's opt-based parser.
     */
    private RangeHolder mFloodlightActionFixedTime = null;

    private RangeHolder mRecordingActionFixedTime = null;
    private RangeHolder mRecordingActionAutomatedStop = null;
    /**
     * Read from a smokeCOAlarmDetection object nested inside RecordingAction's FixedTime node, not
     * from RecordingAction itself.
     */
    private RangeHolder recordingActionSmokeCOAlarmDetection = null;
    private Set<RecordingAction> mRecordingActionsDefault = new HashSet<>();

    private boolean bLightOnAction = false;
    private LightColor mLightOnActionColor = null;
    private RangeHolder mLightOnActionFixedTime = null;
    private RangeHolder mLightOnActionBrightness = null;
    /**
     * Holds the flash speed options with a required default, or stays null when LightSetting has
     * no flash node.
     */
    private EnumHolder<String> mLightOnActionFlash = null;

    /**
     * -1 means the SmartHome node gave no automation version; the two automation has-methods
     * compare this value against 0 and 3.
     */
    private int arloAutomationVersion = -1;
    /**
     * -1 means no DeviceShadow version was given; hasDeviceShadow is true for 0 and above.
     */
    private int deviceShadowVerion = -1;

    /**
     * Filled from the MotionDetectionTest node's default, while bMotionDetectionTest only records
     * that node's presence.
     */
    private boolean mLightMotionDetectionTest = false;
    /**
     * Filled from the BleRangeTest node's default value, not from RangeFinderTest.
     */
    private boolean mLightRangeFinderTest = false;
    private RangeHolder mLightAlsSensitivity = null;

    private boolean bSnapshotAction = false;
    private boolean bPushNotificationAction = false;
    private boolean bEmailListAction = false;

    private boolean bSirenAction = false;
    /**
     * Non-null only when the siren duration node has an options array.
     */
    private EnumHolder<Integer> mSirenDuration = null;
    private RangeHolder mSirenVolume = null;
    private EnumHolder<String> mSirenType = null;
    private EnumHolder<String> mSirenPattern = null;

    /**
     * First set from the node's presence, then replaced by the PositionMode node's default value
     * in the position step.
     */
    private boolean bPositionMode = false;
    private boolean bProxyPositionMode = false;
    private PositionMode mPositionMode = null;
    private boolean hasAudioSensor = false;
    /**
     * Also feeds isBacklightOnDetection, which returns false while this is null.
     */
    private SensorCapability sensorCapability = null;

    private DelayObject entryDelay;
    private DelayObject exitDelay;
    /**
     * The three delay objects come from the SensorByPass, EntryDelay and ExitDelay nodes through
     * DelayObjectAdapter and stay null when their nodes are missing.
     */
    private DelayObject sensorBypass;

    /**
     * Presence-only flag; the node's default value is stored separately in
     * mLightMotionDetectionTest.
     */
    private boolean bMotionDetectionTest = false;
    private boolean bRangeFinderTest = false;

    private boolean bSilentMode = false;

    /**
     * Cleared and refilled whenever AutomationActions carries a default array.
     */
    private Set<AutomationAction> sAutomationActionsDefault = new HashSet<AutomationAction>();

    /**
     * Stays null unless a Schedule node is parsed without error.
     */
    private Schedule mSchedule = null;

    private Mode mArmedMode = null;
    private Mode mDisarmedMode = null;
    private Mode mCustomMode = null;

    /**
     * Keyed by resolution name as listed under Video Resolution options; only the object form of
     * Video fills it.
     */
    private HashMap<String, Resolution> mapResolutions = new HashMap<String, Resolution>();
    /**
     * The same resolutions keyed by height in pixels; two names with the same height leave only
     * the later one here, while mapResolutions keeps both.
     */
    private HashMap<Integer,Resolution> mapResolutionsByHeight = new HashMap<Integer,Resolution>();
    /**
     * Holds the default resolution name exactly as given, which callers can use with
     * getResolutionByType.
     */
    private String sResolutionDefault = "";


    /**
     * Stays null unless a PowerManagement node is present, even when LowPowerMode is.
     */
    private PowerManagement mPowerManagement = null;
    private Zoom mZoom = null;
    private RangeHolder mBrightness = null;
    private PowerSource mPowerSource = null;

    private NightLight mNightLight = null;

    private AudioPlayback mAudioPlayback = null;
    private boolean bFieldOfView = false;
    /**
     * Null when neither a FieldOfView options array nor the hard-coded model fallback applies.
     */
    private EnumHolder<Integer> mFieldOfViewValues = null;

    /**
     * Taken from SmartTracking's proxy key, or its supported key when proxy is missing; keeps its
     * previous value when neither exists.
     */
    private boolean bSmartTrackingProxy = false;
    private boolean bSmartZoomProxy = false;
    private boolean bWindNoiseReduction = false;
    private boolean bAutoHDR = false;

    private boolean bVideoMode = false;
    /**
     * Comes from VideoModeInfo when present, otherwise from VideoMode.
     */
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
     * Null until a Streaming node is parsed; on each later parse that has Streaming it is cleared
     * and refilled, so getAvailableStreaming can return null.
     */
    private Map<VideoStreamingType, VideoStreaming> mapVideoStreaming = null;

    private FirmwareUpgradeCapability mFirmwareUpgradeCapability = null;
    /**
     * Turned on by an Onboarding default of 3.0 or by the setter; parsing never turns it off.
     */
    private boolean bSupportsNewDeviceAPI = false;

    private TraditionalChime mTraditionalChime = null;
    private LEDBehavior mLEDBehavior = null;

    private Floodlight mFloodlight = null;

    private LightSetting mLightSetting;

    /**
     * Null unless the JSON has a SupportedDevices object or the model id is in the legacy gateway
     * list.
     */
    private SupportedDevices mSupportedDevices;

    /**
     * Holds whichever polygon or rectangular privacy zone shape was parsed last.
     */
    private ShapeZone shapePrivacyZone;

    private EnumHolder<SensorProfileOption> motionProfileOptions = null;

    private EnumHolder<SensorProfileOption> waterLeakProfileOptions = null;

    private EnumHolder<SensorProfileOption> accessContactOptions = null;

    private EnumHolder<SensorProfileOption> accessTiltOptions = null;

    /**
     * Filled from the Profile node's options key, alongside the four per-kind profile holders
     * above.
     */
    private EnumHolder<SensorProfileOption> profileOptions = null;

    private ShapeZone shapeActivityZone;

    /**
     * Starts true; a BacklightCurrentMode node replaces it only when that node has a boolean
     * default.
     */
    private boolean backlightCurrentMode = true;

    /**
     * Set from the manualGPSEnabled node's default, which reads as false when that node has no
     * default key.
     */
    private boolean manualGPSEnabled = false;

    /**
     * Cleared before refilling whenever Video is an array; untouched when Video is an object.
     */
    private ArrayList<VideoInfo> videoInfoArr = new ArrayList<VideoInfo>();

    /**
     * A fresh map of at most three sensor kinds is made each time AmbientSensors is present; null
     * until then.
     */
    private HashMap<SensorConfig.SENSOR_TYPE, AmbientSensor> mapAmbientSensorCapabilities;
    /**
     * Holds the parsed detail object for each action that AutomationActionParser.forAction
     * supports. An action listed in the JSON without a parser is absent here, though its separate
     * boolean flag may still be set.
     */
    private Map<AutomationAction, com.lansalor.devices.capabilities.automation.action.AutomationAction> automationActions = new HashMap<AutomationAction, com.lansalor.devices.capabilities.automation.action.AutomationAction>();

    public DeviceAutomationsCapabilities getDeviceAutomation() {
        return deviceAutomation;
    }

    /**
     * Capabilities arrive only as a JSON object, so this entry point always throws
     * UnsupportedOperationException.
     */
    @Override
    public void parseJsonResponseArray(JSONArray array) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the optional top-level id, schemaVersion and Icon, then every section of Capabilities;
     * without a Capabilities object only those three values change. Sections are wrapped
     * separately, so one malformed section prints or logs its exception while the rest still run,
     * and values already set inside a failing section keep their partial state.
     */
    @Override
    public void parseJsonResponseObject(JSONObject jsonResponse) {

        if (jsonResponse.has("id")) {
            try {
                this.sID = jsonResponse.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonResponse.has("schemaVersion")) {
            try {
                this.iSchemaVersion = jsonResponse.getInt("schemaVersion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonResponse.has("Icon")) {
            try {
                this.sIcon = jsonResponse.getString("Icon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // getJSONObject throws when Capabilities is not an object; the failure is printed and
        // jsonCapabilities stays null, so none of the section parsing below runs.
        JSONObject jsonCapabilities = null;
        if (jsonResponse.has("Capabilities")) {
            try {
                jsonCapabilities = jsonResponse.getJSONObject("Capabilities");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonCapabilities != null) {

            try {
                // Both SmartHome values are version numbers; a missing key leaves the -1 default,
                // which the has-methods read as unsupported.
                if (jsonCapabilities.has("SmartHome")) {
                    JSONObject smartHome = jsonCapabilities.getJSONObject("SmartHome");
                    if (smartHome.has("ArloAutomation"))
                        arloAutomationVersion = smartHome.getInt("ArloAutomation");
                    if (smartHome.has("DeviceShadow"))
                        deviceShadowVerion = smartHome.getInt("DeviceShadow");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // ResourceTypes
            try {
                // Non-string entries are skipped. An unknown string makes valueOf throw, which
                // ends the loop, so types listed after it are dropped while those before it stay
                // added.
                if (jsonCapabilities.has("ResourceTypes")) {
                    JSONArray resourceTypesArray = jsonCapabilities.getJSONArray("ResourceTypes");
                    for (int i = 0; i < resourceTypesArray.length(); i++) {
                        Object entry = resourceTypesArray.get(i);
                        if (entry instanceof String) {
                            String entryStr = (String) entry;
                            // handle USBStorage case
                            if (entryStr.startsWith("USB")) {
                                resourceTypes.add(ResourceType.USB);
                            } else {
                                resourceTypes.add(ResourceType.valueOf(entryStr));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Onboarding
            try {
                // Only a default equal to 3.0, ignoring case, turns the new device API flag on;
                // any other version leaves the flag as it was, including a true set earlier
                // through the setter.
                if (jsonCapabilities.has("Onboarding")) {
                    JSONObject onboarding = jsonCapabilities.getJSONObject("Onboarding");
                    if (onboarding != null && onboarding.has("default")) {
                        String version = onboarding.getString("default");
                        if (version != null && version.equalsIgnoreCase("3.0")) {
                            bSupportsNewDeviceAPI = true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Audio
            try {
                // bAudio is set before Volume is looked up, so an Audio node without a Volume
                // object still reports audio, with audioVolume left null and the exception
                // printed. Keys missing from Volume keep RangeHolder defaults, for example max 10
                // alone gives min 1, default 3 and step 1.
                if (jsonCapabilities.has("Audio")) {
                    this.bAudio = true;
                    JSONObject jsonAudioObj = jsonCapabilities.getJSONObject("Audio");
                    if (jsonAudioObj != null) {
                        JSONObject jsonVolumeObj = jsonAudioObj.getJSONObject("Volume");
                        if (jsonVolumeObj != null) {
                            RangeHolder parsedAudioVolume = new RangeHolder();
                            if (jsonVolumeObj.has("max")) {
                                parsedAudioVolume.setMax(jsonVolumeObj.getInt("max"));
                            }
                            if (jsonVolumeObj.has("min")) {
                                parsedAudioVolume.setMin(jsonVolumeObj.getInt("min"));
                            }
                            if (jsonVolumeObj.has("step")) {
                                parsedAudioVolume.setStep(jsonVolumeObj.getInt("step"));
                            }
                            if (jsonVolumeObj.has("default")) {
                                parsedAudioVolume.setDefault(jsonVolumeObj.getInt("default"));
                            }
                            if (jsonVolumeObj.has("units")) {
                                parsedAudioVolume.setUnits(jsonVolumeObj.getString("units"));
                            }

                            this.audioVolume = parsedAudioVolume;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Streaming
            try {
                // The map is cleared before refilling so a re-parse drops stream types the new
                // JSON no longer lists. Within this method bStreamingContinuous is only ever ORed
                // with new values, so once true it stays true for this instance.
                if (jsonCapabilities.has("Streaming")) {
                    this.bStreaming = true;

                    if (this.mapVideoStreaming == null) {
                        this.mapVideoStreaming = new HashMap<>();
                    }
                    this.mapVideoStreaming.clear();

                    JSONObject jsonStreaming = jsonCapabilities.getJSONObject("Streaming");

                    // Only the local stream sets bStreamingLocal. The continuous flag is ORed
                    // across all four stream types, so local false with cloud true yields true.
                    if (jsonStreaming.has("LocalStreaming")) {
                        this.bStreamingLocal = true;
                        JSONObject jsonObj = jsonStreaming.getJSONObject("LocalStreaming");
                        if (jsonObj.has("continuous")) {
                            this.bStreamingContinuous = this.bStreamingContinuous || jsonObj.getBoolean("continuous");
                        }

                        VideoStreaming videoStreaming = new VideoStreaming();
                        // The model id is passed because VideoStreaming's boolean smart-zoom
                        // fallback picks its minimum height from it.
                        videoStreaming.parseStreamJson(jsonObj, this.sModelId);
                        this.mapVideoStreaming.put(VideoStreamingType.LocalStreaming, videoStreaming);
                    }
                    // Same steps as the local stream, minus the local flag; each stream type gets
                    // its own VideoStreaming object under its enum key.
                    if (jsonStreaming.has("CloudStreaming")) {
                        JSONObject jsonObj = jsonStreaming.getJSONObject("CloudStreaming");
                        if (jsonObj.has("continuous")) {
                            this.bStreamingContinuous = this.bStreamingContinuous || jsonObj.getBoolean("continuous");
                        }

                        VideoStreaming videoStreaming = new VideoStreaming();
                        videoStreaming.parseStreamJson(jsonObj, this.sModelId);
                        this.mapVideoStreaming.put(VideoStreamingType.CloudStreaming, videoStreaming);
                    }
                    if (jsonStreaming.has("LiveStreaming")) {
                        JSONObject jsonObj = jsonStreaming.getJSONObject("LiveStreaming");
                        if (jsonObj.has("continuous")) {
                            this.bStreamingContinuous = this.bStreamingContinuous || jsonObj.getBoolean("continuous");
                        }

                        VideoStreaming videoStreaming = new VideoStreaming();
                        videoStreaming.parseStreamJson(jsonObj, this.sModelId);
                        this.mapVideoStreaming.put(VideoStreamingType.LiveStreaming, videoStreaming);
                    }

                    // The SIP entry follows the same pattern and is returned by getStreaming for
                    // SIPStreaming.
                    if (jsonStreaming.has("SIPStreaming")) {
                        JSONObject jsonObj = jsonStreaming.getJSONObject("SIPStreaming");
                        if (jsonObj.has("continuous")) {
                            this.bStreamingContinuous = this.bStreamingContinuous || jsonObj.getBoolean("continuous");
                        }

                        VideoStreaming videoStreaming = new VideoStreaming();
                        videoStreaming.parseStreamJson(jsonObj, this.sModelId);
                        this.mapVideoStreaming.put(VideoStreamingType.SIPStreaming, videoStreaming);
                    }

                    // autostream
                    if (jsonStreaming.has("AutoStream")) {
                        // AutoStream is stored whenever the node exists; unknown option names
                        // inside it are logged and skipped by AutoStream itself.
                        final JSONObject jsonObj = jsonStreaming.getJSONObject("AutoStream");
                        mAutoStream = new AutoStream(jsonObj);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // push to talk
            try {
                // bPushToTalk is set before any sub-key is read, so a malformed PushToTalk node
                // still reports push-to-talk support. proxy and fullDuplex replace their defaults
                // of true and false only when present.
                if (jsonCapabilities.has("PushToTalk")) {
                    this.bPushToTalk = true;
                    final JSONObject pushToTalkJSONObj = jsonCapabilities.getJSONObject("PushToTalk");

                    if (pushToTalkJSONObj.has("proxy")) {
                        bPTTProxy = pushToTalkJSONObj.getBoolean("proxy");
                    }
                    if (pushToTalkJSONObj.has("fullDuplex")) {
                        bPTTFullDuplex = pushToTalkJSONObj.getBoolean("fullDuplex");
                    }
                    if (pushToTalkJSONObj.has("signal")) {
                        final JSONArray signals = pushToTalkJSONObj.getJSONArray("signal");
                        for (int i = 0; i < signals.length(); i++) {
                            try {
                                // Lower-casing lets any capitalisation match the lower-case
                                // constants. An unknown name is logged and skipped without ending
                                // the loop, and the set is created lazily, so a device with no
                                // valid signals keeps it null and hasPushToTalkSignaling returns
                                // false.
                                final PushToTalkSignaling type = PushToTalkSignaling.valueOf(signals.getString(i).toLowerCase());
                                if (pushToTalkSignalings == null) {
                                    pushToTalkSignalings = new HashSet<>();
                                }
                                pushToTalkSignalings.add(type);

                            } catch (IllegalArgumentException ex) {
                                ArloLog.e(TAG, "Can't parse PTT signaling type: " + ex.getMessage());
                            }
                        }
                    }
                }

                // optJSONObject hands FirmwareUpgradeCapability null when the value is not an
                // object rather than throwing here.
                if (jsonCapabilities.has("FirmwareUpgrade")) {
                    mFirmwareUpgradeCapability = new FirmwareUpgradeCapability(jsonCapabilities.optJSONObject("FirmwareUpgrade"));
                }
                // These presence flags are computed again with the same expressions in the cleanup
                // block further down, so a failure earlier in this try still leaves them correct
                // after parsing finishes.
                this.bName = (jsonCapabilities.has("Name")) ? true : false;
                this.bNightVision = (jsonCapabilities.has("NightVision")) ? true : false;
                this.bHasPrivacyShutter = (jsonCapabilities.has("PrivacyShutter")) ? true : false;
                this.bMirror = (jsonCapabilities.has("Mirror")) ? true : false;
                this.bFlip = (jsonCapabilities.has("Flip")) ? true : false;
                this.bStatusLight = (jsonCapabilities.has("StatusLight")) ? true : false;
                this.bCameraEnable = (jsonCapabilities.has("CameraEnable")) ? true : false;
                this.bOlsonTimezone = (jsonCapabilities.has("OlsonTimezone")) ? true : false;
                this.bPosixTimezone = (jsonCapabilities.has("PosixTimezone")) ? true : false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Speaker
            try {
                // The RangeHolder is stored even when Volume is missing, so any Speaker node
                // yields a non-null speaker volume with defaults min 1, max 5, default 3 and step
                // 1.
                if (jsonCapabilities.has("Speaker")) {
                    this.bSpeaker = true;
                    JSONObject jsonAudioObj = jsonCapabilities.getJSONObject("Speaker");
                    RangeHolder parsedSpeakerVolume = new RangeHolder();
                    if (jsonAudioObj.has("Volume")) {
                        JSONObject jsonVolumeObj = jsonAudioObj.getJSONObject("Volume");
                        if (jsonVolumeObj != null) {
                            if (jsonVolumeObj.has("max")) {
                                parsedSpeakerVolume.setMax(jsonVolumeObj.getInt("max"));
                            }
                            if (jsonVolumeObj.has("min")) {
                                parsedSpeakerVolume.setMin(jsonVolumeObj.getInt("min"));
                            }
                            if (jsonVolumeObj.has("step")) {
                                parsedSpeakerVolume.setStep(jsonVolumeObj.getInt("step"));
                            }
                            if (jsonVolumeObj.has("units")) {
                                parsedSpeakerVolume.setUnits(jsonVolumeObj.getString("units"));
                            }
                            if (jsonVolumeObj.has("default")) {
                                parsedSpeakerVolume.setDefault(jsonVolumeObj.getInt("default"));
                            }
                        }
                    }
                    mSpeakerVolume = parsedSpeakerVolume;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Melody
            try {
                // Uses a lower-case volume key and reads only max, min and default, so step stays
                // 1 and units stay empty; a Melody node does not set bSpeaker.
                if (jsonCapabilities.has("Melody")) {
                    JSONObject jsonMelodyObj = jsonCapabilities.getJSONObject("Melody");
                    RangeHolder parsedMelodyVolume = new RangeHolder();
                    if (jsonMelodyObj.has("volume")) {
                        JSONObject jsonVolumeObj = jsonMelodyObj.getJSONObject("volume");
                        if (jsonVolumeObj != null) {
                            if (jsonVolumeObj.has("max")) {
                                parsedMelodyVolume.setMax(jsonVolumeObj.getInt("max"));
                            }
                            if (jsonVolumeObj.has("min")) {
                                parsedMelodyVolume.setMin(jsonVolumeObj.getInt("min"));
                            }
                            if (jsonVolumeObj.has("default")) {
                                parsedMelodyVolume.setDefault(jsonVolumeObj.getInt("default"));
                            }
                        }
                    }
                    mMelodyVolume = parsedMelodyVolume;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Connectivity
            try {
                // The Connectivity object is stored before its fields are filled, so if a sub-node
                // throws, getConnectivity returns the partly filled object and the remaining keys
                // are skipped.
                if (jsonCapabilities.has("Connectivity")) {
                    final JSONObject jsonObj = jsonCapabilities.getJSONObject("Connectivity");
                    final Connectivity connectivity = new Connectivity();
                    mConnectivity = connectivity;
                    // The key is matched exactly as spelled here; a missing band5.0GHz value reads
                    // as false.
                    if (jsonObj.has("WiFI")) {
                        connectivity.setWiFi(true);
                        final JSONObject wifiNode = jsonObj.getJSONObject("WiFI");
                        connectivity.setIs5GhzSupported(wifiNode.optBoolean("band5.0GHz", false));
                    }
                    // Only the default value of this RF node is read, and it falls back to false.
                    if (jsonObj.has("arloRF")) {
                        final JSONObject arloRfNode = jsonObj.getJSONObject("arloRF");
                        connectivity.setArloRFSupported(arloRfNode.optBoolean("default", false));
                    }
                    if (jsonObj.has("Ethernet")) {
                        connectivity.setEthernet(true);
                    }
                    if (jsonObj.has("POE")) {
                        connectivity.setPOE(true);
                    }
                    // roamingConfigurable is read only when LTE is an object carrying that key as
                    // an object; roaming stays false otherwise.
                    if (jsonObj.has("LTE")) {
                        connectivity.setLTE(true);
                        final JSONObject lte = jsonObj.optJSONObject("LTE");
                        if (lte != null && lte.has("roamingConfigurable")) {
                            final JSONObject roamingAllowed = lte.optJSONObject("roamingConfigurable");
                            if (roamingAllowed != null) {
                                connectivity.setRoamingAllowed(roamingAllowed.optBoolean("default", false));
                            }
                        }
                    }
                    if (jsonObj.has("subGHz")) {
                        connectivity.setSubGHz(true);
                    }
                    // Either an avahi or a bonjour key counts as local video discovery; their
                    // values are never read.
                    if (jsonObj.has("Discovery")) {
                        final JSONObject discovery = jsonObj.getJSONObject("Discovery");
                        final boolean avahi = (discovery.has("avahi") || discovery.has("bonjour"));
                        connectivity.setLocalVideoDiscovery(avahi);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Call Settings
            try {
                // CallSettings applies its own defaults for any setting the node omits.
                if (jsonCapabilities.has("CallSettings")) {
                    final JSONObject callSettingsJsonNode = jsonCapabilities.getJSONObject("CallSettings");
                    mCallSettings = new CallSettings(callSettingsJsonNode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Button LED
            try {
                // Only JSONException is caught here; ButtonLED catches its own per-key errors, so
                // this mainly covers a ButtonLED value that is not an object.
                if (jsonCapabilities.has("ButtonLED")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("ButtonLED");
                    mButtonLED = new ButtonLED(jsonNode);
                }
            } catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse ButtonLED", ex, true);
            }

            try {
                // Same pattern as ButtonLED: LEDBehavior logs its own failures, and this catch
                // covers a value that is not an object.
                if (jsonCapabilities.has("LedBehavior")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("LedBehavior");
                    mLEDBehavior = new LEDBehavior(jsonNode);
                }
            } catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse LedBehaviour", ex, true);
            }

            // Traditional Chime
            try {
                // TraditionalChime handles unknown chime names itself, so this catch mainly sees a
                // value that is not an object.
                if (jsonCapabilities.has("TraditionalChime")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("TraditionalChime");
                    mTraditionalChime = new TraditionalChime(jsonNode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // SD Card
            try {
                // mLocalMediaStorage is assigned before parseJsonObject runs, so a failed parse
                // still leaves hasLocalMediaStorage true with whatever fields were read before the
                // failure.
                if (jsonCapabilities.has("LocalMediaStorage")) {
                    mLocalMediaStorage = new LocalMediaStorage();
                    final JSONObject jsonObj = jsonCapabilities.getJSONObject("LocalMediaStorage");
                    mLocalMediaStorage.parseJsonObject(jsonObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //manualGPSEnabled
            JSONObject jsonNode = jsonCapabilities.optJSONObject("manualGPSEnabled");
            // Only opt methods are used here, which do not throw, so no try is needed. A missing
            // node leaves the previous value; a node without a boolean default sets false.
            if (jsonNode != null) {
                manualGPSEnabled = jsonNode.optBoolean("default", false);
            }

            // TBD - cleanup
            try {
                // Recomputes each flag purely from key presence, overwriting the values set above.
                // bPositionMode and bRangeFinderTest are set again later from their nodes' default
                // values, so their final values depend on those later steps.
                this.bPushToTalk = (jsonCapabilities.has("PushToTalk")) ? true : false;
                this.bName = (jsonCapabilities.has("Name")) ? true : false;
                this.bNightVision = (jsonCapabilities.has("NightVision")) ? true : false;
                this.bHasPrivacyShutter = (jsonCapabilities.has("PrivacyShutter")) ? true : false;
                this.bMirror = (jsonCapabilities.has("Mirror")) ? true : false;
                this.bFlip = (jsonCapabilities.has("Flip")) ? true : false;
                this.bStatusLight = (jsonCapabilities.has("StatusLight")) ? true : false;
                this.bCameraEnable = (jsonCapabilities.has("CameraEnable")) ? true : false;
                this.bOlsonTimezone = (jsonCapabilities.has("OlsonTimezone")) ? true : false;
                this.bPosixTimezone = (jsonCapabilities.has("PosixTimezone")) ? true : false;
                // For example a PositionMode node with no default makes this true here, and the
                // position step below then turns it false because optBoolean finds no default.
                this.bPositionMode = (jsonCapabilities.has("PositionMode")) ? true : false;
                // Records presence only; the node's default value goes to
                // mLightMotionDetectionTest further down.
                this.bMotionDetectionTest = (jsonCapabilities.has("MotionDetectionTest")) ? true : false;
                this.bRangeFinderTest = (jsonCapabilities.has("RangeFinderTest")) ? true : false;
                this.bSilentMode = (jsonCapabilities.has("SilentMode")) ? true : false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Position
            try {
                // default and proxy both fall back to false when missing; PositionMode reads the
                // optional signal bands from the same node.
                if (jsonCapabilities.has("PositionMode")) {
                    final JSONObject posMode = jsonCapabilities.getJSONObject("PositionMode");
                    this.bPositionMode = posMode.optBoolean("default");
                    this.bProxyPositionMode = posMode.optBoolean("proxy");
                    this.mPositionMode = new PositionMode(posMode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Logged through the log helper rather than printed, unlike most sections.
                if (jsonCapabilities.has("Grouping")) {
                    JSONObject obj = jsonCapabilities.getJSONObject("Grouping");
                    deviceGrouping = new DeviceGrouping(obj);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Unable to parse Grouping node", e);
            }

            //<editor-fold desc="Smart Home auto actions">
            // a failure in the Automation node also skips the Automation3.0 node
            try {
                // The presence of Automation alone turns rule support on; AutomationTriggers can
                // turn it back off through rules, and manual support defaults to false.
                if (jsonCapabilities.has("Automation")) {
                    final JSONObject automations = jsonCapabilities.getJSONObject("Automation");
                    hasAutomationTriggerRuleSupport = true;
                    // Automation Triggers
                    if(automations.has("AutomationTriggers")) {
                        final JSONObject automationTriggers = automations.getJSONObject("AutomationTriggers");
                        hasAutomationTriggerRuleSupport = automationTriggers.optBoolean("rules", true);
                        hasAutomationTriggerManualSupport = automationTriggers.optBoolean("manual", false);
                        // Missing max, min, default or step keep RangeHolder defaults; the audio
                        // and PIR triggers below follow the same pattern, with units also read for
                        // them.
                        if (automationTriggers.has("IVMotionDetectionTrigger")) {
                            RangeHolder parsedIVMotionDetectionTrigger = new RangeHolder();
                            final JSONObject ivMotionDetectionTrigger = automationTriggers.getJSONObject("IVMotionDetectionTrigger");
                            if (ivMotionDetectionTrigger.has("max")) {
                                parsedIVMotionDetectionTrigger.setMax(ivMotionDetectionTrigger.getInt("max"));
                            }
                            if (ivMotionDetectionTrigger.has("min")) {
                                parsedIVMotionDetectionTrigger.setMin(ivMotionDetectionTrigger.getInt("min"));
                            }
                            if (ivMotionDetectionTrigger.has("default")) {
                                parsedIVMotionDetectionTrigger.setDefault(ivMotionDetectionTrigger.getInt("default"));
                            }
                            if (ivMotionDetectionTrigger.has("step")) {
                                parsedIVMotionDetectionTrigger.setStep(ivMotionDetectionTrigger.getInt("step"));
                            }
                            mIVMotionDetectionTrigger = parsedIVMotionDetectionTrigger;

                            // for baseClass activity zone capabilities
                            if (ivMotionDetectionTrigger.has("ActivityZones")) {
                                final JSONObject activityzones = ivMotionDetectionTrigger.getJSONObject("ActivityZones");
                                // A maxZones value marks both hardware and automation zone support
                                // and replaces the default limit of 3; without it, enabled only
                                // sets automation support. The PIR trigger and the top-level
                                // ActivityZones node write the same fields, so the last one parsed
                                // wins.
                                if (activityzones.has("maxZones")) {
                                    bHardwareActivityZonesSupport = true;
                                    bActivityZonesAutomationSupport = true;
                                    mMaxActivityZones = activityzones.getInt("maxZones");
                                } else if(activityzones.has("enabled")) {
                                    bActivityZonesAutomationSupport = activityzones.getBoolean("enabled");
                                }
                                parseActivityZonesObject(activityzones);
                            }
                        }
                        if (automationTriggers.has("AudioDetectionTrigger")) {
                            RangeHolder parsedAudioDetectionTrigger = new RangeHolder();
                            final JSONObject audioDetectionTrigger = automationTriggers.getJSONObject("AudioDetectionTrigger");
                            if (audioDetectionTrigger.has("max")) {
                                parsedAudioDetectionTrigger.setMax(audioDetectionTrigger.getInt("max"));
                            }
                            if (audioDetectionTrigger.has("min")) {
                                parsedAudioDetectionTrigger.setMin(audioDetectionTrigger.getInt("min"));
                            }
                            if (audioDetectionTrigger.has("default")) {
                                parsedAudioDetectionTrigger.setDefault(audioDetectionTrigger.getInt("default"));
                            }
                            if (audioDetectionTrigger.has("step")) {
                                parsedAudioDetectionTrigger.setStep(audioDetectionTrigger.getInt("step"));
                            }
                            if (audioDetectionTrigger.has("units")) {
                                parsedAudioDetectionTrigger.setUnits(audioDetectionTrigger.getString("units"));
                            }

                            mAudioDetectionTrigger = parsedAudioDetectionTrigger;
                        }
                        if (automationTriggers.has("PIRMotionDetectionTrigger")) {
                            RangeHolder parsedPIRMotionDetectionTrigger = new RangeHolder();
                            final JSONObject pirMotionDetectionTrigger = automationTriggers.getJSONObject("PIRMotionDetectionTrigger");
                            if (pirMotionDetectionTrigger.has("max")) {
                                parsedPIRMotionDetectionTrigger.setMax(pirMotionDetectionTrigger.getInt("max"));
                            }
                            if (pirMotionDetectionTrigger.has("min")) {
                                parsedPIRMotionDetectionTrigger.setMin(pirMotionDetectionTrigger.getInt("min"));
                            }
                            if (pirMotionDetectionTrigger.has("default")) {
                                parsedPIRMotionDetectionTrigger.setDefault(pirMotionDetectionTrigger.getInt("default"));
                            }
                            if (pirMotionDetectionTrigger.has("step")) {
                                parsedPIRMotionDetectionTrigger.setStep(pirMotionDetectionTrigger.getInt("step"));
                            }
                            if (pirMotionDetectionTrigger.has("units")) {
                                parsedPIRMotionDetectionTrigger.setUnits(pirMotionDetectionTrigger.getString("units"));
                            }
                            mPIRMotionDetectionTrigger = parsedPIRMotionDetectionTrigger;
                            mHasRangePIRMotionDetectionTrigger = pirMotionDetectionTrigger.has("max") && pirMotionDetectionTrigger.has("min");
                            // for baseClass activity zone capabilities
                            if (pirMotionDetectionTrigger.has("ActivityZones")) {
                                final JSONObject activityzones = pirMotionDetectionTrigger.getJSONObject("ActivityZones");
                                if (activityzones.has("maxZones")) {
                                    bHardwareActivityZonesSupport = true;
                                    bActivityZonesAutomationSupport = true;
                                    mMaxActivityZones = activityzones.getInt("maxZones");
                                } else if(activityzones.has("enabled")) {
                                    bActivityZonesAutomationSupport = activityzones.getBoolean("enabled");
                                }
                                parseActivityZonesObject(activityzones);
                            }
                        }
                        // The set is cleared first so the JSON list replaces earlier defaults.
                        // Non-string entries are skipped, but an unknown name makes valueOf throw
                        // out of the whole Automation step.
                        if (automationTriggers.has("default")) {
                            final JSONArray automationTriggersArray = automationTriggers.getJSONArray("default");
                            sAutomationTriggersDefault.clear();
                            for (int i = 0; i < automationTriggersArray.length(); i++) {
                                final Object obj = automationTriggersArray.get(i);
                                if (obj instanceof String) {
                                    AutomationTrigger entry = AutomationTrigger.valueOf((String)obj);
                                    sAutomationTriggersDefault.add(entry);
                                }
                            }
                        }
                    }
                    // Automation Actions
                    if(automations.has("AutomationActions")) {
                        final JSONObject automationActionsNode = automations.getJSONObject("AutomationActions");
                        // Every key except default is tried as an action name, with
                        // PlayMelodyAction mapped to Melody. Unknown names are logged at debug
                        // level and skipped; a known action whose forAction returns null stays out
                        // of automationActions.
                        Iterator<String> iterator = automationActionsNode.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if(key.equals("default")) continue;
                            final String str  = key.equals("PlayMelodyAction") ? "Melody" : key;
                            try {
                                final AutomationAction automationAction = AutomationAction.valueOf(str);
                                final AutomationActionParser parser = AutomationActionParser.forAction(automationAction);
                                if (parser != null) {
                                    // The parser gets the action's own object; a value that is not
                                    // an object throws JSONException, which is not caught here and
                                    // ends the Automation step.
                                    automationActions.put(automationAction,
                                            parser.parse(automationActionsNode.getJSONObject(key)));
                                }

                            } catch (IllegalArgumentException ex) {
                                ArloLog.d(TAG, "Not supported automation action: " + str);
                            }
                        }
                        // These flags come from key presence only, whether or not a parser existed
                        // for the key.
                        bAutomationActionNone = automationActionsNode.has("None");
                        bSnapshotAction = automationActionsNode.has("SnapshotAction");
                        bPushNotificationAction = automationActionsNode.has("PushNotificationAction");
                        bEmailListAction = automationActionsNode.has("EmailListAction");
                        bSirenAction = automationActionsNode.has("SirenAction");
                        if (bSirenAction) {
                            final JSONObject sirenAction = automationActionsNode.getJSONObject("SirenAction");

                            //sirenDuration
                            JSONObject sirenDurationNode = sirenAction.optJSONObject("duration");
                            // Each option is an object mapping a label to a number; every pair is
                            // added, and the one whose label equals the default, ignoring case,
                            // becomes the default. For options [{short:10},{long:30}] and default
                            // LONG the values are [10,30] and the default 30. A duration node
                            // without options leaves mSirenDuration null.
                            if(sirenDurationNode != null) {
                                if(sirenDurationNode.has("options")) {
                                    // getString throws when the duration node lacks a default,
                                    // which ends the Automation step before the pattern, type and
                                    // volume settings are read.
                                    String defaultDurationString = sirenDurationNode.getString("default");
                                    JSONArray optionsArray = sirenDurationNode.getJSONArray("options");
                                    mSirenDuration = new EnumHolder<>();
                                    for(int i=0; i<optionsArray.length(); i++) {
                                        JSONObject obj = optionsArray.getJSONObject(i);
                                        Iterator<String> durationIterator = obj.keys();
                                        while (durationIterator.hasNext()) {
                                            final String key = durationIterator.next();
                                            int value = obj.getInt(key);
                                            mSirenDuration.addValue(value);
                                            if(defaultDurationString != null && key.equalsIgnoreCase(defaultDurationString) ) {
                                                mSirenDuration.setDefault(value);
                                            }
                                        }
                                    }
                                }
                            }

                            //sirenPattern
                            JSONObject sirenPatternNode = sirenAction.optJSONObject("pattern");
                            // default and options are both required; a missing one throws and ends
                            // the Automation step before the remaining siren settings.
                            if(sirenPatternNode != null) {
                                String defaultValue = sirenPatternNode.getString("default");
                                JSONArray optionsArray = sirenPatternNode.getJSONArray("options");
                                mSirenPattern = new EnumHolder<>();
                                for (int i = 0; i < optionsArray.length(); i++) {
                                    mSirenPattern.addValue(optionsArray.getString(i));
                                }
                                mSirenPattern.setDefault(defaultValue);
                            }

                            //sirenType
                            JSONObject sirenTypeNode = sirenAction.optJSONObject("sirenType");
                            if(sirenTypeNode != null) {
                                String defaultValue = sirenTypeNode.getString("default");
                                JSONArray optionsArray = sirenTypeNode.getJSONArray("options");
                                mSirenType = new EnumHolder<>();
                                for (int i = 0; i < optionsArray.length(); i++) {
                                    mSirenType.addValue(optionsArray.getString(i));
                                }
                                mSirenType.setDefault(defaultValue);
                            }

                            //sirenVolume
                            JSONObject sirenVolumeNode = sirenAction.optJSONObject("volume");
                            // default, min and max are all required here; step keeps 1 and units
                            // stay empty.
                            if(sirenVolumeNode != null) {
                                int defaultValue = sirenVolumeNode.getInt("default");
                                int min = sirenVolumeNode.getInt("min");
                                int max = sirenVolumeNode.getInt("max");
                                mSirenVolume = new RangeHolder();
                                mSirenVolume.setMin(min);
                                mSirenVolume.setMax(max);
                                mSirenVolume.setDefault(defaultValue);
                            }

                        }

                        // FixedTime goes through RangeHolder's opt-based parser, so missing keys
                        // keep defaults.
                        if(automationActionsNode.has("FloodlightAction")) {
                            bFloodlightAction = true;
                            final JSONObject floodlightAction = automationActionsNode.getJSONObject("FloodlightAction");
                            if (floodlightAction.has("FixedTime")) {
                                final JSONObject fixedTime = floodlightAction.getJSONObject("FixedTime");
                                mFloodlightActionFixedTime = new RangeHolder(fixedTime);
                            }
                        }
                        // bRecordingAction is set before any sub-node is read, so a malformed
                        // RecordingAction still reports the action as available.
                        if(automationActionsNode.has("RecordingAction")) {
                            bRecordingAction = true;
                            final JSONObject recordingAction = automationActionsNode.getJSONObject("RecordingAction");
                            if (recordingAction.has("FixedTime")) {
                                final JSONObject fixedTime = recordingAction.getJSONObject("FixedTime");
                                mRecordingActionFixedTime = new RangeHolder(fixedTime);
                                // The smoke and CO alarm range lives inside FixedTime, so it is
                                // read only when FixedTime exists.
                                if(fixedTime.has("smokeCOAlarmDetection")) {
                                    recordingActionSmokeCOAlarmDetection = new RangeHolder(fixedTime.getJSONObject("smokeCOAlarmDetection"));
                                }
                            }
                            if (recordingAction.has("AutomatedStop")) {
                                final JSONObject automatedStop = recordingAction.getJSONObject("AutomatedStop");
                                // AutomatedStop
                                RangeHolder parsedAutomatedStopVolume = new RangeHolder();
                                // Only max is read; min, default and step keep 1, 3 and 1.
                                if (automatedStop.has("max")) {
                                    parsedAutomatedStopVolume.setMax(automatedStop.getInt("max"));
                                }

                                mRecordingActionAutomatedStop = parsedAutomatedStopVolume;
                            }
                            // Unlike the trigger and action default lists, each entry has its own
                            // try here, so one unknown name is printed and skipped while the rest
                            // still load.
                            if(recordingAction.has("default")) {
                                JSONArray jsArr = recordingAction.getJSONArray("default");
                                mRecordingActionsDefault.clear();
                                for (int i = 0; i < jsArr.length(); i++) {
                                    Object object = jsArr.get(i);
                                    if (object instanceof String) {
                                        try {
                                            RecordingAction recordingActionEntry = RecordingAction.valueOf((String) object);
                                            mRecordingActionsDefault.add(recordingActionEntry);
                                        }
                                        catch (Exception exception){
                                            exception.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // FixedTime takes precedence, and duration is read only when FixedTime is
                        // absent; both feed the field that getLightOnActionDuration returns.
                        if (automationActionsNode.has("LightOnAction")) {
                            bLightOnAction = true;
                            final JSONObject lightOnAction = automationActionsNode.getJSONObject("LightOnAction");
                            if (lightOnAction.has("FixedTime")) {
                                final JSONObject fixedTime = lightOnAction.getJSONObject("FixedTime");
                                mLightOnActionFixedTime = new RangeHolder(fixedTime);
                            } else if (lightOnAction.has("duration")) {
                                final JSONObject fixedTime = lightOnAction.getJSONObject("duration");
                                mLightOnActionFixedTime = new RangeHolder(fixedTime);
                            }
                            if (lightOnAction.has("LightSetting")) {
                                final JSONObject lightsettings = lightOnAction.getJSONObject("LightSetting");
                                // LightColor reads its default mode and white, single or multi
                                // options from this color object.
                                if (lightsettings.has("color")) {
                                    final JSONObject color = lightsettings.getJSONObject("color");
                                    mLightOnActionColor = new LightColor(color);
                                }
                                if (lightsettings.has("brightness")) {
                                    mLightOnActionBrightness = new RangeHolder(
                                            lightsettings.getJSONObject("brightness"));
                                }
                                // flash requires a default; speed options are optional, so the
                                // holder may end up with a default and no values.
                                if (lightsettings.has("flash")) {
                                    mLightOnActionFlash = new EnumHolder<>();
                                    final JSONObject flash = lightsettings.getJSONObject("flash");
                                    final String defaultFlash = flash.getString("default");
                                    mLightOnActionFlash.setDefault(defaultFlash);
                                    if (flash.has("speed")) {
                                        final JSONArray flashOptions = flash.getJSONArray("speed");
                                        for (int i = 0; i < flashOptions.length(); i++) {
                                            mLightOnActionFlash.addValue(flashOptions.getString(i));
                                        }
                                    }
                                }
                            }
                        }

                        // Replaces the default action set; an unknown name throws and ends the
                        // Automation step.
                        if(automationActionsNode.has("default")) {
                            final JSONArray jsArr = automationActionsNode.getJSONArray("default");
                            sAutomationActionsDefault.clear();
                            for (int i = 0; i < jsArr.length(); i++) {
                                final Object object = jsArr.get(i);
                                if (object instanceof String) {
                                    AutomationAction automationAction = AutomationAction.valueOf((String)object);
                                    sAutomationActionsDefault.add(automationAction);
                                }
                            }
                        }

                    }
                }

                // Converted by Gson into the DTO and mapped by the routines module. Its own try
                // keeps a failure here from reaching the outer catch, and deviceAutomation keeps
                // its earlier value when conversion fails.
                if (jsonCapabilities.has("Automation3.0")) {
                    try {
                        JSONObject section = jsonCapabilities.getJSONObject("Automation3.0");
                        Gson gson = new Gson();
                        DeviceAutomationCapabilitiesDto deviceAutomationCapabilitiesDto = gson.fromJson(section.toString(), DeviceAutomationCapabilitiesDto.class);

                        deviceAutomation = RoutinesModule.INSTANCE.createDeviceAutomationMapper().map(deviceAutomationCapabilitiesDto);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Schedules
            try {
                if (jsonCapabilities.has("Schedule")) {
                    // The Schedule is built fully before being stored, so a malformed value leaves
                    // mSchedule unchanged.
                    final Schedule schedule = new Schedule();
                    final JSONObject jsonScheduleObj = jsonCapabilities.getJSONObject("Schedule");

                    // Non-string type entries are skipped silently.
                    if (jsonScheduleObj.has("type")) {
                        JSONArray jsonTypeArray = jsonScheduleObj.getJSONArray("type");
                        for (int i = 0; i < jsonTypeArray.length(); i++) {
                            Object obj = jsonTypeArray.get(i);
                            if (obj instanceof String) {
                                schedule.addType((String)obj);
                            }
                        }
                    }

                    if(jsonScheduleObj.has("startDay")) {
                        schedule.setStartDay(jsonScheduleObj.getInt(("startDay")));
                    }
                    if(jsonScheduleObj.has("startTime")) {
                        schedule.setStartTime(jsonScheduleObj.getLong(("startTime")));
                    }
                    if(jsonScheduleObj.has("endTime")) {
                        schedule.setEndTime(jsonScheduleObj.getLong(("endTime")));
                    }

                    mSchedule = schedule;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Modes
            try {
                // Armed, Disarmed and Custom are parsed the same way into separate Mode objects,
                // and each is stored only after its own parse completes. This method never calls
                // setType, so every parsed Mode keeps the Custom type it starts with.
                if (jsonCapabilities.has("Modes")) {
                    final JSONObject jsonModesObj = jsonCapabilities.getJSONObject("Modes");

                    if (jsonModesObj.has("Armed")) {
                        final Mode mode = new Mode();
                        final JSONObject jsonArmedModeObj = jsonModesObj.getJSONObject("Armed");

                        if (jsonArmedModeObj.has("modeId")) {
                            mode.setModeId(jsonArmedModeObj.getString("modeId"));
                        }
                        if (jsonArmedModeObj.has("protected")) {
                            mode.setProtected(jsonArmedModeObj.getBoolean("protected"));
                        }
                        // Only string permissions are added; protected stays true unless the node
                        // says otherwise.
                        if (jsonArmedModeObj.has("permissions")) {
                            JSONArray jsonPermissionsObj = jsonArmedModeObj.getJSONArray("permissions");

                            for (int i = 0; i < jsonPermissionsObj.length(); i++) {
                                Object obj = jsonPermissionsObj.get(i);
                                if (obj instanceof String) {
                                    mode.addPermission((String)obj);
                                }
                            }
                        }

                        mArmedMode = mode;
                    }

                    if (jsonModesObj.has("Disarmed")) {
                        final Mode mode = new Mode();
                        final JSONObject jsonDisarmedModeObj = jsonModesObj.getJSONObject("Disarmed");

                        if (jsonDisarmedModeObj.has("modeId")) {
                            mode.setModeId(jsonDisarmedModeObj.getString("modeId"));
                        }
                        if (jsonDisarmedModeObj.has("protected")) {
                            mode.setProtected(jsonDisarmedModeObj.getBoolean("protected"));
                        }
                        if (jsonDisarmedModeObj.has("permissions")) {
                            JSONArray jsonPermissionsObj = jsonDisarmedModeObj.getJSONArray("permissions");

                            for (int i = 0; i < jsonPermissionsObj.length(); i++) {
                                Object obj = jsonPermissionsObj.get(i);
                                if (obj instanceof String) {
                                    mode.addPermission((String)obj);
                                }
                            }
                        }

                        mDisarmedMode = mode;
                    }

                    if (jsonModesObj.has("Custom")) {
                        final Mode mode = new Mode();
                        final JSONObject jsonCustomModeObj = jsonModesObj.getJSONObject("Custom");

                        if (jsonCustomModeObj.has("modeId")) {
                            mode.setModeId(jsonCustomModeObj.getString("modeId"));
                        }
                        if (jsonCustomModeObj.has("protected")) {
                            mode.setProtected(jsonCustomModeObj.getBoolean("protected"));
                        }
                        if (jsonCustomModeObj.has("permissions")) {
                            JSONArray jsonPermissionsObj = jsonCustomModeObj.getJSONArray("permissions");

                            for (int i = 0; i < jsonPermissionsObj.length(); i++) {
                                Object obj = jsonPermissionsObj.get(i);
                                if (obj instanceof String) {
                                    mode.addPermission((String)obj);
                                }
                            }
                        }

                        mCustomMode = mode;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Video comes in two shapes. As an array, each entry becomes a VideoInfo with
                // bitrate, frame rate, group-of-pictures and codec data; as an object, its
                // Resolution options fill the two resolution maps. The array path clears
                // videoInfoArr first, and an entry without a Codecs array throws, leaving only the
                // entries before it.
                if (jsonCapabilities.optJSONArray("Video") != null) {
                    JSONArray jsonArray = jsonCapabilities.getJSONArray("Video");
                    videoInfoArr.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        final VideoInfo info = new VideoInfo();
                        if (obj.has("Bitrate")) {
                            final JSONObject bitrate = obj.getJSONObject("Bitrate");
                            // Inside Bitrate, missing keys fall back to max 1024, min 50, units KB
                            // and default 500.
                            info.max = bitrate.optInt("max", 1024);
                            info.min = bitrate.optInt("min", 50);
                            info.units = bitrate.optString("units", "KB");
                            info.defaultValue = bitrate.optInt("default", 500);
                        }
                        // Frame rate defaults to 24 and group of pictures to 2 when the entry
                        // omits them.
                        info.framesPerSecond = obj.optInt("FramesPerSecond", 24);
                        JSONArray codecs = obj.getJSONArray("Codecs");
                        info.codecs = new ArrayList<>();
                        for (int j = 0; j < codecs.length(); j++) {
                            info.codecs.add(codecs.getString(j));
                        }
                        info.groupOfPictures = obj.optInt("GroupOfPictures", 2);
                        videoInfoArr.add(info);
                    }

                } else {
                    // Video
                    if (jsonCapabilities.has("Video")) {

                        final JSONObject jsonVideoObj = jsonCapabilities.getJSONObject("Video");

                        // Resolution
                        if (jsonVideoObj.has("Resolution")) {

                            final JSONObject jsonResolutionsObj = jsonVideoObj.getJSONObject("Resolution");

                            if (jsonResolutionsObj.has("options")) {

                                final JSONArray jsonOptionsObj = jsonResolutionsObj.getJSONArray("options");

                                // Each option is an object whose first key is the resolution name,
                                // as in name mapped to {x, y}; any further keys in the same option
                                // object are ignored.
                                for (int i = 0; i < jsonOptionsObj.length(); i++) {
                                    JSONObject obj = jsonOptionsObj.getJSONObject(i);

                                    Iterator<String> iterator = obj.keys();
                                    if (iterator.hasNext()) {
                                        final String key = iterator.next();

                                        if (obj.has(key)) {
                                            Resolution parsedResolution = new Resolution();

                                            parsedResolution.setName(key);
                                            JSONObject jsonResolutionObj = obj.getJSONObject(key);
                                            if (jsonResolutionObj.has("x")) {
                                                parsedResolution.setWidth(jsonResolutionObj.getInt("x"));
                                            }

                                            if (jsonResolutionObj.has("y")) {
                                                parsedResolution.setHeight(jsonResolutionObj.getInt("y"));
                                            }

                                            // The named entry is stored before the by-height
                                            // entry. The constructor below reads x and y with
                                            // getInt, so a resolution missing either one stays in
                                            // mapResolutions, is left out of the height map, and
                                            // ends the whole Video step.
                                            mapResolutions.put(key, parsedResolution);

                                            Resolution resolutionByHeight = new Resolution(key, jsonResolutionObj.getInt("x"), jsonResolutionObj.getInt("y"));
                                            // Keyed by height, so two names with equal y keep only
                                            // the later one here.
                                            mapResolutionsByHeight.put(parsedResolution.getHeight(), resolutionByHeight);
                                        }
                                    }
                                }
                            }

                            // Stored as the resolution name, not as a Resolution object.
                            if (jsonResolutionsObj.has("default")) {
                                sResolutionDefault = jsonResolutionsObj.getString("default");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs outside a try because the method catches its own errors; it reads sModelId for
            // the legacy gateway fallback.
            parseSupportedDevices(jsonCapabilities);

            // Power management
            try {
                // Created every time but stored only when PowerManagement is present. LowPowerMode
                // values are written into this same object afterwards, so they reach
                // getPowerManagement only when PowerManagement was present as well.
                PowerManagement tmpPowerManagement = new PowerManagement();
                if(jsonCapabilities.has("PowerManagement")) {
                    JSONObject powerManagement = jsonCapabilities.getJSONObject("PowerManagement");
                    if (powerManagement.has("options")) {
                        JSONArray options = powerManagement.getJSONArray("options");
                        for (int i = 0; i < options.length(); i++) {
                            // Each option object may carry several of the four type keys; a later
                            // option with the same key replaces the earlier value.
                            JSONObject obj = options.getJSONObject(i);

                            if(obj.has("best_video")) {
                                tmpPowerManagement.setTypeValue(PowerManagementType.best_video, obj.getInt("best_video"));
                            }
                            if(obj.has("optimized")) {
                                tmpPowerManagement.setTypeValue(PowerManagementType.optimized, obj.getInt("optimized"));
                            }
                            if(obj.has("best_battery_life")) {
                                tmpPowerManagement.setTypeValue(PowerManagementType.best_battery_life, obj.getInt("best_battery_life"));
                            }
                            if(obj.has("low_power_mode")) {
                                tmpPowerManagement.setTypeValue(PowerManagementType.low_power_mode, obj.getInt("low_power_mode"));
                            }
                        }
                    }
                    // Without a default the PowerManagement default stays 2.
                    if (powerManagement.has("default")) {
                        tmpPowerManagement.setDefault(powerManagement.getInt("default"));
                    }
                    mPowerManagement = tmpPowerManagement;
                }
                // fill with Auto low power mode and power svaing threshold
                if(jsonCapabilities.has("LowPowerMode")) {
                    JSONObject lowPowerMode = jsonCapabilities.getJSONObject("LowPowerMode");
                    if (lowPowerMode.has("AutoLowPowerMode")) {
                        JSONObject value = lowPowerMode.getJSONObject("AutoLowPowerMode");
                        // Only the exact string auto enables automatic low-power mode; any other
                        // or missing default disables it.
                        final String autoStr = value.optString("default", "");
                        tmpPowerManagement.setAutoLowPowerModeEnabled(autoStr.equals("auto"));
                    }
                    if (lowPowerMode.has("LowPowerModeThreshold")) {
                        // The threshold range comes through RangeHolder's opt parser, so missing
                        // keys keep its defaults.
                        final RangeHolder rangeHolder = new RangeHolder(lowPowerMode.getJSONObject("LowPowerModeThreshold"));
                        tmpPowerManagement.setRangeHolder(rangeHolder);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Zoom
            try {
                // Zoom derives the aspect ratio and may correct the default width inside its
                // constructor.
                if (jsonCapabilities.has("Zoom")) {
                    final JSONObject jsonZoomObj = jsonCapabilities.getJSONObject("Zoom");
                    mZoom = new Zoom(jsonZoomObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Brightness
            try {
                if (jsonCapabilities.has("Brightness")) {
                    JSONObject jsonBrightnessObj = jsonCapabilities.getJSONObject("Brightness");

                    // Missing keys keep RangeHolder defaults, and units are not read for
                    // brightness.
                    RangeHolder parsedBrightness = new RangeHolder();
                    if (jsonBrightnessObj.has("max")) {
                        parsedBrightness.setMax(jsonBrightnessObj.getInt("max"));
                    }
                    if (jsonBrightnessObj.has("min")) {
                        parsedBrightness.setMin(jsonBrightnessObj.getInt("min"));
                    }
                    if (jsonBrightnessObj.has("step")) {
                        parsedBrightness.setStep(jsonBrightnessObj.getInt("step"));
                    }
                    if (jsonBrightnessObj.has("default")) {
                        parsedBrightness.setDefault(jsonBrightnessObj.getInt("default"));
                    }

                    mBrightness = parsedBrightness;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Motion, Range Finder, BLE
                if (jsonCapabilities.has("MotionDetectionTest")) {
                    // The node's default goes to mLightMotionDetectionTest; the presence flag was
                    // set in the cleanup block.
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("MotionDetectionTest");
                    if (jsonObj.has("default")) {
                        this.mLightMotionDetectionTest = jsonObj.getBoolean("default");
                    }
                }

                // Overwrites the presence-only bRangeFinderTest with the node's default when one
                // exists.
                if (jsonCapabilities.has("RangeFinderTest")) {
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("RangeFinderTest");
                    if (jsonObj.has("default")) {
                        this.bRangeFinderTest = jsonObj.getBoolean("default");
                    }
                }

                // The BLE range test result is stored in mLightRangeFinderTest.
                if (jsonCapabilities.has("BleRangeTest")) {
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("BleRangeTest");
                    if (jsonObj.has("default")) {
                        this.mLightRangeFinderTest = jsonObj.getBoolean("default");
                    }
                }

                // alsSensitivity
                if (jsonCapabilities.has("alsSensitivity")) {
                    // Light sensor sensitivity range, parsed with RangeHolder defaults for missing
                    // keys.
                    final JSONObject jsonAlsSensitivityObj = jsonCapabilities.getJSONObject("alsSensitivity");
                    mLightAlsSensitivity = new RangeHolder(jsonAlsSensitivityObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Power Source
            try {
                // parsedPowerSource is stored only at the end, so any exception inside leaves the
                // earlier mPowerSource. When both AC and Battery are present, Battery is parsed
                // second and its type and indicatorVisible replace the AC values.
                if (jsonCapabilities.has("PowerSource")) {
                    PowerSource parsedPowerSource = new PowerSource();

                    JSONObject jsonPowerSourceObj = jsonCapabilities.getJSONObject("PowerSource");

                    // AC parser
                    if (jsonPowerSourceObj.has("AC")) {
                        JSONObject jsonACObj = jsonPowerSourceObj.getJSONObject("AC");

                        parsedPowerSource.setType("AC");

                        // AC powerlineFrequency parser
                        if (jsonACObj.has("PowerlineFrequency")) {

                            JSONObject jsonPowerlineFrequencyObj = jsonACObj.getJSONObject("PowerlineFrequency");

                            if (jsonPowerlineFrequencyObj.has("options")) {
                                JSONArray jsonOptionsArray = jsonPowerlineFrequencyObj.getJSONArray("options");

                                for (int i = 0; i < jsonOptionsArray.length(); i++) {
                                    JSONObject optionsInfo = jsonOptionsArray.getJSONObject(i);
                                    // Each option object maps frequency type names to integers;
                                    // several keys may share one object, and later options replace
                                    // earlier values.
                                    if (optionsInfo.has("powerline_frequency_auto")) {
                                        parsedPowerSource.setPowerlineFrequencyValue(PowerlineFrequencyType.powerline_frequency_auto, optionsInfo.getInt("powerline_frequency_auto"));
                                    }
                                    if (optionsInfo.has("powerline_frequency_60hz")) {
                                        parsedPowerSource.setPowerlineFrequencyValue(PowerlineFrequencyType.powerline_frequency_60hz, optionsInfo.getInt("powerline_frequency_60hz"));
                                    }
                                    if (optionsInfo.has("powerline_frequency_50hz")) {
                                        parsedPowerSource.setPowerlineFrequencyValue(PowerlineFrequencyType.powerline_frequency_50hz, optionsInfo.getInt("powerline_frequency_50hz"));
                                    }
                                }
                            }

                            if (jsonPowerlineFrequencyObj.has("default")) {
                                // An unknown default name makes valueOf throw, which discards this
                                // whole power source parse.
                                parsedPowerSource.setDefaultPowerlineFrequency(PowerlineFrequencyType.valueOf(jsonPowerlineFrequencyObj.getString("default")));
                            }
                        }

                        if (jsonACObj.has("indicatorVisible")) {
                            parsedPowerSource.setIndicatorVisible(jsonACObj.getBoolean("indicatorVisible"));
                        }
                    }

                    // Battery parser
                    if (jsonPowerSourceObj.has("Battery")) {
                        JSONObject jsonBatteryObj = jsonPowerSourceObj.getJSONObject("Battery");

                        parsedPowerSource.setType("Battery");

                        // Battery level parser
                        if (jsonBatteryObj.has("level")) {
                            // Only max, min and units are read, so default stays 3. A level object
                            // is what hasBattery checks for.
                            RangeHolder parsedBatteryLevel = new RangeHolder();
                            JSONObject jsonBatteryLevelObj = jsonBatteryObj.getJSONObject("level");
                            if (jsonBatteryLevelObj.has("max")) {
                                parsedBatteryLevel.setMax(jsonBatteryLevelObj.getInt("max"));
                            }

                            if (jsonBatteryLevelObj.has("min")) {
                                parsedBatteryLevel.setMin(jsonBatteryLevelObj.getInt("min"));
                            }

                            if (jsonBatteryLevelObj.has("units")) {
                                parsedBatteryLevel.setUnits(jsonBatteryLevelObj.getString("units"));
                            }

                            parsedPowerSource.setLevel(parsedBatteryLevel);
                        }

                        // Battery tech parser
                        if (jsonBatteryObj.has("batteryTech")) {
                            // Battery tech, charger tech and charging state lists keep only string
                            // entries, stored as sets without duplicates.
                            JSONArray jsonBatteryTechArray = jsonBatteryObj.getJSONArray("batteryTech");
                            for (int i = 0; i < jsonBatteryTechArray.length(); i++) {
                                Object obj = jsonBatteryTechArray.get(i);
                                if (obj instanceof String) {
                                    parsedPowerSource.addBatteryTech((String)obj);
                                }
                            }
                        }

                        // Charger tech parser
                        if (jsonBatteryObj.has("chargerTech")) {
                            JSONArray jsonChargerTechArray = jsonBatteryObj.getJSONArray("chargerTech");
                            for (int i = 0; i < jsonChargerTechArray.length(); i++) {
                                Object obj = jsonChargerTechArray.get(i);
                                if (obj instanceof String) {
                                    parsedPowerSource.addChargerTech((String)obj);
                                }
                            }
                        }

                        // Charging state parser
                        if (jsonBatteryObj.has("chargingState")) {
                            JSONArray jsonChargingStateArray = jsonBatteryObj.getJSONArray("chargingState");
                            for (int i = 0; i < jsonChargingStateArray.length(); i++) {
                                Object obj = jsonChargingStateArray.get(i);
                                if (obj instanceof String) {
                                    parsedPowerSource.addChargingState((String)obj);
                                }
                            }
                        }

                        // Indicator visibility
                        if (jsonBatteryObj.has("indicatorVisible")) {
                            parsedPowerSource.setIndicatorVisible(jsonBatteryObj.getBoolean("indicatorVisible"));
                        }

                        // Indicator charge full
                        if (jsonBatteryObj.has("chargeFullIndicator")) {
                            // Presence alone marks a charge-full indicator; its value is not read.
                            parsedPowerSource.setHasChargeFullIndicator(true);
                        }

                        // Indicator charging info
                        if (jsonBatteryObj.has("chargingStateInfo")) {
                            // Must be a boolean; when the key is absent PowerSource keeps its
                            // starting value of true.
                            parsedPowerSource.setHasChargingStateInfo(jsonBatteryObj.getBoolean("chargingStateInfo"));
                        }
                    }

                    mPowerSource = parsedPowerSource;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("alarmDetectionOn")) {
                    JSONObject detectionSupported = jsonCapabilities.getJSONObject("alarmDetectionOn");
                    // supported is required; a missing or non-boolean value throws, is printed,
                    // and leaves the flag unchanged.
                    isAlarmDetectionSupported = detectionSupported.getBoolean("supported");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("sipLiveStream")) {
                    JSONObject sipLiveStreamJson = jsonCapabilities.getJSONObject("sipLiveStream");
                    // Failures here are logged with the model id, so that id should already be
                    // set.
                    bSipLiveStreamingProxy = sipLiveStreamJson.getBoolean("supported");
                }
            } catch (Exception ex) {
                ArloLog.e(TAG, "Error when parsing sipLiveStream for " + sModelId, ex);
            }

            try {
                // NightLight catches only JSONException, so an invalid color string rejected by
                // Color.parseColor escapes its constructor and is printed here, leaving
                // mNightLight as before.
                if (jsonCapabilities.has("NightLight")) {
                    mNightLight = new NightLight(jsonCapabilities.getJSONObject("NightLight"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (jsonCapabilities.has("AudioPlayback")) {
                    // AudioPlayback supplies default timer limits for keys the node omits.
                    mAudioPlayback = new AudioPlayback(jsonCapabilities.getJSONObject("AudioPlayback"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // FOV
                if(jsonCapabilities.has("FieldOfView")) {
                    // bFieldOfView is set before the options are read, so a malformed list still
                    // reports field-of-view support. Each option is a one-key object mapping a
                    // label to an integer, and the one whose label equals the default exactly
                    // becomes the default: [{wide:120},{narrow:90}] with default wide give
                    // [120,90] and 120. An empty option object makes next throw and ends this
                    // step.
                    bFieldOfView = true;
                    JSONObject fieldOfView = jsonCapabilities.getJSONObject("FieldOfView");
                    String defaultStr = fieldOfView.optString("default");
                    if(fieldOfView.has("options")) {
                        mFieldOfViewValues = new EnumHolder<>();
                        JSONArray optionsArray = fieldOfView.getJSONArray("options");
                        for(int i=0; i<optionsArray.length(); i++) {
                            JSONObject obj = optionsArray.getJSONObject(i);
                            Iterator<String> iterator = obj.keys();
                            String key = iterator.next();
                            int value = obj.getInt(key);
                            mFieldOfViewValues.addValue(value);
                            if(key.equals(defaultStr)) {
                                mFieldOfViewValues.setDefault(value);
                            }
                        }
                    }
                } else if(sModelId.equalsIgnoreCase("ABC1000")) {
                    bFieldOfView = true;
                    mFieldOfViewValues = new EnumHolder<Integer>();
                    mFieldOfViewValues.addValue(90);
                    mFieldOfViewValues.addValue(100);
                    mFieldOfViewValues.addValue(110);
                    mFieldOfViewValues.addValue(120);
                    mFieldOfViewValues.addValue(130);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // AmbientSensors
                if (jsonCapabilities.has("AmbientSensors")) {
                    JSONObject jsonObjectAmbientSensors = jsonCapabilities.getJSONObject("AmbientSensors");

                    // A fresh map is made each time the node is present, dropping sensors an
                    // earlier parse reported; with the node absent the old map, or null, stays.
                    this.mapAmbientSensorCapabilities = new HashMap<>(3);

                    if (jsonObjectAmbientSensors.has("TemperatureSensor")) {
                        JSONObject jsonObjectTemperatureSensor = jsonObjectAmbientSensors.getJSONObject("TemperatureSensor");
                        AmbientSensor temperatureSensor = new AmbientSensor(jsonObjectTemperatureSensor);
                        this.mapAmbientSensorCapabilities.put(SensorConfig.SENSOR_TYPE.temperature, temperatureSensor);
                    }

                    if (jsonObjectAmbientSensors.has("HumiditySensor")) {
                        JSONObject jsonObjectHumiditySensor = jsonObjectAmbientSensors.getJSONObject("HumiditySensor");
                        AmbientSensor humiditySensor = new AmbientSensor(jsonObjectHumiditySensor);
                        this.mapAmbientSensorCapabilities.put(SensorConfig.SENSOR_TYPE.humidity, humiditySensor);
                    }

                    if (jsonObjectAmbientSensors.has("AirQualitySensor")) {
                        JSONObject jsonObjectAirQualitySensor = jsonObjectAmbientSensors.getJSONObject("AirQualitySensor");
                        AmbientSensor airQualitySensor = new AmbientSensor(jsonObjectAirQualitySensor);
                        this.mapAmbientSensorCapabilities.put(SensorConfig.SENSOR_TYPE.airQuality, airQualitySensor);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonCapabilities.has("ActivityZones")) {
                    // Hardware support is marked before maxZones is read, so a node without
                    // maxZones keeps support true with the old limit and skips requisites and zone
                    // types. A requisites object then replaces the hardware flag with its
                    // hwSupport value, false when missing.
                    bHardwareActivityZonesSupport = true;
                    JSONObject activityZones = jsonCapabilities.getJSONObject("ActivityZones");
                    mMaxActivityZones = activityZones.getInt("maxZones");
                    final JSONObject requisites = activityZones.optJSONObject("requisites");
                    if(requisites != null) {
                        bHardwareActivityZonesSupport = requisites.optBoolean("hwSupport", false);
                        Iterator<String> iterator = requisites.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Only the chargerTech key of requisites is used, and its set is
                            // replaced rather than merged with an earlier one.
                            if(key.equals("chargerTech")) {
                                final JSONArray array = requisites.getJSONArray("chargerTech");
                                mActivityZonesChargerTechs = new HashSet<>();
                                for(int i=0; i<array.length(); i++) {
                                    mActivityZonesChargerTechs.add(array.getString(i));
                                }
                            }
                        }
                    }
                    parseActivityZonesObject(activityZones);
                }
            } catch (Exception ex) {
                ArloLog.e(TAG, "Capability parsing error : cannot parse Activity Zones", ex);
            }

            try {
                if (jsonCapabilities.has("PrivacyZones")) {
                    // Support is marked before maxZones is read, so a node without maxZones still
                    // reports hardware privacy zones with the default limit of 3.
                    hasHardwarePrivacyZonesSupport = true;
                    JSONObject activityZones = jsonCapabilities.getJSONObject("PrivacyZones");
                    maxPrivacyZones = activityZones.getInt("maxZones");
                    parsePrivacyZonesObject(activityZones);
                }
            } catch (Exception ex) {
                ArloLog.e(TAG, "Capability parsing error : cannot parse Privacy Zones", ex);
            }

            try {
                // Floodlight
                if(jsonCapabilities.has("Floodlight")) {
                    // OptionsRangeHolder throws IllegalArgumentException when duration has no
                    // options; that escapes Floodlight's JSONException catch and is printed here,
                    // leaving mFloodlight unchanged.
                    mFloodlight = new Floodlight(jsonCapabilities.getJSONObject("Floodlight"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("LightSetting")) {
                    // The whole capabilities object is passed so LightSetting's error logs can
                    // include it.
                    mLightSetting = new LightSetting(jsonCapabilities.getJSONObject("LightSetting"), jsonCapabilities);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // windNoiseReduction
            try {
                if(jsonCapabilities.has("WindNoiseReduction")) {
                    JSONObject wnrObject = jsonCapabilities.getJSONObject("WindNoiseReduction");
                    // A node without a boolean default turns wind noise reduction off.
                    bWindNoiseReduction = wnrObject.optBoolean("default");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // autoHDR
            bAutoHDR = jsonCapabilities.has("AutoHDR");

            try {
                // VideoModeInfo wins over VideoMode when both exist, and bVideoMode is set only
                // after a parser returns. Only IllegalArgumentException from the parsers is caught
                // here.
                JSONObject videoModeInfoObj = jsonCapabilities.optJSONObject("VideoModeInfo");
                if (videoModeInfoObj != null) {
                    mCameraVideoMode = CameraVideoModeParser.parseFromVideoModeInfo(videoModeInfoObj);
                    bVideoMode = true;
                } else {
                    JSONObject videoModeObj = jsonCapabilities.optJSONObject("VideoMode");
                    if (videoModeObj != null) {
                        mCameraVideoMode = CameraVideoModeParser.parseFromVideoMode(videoModeObj);
                        bVideoMode = true;
                    }
                }
            } catch (IllegalArgumentException e) {
                ArloLog.e(TAG, "Failed to parse vide mode", e);
            }

            try {
                if(jsonCapabilities.has("Spotlight")) {
                    // bSpotlight is set before any sub-node is read, so a malformed Spotlight node
                    // still reports a spotlight.
                    bSpotlight = true;

                    JSONObject spotlightObj = jsonCapabilities.getJSONObject("Spotlight");
                    if(spotlightObj.has("spotLightIntensity")) {
                        mSpotlightIntensity = new RangeHolder(spotlightObj.getJSONObject("spotLightIntensity"));
                    }
                    // Animations may sit directly under Spotlight or inside spotLightMode; the
                    // nested one is read only when the direct one is missing.
                    JSONObject spotlightAnimationsObj = spotlightObj.optJSONObject("spotLightAnimations");
                    if(spotlightAnimationsObj == null && spotlightObj.has("spotLightMode")) {
                        spotlightAnimationsObj = spotlightObj.optJSONObject("spotLightMode").optJSONObject("spotLightAnimations");
                    }

                    if(spotlightAnimationsObj != null) {
                        mSpotlightAnimations = new EnumHolder<>();
                        // The holder is stored before its default is parsed; a missing default
                        // gives optString an empty string, valueOf throws, and
                        // mSpotlightAnimations stays an empty holder with a null default.
                        String defaultStr = spotlightAnimationsObj.optString("default");
                        mSpotlightAnimations.setDefault(SpotlightAnimation.valueOf(defaultStr));
                        if(spotlightAnimationsObj.has("options")) {
                            final JSONArray options = spotlightAnimationsObj.getJSONArray("options");
                            for(int i=0; i < options.length(); i++) {
                                mSpotlightAnimations.addValue(SpotlightAnimation.valueOf(options.getString(i)));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("IdentityLED")) {
                    // A node without a boolean default turns the identity LED off.
                    bIdentityLED = jsonCapabilities.getJSONObject("IdentityLED").optBoolean("default");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // smart tracking
            if (jsonCapabilities.has("SmartTracking")) {
                // Only opt methods are used, so no try is needed. proxy wins over supported, and
                // when neither is present the proxy flag keeps its previous value.
                final JSONObject smartTrackingNode = jsonCapabilities.optJSONObject("SmartTracking");
                if (smartTrackingNode != null) {
                    if (smartTrackingNode.has("default")) {
                        bSmartTracking = smartTrackingNode.optBoolean("default");
                    }
                    if (smartTrackingNode.has("proxy")) {
                        bSmartTrackingProxy = smartTrackingNode.optBoolean("proxy", bSmartTrackingProxy);
                    } else if (smartTrackingNode.has("supported")) {
                        bSmartTrackingProxy = smartTrackingNode.optBoolean("supported", bSmartTrackingProxy);
                    }
                }
            }

            if (jsonCapabilities.has("SmartZoom")) {
                // Same precedence as smart tracking: proxy first, then supported, otherwise the
                // previous value stays.
                final JSONObject smartZoomNode = jsonCapabilities.optJSONObject("SmartZoom");
                if (smartZoomNode != null && smartZoomNode.has("proxy")) {
                    bSmartZoomProxy = smartZoomNode.optBoolean("proxy", bSmartZoomProxy);
                } else if (smartZoomNode != null && smartZoomNode.has("supported")) {
                    bSmartZoomProxy = smartZoomNode.optBoolean("supported", bSmartZoomProxy);
                }
            }

            try {
                if (jsonCapabilities.has("Sensor")) {
                    // The adapter converts the whole Sensor node; a failure leaves
                    // sensorCapability as before.
                    sensorCapability = new SensorCapabilityAdapter().convert(jsonCapabilities.getJSONObject("Sensor"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonCapabilities.has("AudioSensor")) {
                    // These four nodes share one try, so a failure in an earlier one skips the
                    // later delay nodes.
                    hasAudioSensor = jsonCapabilities.getJSONObject("AudioSensor").optBoolean("default");
                }
                if (jsonCapabilities.has("SensorByPass")) {
                    sensorBypass = new DelayObjectAdapter().convert(jsonCapabilities.getJSONObject("SensorByPass"));
                }
                if (jsonCapabilities.has("EntryDelay")) {
                    entryDelay = new DelayObjectAdapter().convert(jsonCapabilities.getJSONObject("EntryDelay"));
                }
                if (jsonCapabilities.has("ExitDelay")) {
                    exitDelay = new DelayObjectAdapter().convert(jsonCapabilities.getJSONObject("ExitDelay"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonCapabilities.has("Profile")) {
                    final JSONObject profileObject = jsonCapabilities.getJSONObject("Profile");

                    // Each adapter reads a different key from the same Profile object into its own
                    // holder. They run in sequence, so one failing adapter leaves the holders
                    // after it unchanged.
                    motionProfileOptions = new SensorProfileOptionAdapter("motion").convert(profileObject);
                    waterLeakProfileOptions = new SensorProfileOptionAdapter("waterLeak").convert(profileObject);
                    accessContactOptions = new SensorProfileOptionAdapter("accessContactBased").convert(profileObject);
                    accessTiltOptions = new SensorProfileOptionAdapter("accessTiltBased").convert(profileObject);
                    profileOptions = new SensorProfileOptionAdapter("options").convert(profileObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if(jsonCapabilities.has("BacklightCurrentMode")) {
                final JSONObject backlightCurrentModeJSON = jsonCapabilities.optJSONObject("BacklightCurrentMode");
                if (backlightCurrentModeJSON != null) {
                    // The current value is the fallback, so a missing or non-boolean default keeps
                    // it, true on first parse.
                    backlightCurrentMode = backlightCurrentModeJSON.optBoolean("default", backlightCurrentMode);
                }
            }
        }
    }

    /**
     * Fields are filled directly by parseShapeZone; color is never assigned there, so getColor
     * returns 0.
     */
    private class ShapeZoneImpl implements DeviceCapabilities.ShapeZone {
        String name;
        int width;
        int height;
        int color;
        int points;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getColor() {
            return color;
        }

        @Override
        public int getPoints() {
            return points;
        }
    }

    /**
     * Used when a gateway from the hard-coded legacy list sends no SupportedDevices object. It
     * keeps the base class's device-count defaults and adds a fixed list of supported model ids.
     */
    private class LegacyGatewaysSupportedDevices extends SupportedDevices {

        LegacyGatewaysSupportedDevices() {
            super();
            gatewaySupportedModelIDs.addAll(Arrays.asList("VMC3030", "VMC4030", "VMC4030p", "VMC3010", "VZC3010", "VZC3030"));
        }
    }

    public DeviceGrouping getDeviceGrouping() {
        return deviceGrouping;
    }

    /**
     * Expects ZoneTypes as an array of objects whose keys are zone type names. Each known key is
     * added to a fresh set, and a PolygonMotionZone key also parses its value into
     * shapeActivityZone. Unknown names throw inside the lambda, are logged and skipped, and the
     * other keys and entries continue.
     */
    private void parseActivityZonesObject(JSONObject args) {
        if( args.has("ZoneTypes")) {

            mActivityZonesTypes = new HashSet<>();

            JSONArray zoneTypes = args.optJSONArray("ZoneTypes");
            if (zoneTypes != null) {
                for (int i = 0; i < zoneTypes.length(); i++) {
                    JSONObject object = zoneTypes.optJSONObject(i);
                    if (object != null) {
                        Stream.of(object.keys()).forEach(zoneTypeStr -> {
                            try {
                                ActivityZoneTypes zoneType = Enum.valueOf(ActivityZoneTypes.class, zoneTypeStr);
                                mActivityZonesTypes.add(zoneType);

                                if (zoneTypeStr.equalsIgnoreCase(ActivityZoneTypes.PolygonMotionZone.toString())) {
                                    // If the PolygonMotionZone value is not an object,
                                    // parseShapeZone gets null and throws; the catch below logs
                                    // it, but the type has already been added to the set.
                                    ShapeZone zone = parseShapeZone(object.optJSONObject("PolygonMotionZone"));
                                    shapeActivityZone = zone;
                                }
                            } catch (Exception e) {
                                ArloLog.e(TAG, "parseActivityZonesObject: unsupported zone type - " + zoneTypeStr , e);
                            }
                        });
                    }
                }
            }
        }
    }

    public ShapeZone getShapeActivityZone() {
        return shapeActivityZone;
    }

    /**
     * Missing keys read as an empty name and zero sizes; the argument must not be null.
     */
    private ShapeZone parseShapeZone(JSONObject polygonJsonObject) {
        ShapeZoneImpl shapeZoneImpl = new ShapeZoneImpl();
        shapeZoneImpl.name = polygonJsonObject.optString("name");
        shapeZoneImpl.width = polygonJsonObject.optInt("width");
        shapeZoneImpl.height = polygonJsonObject.optInt("height");
        shapeZoneImpl.points = polygonJsonObject.optInt("points");
        return shapeZoneImpl;
    }

    /**
     * Same pattern as activity zones, but both polygon and rectangular types set shapePrivacyZone,
     * so when both appear the one iterated last wins.
     */
    private void parsePrivacyZonesObject(JSONObject args) {
        if(args.has("ZoneTypes")) {

            privacyZonesTypes = new HashSet<>();

            JSONArray zoneTypes = args.optJSONArray("ZoneTypes");
            if (zoneTypes != null) {
                for (int i = 0; i < zoneTypes.length(); i++) {
                    JSONObject object = zoneTypes.optJSONObject(i);
                    if (object != null) {
                        Stream.of(object.keys()).forEach(zoneTypeStr -> {
                            try {
                                PrivacyZoneTypes zoneType = Enum.valueOf(PrivacyZoneTypes.class, zoneTypeStr);
                                privacyZonesTypes.add(zoneType);
                                if (zoneTypeStr.equalsIgnoreCase(PrivacyZoneTypes.PolygonPrivacyZone.toString())) {
                                    ShapeZone zone = parseShapeZone(object.optJSONObject("PolygonPrivacyZone"));
                                    shapePrivacyZone = zone;
                                } else if (zoneTypeStr.equalsIgnoreCase(PrivacyZoneTypes.RectangularPrivacyZone.toString())) {
                                    ShapeZone zone = parseShapeZone(object.optJSONObject("RectangularPrivacyZone"));
                                    shapePrivacyZone = zone;
                                }
                            } catch (Exception e) {
                                ArloLog.e(TAG, "parsePrivacyZonesObject: unsupported zone type - " + zoneTypeStr , e);
                            }
                        });
                    }
                }
            }
        }
    }

    public ShapeZone getShapePrivacyZone() {
        return shapePrivacyZone;
    }

    public boolean hasFloodlightAction() {
        return bFloodlightAction;
    }

    public boolean hasSnapshotAction() {
        return bSnapshotAction;
    }

    public boolean hasPushNotificationAction() {
        return bPushNotificationAction;
    }

    public boolean hasEmailListAction() {return bEmailListAction;}

    public boolean hasSirenAction() {return bSirenAction;}

    /**
     * A SupportedDevices value that is an object always wins. Otherwise only a model id found in
     * the legacy list gets the fixed fallback, and any other device keeps mSupportedDevices as it
     * was.
     */
    private void parseSupportedDevices(JSONObject args) {
        // Gateways that fall back to the legacy model id list when no SupportedDevices object is sent
        List<String> legacyGatewayModelIds = new ArrayList<>(Arrays.asList("RBR50", "MR1100", "R7000"));
        try {
            if (args.has("SupportedDevices") && args.get("SupportedDevices") instanceof JSONObject) {
                JSONObject supportedDevices = args.getJSONObject("SupportedDevices");
                mSupportedDevices = new SupportedDevices(supportedDevices);
            } else if (legacyGatewayModelIds.contains(sModelId)) {
                ArloLog.i(TAG, "Using default LegacyGatewaysSupportedDevices modelIds for " + sModelId);
                mSupportedDevices = new LegacyGatewaysSupportedDevices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same normalized key as setDeviceCapabilities, so null and empty version strings
     * match each other; returns null when the cache does not exist or has no entry.
     */
    public static DeviceCapabilities getDeviceCapabilities(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        DeviceCapabilities deviceCapabilities = null;

        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);

        if(null != mapDeviceCapabilities && mapDeviceCapabilities.containsKey(sKey)) {
            deviceCapabilities = mapDeviceCapabilities.get(sKey);
        }
        return deviceCapabilities;
    }

    /**
     * Stores under the normalized key, then notifies listeners with the model id and interface
     * version rather than the key. ConcurrentHashMap rejects null values, so a null
     * deviceCapabilities throws before any listener runs.
     */
    public static void setDeviceCapabilities(String sModelId, String sInterfaceVersion, String sSchemaVersion, DeviceCapabilities deviceCapabilities){
        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);
        if(null == mapDeviceCapabilities) {
          mapDeviceCapabilities = new ConcurrentHashMap<String, DeviceCapabilities>();
        }
        mapDeviceCapabilities.put(sKey, deviceCapabilities);

        notifyReadyListeners(sModelId, sInterfaceVersion, deviceCapabilities);
    }

    /**
     * retainAll compares against cache keys, which are the lower-case strings from
     * getDeviceCapabilitiesKey, so usedDeviceTypes must hold keys in that exact form or matching
     * entries are removed. With no cache yet the method returns before the interactor is invoked.
     */
    public static void deleteUnusedDeviceCapabilities( Set<String> usedDeviceTypes ) {
        if( null == mapDeviceCapabilities) {
            return;
        }
        mapDeviceCapabilities.keySet().retainAll(usedDeviceTypes);

        CoreDevicesModule.INSTANCE.getDependencies().provideDeleteUnusedDeviceCapabilitiesInteractor().invoke(usedDeviceTypes);
    }

    /**
     * Returns early when the key is already cached, so the restore interactor runs only on a cache
     * miss.
     */
    public static void restoreDeviceCapabilitiesFromCache(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);
        if(null != mapDeviceCapabilities && mapDeviceCapabilities.containsKey(sKey)){
            // already in memory
            return;
        }

        CoreDevicesModule.INSTANCE.getDependencies().provideRestoreDeviceCapabilitiesInteractorInteractor()
                .invoke(sModelId, sInterfaceVersion, sSchemaVersion);
    }

    /**
     * Joins model id, interface version and schema version with underscores and lower-cases the
     * result; an empty or null interface version becomes _i000 and an empty or null schema version
     * becomes 0. For example Cam1 with null and empty versions gives cam1__i000_0, while Cam1, v2
     * and 3 give cam1_v2_3.
     */
    public static String getDeviceCapabilitiesKey(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        return (sModelId + "_" + (TextUtils.isEmpty(sInterfaceVersion)?"_i000":sInterfaceVersion) + "_"+ (TextUtils.isEmpty(sSchemaVersion)?"0":sSchemaVersion)).toLowerCase();
    }

    public String getModelId(){
        return sModelId;
    }

    /**
     * Call this before parseJsonResponseObject, since several parse steps read the model id.
     */
    public void setModelId(String sModelId){
        this.sModelId = sModelId;
    }

    /**
     * True for any automation version from 0 up; for example a version of 2 makes this true and
     * the version-3 check below false, while a missing version leaves -1 and both false.
     */
    public boolean hasArloAutomation() {
        return arloAutomationVersion >= 0;
    }

    public boolean hasArloAutomation3() {
        return arloAutomationVersion >= 3;
    }

    /**
     * Lets callers override the parsed version; the two automation checks use whatever value was
     * set last.
     */
    public void setArloAutomationVersion(int val) {
        arloAutomationVersion = val;
    }

    public boolean hasDeviceShadow() {
        return deviceShadowVerion >= 0;
    }

    public String getInterfaceVersion(){
        return sInterfaceVersion;
    }

    public void setInterfaceVersion(String sInterfaceVersion){
        this.sInterfaceVersion = sInterfaceVersion;
    }

    public String getInterfaceSchemaVersion(){
        return sInterfaceSchemaVer;
    }

    /**
     * Set the device's schema version
     * @param sInterfaceSchemaVer The schema version for this device
     */
    public void setInterfaceSchemaVersion(String sInterfaceSchemaVer){
        this.sInterfaceSchemaVer = sInterfaceSchemaVer;
    }

    public String getID() {
        return sID;
    }

    public int getSchemaVersion() {
        return iSchemaVersion;
    }

    public String getIconName() {
        return sIcon;
    }

    public Set<ResourceType> getResourceTypes() {
        return resourceTypes;
    }

    /**
     * Check the device capabilities to see if this device has this resource type .
     * @param type the type of resource (e.g device)
     * @return true if the device has the paramter type, false otherwise.
     */
    public boolean hasResourceType( ResourceType type ) {
      // False for a type the device did not list, including types lost when an unknown name ended
      // the ResourceTypes loop.
      return resourceTypes != null &&  resourceTypes.contains( type );
    }

    public boolean hasAudio() {
        return bAudio;
    }

    public RangeHolder getAudioVolume() {return audioVolume; }

    public boolean hasStreaming() {
        return bStreaming;
    }

    public boolean hasStreamingLocal() {
        return bStreamingLocal;
    }

    public boolean hasStreamingContinuous() {
        return bStreamingContinuous;
    }

    public boolean hasPushToTalk() {
        return bPushToTalk;
    }

    /**
     * False when no valid signal was parsed, because the set is created only on the first
     * recognized name.
     */
    public boolean hasPushToTalkSignaling(PushToTalkSignaling typeOfMessage) {
        return pushToTalkSignalings != null && pushToTalkSignalings.contains(typeOfMessage);
    }

    public FirmwareUpgradeCapability getFirmwareUpgradeCapability() {
        return mFirmwareUpgradeCapability;
    }

    public boolean hasOlsonTimeZone() {
        return bOlsonTimezone;
    }

    public boolean hasPosizTimezone() {
        return bPosixTimezone;
    }

    public boolean hasName() {
        return bName;
    }

    public boolean hasNightVision() {
        return bNightVision;
    }

    public boolean hasPrivacyShutter() {
        return bHasPrivacyShutter;
    }

    public boolean hasMirror() {
        return bMirror;
    }

    public boolean hasFlip() {
        return bFlip;
    }

    public boolean hasStatusLight() {
        return bStatusLight;
    }

    public boolean hasSpeaker() {
        return bSpeaker;
    }

    public RangeHolder getSpeakerVolume() {
        return mSpeakerVolume;
    }

    public RangeHolder getMelodyVolume() {
        return mMelodyVolume;
    }

    public boolean hasCameraEnable() {
        return bCameraEnable;
    }

    /**
     * True as soon as a LocalMediaStorage node was seen, even when its inner parse failed
     * part-way.
     */
    public boolean hasLocalMediaStorage() {
        return mLocalMediaStorage != null;
    }

    public LocalMediaStorage getLocalMediaStorage() {
        return mLocalMediaStorage;
    }

    /**
     * Check to see if this device supports local recording
     * @return true if the camera should record locally
     */
    public boolean hasBestLocalRecording(){
        // Returns a flag that only setBestLocalRecording changes; parsing LocalMediaStorage does
        // not touch it.
        return bBestLocalMediaStorage;
    }

    public void setBestLocalRecording(boolean bestLocal) {
        bBestLocalMediaStorage = bestLocal;
    }

    /**
     * Check to see if this device has connectivity capabilities
     * @return True if connectivity capabilities are defined for this device.
     */
    public boolean hasConnectivity() {
        return mConnectivity != null;
    }

    public Connectivity getConnectivity() {
        return mConnectivity;
    }

    /**
     * True when the device lists an IV or a PIR motion trigger; the range check adds nothing
     * beyond the PIR check, since the range flag is set only together with the PIR holder.
     */
    public boolean hasAnyMotionDetectionTrigger(){ return hasIVMotionDetectionTrigger() || hasPIRMotionDetectionTrigger() || hasRangePIRMotionDetectionTrigger(); }

    public boolean hasIVMotionDetectionTrigger() {
        return mIVMotionDetectionTrigger != null;
    }

    public RangeHolder getIVMotionDetectionTrigger(){ return mIVMotionDetectionTrigger; }

    public boolean hasAudioDetectionTrigger() {
        return mAudioDetectionTrigger != null;
    }

    public RangeHolder getAudioDetectionTrigger(){ return mAudioDetectionTrigger; }

    public boolean hasPIRMotionDetectionTrigger() {
        return mPIRMotionDetectionTrigger != null;
    }

    public boolean hasRangePIRMotionDetectionTrigger(){ return mHasRangePIRMotionDetectionTrigger; }

    public RangeHolder getPIRMotionDetectionTrigger(){ return mPIRMotionDetectionTrigger; }

    /**
     * Check to see if this device has any of the IV motion, audio or PIR motion detection triggers
     * @return true if this device has any of these detection triggers
     */
    public boolean hasDetectionTriggers() {
        return hasIVMotionDetectionTrigger() || hasAudioDetectionTrigger() || hasPIRMotionDetectionTrigger();
    }

    /**
     * Check to see if this device supports setting activity zones in hardware.
     * @return true if this device supports setting activity zones in hardware
     */
    public boolean hasHardwareActivityZonesSupport() {
        return bHardwareActivityZonesSupport;
    }

    public boolean hasHardwarePrivacyZonesSupport() {
        return hasHardwarePrivacyZonesSupport;
    }

    /**
     * Check to see if this trigger type is among the default automation triggers
     * @return true if the AutomationTrigger is supported
     */
    public boolean hasAutomationTriggerDefault(AutomationTrigger type){
        // Only names from the AutomationTriggers default array count.
        return null == sAutomationTriggersDefault? false: sAutomationTriggersDefault.contains(type);
    }

    public boolean hasAutomationActionNone() {
        return bAutomationActionNone;
    }

    public boolean hasRecordingAction() {
        return bRecordingAction;
    }

    public boolean hasRecordingActionFixedTime() {
        return mRecordingActionFixedTime != null;
    }

    public RangeHolder getRecordingActionFixedTime(){
        return mRecordingActionFixedTime;
    }

    public boolean hasRecordingActionAutomatedStop() {
        return mRecordingActionAutomatedStop != null;
    }

    public RangeHolder getRecordingActionAutomatedStop() {
        return mRecordingActionAutomatedStop;
    }

    public boolean hasRecordingActionDefault(RecordingAction action) {
        // Only names that parsed from the RecordingAction default array count.
        return null == mRecordingActionsDefault ? false : mRecordingActionsDefault.contains(action);
    }

    public RangeHolder getRecordingActionSmokeCOAlarmDetection(){
        return recordingActionSmokeCOAlarmDetection;
    }

    public void setRecordingActionSmokeCOAlarmDetection(RangeHolder actionSmokeCOAlarmDetection) {
        recordingActionSmokeCOAlarmDetection = actionSmokeCOAlarmDetection;
    }

    public boolean hasLightOnAction() {
        return bLightOnAction;
    }

    public LightColor getLightOnActionColor() {
        return mLightOnActionColor;
    }

    /**
     * Returns the range from FixedTime or, when FixedTime was absent, from the duration node.
     */
    public RangeHolder getLightOnActionDuration() {
        return mLightOnActionFixedTime;
    }

    public RangeHolder getLightOnActionBrightness() {
        return mLightOnActionBrightness;
    }

    public RangeHolder getLightAlsSensitivity() {
        return this.mLightAlsSensitivity;
    }

    public EnumHolder<String> getLightOnActionFlash() {
        return mLightOnActionFlash;
    }

    public boolean hasLightMotionDetectionTest() {
        return mLightMotionDetectionTest;
    }

    public boolean hasLightRangeFinderTest() {
        return mLightRangeFinderTest;
    }

    public boolean hasPlaytrackAction() {
        // True when a parsed entry exists for the soft siren, home presence or melody action; the
        // boolean action flags are not consulted.
        return automationActions.containsKey(AutomationAction.SoftSirenAction) || automationActions.containsKey(AutomationAction.HomePresenceAction) || automationActions.containsKey(AutomationAction.Melody);
    }

    /**
     * Check to see if this device has this AutomationActionsDefault
     * @return true if the AutomationActionsDefault is supported
     */
    public boolean hasAutomationActionDefault(AutomationAction type){
        // Only names from the AutomationActions default array count.
        return null == sAutomationActionsDefault? false: sAutomationActionsDefault.contains(type);
    }

    /**
     * check to see if this device has a schedule setting
     * @return true if schedule mode is defined
     */
    public boolean hasSchedule() {
        return mSchedule != null;
    }

    public Schedule getSchedule(){ return mSchedule;}

    /**
     * Check if the device supports the armed mode
     * @return true if this device supports the armed mode
     */
    public boolean hasArmedMode() {
        return mArmedMode != null;
    }

    public Mode getArmedMode() {
        return mArmedMode;
    }

    /**
     * Check if the device supports the disarmed mode
     * @return  true if this device supports the disarmed mode
     */
    public boolean hasDisarmedMode() {
        return mDisarmedMode != null;
    }

    public Mode getDisarmedMode() {
        return mDisarmedMode;
    }

    /**
     * Check if the device supports custom modes
     * @return true if this device supports custom modes
     */
    public boolean hasCustomMode() {
        return mCustomMode != null;
    }

    public Mode getCustomMode(){
        return mCustomMode;
    }

    public boolean hasResolution(String sResolutionType){
        return null == mapResolutions? false: mapResolutions.containsKey(sResolutionType);
    }

    public Resolution getResolutionByType(String sResolutionType) {
        return null == mapResolutions? null: mapResolutions.get(sResolutionType);
    }

    public List<Resolution> getResolutions() {
        // Returns a new list each call, sorted by Resolution's natural ordering, so changing it
        // leaves the map untouched.
        List<Resolution> listRet = new ArrayList<>();
        listRet.addAll(mapResolutions.values());
        Collections.sort(listRet);
        return listRet;
    }

    public HashMap<Integer, Resolution> getMapResolutionsByHeight() {
        return mapResolutionsByHeight;
    }

    public Resolution getResolutionByHeight(int height) {
        // The int is autoboxed for the lookup; a height not in the map gives null.
        return null == mapResolutionsByHeight? null: mapResolutionsByHeight.get(height);
    }

    public boolean hasPowerManagement(){
        return null != mPowerManagement;
    }

    public PowerManagement getPowerManagement(){
        return mPowerManagement;
    }

    public boolean hasZoom(){ return null != mZoom; }

    public Zoom getZoom(){ return mZoom; }

    public boolean hasBrightness() {
        return null != mBrightness;
    }

;

	public boolean isSupportsNewDeviceAPI()
	{
		return bSupportsNewDeviceAPI;
	}

	public void setSupportsNewDeviceAPI(boolean bSupport)
	{
		bSupportsNewDeviceAPI = bSupport;
	}

	public RangeHolder getBrightness() { return mBrightness; }

	public boolean hasPowerSource() {
		return mPowerSource != null;
	}

	public PowerSource getPowerSource() { return mPowerSource; }

	public boolean hasPositionMode() { return bPositionMode; }

	public boolean hasProxyPositionMode() { return bProxyPositionMode; }

	public PositionMode getPositionMode() { return mPositionMode; }

	/**
	 * An empty JSON object leaves the four built-in bands 1 to 25, 26 to 50, 51 to 75 and 76 to
	 * 100 and hasOptions false.
	 */
	public PositionMode makeDefaultPositionMode() { return new PositionMode(new JSONObject()); }

	public boolean hasMotionDetectionTest() { return bMotionDetectionTest; }

	public boolean hasRangeFinderTest() { return bRangeFinderTest; }

	public boolean hasSilentMode() { return bSilentMode; }

	public String getResolutionDefault() { return sResolutionDefault; }

	public boolean hasBattery() {
		// True only when the PowerSource node had a Battery object with a level inside it.
		return mPowerSource != null && mPowerSource.getLevel() != null;
	}

	public boolean isPowerSourceVisible() { return mPowerSource != null && mPowerSource.getIndicatorVisible(); }

	/**
	 * Reads PowerSource's field directly, which starts true, so a parsed power source without
	 * chargingStateInfo reports charging state as visible.
	 */
	public boolean isChargingStateVisible() { return mPowerSource != null && mPowerSource.hasChargingStateInfo; }

	public boolean hasFlicker() {
		// The options map always exists on a PowerSource, so this depends only on whether any
		// powerline frequency options were parsed.
		return mPowerSource != null && mPowerSource.getPowerlineFrequencyOptions().size() > 0;
	}

	public boolean hasSDCardStorage() {
		// Reads the ResourceTypes set filled during parsing; no SD card node is consulted.
		return resourceTypes.contains(ResourceType.SDCARD);
	}

	public boolean hasUSBStorage() { return resourceTypes.contains(ResourceType.USB); }

	public boolean isSirenDurationConfigurable() {
		// True only when the siren duration node had options.
		return mSirenDuration != null;
	}

	public EnumHolder<Integer> getSirenDuration() { return mSirenDuration; }

	public RangeHolder getSirenVolume() { return mSirenVolume; }

	public EnumHolder<String> getSirenType() {
		return mSirenType;
	}

	public EnumHolder<String> getSirenPattern() {
		return mSirenPattern;
	}

	public boolean hasPTTProxy() { return bPTTProxy; }

	public boolean isPTTFullDuplex() { return bPTTFullDuplex; }

	/**
	 * 3 unless a maxZones value was parsed from one of the activity zone nodes.
	 */
	public int getMaxActivityZones() { return mMaxActivityZones;	}

	public int getMaxPrivacyZones() { return maxPrivacyZones;	}

    public boolean hasActivityZonesAutomationSupport() { return bActivityZonesAutomationSupport; }

	public Set<String> getActivityZonesChargerTechs() { return mActivityZonesChargerTechs; }

	public boolean hasAutomationTriggerRuleSupport() { return hasAutomationTriggerRuleSupport; }

	public boolean hasAutomationTriggerManualSupport() { return hasAutomationTriggerManualSupport; }

	public LightSetting getLightSetting() { return mLightSetting; }

	public CallSettings getCallSettings() { return mCallSettings; }

	public ButtonLED getButtonLED() { return mButtonLED; }

	public LEDBehavior getLEDBehavior() { return mLEDBehavior; }

	public TraditionalChime getTraditionalChime() { return mTraditionalChime; }

	public SupportedDevices getSupportedDevices() { return mSupportedDevices; }

	public boolean hasSmartTracking() { return bSmartTracking; }

    public boolean isSmartTrackingProxy() { return bSmartTrackingProxy; }

    public boolean isSmartZoomProxy() { return bSmartZoomProxy; }

    public boolean hasAudioPlayback() {
        return mAudioPlayback != null;
    }

	public boolean hasRatls() {
		// True only when LocalMediaStorage has a directAccess object whose supported value was
		// true.
		return ((mLocalMediaStorage != null)
                && (mLocalMediaStorage.getDirectAccess() != null)
                && (mLocalMediaStorage.getDirectAccess().supported));
	}

    public NightLight getNightLight() { return mNightLight; }

    public AudioPlayback getAudioPlayback() { return mAudioPlayback; }

	public static void addOnDeviceCapabilitiesReadyListener(OnDeviceCapabilitiesReadyListener l) {
        readyListenersList.add(l);
	}

	public static void removeOnDeviceCapabilitiesReadyListener(OnDeviceCapabilitiesReadyListener l) {
        readyListenersList.remove(l);
	}

	public static void notifyReadyListeners(String dUid, String dId, DeviceCapabilities capabilities) {
		// Calls every registered listener, fires a capabilities-refreshed data-model event, then
		// forwards to each CameraInfo in the device stream whose model id equals dUid ignoring
		// case. setDeviceCapabilities passes the model id as dUid, which is what that filter
		// matches.
		for (OnDeviceCapabilitiesReadyListener l : readyListenersList) {
            l.onDeviceCapabilitiesReady(dUid, dId, capabilities);
		}
        CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(
                DataModelEventClass.ChangeType.CAPABILITIES_REFRESHED);
        DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class).filter(cameraInfo -> dUid.equalsIgnoreCase(cameraInfo.getModelId())).forEach(cameraInfo -> cameraInfo.onDeviceCapabilitiesReady(dUid, dId, capabilities));
	}

    public boolean hasResolutions() {
        // False when Video was an array or had no Resolution options.
        return !mapResolutions.isEmpty();
    }

    public boolean hasFieldOfView() { return bFieldOfView; }

	public EnumHolder<Integer> getFieldOfViewValues() { return mFieldOfViewValues; }

	public com.lansalor.devices.capabilities.automation.action.AutomationAction getAutomationAction(AutomationAction type) { return automationActions.get(type); }

	/**
	 * Wraps the live values collection, so the stream reflects the map at the time it is consumed.
	 */
	public Stream<com.lansalor.devices.capabilities.automation.action.AutomationAction> getAllAutomationActions() { return Stream.of(automationActions.values()); }

	public boolean hasAutomationAction(AutomationAction type) { return automationActions.containsKey(type); }

	public boolean hasAmbientSensors() {
		return mapAmbientSensorCapabilities != null && !mapAmbientSensorCapabilities.isEmpty();
	}

	public AmbientSensor getAmbientSensor(SensorConfig.SENSOR_TYPE type){
		// Returns null both when no AmbientSensors node was parsed and when the requested sensor
		// kind was not listed.
		if(mapAmbientSensorCapabilities == null){
			return null;
		}

		return mapAmbientSensorCapabilities.get(type);
	}

	public boolean hasAutoStream() { return mAutoStream != null; }

	public AutoStream getAutoStream() { return mAutoStream; }

    public boolean hasWindNoiseReduction() { return bWindNoiseReduction; }

    public boolean hasAutoHDR() { return bAutoHDR; }

	public boolean hasVideoMode() { return bVideoMode; }

	public CameraVideoMode getVideoMode() { return mCameraVideoMode; }

    public boolean hasSpotlight() { return bSpotlight; }

    public boolean hasFloodlight() { return mFloodlight != null; }

	public Floodlight getFloodlight() { return mFloodlight; }

	public RangeHolder getFloodlightActionRange() { return mFloodlightActionFixedTime; }

	public boolean hasIdentityLED() { return bIdentityLED; }

    public RangeHolder getSpotlightIntensity() { return mSpotlightIntensity; }

    public EnumHolder<SpotlightAnimation> getSpotlightAnimations() { return mSpotlightAnimations; }

    public Map<DeviceCapabilities.VideoStreamingType, VideoStreaming> getAvailableStreaming() { return mapVideoStreaming; }

    public VideoStreaming getStreaming(VideoStreamingType type) {
		// Returns null when no streaming was parsed, when the type is null, or when that type was
		// not listed.
		return mapVideoStreaming != null && type != null ? mapVideoStreaming.get(type) : null;
    }

	public static void fetchCapabilities(String dUid, String dId, String modelId) {
		// Delegates to the fetch interactor; nothing in this method stores or parses the result.
		CoreDevicesModule.INSTANCE.getDependencies().provideFetchCapabilitiesInteractor().invoke(dUid, dId, modelId);
	}

	public boolean hasAudioSensor() {
		return hasAudioSensor;
	}

	public SensorCapability getSensorCapability() {
		return sensorCapability;
	}

	public DelayObject getEntryDelay() {
		return entryDelay;
	}

	public DelayObject getExitDelay() {
		return exitDelay;
	}

	public DelayObject getSensorBypass() {
		return sensorBypass;
	}

	public EnumHolder<SensorProfileOption> getMotionProfileOptions() {
		return motionProfileOptions;
	}

	public EnumHolder<SensorProfileOption> getWaterLeakProfileOptions() {
		return waterLeakProfileOptions;
	}

	public EnumHolder<SensorProfileOption> getAccessContactOptions() {
		return accessContactOptions;
	}

	public EnumHolder<SensorProfileOption> getAccessTiltOptions() {
		return accessTiltOptions;
	}

	public EnumHolder<SensorProfileOption> getProfileOptions() {
		return profileOptions;
	}

	public boolean isBacklightCurrentMode() {
		return backlightCurrentMode;
	}

	public boolean isAlarmDetectionSupported() {
		return isAlarmDetectionSupported;
	}

	public boolean hasSipLiveStreamingProxy() { return bSipLiveStreamingProxy; }

	public boolean isBacklightOnDetection() {
		// Returns false until a Sensor node has been converted.
		if(sensorCapability != null){
			return sensorCapability.getHasBacklightOnDetection();
		} else {
			return false;
		}

	}

	public boolean isManualGpsEnabled() {
		return manualGPSEnabled;
	}

	public boolean hasNonMotionDetectableArea() {
		// Decided only by the model id against a fixed list, ignoring case, and not by any parsed
		// capability; a model id not on the list, including the empty default, returns false.
		if (getModelId().equalsIgnoreCase("VMC5040")
				|| getModelId().equalsIgnoreCase("VMC4040p")
				|| getModelId().equalsIgnoreCase("FB1001B")
				|| getModelId().equalsIgnoreCase("FB1001A")
				|| getModelId().equalsIgnoreCase("VMC2030A")
				|| getModelId().equalsIgnoreCase("VMC2030B")
				|| getModelId().equalsIgnoreCase("VMC4041PB")
				|| getModelId().equalsIgnoreCase("VMC4041PA")
				|| getModelId().equalsIgnoreCase("VMC4060B")
				|| getModelId().equalsIgnoreCase("VMC4060A")
				|| getModelId().equalsIgnoreCase("VMC2020A")
				|| getModelId().equalsIgnoreCase("VMC2020B")
				|| getModelId().equalsIgnoreCase("VML2030A")
				|| getModelId().equalsIgnoreCase("VMC2060A")
				|| getModelId().equalsIgnoreCase("VMC3060A")
				|| getModelId().equalsIgnoreCase("VMC2060B")
				|| getModelId().equalsIgnoreCase("VMC3060B")
				|| getModelId().equalsIgnoreCase("AVD4001A")
				|| getModelId().equalsIgnoreCase("AVD3001A")
				|| getModelId().equalsIgnoreCase("AVD4001B")
				|| getModelId().equalsIgnoreCase("AVD3001B")
				|| getModelId().equalsIgnoreCase("VMC2050A")
				|| getModelId().equalsIgnoreCase("VMC2052A")
				|| getModelId().equalsIgnoreCase("VMC3050A")
				|| getModelId().equalsIgnoreCase("VMC3052A")
				|| getModelId().equalsIgnoreCase("VMC2050B")
				|| getModelId().equalsIgnoreCase("VMC2052B")
				|| getModelId().equalsIgnoreCase("VMC3050B")
				|| getModelId().equalsIgnoreCase("VMC3052B")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Default associativity is MANY for chimes and ONE for doorbells and cameras; the model id
	 * sets start empty and are only ever added to.
	 */
	public static class DoorbellGroup {
		public enum Associativity {
			ONE,
			MANY;
		};

		private Set<String> chimeModelIDs = new HashSet<String>();
		private Set<String> doorbellModelIDs = new HashSet<String>();
		private Set<String> cameraModelIDs = new HashSet<String>();
		private Associativity chimeAssociativity = Associativity.MANY;
		private Associativity doorbellAssociativity = Associativity.ONE;
		private Associativity cameraAssociativity = Associativity.ONE;

		public Set<String> getChimeModelIDs() {
			return chimeModelIDs;
		}

		public Set<String> getDoorbellModelIDs() {
			return doorbellModelIDs;
		}

		public Associativity getChimeAssociativity() {
			return chimeAssociativity;
		}

		public Associativity getDoorbellAssociativity() {
			return doorbellAssociativity;
		}

		public Set<String> getCameraModelIDs() {
			return cameraModelIDs;
		}

		public Associativity getCameraAssociativity() {
			return cameraAssociativity;
		}

		/**
		 * One try covers all three parts, so a JSONException in chime skips doorbell and camera.
		 * Chime and doorbell read modelIDs while camera reads modelIds, matched exactly.
		 * Association strings are upper-cased before valueOf, so one or One map to ONE; an unknown
		 * value is logged and the default kept.
		 */
		private DoorbellGroup(JSONObject doorbellGroup) {
			try {
				if (doorbellGroup.has("chime")) {
					JSONObject chime = doorbellGroup.getJSONObject("chime");
					if (chime.has("modelIDs")) {
						JSONArray chimeDevices = chime.getJSONArray("modelIDs");
						for (int i = 0; i < chimeDevices.length(); i++) {
							chimeModelIDs.add(chimeDevices.getString(i));
						}
					}
					if (chime.has("association")) {
						String associativity = chime.getString("association");
						try {
							chimeAssociativity = Associativity.valueOf(StringKt.toUpperCaseLocaleInsensitive(associativity));
						} catch (IllegalArgumentException ce) {
							ArloLog.e(TAG, "Invalid chime association: " + associativity);
						}
					}
				}
				if (doorbellGroup.has("doorbell")) {
					JSONObject doorbell = doorbellGroup.getJSONObject("doorbell");
					if (doorbell.has("modelIDs")) {
						JSONArray doorbells = doorbell.getJSONArray("modelIDs");
						for (int i = 0; i < doorbells.length(); i++) {
							doorbellModelIDs.add(doorbells.getString(i));
						}
					}
					if (doorbell.has("association")) {
						String associativity = doorbell.getString("association");
						try {
							doorbellAssociativity = Associativity.valueOf(StringKt.toUpperCaseLocaleInsensitive(associativity));
						} catch (IllegalArgumentException ce) {
							ArloLog.e(TAG, "Invalid doorbell association: " + associativity);
						}
					}
				}
				if (doorbellGroup.has("camera")) {
					JSONObject camera = doorbellGroup.getJSONObject("camera");
					if (camera.has("modelIds")) {
						JSONArray cameras = camera.getJSONArray("modelIds");
						for (int i = 0; i < cameras.length(); i++) {
							cameraModelIDs.add(cameras.getString(i));
						}
					}
					if (camera.has("association")) {
						String associativity = camera.getString("association");
						try {
							cameraAssociativity = Associativity.valueOf(StringKt.toUpperCaseLocaleInsensitive(associativity));
						} catch (IllegalArgumentException ce) {
							ArloLog.e(TAG, "Invalid camera association: " + associativity);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Holds per-type device limits and the model ids a gateway accepts. Limits start at -1 for
     * cameras, 5 for chimes and 2 for doorbells and are replaced by each type's max from the JSON.
     */
    public class SupportedDevices {
        private static final int MAX_CAMERAS     = -1;
        private static final int MAX_CHIMES      = 5;
        private static final int MAX_DOORBELLS   = 2;

        protected Set<String>        gatewaySupportedModelIDs = new HashSet<>();
        private Hashtable<DEVICE_TYPE, Integer> mDeviceMap  = new Hashtable<>();

        private SupportedDevices() {
            mDeviceMap.put(DEVICE_TYPE.camera,  MAX_CAMERAS);
            mDeviceMap.put(DEVICE_TYPE.chime,   MAX_CHIMES);
            mDeviceMap.put(DEVICE_TYPE.doorbell, MAX_DOORBELLS);
        }

        private SupportedDevices(JSONObject jsonObject) {
            this();
            parseJsonObject(jsonObject);
        }

        /**
         * Camera, chime and doorbell each have their own try, so one malformed part does not skip
         * the others. Model ids from all three go into one shared set, so hasSupportedModelId
         * cannot tell which type an id came from.
         */
        private void parseJsonObject(JSONObject jsonObject) {
            try {
                if(jsonObject.has("camera")) {
                    JSONObject cameraObject = jsonObject.getJSONObject("camera");

                    if(cameraObject.has("max")) {
                        int maxNumberOfCamera = cameraObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.camera, maxNumberOfCamera);
                    }

                    if(cameraObject.has("modelIds")) {
                        JSONArray jsonArray = cameraObject.getJSONArray("modelIds");

                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if(jsonObject.has("chime")) {
                    JSONObject chimeObject = jsonObject.getJSONObject("chime");

                    if(chimeObject.has("max")) {
                        int maxNumberOfChimes = chimeObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.chime, maxNumberOfChimes);
                    }

                    if(chimeObject.has("modelIds")) {
                        JSONArray jsonArray = chimeObject.getJSONArray("modelIds");

                        // The jsonArray null check never stops the loop here because getJSONArray
                        // throws instead of returning null; the ids are added as given, with case
                        // kept.
                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                    else {
                        // if we have chime object - we support AC1001
                        gatewaySupportedModelIDs.add("AC1001");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if(jsonObject.has("doorbell")) {
                    JSONObject doorbellObject = jsonObject.getJSONObject("doorbell");

                    if(doorbellObject.has("max")) {
                        int maxNumberOfDoorbells = doorbellObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.doorbell, maxNumberOfDoorbells);
                    }

                    if(doorbellObject.has("modelIds")) {
                        JSONArray jsonArray = doorbellObject.getJSONArray("modelIds");

                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                    else {
                        // if we have doorbell object - we support AAD1001
                        gatewaySupportedModelIDs.add("AAD1001");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the stored limit for the type, or the camera default of -1 for any type not in
         * the map; since the constructor puts all three known types, only other types reach that
         * fallback. Hashtable rejects a null key by throwing NullPointerException.
         */
        public int getMaxDevices(DEVICE_TYPE deviceType) {

            if(mDeviceMap.containsKey(deviceType)) {
                return mDeviceMap.get(deviceType);
            }

            return MAX_CAMERAS;
        }


        /**
         * True for camera, chime and doorbell on every instance because the constructor puts all
         * three, so it does not show whether the JSON mentioned them.
         */
        public boolean hasSupportedDevice(DEVICE_TYPE deviceType) {
            return mDeviceMap.containsKey(deviceType);
        }

        /**
         * Compares ignoring case, so an id sent in any case matches.
         */
        public boolean hasSupportedModelId(String destModelId) {
            return Stream.of(gatewaySupportedModelIDs).anyMatch(modelId -> modelId.equalsIgnoreCase(destModelId));
        }

        /**
         * Upper-cases both sets before comparing, so gateway ids Ab12 and Cd34 against input cd34
         * give true, against ef56 false, and an empty input always false.
         */
        public boolean hasAtLeastOneModelIdFrom(Set<String> modelIds) {
            Set<String> upperIds = Stream.of(modelIds)
                    .map(String::toUpperCase)
                    .collect(Collectors.toSet());

            return !Collections.disjoint(Stream.of(gatewaySupportedModelIDs)
                    .map(String::toUpperCase)
                    .collect(Collectors.toSet()), upperIds);
        }
    }

    /**
     * Holds one TraditionalChimeItem per chime type the device lists, plus a default type that
     * starts as mechanical.
     */
    public class TraditionalChime {

        private static final int DIGITAL_DURATION = 4;
        private static final int MECHANICAL_DURATION = 320;
        private DoorbellModule.TraditionalChimeType defaultChimeType = DoorbellModule.TraditionalChimeType.mechanical;
        private Hashtable<DoorbellModule.TraditionalChimeType, TraditionalChimeItem> chimeList = new Hashtable<>();

        public TraditionalChimeItem getTraditionalChimeType(DoorbellModule.TraditionalChimeType chimeType) {
            return chimeList.get(chimeType);
        }

        public TraditionalChime(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        /**
         * Expects type as an array of one-key objects naming a chime type. Unknown type names are
         * logged and skipped with continue; a null argument leaves both the list and the default
         * untouched.
         */
        private void parseJsonObject(JSONObject jsonObject) {

            if (jsonObject == null)
                return;

            try {

                if (jsonObject.optJSONArray("type") != null) {

                    JSONArray array = jsonObject.getJSONArray("type");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject chimeObject = array.getJSONObject(i);

                        Iterator<String> iterator = chimeObject.keys();
                        DoorbellModule.TraditionalChimeType chimeType;

                        // Only the first key of each entry is used; further keys in the same
                        // object are ignored.
                        if (iterator.hasNext()) {
                            String chimeTypeString = iterator.next();
                            try {
                                chimeType = DoorbellModule.TraditionalChimeType.valueOf(chimeTypeString);
                            } catch (IllegalArgumentException ex) {
                                ArloLog.e(TAG, "Invalid chime type enum: " + chimeTypeString);
                                continue;
                            }

                            TraditionalChimeItem chimeItem = new TraditionalChimeItem(chimeType);

                            JSONObject chimeTypeObject = chimeObject.getJSONObject(chimeTypeString);

                            // A duration object fills the item's range through RangeHolder's opt
                            // parser, so missing keys keep 1, 5, 3 and 1.
                            if(chimeTypeObject != null && chimeTypeObject.has("duration")) {
                                JSONObject durationObject = chimeTypeObject.getJSONObject("duration");
                                chimeItem.getDurationRange().parseJsonObject(durationObject);
                            } else {
                                // just in case we don't have "duration" choices from camera
                                switch (chimeType) {
                                    // Without duration choices the default becomes 4 for digital
                                    // and 320 for mechanical; other types keep the RangeHolder
                                    // default of 3.
                                    case digital:
                                        chimeItem.getDurationRange().setDefault(DIGITAL_DURATION);
                                        break;
                                    case mechanical:
                                        chimeItem.getDurationRange().setDefault(MECHANICAL_DURATION);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // A type listed twice keeps only its later item.
                            chimeList.put(chimeType, chimeItem);
                        }
                    }
                }

                // optString returns an empty string rather than null, so this branch runs even
                // when default is missing; getString then throws, the outer catch prints it, and
                // the default stays mechanical. A present but unknown name is logged and also
                // leaves mechanical.
                if(jsonObject.optString("default") != null) {
                    try {
                        defaultChimeType = DoorbellModule.TraditionalChimeType.valueOf(jsonObject.getString("default"));
                        ArloLog.d(TAG, "Default traditional chime " + defaultChimeType);
                    }  catch (IllegalArgumentException ex) {
                        ArloLog.e(TAG, "Invalid default chime type");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public DoorbellModule.TraditionalChimeType getDefaultChimeType() {
            return defaultChimeType;
        }
    }

    /**
     * durationRange starts with RangeHolder defaults until the chime parser fills it or sets a
     * default.
     */
    public class TraditionalChimeItem {

        private DoorbellModule.TraditionalChimeType chimeType;
        private RangeHolder durationRange;

        public TraditionalChimeItem(DoorbellModule.TraditionalChimeType chimeType) {
            this.chimeType = chimeType;
            this.durationRange = new RangeHolder();
        }

        public RangeHolder getDurationRange() {
            return durationRange;
        }

        public DoorbellModule.TraditionalChimeType getTraditionalChimeType() {
            return chimeType;
        }
    }

    /**
     * With no node for a setting, its value defaults to true and its has-flag to false.
     */
    public class ButtonLED {
        private boolean showBreatheOnMotion = false;
        private boolean breatheOnMotion = true;
        private boolean showSolidOnCall = false;
        private boolean solidOnCall = true;


        public ButtonLED() { }

        public ButtonLED(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        /**
         * Both BreathOnMotion and BreatheOnMotion are accepted; when both are present,
         * BreatheOnMotion is read second and decides. Each key has its own try, and the show flag
         * is set before the nested read, so a malformed node still shows the setting with its
         * earlier value.
         */
        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("BreathOnMotion")) {
                    showBreatheOnMotion = true;
                    breatheOnMotion = jsonObject.getJSONObject("BreathOnMotion").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse BreathMotion", ex, true);
            }

            try {
                if (jsonObject.has("BreatheOnMotion")) {
                    showBreatheOnMotion = true;
                    breatheOnMotion = jsonObject.getJSONObject("BreatheOnMotion").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse BreatheOnMotion", ex, true);
            }

            try {
                if (jsonObject.has("SolidOnCall")) {
                    showSolidOnCall = true;
                    solidOnCall = jsonObject.getJSONObject("SolidOnCall").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse SolidOnCall", ex, true);
            }
        }

        public boolean isBreatheOnMotion() {
            return breatheOnMotion;
        }


        public boolean isSolidOnCall() {
            return solidOnCall;
        }


        public boolean hasBreatheOnMotion() {
            return showBreatheOnMotion;
        }


        public boolean hasSolidOnCall() {
            return showSolidOnCall;
        }
    }

    /**
     * Defaults are live feed on, speaker on and mute off. Each setting is read from its node's
     * default in its own try, so one malformed node keeps its default without affecting the
     * others; VoiceMail is presence only.
     */
    public static class CallSettings {
        private boolean liveFeed = true;
        private boolean speaker = true;
        private boolean mute = false;
        private boolean hasVoiceMailSetting = false;

        public CallSettings() {
        }

        public CallSettings(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("LiveFeed")) {
                    liveFeed = jsonObject.getJSONObject("LiveFeed").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonObject.has("Speaker")) {
                    speaker = jsonObject.getJSONObject("Speaker").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonObject.has("Mute")) {
                    mute = jsonObject.getJSONObject("Mute").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            hasVoiceMailSetting = jsonObject.has("VoiceMail");
        }

        @SuppressWarnings("unused")
        public boolean isLiveFeed() {
            return liveFeed;
        }

        @SuppressWarnings("unused")
        public boolean isSpeaker() {
            return speaker;
        }

        @SuppressWarnings("unused")
        public boolean isMute() {
            return mute;
        }

        @SuppressWarnings("unused")
        public boolean hasVoiceMailSetting() {
            return hasVoiceMailSetting;
        }
    }

    /**
     * Holds up to three default colors and a cycle list; String.replace turns every 0x into #, so
     * 0x00FF00 becomes #00FF00.
     */
    public class LightMultiColor
    {
        private String mDefaultColor1;
        private String mDefaultColor2;
        private String mDefaultColor3;

        private EnumHolder<Integer> mCycle;

        public LightMultiColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("c1")) {
                    JSONObject c1 = jsonObject.getJSONObject("c1");
                    mDefaultColor1 = c1.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("c2")) {
                    JSONObject c2 = jsonObject.getJSONObject("c2");
                    mDefaultColor2 = c2.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("c3")) {
                    JSONObject c3 = jsonObject.getJSONObject("c3");
                    mDefaultColor3 = c3.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The cycle holder is stored before its values and default are read, so a missing
                // default leaves values without a default, and a missing values array leaves an
                // empty holder.
                if (jsonObject.has("cycle")) {
                    JSONObject cycle = jsonObject.getJSONObject("cycle");

                    mCycle = new EnumHolder<>();
                    JSONArray values = cycle.getJSONArray("values");
                    for (int i = 0; i < values.length(); ++i)
                        mCycle.addValue(values.getInt(i));

                    int defVal = cycle.getInt("default");
                    mCycle.setDefault(defVal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getDefaultColor1() {
            return mDefaultColor1;
        }

        public String getDefaultColor2() {
            return mDefaultColor2;
        }

        public String getDefaultColor3() {
            return mDefaultColor3;
        }

        public EnumHolder<Integer> getCycle() {
            return mCycle;
        }
    }

    public class LightSingleColor
    {
        private String mDefaultColor;

        public LightSingleColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            // With no default key the fallback is the current value, null on first parse, so
            // mDefaultColor stays null and the replace below is skipped.
            mDefaultColor = jsonObject.optString("default", mDefaultColor);
            if (mDefaultColor != null) {
                mDefaultColor = mDefaultColor.replace("0x", "#");
            }
        }

        public String getDefaultColor() {
            return mDefaultColor;
        }
    }

    public class LightWhiteColor
    {
        private EnumHolder<String> mPattern;

        public LightWhiteColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        /**
         * The default is read from the same object as pattern, not from inside it; both are
         * required once pattern exists, and mPattern is stored before reading them, so a failure
         * leaves an empty holder.
         */
        public void parseJsonObject(JSONObject jsonObject)
        {
            try {
                if (jsonObject.has("pattern")) {
                    mPattern = new EnumHolder<>();

                    String def = jsonObject.getString("default");
                    mPattern.setDefault(def);

                    JSONArray values = jsonObject.getJSONArray("pattern");
                    for (int i = 0; i < values.length(); ++i)
                        mPattern.addValue(values.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public EnumHolder<String> getPattern() {
            return mPattern;
        }
    }

    public class LightColor
    {
        private String mDefaultColorMode;

        private LightWhiteColor mWhite;
        private LightSingleColor mSingle;
        private LightMultiColor mMulti;

        public LightColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            // Keeps the previous mode, null on first parse, when default is missing.
            mDefaultColorMode = jsonObject.optString("default", mDefaultColorMode);

            // Each option is checked for white, then single, then multi, and only the first of
            // those keys counts; a later option of the same kind replaces the earlier one. A
            // missing options array is printed and leaves all three null.
            try {
                JSONArray options = jsonObject.getJSONArray("options");
                for (int i = 0, length = options.length(); i < length; ++i) {
                    JSONObject option = options.getJSONObject(i);

                    if (option.has("white")) {
                        mWhite = new LightWhiteColor(option.getJSONObject("white"));
                    }
                    else if (option.has("single")) {
                        mSingle = new LightSingleColor(option.getJSONObject("single"));
                    }
                    else if (option.has("multi")) {
                        mMulti = new LightMultiColor(option.getJSONObject("multi"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public LightWhiteColor getWhite() {
            return mWhite;
        }

        public LightSingleColor getSingle() {
            return mSingle;
        }

        public LightMultiColor getMulti() {
            return mMulti;
        }

        public String getDefaultColorMode() {
            return mDefaultColorMode;
        }
    }

    /**
     * Keeps the whole capabilities object only to add it to error logs; duration is treated as
     * required, while color, flash and brightness are optional.
     */
    public class LightSetting
    {

        private RangeHolder mBrightness;
        private LightColor mColor;
        private EnumHolder<Integer> mDuration;
        private EnumHolder<String> mFlash;
        private JSONObject mCapabilities;

        public LightSetting(JSONObject object, JSONObject capabilities)
        {
            mCapabilities = capabilities;
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            try {
                if (jsonObject.has("color")) {
                    mColor = new LightColor(jsonObject.getJSONObject("color"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The default is required and options optional; a missing duration node is logged
                // with the model id, versions and the entire capabilities JSON, and getDuration
                // then throws.
                if (jsonObject.has("duration")) {
                    mDuration = new EnumHolder<>();
                    JSONObject duration = jsonObject.getJSONObject("duration");

                    int def = duration.getInt("default");
                    mDuration.setDefault(def);

                    if (duration.has("options")) {
                        JSONArray values = duration.getJSONArray("options");
                        for (int i = 0; i < values.length(); ++i)
                            mDuration.addValue(values.getInt(i));
                    }
                } else {
                    ArloLog.e(TAG, "Required field `duration` is missed: " + jsonObject.toString() + "\n" + getAdditionalLogInfo());
                }
            } catch (JSONException e) {
                ArloLog.e(TAG, "Error while parsing `duration` node: " + jsonObject.toString() + "\n" + getAdditionalLogInfo());
            }

            try {
                if (jsonObject.has("flash")) {
                    // flash is stored before its default is read, so a missing default leaves an
                    // empty holder with a null default.
                    mFlash = new EnumHolder<>();
                    JSONObject flash = jsonObject.getJSONObject("flash");

                    String def = flash.getString("default");
                    mFlash.setDefault(def);

                    if (flash.has("speed")) {
                        JSONArray values = flash.getJSONArray("speed");
                        for (int i = 0; i < values.length(); ++i)
                            mFlash.addValue(values.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("brightness")) {
                    mBrightness = new RangeHolder(jsonObject.getJSONObject("brightness"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public LightColor getColor() {
            return mColor;
        }

        public EnumHolder<Integer> getDuration() throws NullPointerException {
            // Throws NullPointerException when duration was missing or failed to parse, instead of
            // returning null, so callers must check or catch.
            return Objects.requireNonNull(mDuration);
        }

        public EnumHolder<String> getFlash() {
            return mFlash;
        }

        public RangeHolder getBrightness() {
            return mBrightness;
        }

        private String getAdditionalLogInfo() {
            // Calls the outer object's getters, so the model id and versions shown are whatever
            // was set when the error happened.
            return "device modelId: " + getModelId() + ".\n"
                    + "interface version of capabilities: " + getInterfaceVersion() + "\n"
                    + "schema version of capabilities: " + getSchemaVersion() + "\n"
                    + "entire capabilities JSON: " + mCapabilities.toString();
        }
    }

    /**
     * Options form a set, so duplicates collapse; the default may be null when missing or not a
     * known option.
     */
    public class AutoStream
    {
        private AutoStreamOption defaultOption;
        private HashSet<AutoStreamOption> options = new HashSet<>();

        public AutoStream(JSONObject object)
        {
            parseJsonObject(object);
        }
        public boolean hasOption(AutoStreamOption option)
        {
            return options.contains(option);
        }
        public HashSet<AutoStreamOption> getOptions() { return options;}
        public AutoStreamOption getDefault()
        {
            return defaultOption;
        }

        /**
         * Options and default are read in separate tries, so a malformed options array does not
         * prevent reading the default.
         */
        public void parseJsonObject(JSONObject jsonObject)
        {

            try {
                if (jsonObject.has("options")) {
                    JSONArray array = jsonObject.getJSONArray("options");
                    for (int i = 0; i < array.length(); i++) {
                        String optionString = array.getString(i);
                        try {
                            AutoStreamOption option = AutoStreamOption.valueOf(optionString);
                            options.add(option);
                        } catch (IllegalArgumentException ex) {
                            ArloLog.e(TAG, "Unknown auto stream option: " + optionString);
                        }
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonObject.has("default")) {
                    String defaultOptionString = jsonObject.getString("default");
                    try {
                        defaultOption = AutoStreamOption.valueOf(defaultOptionString);
                    } catch (IllegalArgumentException ex) {
                        ArloLog.e(TAG, "Unknown default auto stream option: " + defaultOptionString);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Names must match the JSON strings exactly; valueOf is case-sensitive.
     */
    public enum AutoStreamOption {
        on,
        wifi,
        off
    }

    public enum PowerlineFrequencyType {
        powerline_frequency_auto,
        powerline_frequency_60hz,
        powerline_frequency_50hz
    }

    /**
     * Recording defaults to enabled, and alert settings exist only when the sensor node has
     * AlertEnable.
     */
    public class AmbientSensor {
        private boolean bDefaultRecordingEnabled;
        private AlertSettings mAlertSettings;

        /**
         * Alerts start enabled; the air quality thresholds start at 35 for poor and 65 for
         * unhealthy until options replace them.
         */
        public class AlertSettings {
            private boolean bDefaultEnabled;
            private RangeHolder mMinRange;
            private RangeHolder mMaxRange;
            private int airQualityPoor = 35;
            private int airQualityUnhealthy = 65;

            public AlertSettings(JSONObject jsonObject){
                bDefaultEnabled = true;
                parseJSONObject(jsonObject);
            }

            public void parseJSONObject(JSONObject jsonAlertEnable){

                try {
                    if(jsonAlertEnable.has("AlertOptions")){
                        JSONObject jsonAlertRangeOptions = jsonAlertEnable.getJSONObject("AlertOptions");
                        if(jsonAlertRangeOptions.has("MinimumThreshold")){
                            JSONObject jsonMinThreshold = jsonAlertRangeOptions.getJSONObject("MinimumThreshold");
                            mMinRange = new RangeHolder();
                            mMinRange.setMin(jsonMinThreshold.optInt("min", 0));
                            mMinRange.setMax(jsonMinThreshold.optInt("max", 100));
                            // The fallback runs when default is missing or reads as -1; a missing
                            // minimum default gives 20 plus 0.5, which Math.round turns into 21,
                            // while 25 stays 25. The maximum threshold below does the same with
                            // 30, giving 31.
                            int defaultValue = jsonMinThreshold.optInt("default", -1);
                            if(defaultValue == -1){
                                defaultValue = (int)Math.round(jsonMinThreshold.optDouble("default", 20) + 0.5);
                            }
                            mMinRange.setDefault(defaultValue);
                        }
                        if(jsonAlertRangeOptions.has("MaximumThreshold")){
                            JSONObject jsonMaxThreshold = jsonAlertRangeOptions.getJSONObject("MaximumThreshold");
                            mMaxRange = new RangeHolder();
                            mMaxRange.setMin(jsonMaxThreshold.optInt("min", 0));
                            mMaxRange.setMax(jsonMaxThreshold.optInt("max", 100));
                            int defaultValue = jsonMaxThreshold.optInt("default", -1);
                            if(defaultValue == -1){
                                defaultValue = (int)Math.round(jsonMaxThreshold.optDouble("default", 30) + 0.5);
                            }
                            mMaxRange.setDefault(defaultValue);
                        }
                        // Each option object is checked for poor first, and only when that key is
                        // absent for unhealthy, so an object holding both updates only poor.
                        if (jsonAlertRangeOptions.has("options")) {
                            JSONArray optionsArray = jsonAlertRangeOptions.getJSONArray("options");
                            for (int i = 0; i < optionsArray.length(); i++) {
                                JSONObject option = optionsArray.getJSONObject(i);
                                if (option.has("airquality_poor")) {
                                    airQualityPoor = option.getInt("airquality_poor");
                                }
                                else  if (option.has("airquality_unhealthy")) {
                                    airQualityUnhealthy = option.getInt("airquality_unhealthy");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Read outside the try, so it still applies when AlertOptions failed to parse.
                if(jsonAlertEnable.has("default")){
                    bDefaultEnabled = jsonAlertEnable.optBoolean("default", true);
                }
            }

            public RangeHolder getMinRange(){
                return mMinRange;
            }

            public RangeHolder getMaxRange(){
                return mMaxRange;
            }

            public boolean getDefaultEnabled(){
                return bDefaultEnabled;
            }

            public int getAirQualityPoor(){
                return airQualityPoor;
            }

            public int getAirQualityUnhealthy(){
                return airQualityUnhealthy;
            }
        }

        public AmbientSensor(JSONObject jsonAmbientSensor){
            bDefaultRecordingEnabled = true;
            parseJSONObject(jsonAmbientSensor);
        }

        public void parseJSONObject(JSONObject jsonAmbientSensor){

            try {
                if(jsonAmbientSensor.has("AlertEnable")){
                    JSONObject jsonAlertEnable = jsonAmbientSensor.getJSONObject("AlertEnable");
                    this.mAlertSettings = new AlertSettings(jsonAlertEnable);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonAmbientSensor.has("RecordingEnable")){
                    JSONObject jsonRecordingEnable = jsonAmbientSensor.getJSONObject("RecordingEnable");
                    this.bDefaultRecordingEnabled = jsonRecordingEnable.optBoolean("default", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public AlertSettings getAlertSettings(){
            return this.mAlertSettings;
        }

        public boolean isRecordingDefaultEnabled(){ return bDefaultRecordingEnabled; }
    }

    public enum BestImageQualityOption {
        on,
        off
    }

    /**
     * Starts with default off, null options and null width and height.
     */
    public static class BestImageQuality {
        private List<BestImageQualityOption> options;
        private BestImageQualityOption defaultOption;
        private Integer width = null;
        private Integer height = null;

        public BestImageQuality() {
            this.defaultOption = BestImageQualityOption.off;
        }

        /**
         * A null argument leaves every field unchanged. Unsupported option names are logged and
         * skipped, so options may end up shorter than the JSON array.
         */
        public void parseBestImageQualityJson(final JSONObject bestImageQualityJson) {
            if (bestImageQualityJson == null) return;

            if (bestImageQualityJson.has("options")) {
                final JSONArray options = bestImageQualityJson.optJSONArray("options");
                if (options != null) {
                    this.options = new ArrayList<>(options.length());
                    for(int i = 0; i < options.length(); i++) {
                        try {
                            this.options.add(BestImageQualityOption.valueOf(options.optString(i, "")));
                        } catch (IllegalArgumentException e) {
                            ArloLog.e(TAG, "parseBestImageQualityJson: unsupported option - " + options.optString(i, ""));
                        }
                    }
                }
            }

            try {
                // The default is read from the defaultOption key, not default; a missing or
                // unknown value makes valueOf throw, which is logged and keeps the previous
                // default.
                this.defaultOption = BestImageQualityOption.valueOf(bestImageQualityJson.optString("defaultOption", ""));
            } catch (IllegalArgumentException e) {
                ArloLog.e(TAG, "parseBestImageQualityJson: unsupported default option - " + bestImageQualityJson.optString("defaultOption", ""));
            }

            final JSONObject resolution = bestImageQualityJson.optJSONObject("resolution");
            if (resolution != null) {
                try {
                    // width is assigned before height is read, so an object with only width leaves
                    // width set and height null.
                    this.width = resolution.getInt("width");
                    this.height = resolution.getInt("height");
                } catch (JSONException e) {
                    ArloLog.e(TAG, "parseBestImageQualityJson: unsupported resolution - " + resolution, e);
                }
            }
        }

        public List<BestImageQualityOption> getOptions() {
            return options;
        }

        public BestImageQualityOption getDefaultOption() {
            return defaultOption;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    /**
     * Defaults are unsupported with heights 360 to 1080 and widths 640 to 1920.
     */
    public static class VideoStreamingSmartZoom {
        private boolean supported;
        private int minHeight;
        private int maxHeight;
        private int minWidth;
        private int maxWidth;

        public VideoStreamingSmartZoom() {
            supported = false;
            minHeight = 360;
            maxHeight = 1080;
            minWidth = 640;
            maxWidth = 1920;
        }

        /**
         * A null argument changes nothing. supported keeps its value when missing, and
         * resolutions, which carries only heights, is preferred over resolution, which carries
         * full width and height pairs.
         */
        public void parseSmartZoomJson(final JSONObject smartZoomObject) {
            if (smartZoomObject == null) return;

            supported = smartZoomObject.optBoolean("supported", supported);
            if (smartZoomObject.has("resolutions")) { /* 'resolutions' holds only min and max heights */
                final JSONObject resolutions = smartZoomObject.optJSONObject("resolutions");
                if (resolutions != null) {
                    parseResolutions(resolutions);
                }
            } else if (smartZoomObject.has("resolution")) {
                final JSONObject resolution = smartZoomObject.optJSONObject("resolution");
                if (resolution != null) {
                    parseResolution(resolution);
                }
            }
        }

        /**
         * Both min and max objects are required, otherwise nothing changes; missing width or
         * height keys inside them read as 0.
         */
        private void parseResolution(final JSONObject resolutionObject) {
            final JSONObject min = resolutionObject.optJSONObject("min");
            final JSONObject max = resolutionObject.optJSONObject("max");
            if (min != null && max != null) {
                minWidth = min.optInt("width");
                minHeight = min.optInt("height");
                maxWidth = max.optInt("width");
                maxHeight = max.optInt("height");
            }
        }

        /**
         * Missing heights keep their current values, and widths are then derived from the heights,
         * so max 720 gives a max width of 1280.
         */
        private void parseResolutions(final JSONObject resolutionsObject) {
            maxHeight = resolutionsObject.optInt("max", maxHeight);
            minHeight = resolutionsObject.optInt("min", minHeight);
            maxWidth = widthForHeight(maxHeight);
            minWidth = widthForHeight(minHeight);
        }

        private int widthForHeight(final int height) {
            // Integer arithmetic truncates, so 720 gives 1280 but 1081 gives 1921.
            return height * 16 / 9; // assumes a 16:9 aspect ratio
        }

        public boolean isSupported() {
            return supported;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public int getMaxWidth() {
            return maxWidth;
        }
    }

    public enum VideoTransport {
        TCP, UDP, SIP;

        /**
         * Matches ignoring case, so tcp maps to TCP; null, empty or unknown names give null.
         */
        public static VideoTransport findTransportForName(final String name) {
            if (name == null || name.isEmpty()) return null;

            for (VideoTransport transport : VideoTransport.values()) {
                if (transport.name().equalsIgnoreCase(name)) {
                    return transport;
                }
            }
            return null;
        }
    }

    /**
     * One instance per streaming type; fields missing from its JSON keep their Java defaults of
     * null, 0 and false, and smartZoom, bestImageQuality and videoTransports stay null unless
     * their keys appear.
     */
    public static class VideoStreaming {
        private String protocol;
        private int encryptedPort;
        private int port;
        private boolean continuous;
        private boolean eventBased;
        private BestImageQuality bestImageQuality;
        private VideoStreamingSmartZoom smartZoom;
        private EnumHolder<VideoTransport> videoTransports;

        /**
         * Each scalar uses its current value as the fallback, so parsing twice keeps values the
         * second JSON omits; a null object changes nothing.
         */
        public void parseStreamJson(final JSONObject streamObject, final String model) {
            if (streamObject == null) return;

            protocol = streamObject.optString("protocol", protocol);
            encryptedPort = streamObject.optInt("encryptedPort", encryptedPort);
            port = streamObject.optInt("port", port);
            continuous = streamObject.optBoolean("continuous", continuous);
            eventBased = streamObject.optBoolean("eventBased", eventBased);

            // smartZoom may be an object with its own settings or a plain boolean; both create a
            // fresh VideoStreamingSmartZoom.
            if (streamObject.has("smartZoom")) {
                smartZoom = new VideoStreamingSmartZoom();
                final JSONObject smartZoomObject = streamObject.optJSONObject("smartZoom");
                if (smartZoomObject != null) {
                    smartZoom.parseSmartZoomJson(smartZoomObject);
                } else {
                    smartZoom.supported = streamObject.optBoolean("smartZoom", false);
                    // For the boolean form the minimum height comes from the model id, 360 for one
                    // model and 720 otherwise, with width derived at 16:9, so 720 gives 1280; the
                    // maximum keeps 1080 by 1920.
                    smartZoom.minHeight = "VMC4040p".equalsIgnoreCase(model) ? 360 : 720;
                    smartZoom.minWidth = smartZoom.widthForHeight(smartZoom.minHeight);
                    ArloLog.w(TAG, "parseStreamJson: smartZoom not an object, set default values for resolution(" + smartZoom.minHeight + "," + smartZoom.maxHeight + ")");
                }
            }
            if (streamObject.has("bestImageQuality")) {
                this.bestImageQuality = new BestImageQuality();
                this.bestImageQuality.parseBestImageQualityJson(streamObject.optJSONObject("bestImageQuality"));
            }

            // Unknown transport names are skipped, and the default is null when missing or
            // unknown, so callers of getDefault must handle null.
            final JSONObject transportObject = streamObject.optJSONObject("transport");
            if (transportObject != null) {
                videoTransports = new EnumHolder<>();
                final JSONArray options = transportObject.optJSONArray("options");
                if (options != null) {
                    for (int i = 0; i < options.length(); i++) {
                        final VideoTransport transport = VideoTransport.findTransportForName(options.optString(i));
                        if (transport != null) {
                            videoTransports.addValue(transport);
                        }
                    }
                }
                videoTransports.setDefault(VideoTransport.findTransportForName(transportObject.optString("default")));
            }
        }

        public String getProtocol() {
            return protocol;
        }

        public int getEncryptedPort() {
            return encryptedPort;
        }

        public int getPort() {
            return port;
        }

        public boolean isContinuous() {
            return continuous;
        }

        public boolean isEventBased() {
            return eventBased;
        }

        public VideoStreamingSmartZoom getSmartZoom() {
            return smartZoom;
        }

        public BestImageQuality getBestImageQuality() {
            return bestImageQuality;
        }

        public EnumHolder<VideoTransport> getVideoTransports() {
            return videoTransports;
        }

        public void setVideoTransports(EnumHolder<VideoTransport> videoTransports) {
            this.videoTransports = videoTransports;
        }
    }

    /**
     * Storage size stays null when absent; the timer range gets fallback limits for missing keys.
     */
    public class AudioPlayback {
        private Long mStorageSize;
        private RangeHolder mTimerRange;

        public AudioPlayback(JSONObject jsonAudioPlayback){
            parseJSONObject(jsonAudioPlayback);
        }

        public Long getStorageSize() {
            return mStorageSize;
        }

        public RangeHolder getTimerRange() {
            return mTimerRange;
        }

        public void parseJSONObject(JSONObject jsonAudioPlayback){

            try {
                if(jsonAudioPlayback.has("storageSize")){
                    mStorageSize = jsonAudioPlayback.getLong("storageSize");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Missing keys fall back to min 300, max 10800, default 300 and step 60; a missing
                // units key gives an empty string.
                if(jsonAudioPlayback.has("timer")){
                    JSONObject jsonTimerRange = jsonAudioPlayback.getJSONObject("timer");

                    mTimerRange = new RangeHolder();
                    mTimerRange.setMin(jsonTimerRange.optInt("min", 300));
                    mTimerRange.setMax(jsonTimerRange.optInt("max", 10800));
                    mTimerRange.setDefault(jsonTimerRange.optInt("default", 300));
                    mTimerRange.setStep(jsonTimerRange.optInt("step", 60));
                    mTimerRange.setUnits(jsonTimerRange.optString("units"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The palette starts as an empty list in the constructor, so getPaletteColors is never null.
     */
    public class NightLight {
        private ArrayList<Integer> mPaletteColors;
        private Integer mDefaultColor;
        private int[] mTemperatureValues;
        private Integer mDefaultTemperature;
        private String mDefaultMode;
        private RangeHolder mBrightnessRange;
        private RangeHolder mTimerRange;

        public NightLight(JSONObject jsonNightLight){
            mPaletteColors = new ArrayList<Integer>();
            parseJSONObject(jsonNightLight);
        }

        public Integer getDefaultColor() {
            return mDefaultColor;
        }

        public int[] getTemperatureValues() {
            return mTemperatureValues;
        }

        public Integer getDefaultTemperature() {
            return mDefaultTemperature;
        }

        public String getDefaultMode() {
            return mDefaultMode;
        }

        public RangeHolder getBrightnessRange(){
            return mBrightnessRange;
        }

        public RangeHolder getTimerRange(){
            return mTimerRange;
        }

        public ArrayList<Integer> getPaletteColors() {
            return mPaletteColors;
        }

        /**
         * rgb options are read only when rgb has a default; the default color stays null when no
         * option's name matches it exactly.
         */
        public void parseJSONObject(JSONObject jsonModes){

            try {
                if(jsonModes.has("mode")){
                    JSONObject jsonMode = jsonModes.getJSONObject("mode");
                    if(jsonMode.has("rgb")){
                        JSONObject jsonRGB = jsonMode.getJSONObject("rgb");
                        String defaultColorName = null;

                        if(jsonRGB.has("default")){
                            defaultColorName = jsonRGB.getString("default");

                            if(jsonRGB.has("options")){
                                JSONArray jsonOptions = jsonRGB.getJSONArray("options");
                                for(int i=0; i<jsonOptions.length(); i++){
                                    // each option is a single-entry object: { colorName: "0xRRGGBB" }
                                    JSONObject jsonColor = jsonOptions.getJSONObject(i);
                                    // Only the first key of each option object is used as the
                                    // color name.
                                    String colorName = (String) jsonColor.keys().next();
                                    String hexColor = jsonColor.getString(colorName);

                                    // Only the first 0x is replaced, so 0x336699 becomes #336699;
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // string it cannot read, and that exception is not caught in
                                    // this method.
                                    hexColor = hexColor.replaceFirst("0x", "#");
                                    int color = Color.parseColor(hexColor);
                                    mPaletteColors.add(color);

                                    if(colorName.equals(defaultColorName)){
                                        mDefaultColor = color;
                                    }
                                }
                            }
                        }
                    }

                    if(jsonMode.has("temperature")){
                        JSONObject jsonTemperature = jsonMode.getJSONObject("temperature");

                        if(jsonTemperature.has("values")){
                            JSONArray jsonTemperatureValues = jsonTemperature.getJSONArray("values");
                            // The array is sized to the JSON list; a non-integer entry throws and
                            // leaves the rest of the array at 0.
                            mTemperatureValues = new int[jsonTemperatureValues.length()];
                            for(int i = 0; i < jsonTemperatureValues.length(); i++){
                                mTemperatureValues[i] = jsonTemperatureValues.getInt(i);
                            }
                        }

                        if(jsonTemperature.has("default")){
                            mDefaultTemperature = jsonTemperature.getInt("default");
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonModes.has("brightness")){
                    JSONObject jsonBrightness = jsonModes.getJSONObject("brightness");

                    // Missing brightness keys fall back to min 0, max 255 and default 255; step
                    // keeps 1.
                    mBrightnessRange = new RangeHolder();
                    mBrightnessRange.setMin(jsonBrightness.optInt("min", 0));
                    mBrightnessRange.setMax(jsonBrightness.optInt("max", 255));
                    mBrightnessRange.setDefault(jsonBrightness.optInt("default", 255));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonModes.has("timer")){
                    JSONObject jsonTimerRange = jsonModes.getJSONObject("timer");

                    // Same fallbacks as AudioPlayback's timer: min 300, max 10800, default 300,
                    // step 60.
                    mTimerRange = new RangeHolder();
                    mTimerRange.setMin(jsonTimerRange.optInt("min", 300));
                    mTimerRange.setMax(jsonTimerRange.optInt("max", 10800));
                    mTimerRange.setDefault(jsonTimerRange.optInt("default", 300));
                    mTimerRange.setStep(jsonTimerRange.optInt("step", 60));
                    mTimerRange.setUnits(jsonTimerRange.optString("units"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public class Floodlight {
        private boolean isOn;
        private OptionsRangeHolder duration;
        private EnumHolder<String> behavior;
        private RangeHolder brightness1;
        private RangeHolder brightness2;
        private boolean isColorNightVision;
        private RangeHolder alsSensitivity;

        public Floodlight(JSONObject jsonFloodlight) {
            parseJSONObject(jsonFloodlight);
        }

        /**
         * One try covers every key, so the first malformed node stops the rest; an
         * OptionsRangeHolder failure is an IllegalArgumentException, which this catch does not
         * handle.
         */
        public void parseJSONObject(JSONObject jsonFloodlight) {
            try {
                if (jsonFloodlight.has("on")) {
                    JSONObject jsonOn = jsonFloodlight.getJSONObject("on");
                    if (jsonOn.has("default")) {
                        isOn = jsonOn.getBoolean("default");
                    }
                }

                if (jsonFloodlight.has("duration")) {
                    JSONObject jsonDuration = jsonFloodlight.getJSONObject("duration");
                    duration = new OptionsRangeHolder(jsonDuration);
                }

                if (jsonFloodlight.has("behavior")) {
                    behavior = new EnumHolder<>();
                    JSONObject jsonBehaviour = jsonFloodlight.getJSONObject("behavior");
                    // default is required once behavior exists, and the holder has already been
                    // stored, so a missing default leaves an empty behavior holder.
                    String defaultBehaviour = jsonBehaviour.getString("default");
                    behavior.setDefault(defaultBehaviour);

                    if (jsonBehaviour.has("options")) {
                        JSONArray behaviorOptions = jsonBehaviour.getJSONArray("options");
                        for (int i = 0; i < behaviorOptions.length(); i++) {
                            behavior.addValue(behaviorOptions.getString(i));
                        }
                    }
                }

                if (jsonFloodlight.has("brightness1")) {
                    JSONObject jsonBrightness1 = jsonFloodlight.getJSONObject("brightness1");
                    brightness1 = new RangeHolder(jsonBrightness1);
                }

                if (jsonFloodlight.has("brightness2")) {
                    JSONObject jsonBrightness2 = jsonFloodlight.getJSONObject("brightness2");
                    brightness2 = new RangeHolder(jsonBrightness2);
                }

                if (jsonFloodlight.has("colorNightVision")) {
                    JSONObject jsonColorNightVision = jsonFloodlight.getJSONObject("colorNightVision");
                    if (jsonColorNightVision.has("default")) {
                        isColorNightVision = jsonColorNightVision.getBoolean("default");
                    }
                }

                if (jsonFloodlight.has("alsSensitivity")) {
                    JSONObject jsonAlsSensitivity = jsonFloodlight.getJSONObject("alsSensitivity");
                    alsSensitivity = new RangeHolder(jsonAlsSensitivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public boolean isOn() {
            return isOn;
        }

        public OptionsRangeHolder getDuration() {
            return duration;
        }

        /**
         * Returns the holder without its String type parameter, so callers get raw values.
         */
        public EnumHolder getBehavior() {
            return behavior;
        }

        public RangeHolder getBrightness1() {
            return brightness1;
        }

        public RangeHolder getBrightness2() {
            return brightness2;
        }

        public boolean isColorNightVision() {
            return isColorNightVision;
        }

        public RangeHolder getAlsSensitivity() {
            return alsSensitivity;
        }
    }

    /**
     * Starts as an AC source with auto powerline frequency, no battery level, empty tech and state
     * sets, and both visibility flags true.
     */
    public class PowerSource {
        private String sType;
        private RangeHolder mLevel;
        private Set<String> sBatteryTech;
        private Set<String> sChargerTech;
        private Set<String> sChargingState;
        private boolean hasChargeFullIndicator;
        private HashMap<PowerlineFrequencyType, Integer> powerlineFrequencyValues;
        private PowerlineFrequencyType mDefault;
        private boolean sIndicatorVisible;
        private boolean hasChargingStateInfo;

        public PowerSource(){
            sType = "AC";
            powerlineFrequencyValues = new HashMap<PowerlineFrequencyType, Integer>();
            mDefault = PowerlineFrequencyType.powerline_frequency_auto;
            sBatteryTech = new HashSet<String>();
            sChargerTech = new HashSet<String>();
            sChargingState = new HashSet<String>();
            hasChargeFullIndicator = false;
            mLevel = null;
            sIndicatorVisible = true;
            hasChargingStateInfo = true;
        }

        public String getType() {
            return sType;
        }

        public void setType(String sType) {
            this.sType = sType;
        }

        public RangeHolder getLevel() {
            return mLevel;
        }

        public void setLevel(RangeHolder mLevel) {
            this.mLevel = mLevel;
        }

        public Set<String> getBatteryTechValues() {
            return sBatteryTech;
        }

        public Set<String> getChargerTechValues() {
            return sChargerTech;
        }

        public Set<String> getChargingStateValues() {
            return sChargingState;
        }

        public void addBatteryTech(String batteryTech) {
            sBatteryTech.add(batteryTech);
        }

        public void addChargerTech(String chargerTech) {
            sChargerTech.add(chargerTech);
        }

        public void addChargingState(String chargingState) {
            sChargingState.add(chargingState);
        }

        public void setHasChargingStateInfo(boolean value){
            hasChargingStateInfo = value;
        }

        public void setIndicatorVisible(boolean indicatorVisible){
            sIndicatorVisible = indicatorVisible;
        }
        public boolean getIndicatorVisible(){
            return sIndicatorVisible;
        }

        public boolean hasChargeFullIndicator() {
            return hasChargeFullIndicator;
        }

        public void setHasChargeFullIndicator(boolean hasChargeFullIndicator) {
            this.hasChargeFullIndicator = hasChargeFullIndicator;
        }

        public Integer getPowerlineFrequencyValue(PowerlineFrequencyType type){
            // Returns null for a frequency type that was not in the options.
            if(powerlineFrequencyValues != null){
                return powerlineFrequencyValues.get(type);
            }

            return null;
        }

        public void setPowerlineFrequencyValue(PowerlineFrequencyType type, Integer value){
            if(powerlineFrequencyValues != null){
                powerlineFrequencyValues.put(type, value);
            }
        }

        public HashMap<PowerlineFrequencyType, Integer> getPowerlineFrequencyOptions(){
            return powerlineFrequencyValues;
        }

        public PowerlineFrequencyType getDefaultPowerlineFrequency(){
            return mDefault;
        }

        public void setDefaultPowerlineFrequency(PowerlineFrequencyType _default){
            mDefault = _default;
        }
    }

    public enum PowerManagementType {
        best_video,
        optimized,
        best_battery_life,
        low_power_mode
    }

    public enum ModeType {
        Armed,
        Disarmed,
        Custom
    }

    public enum SpotlightMode {
        auto(1),
        off(2);

        public final int value;

        SpotlightMode(int value) {
            this.value = value;
        }
    }

    public enum SpotlightStreaming {
        color,
        bw;
    }

    /**
     * Starts at min 1, max 5, default 3, step 1 and empty units; any key the JSON or caller does
     * not set keeps these values.
     */
    public static class RangeHolder {
        private String units = "";
        private int iDefault = 3;
        private int min = 1;
        private int max = 5;
        private int step = 1;

        public RangeHolder() {
        }

        public RangeHolder(JSONObject json) {
            parseJsonObject(json);
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getDefault() {
            return iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * Each key falls back to the current value, so max 10 with units s on a new holder gives
         * min 1, max 10, default 3, step 1 and units s. Nothing keeps the default inside the
         * range: min 5 and max 10 leave default 3.
         */
        public void parseJsonObject(JSONObject json) {
            min = json.optInt("min", min);
            max = json.optInt("max", max);
            iDefault = json.optInt("default", iDefault);
            step = json.optInt("step", step);
            units = json.optString("units", units);
        }
    }

    /**
     * Starts with a default of 1, empty units and null options until parsed or set.
     */
    public static class OptionsRangeHolder {
        private String units = "";
        private int iDefault = 1;
        private List<Integer> options;

        public OptionsRangeHolder() {
        }

        public OptionsRangeHolder(JSONObject json) throws IllegalArgumentException {
            parseJsonObject(json);
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public List<Integer> getOptions() {
            return options;
        }

        public void setOptions(List<Integer> options) {
            this.options = options;
        }

        public int getDefault() {
            return iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public void parseJsonObject(JSONObject json) throws
                IllegalArgumentException {
            // options is required; without it the constructor throws IllegalArgumentException.
            if (!json.has("options")) {
                throw new IllegalArgumentException("There is no \"options\" parameter");
            }

            JSONArray options = json.optJSONArray("options");
            List<Integer> tmp = new ArrayList<Integer>();
            for (int i = 0; i < options.length(); i++) {
                tmp.add(options.optInt(i));
            }
            setOptions(tmp);

            units = json.optString("units", units);
            // The default falls back to the first option, otherwise the current value: options
            // [30,60,120] with no default give 30, an explicit default 60 gives 60, and an empty
            // array keeps 1.
            iDefault = json.optInt("default",
                    getOptions().size() > 0 ?
                            getOptions().get(0) :
                            iDefault);
        }
    }

    /**
     * Maps a signal value to one of four bands labelled by their units text; the bands start at 1
     * to 25, 26 to 50, 51 to 75 and 76 to 100.
     */
    public class PositionMode {
        private boolean bHasOptions = false;
        private RangeHolder mPoor = new RangeHolder();
        private RangeHolder mWeak = new RangeHolder();
        private RangeHolder mGood = new RangeHolder();
        private RangeHolder mStrong = new RangeHolder();

        public PositionMode(JSONObject json) {
            mPoor.setMin(1);
            mPoor.setMax(25);
            mPoor.setUnits("Poor");
            mWeak.setMin(26);
            mWeak.setMax(50);
            mWeak.setUnits("Weak");
            mGood.setMin(51);
            mGood.setMax(75);
            mGood.setUnits("Good");
            mStrong.setMin(76);
            mStrong.setMax(100);
            mStrong.setUnits("Strong");
            parseJSONObject(json);
        }

        public void parseJSONObject(JSONObject json) {
            try {
                // Each listed band replaces both its min and max, and a missing min or max reads
                // as 0; bands not listed keep their built-in limits.
                if (json.has("options")) {
                    bHasOptions = true;
                    JSONObject options = json.getJSONObject("options");
                    if (options.has("Poor")) {
                        JSONObject poor = options.getJSONObject("Poor");
                        mPoor.setMin(poor.optInt("min"));
                        mPoor.setMax(poor.optInt("max"));
                    }
                    if (options.has("Weak")) {
                        JSONObject weak = options.getJSONObject("Weak");
                        mWeak.setMin(weak.optInt("min"));
                        mWeak.setMax(weak.optInt("max"));
                    }
                    if (options.has("Good")) {
                        JSONObject good = options.getJSONObject("Good");
                        mGood.setMin(good.optInt("min"));
                        mGood.setMax(good.optInt("max"));
                    }
                    if (options.has("Strong")) {
                        JSONObject strong = options.getJSONObject("Strong");
                        mStrong.setMin(strong.optInt("min"));
                        mStrong.setMax(strong.optInt("max"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Falls back to the poor range when the value is in no other range
        public RangeHolder detectMode(int value) {
            // Bands are checked weak, good, strong, so with the built-in limits 60 gives good
            // while 0 or 150 gives poor; with overlapping custom limits the first band checked
            // wins.
            if (mWeak != null && mWeak.getMin() <= value && mWeak.getMax() >= value) {
                return mWeak;
            }
            if (mGood != null && mGood.getMin() <= value && mGood.getMax() >= value) {
                return mGood;
            }
            if (mStrong != null && mStrong.getMin() <= value && mStrong.getMax() >= value) {
                return mStrong;
            }
            return mPoor;
        }

        public boolean hasOptions() {
            return bHasOptions;
        }
    }

    /**
     * The aspect ratio starts at 16:9 as a float, scaling is on, and the width and height ranges
     * stay null until parsed.
     */
    public class Zoom {
        private String sAspect = "";
        private Float dAspect = 1.7777778f;
        private boolean bScale = true;
        private RangeHolder mWidth = null;
        private RangeHolder mHeight = null;
        final int CAMERA_DEFAULT_WIDTH = 1280;
        final int WRONGLY_REPORTED_CAMERA_DEFAULT_WIDTH = 1024;

        public Zoom(JSONObject json) {
            // Parsing must come first because the check below reads the parsed ranges. With width
            // default 1024 and height default 720 the ratio 1.42 misses 1.78, so the width default
            // becomes 1280, and 1280/720 matches. A missing width or height counts as valid, which
            // also keeps a null mWidth from being read.
            parseJSONObject(json);
            // A default width of 1024 that does not fit the aspect ratio is replaced by the camera's default width
            if (!isValidAspectRatio() && mWidth.iDefault == WRONGLY_REPORTED_CAMERA_DEFAULT_WIDTH) {
                ArloLog.w(AnyKt.getTAG(Zoom.this),"Fallback to camera's default zoom width from " + mWidth.iDefault + " to " + CAMERA_DEFAULT_WIDTH);
                mWidth.iDefault = CAMERA_DEFAULT_WIDTH;
            }
        }

        private void parseJSONObject(JSONObject json) {
            if (json.has("aspect")) {
                try {
                    setAspect(json.getString("aspect"));
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"aspect\"", e);
                }
            }

            if (json.has("scale")) {
                try {
                    setScale(json.getBoolean("scale"));
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"scale\"", e);
                }
            }

            if (json.has("width")) {
                try {
                    JSONObject width = json.getJSONObject("width");
                    RangeHolder widthRange = new RangeHolder();
                    if (width.has("max")) {
                        widthRange.setMax(width.getInt("max"));
                    }
                    if (width.has("min")) {
                        widthRange.setMin(width.getInt("min"));
                    }
                    if (width.has("step")) {
                        widthRange.setStep(width.getInt("step"));
                    }
                    if (width.has("default")) {
                        widthRange.setDefault(width.getInt("default"));
                    }
                    setWidth(widthRange);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"width\"", e);
                }
            }

            if (json.has("height")) {
                try {
                    JSONObject height = json.getJSONObject("height");
                    RangeHolder heightRange = new RangeHolder();
                    if (height.has("max")) {
                        heightRange.setMax(height.getInt("max"));
                    }
                    if (height.has("min")) {
                        heightRange.setMin(height.getInt("min"));
                    }
                    if (height.has("step")) {
                        heightRange.setStep(height.getInt("step"));
                    }
                    if (height.has("default")) {
                        heightRange.setDefault(height.getInt("default"));
                    }
                    setHeight(heightRange);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"height\"", e);
                }
            }
        }

        public Float getAspect() {
            return this.dAspect;
        }

        public void setAspect(String sAspect) {
            this.sAspect = sAspect;
            try {
                Pattern pattern = Pattern.compile("(\\d+)x(\\d+)");
                Matcher matcher = pattern.matcher(this.sAspect);
                // The whole string must be digits, x, digits: 16x9 gives about 1.7777778 and 4x3
                // about 1.3333334, while 16:9 or a zero side leaves the previous ratio.
                if (matcher.matches()) {
                    int width = Integer.parseInt(matcher.group(1));
                    int height = Integer.parseInt(matcher.group(2));
                    if (width > 0 && height > 0) {
                        this.dAspect = (float) width / height;
                    }
                }
            } catch (PatternSyntaxException pse) {
                ArloLog.e(TAG, String.format("Invalid aspect ratio pattern - %s", "(\\d+)x(\\d+)"));
            } catch (NumberFormatException e) {
                ArloLog.e(TAG, String.format("Could not calculate Aspect Ratio for %s", this.sAspect));
            }
        }

        public boolean hasScale() {
            return this.bScale;
        }

        public void setScale(boolean bScale) {
            this.bScale = bScale;
        }

        public RangeHolder getWidth() {
            return this.mWidth;
        }

        public void setWidth(RangeHolder mWidth) {
            this.mWidth = mWidth;
        }

        public RangeHolder getHeight() {
            return mHeight;
        }

        public void setHeight(RangeHolder mHeight) {
            this.mHeight = mHeight;
        }

        private boolean isValidAspectRatio() {
            // A null aspect, width or height counts as valid; otherwise the default width over
            // default height must be within 0.01 of the aspect ratio.
            return (dAspect == null) || (mWidth == null) || (mHeight == null) || (Math.abs(dAspect - (mWidth.iDefault / (float) mHeight.iDefault)) < 0.01f);
        }
    }

    /**
     * Starts as a Custom, protected mode with an empty id and no permissions.
     */
    public class Mode {
        private ModeType type = ModeType.Custom;
        private String sModeId = "";
        private boolean bProtected = true;
        private Set<String> sPermissions = new HashSet<>();

        public ModeType getType() {
            return type;
        }

        public void setType(ModeType type) {
            this.type = type;
        }

        public String getModeId() {
            return sModeId;
        }

        public void setModeId(String modeId) {
            this.sModeId = modeId;
        }

        public boolean isProtected() {
            return bProtected;
        }

        public void setProtected(boolean bProtected) {
            this.bProtected = bProtected;
        }

        public boolean hasPermission(String perm) {
            if (sPermissions != null) {
                return sPermissions.contains(perm);
            }

            return false;
        }

        public void addPermission(String item) {
            if (sPermissions != null) {
                sPermissions.add(item);
            }
        }
    }

    /**
     * Values per power type are kept only for types the JSON listed; the default starts at 2 and
     * automatic low-power mode starts off.
     */
    public class PowerManagement {
        private HashMap<PowerManagementType, Integer> powerTypeValues = new HashMap<>();
        private int iDefault = 2;
        private boolean isAutoLowPowerModeEnabled = false;
        private RangeHolder rangeHolder;

        public int getTypeValue(PowerManagementType type) {
            // Returns -1 for a type the device did not list; use isTypeAvailable to tell that
            // apart from a listed value.
            if (powerTypeValues.containsKey(type)) {
                return powerTypeValues.get(type);
            }
            return -1;
        }

        public boolean isTypeAvailable(PowerManagementType type) {
            return powerTypeValues.containsKey(type);
        }

        public void setTypeValue(PowerManagementType type, Integer value) {
            powerTypeValues.put(type, value);
        }

        public int getDefault() {
            return this.iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public boolean isAutoLowPowerModeEnabled() {
            return isAutoLowPowerModeEnabled;
        }

        public void setAutoLowPowerModeEnabled(boolean isAutoLowPowerModeEnabled) {
            this.isAutoLowPowerModeEnabled = isAutoLowPowerModeEnabled;
        }

        public RangeHolder getRangeHolder() {
            return this.rangeHolder;
        }

        public void setRangeHolder(RangeHolder rangeHolder) {
            this.rangeHolder = rangeHolder;
        }
    }

    /**
     * All flags start false and the option set empty; parseJsonObject replaces them from the
     * LocalMediaStorage node.
     */
    public class LocalMediaStorage {
        private boolean bLocalMediaStorageEnable = false;
        private boolean bLocalMediaStorageOverwrite = false;
        private boolean bLocalMediaStorageEraseSupported = false;
        private boolean bBestLocalRecording = false;
        private boolean hasBestLocalRecording = false;
        private Set<String> sOptions = new HashSet<>();
        private DirectAccess directAccess = null;

        public boolean hasLocalMediaStorageEnable() {
            return bLocalMediaStorageEnable;
        }

        public void setLocalMediaStorageEnable(boolean bLocalMediaStorageEnable) {
            this.bLocalMediaStorageEnable = bLocalMediaStorageEnable;
        }

        public boolean hasLocalMediaStorageoverwrite() {
            return bLocalMediaStorageOverwrite;
        }

        public void setLocalMediaStorageOverwrite(boolean bLocalMediaStorageOverwrite) {
            this.bLocalMediaStorageOverwrite = bLocalMediaStorageOverwrite;
        }

        public boolean hasBestLocalRecording() {
            // Reports whether the bestLocalRecording key was present, not its value.
            return hasBestLocalRecording;
        }

        public void setBestLocalRecording(boolean bBestLocalRecording) {
            this.bBestLocalRecording = bBestLocalRecording;
        }

        public boolean hasLocalMediaStorageEraseSupport() {
            return this.bLocalMediaStorageEraseSupported;
        }

        public DirectAccess getDirectAccess() {
            return directAccess;
        }

        public boolean hasOption(String option) {
            if (sOptions != null) {
                return sOptions.contains(option);
            }
            return false;
        }

        public void addOption(String item) {
            if (sOptions != null) {
                sOptions.add(item);
            }
        }

        /**
         * Boolean keys fall back to false when missing; an erase or directAccess value that is not
         * an object throws, leaving the later keys unread.
         */
        public void parseJsonObject(JSONObject json) throws Exception {
            bLocalMediaStorageEnable = json.optBoolean("LocalMediaStorageEnable", false);
            bLocalMediaStorageOverwrite = json.optBoolean("LocalMediaStorageOverwrite", false);
            bBestLocalRecording = json.optBoolean("bestLocalRecording", false);
            hasBestLocalRecording = json.has("bestLocalRecording");

            if (json.has("erase")) {
                JSONObject erase = json.getJSONObject("erase");
                bLocalMediaStorageEraseSupported = erase.optBoolean("supported", false);
            }

            if (json.has("options")) {
                JSONArray jOptions = json.getJSONArray("options");
                for (int i = 0; i < jOptions.length(); ++i) {
                    Object obj = jOptions.get(i);
                    if (obj instanceof String) {
                        addOption((String) obj);
                    }
                }
            }

            // directAccess is created before parsing, so hasRatls depends on that object's
            // supported value.
            if (json.has("directAccess")) {
                directAccess = new DirectAccess();
                directAccess.parseJsonObject(json.getJSONObject("directAccess"));
            }
        }
    }

    /**
     * Defaults to unsupported with a 0-second time to live.
     */
    public class DirectAccess {
        private boolean supported = false;
        private int accessTtlSeconds = 0;

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public void setAccessTtlSeconds(int accessTtlSeconds) {
            this.accessTtlSeconds = accessTtlSeconds;
        }

        public boolean isSupported() {
            return supported;
        }

        public int getAccessTtlSeconds() {
            return accessTtlSeconds;
        }

        public void parseJsonObject(JSONObject json) throws Exception {
            supported = json.optBoolean("supported", false);
            // The JSON key for the time to live is accessServiceTTL, and a missing key gives 0.
            accessTtlSeconds = json.optInt("accessServiceTTL", 0);
        }
    }

    /**
     * Every flag starts false; the Connectivity parse step turns each on only when its node, or a
     * value inside it, says so.
     */
    public class Connectivity {
        private boolean bEthernet = false;
        private boolean bPOE = false;
        private boolean bWiFi = false;
        private boolean bLTE = false;
        private boolean bLocalVideoDiscovery = false;
        private boolean bSubGHz = false;
        private boolean roamingAllowed = false;
        private boolean is5GhzSupported = false;
        private boolean isArloRFSupported = false;

        public boolean hasEthernet() {
            return bEthernet;
        }

        public void setEthernet(boolean bEthernet) {
            this.bEthernet = bEthernet;
        }

        public boolean hasPOE() {
            return bPOE;
        }

        public void setPOE(boolean bPOE) {
            this.bPOE = bPOE;
        }

        public boolean hasWiFi() {
            return bWiFi;
        }

        public void setWiFi(boolean bWiFi) {
            this.bWiFi = bWiFi;
        }

        public boolean hasLTE() {
            return bLTE;
        }

        public void setLTE(boolean bLTE) {
            this.bLTE = bLTE;
        }

        public boolean hasSubGHz() {
            return bSubGHz;
        }

        public void setSubGHz(boolean bSubGHz) {
            this.bSubGHz = bSubGHz;
        }

        public boolean hasLocalVideoDiscovery() {
            return bLocalVideoDiscovery;
        }

        public void setLocalVideoDiscovery(boolean bLocalVideoDiscovery) {
            this.bLocalVideoDiscovery = bLocalVideoDiscovery;
        }

        public boolean isRoamingAllowed() {
            return roamingAllowed;
        }

        public void setRoamingAllowed(boolean roamingAllowed) {
            this.roamingAllowed = roamingAllowed;
        }

        public boolean is5GhzSupported() {
            return is5GhzSupported;
        }

        public void setIs5GhzSupported(boolean is5GhzSupported) {
            this.is5GhzSupported = is5GhzSupported;
        }

        public boolean isArloRFSupported() {
            return this.isArloRFSupported;
        }

        public void setArloRFSupported(boolean arloRFSupported) {
            this.isArloRFSupported = arloRFSupported;
        }
    }
}
