package com.lansalor.devices.capabilities;
import android.text.TextUtils;
import com.annimon.stream.Stream;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {

    public class DeviceGrouping {
        private boolean isCrossGatewayGroupingEnabled = false;
        private DoorbellGroup doorbellGroup = null;

        private DeviceGrouping(JSONObject args) {
            parseJsonObject(args);
        }

        private void parseJsonObject(JSONObject args) {
            try {
                // Absent keys keep the defaults of false and null.
                if (args.has("crossGatewayGrouping")) {
                    // A value getBoolean cannot read throws, and the doorbell group below is then
                    // skipped too.
                    isCrossGatewayGroupingEnabled = args.getBoolean("crossGatewayGrouping");
                }
                if (args.has("doorbell")) {
                    doorbellGroup = new DoorbellGroup(args.getJSONObject("doorbell"));
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public boolean isCrossGatewayGroupingEnabled() {
            return isCrossGatewayGroupingEnabled;
        }

        public DoorbellGroup getDoorbellGroup() { return doorbellGroup; }
    }

    public enum PrivacyZoneTypes {
        PolygonPrivacyZone,
        RectangularPrivacyZone
    }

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

    public interface ShapeZone {

        String getName();

        int getWidth();

        int getHeight();

        int getColor();

        int getPoints();
    }

    public enum PushToTalkSignaling {
        legacy,
        websocket,
        sip,
    }

    public enum ActivityZoneTypes {
        RectangularMotionZone,
        PolygonMotionZone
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
        Keypad;

    }

    /**
     * Supported-device list for older gateways that send no "SupportedDevices" object. It holds a
     * fixed set of gateway model ids.
     */
    private class LegacyGatewaysSupportedDevices extends SupportedDevices {

        LegacyGatewaysSupportedDevices() {
            super();
            gatewaySupportedModelIDs.addAll(Arrays.asList("VMC3030", "VMC4030", "VMC4030p", "VMC3010", "VZC3010", "VZC3030"));
        }
    }

    public static final String TAG;
    /**
     * Device capabilities cached under the key built by getDeviceCapabilitiesKey.
     */
    public static ConcurrentHashMap<String, DeviceCapabilities> mapDeviceCapabilities;

    private String sModelId = "";
    private String sInterfaceVersion = "";
    private String sInterfaceSchemaVer = "";
    private FirmwareUpgradeCapability mFirmwareUpgradeCapability;

    private String sID = "";
    private int iSchemaVersion = 0;
    private String sIcon = "";

    private Set<ResourceType> resourceTypes = new HashSet<>();

    private boolean bAudio = false;
    private RangeHolder audioVolume = null;
    private boolean bStreaming = false;
    private boolean bStreamingLocal = false;
    private boolean bStreamingContinuous = false;
    private boolean bPushToTalk = false;
    private Set<PushToTalkSignaling> pushToTalkSignalings;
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
    private RangeHolder mIVMotionDetectionTrigger = null;
    private RangeHolder mAudioDetectionTrigger = null;
    private RangeHolder mPIRMotionDetectionTrigger = null;
    private boolean mHasRangePIRMotionDetectionTrigger = false;
    private boolean bHardwareActivityZonesSupport = false;
    private boolean hasHardwarePrivacyZonesSupport = false;
    private Set<ActivityZoneTypes> mActivityZonesTypes;
    private Set<PrivacyZoneTypes> privacyZonesTypes;
    private Set<AutomationTrigger> sAutomationTriggersDefault = new HashSet<>();
    private boolean bAutomationActionNone = false;
    private boolean bRecordingAction = false;

    private boolean bLightOnAction = false;
    private int arloAutomationVersion = -1;//>=0 flag there is arlo automation
    private int deviceShadowVerion = -1;
    private DeviceGrouping deviceGrouping = null;

    public DeviceGrouping getDeviceGrouping() {
        return deviceGrouping;
    }

    private ShapeZone shapeActivityZone;
    private ShapeZone shapePrivacyZone;

    private void parseActivityZonesObject(JSONObject args) {
        if( args.has("ZoneTypes")) {

            // The set is replaced whenever "ZoneTypes" is present, even when it is not an array.
            // In that case it ends up empty rather than null.
            mActivityZonesTypes = new HashSet<>();

            JSONArray zoneTypes = args.optJSONArray("ZoneTypes");
            if (zoneTypes != null) {
                for (int i = 0; i < zoneTypes.length(); i++) {
                    JSONObject object = zoneTypes.optJSONObject(i);
                    if (object != null) {
                        Stream.of(object.keys()).forEach(zoneTypeStr -> {
                            try {
                                // valueOf is case-sensitive, so a key must match an enum name
                                // exactly. Any other key throws, is logged below and is skipped
                                // without stopping the loop.
                                ActivityZoneTypes zoneType = Enum.valueOf(ActivityZoneTypes.class, zoneTypeStr);
                                // The type is added before its shape is parsed. If the
                                // "PolygonMotionZone" object is absent, parseShapeZone gets null
                                // and throws, but the type stays in the set.
                                mActivityZonesTypes.add(zoneType);

                                if (zoneTypeStr.equalsIgnoreCase(ActivityZoneTypes.PolygonMotionZone.toString())) {
                                    // Only the polygon type carries a shape. If it appears in
                                    // several array entries, the last one parsed wins.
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
     * Missing keys fall back to the org.json opt defaults: "" for name and 0 for the numbers. The
     * color field is not read here.
     */
    private ShapeZone parseShapeZone(JSONObject polygonJsonObject) {
        ShapeZoneImpl shapeZoneImpl = new ShapeZoneImpl();
        shapeZoneImpl.name = polygonJsonObject.optString("name");
        shapeZoneImpl.width = polygonJsonObject.optInt("width");
        shapeZoneImpl.height = polygonJsonObject.optInt("height");
        shapeZoneImpl.points = polygonJsonObject.optInt("points");
        return shapeZoneImpl;
    }

    private void parsePrivacyZonesObject(JSONObject args) {
        if(args.has("ZoneTypes")) {

            // As with activity zones, "ZoneTypes" of the wrong type leaves an empty set, not null.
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
                                // Polygon and rectangular zones share one shape field, so
                                // whichever key is processed last decides shapePrivacyZone.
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


    private SupportedDevices mSupportedDevices;

    private void parseSupportedDevices(JSONObject args) {
        // Gateways that fall back to the legacy model id list when no SupportedDevices object is sent
        List<String> legacyGatewayModelIds = new ArrayList<>(Arrays.asList("RBR50", "MR1100", "R7000"));
        try {
            // A "SupportedDevices" value that is not an object, such as an array, is treated like
            // a missing one and goes to the legacy check.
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

    public static DeviceCapabilities getDeviceCapabilities(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        DeviceCapabilities deviceCapabilities = null;

        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);

        // Returns null both when nothing has been cached yet and when this key is absent.
        if(null != mapDeviceCapabilities && mapDeviceCapabilities.containsKey(sKey)) {
            deviceCapabilities = mapDeviceCapabilities.get(sKey);
        }
        return deviceCapabilities;
    }

    public static void setDeviceCapabilities(String sModelId, String sInterfaceVersion, String sSchemaVersion, DeviceCapabilities deviceCapabilities){
        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);
        // The map is created only here, on the first store. All static readers must allow for it
        // being null before that.
        if(null == mapDeviceCapabilities) {
          mapDeviceCapabilities = new ConcurrentHashMap<String, DeviceCapabilities>();
        }
        // ConcurrentHashMap rejects null values, so a null deviceCapabilities throws here and no
        // listener is notified.
        mapDeviceCapabilities.put(sKey, deviceCapabilities);

        // Listeners are told only after the entry is stored, so a lookup by the same key from a
        // listener finds the new object.
        notifyReadyListeners(sModelId, sInterfaceVersion, deviceCapabilities);
    }

    public static void deleteUnusedDeviceCapabilities( Set<String> usedDeviceTypes ) {
        // When nothing was ever cached, this returns before the delete interactor runs, so the
        // persistent copy is left as it is.
        if( null == mapDeviceCapabilities) {
            return;
        }
        // retainAll on the key set removes map entries, so usedDeviceTypes must hold keys in the
        // getDeviceCapabilitiesKey format. Model ids alone would empty the map.
        mapDeviceCapabilities.keySet().retainAll(usedDeviceTypes);

        CoreDevicesModule.INSTANCE.getDependencies().provideDeleteUnusedDeviceCapabilitiesInteractor().invoke(usedDeviceTypes);
    }


    public static void restoreDeviceCapabilitiesFromCache(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        String sKey = getDeviceCapabilitiesKey(sModelId, sInterfaceVersion, sSchemaVersion);
        // Entries already in memory are not reloaded. The restore interactor runs only for keys
        // that are missing.
        if(null != mapDeviceCapabilities && mapDeviceCapabilities.containsKey(sKey)){
            // already in memory
            return;
        }

        CoreDevicesModule.INSTANCE.getDependencies().provideRestoreDeviceCapabilitiesInteractorInteractor()
                .invoke(sModelId, sInterfaceVersion, sSchemaVersion);
    }

    /**
     * Builds the cache key from model id, interface version and schema version, lowercased so
     * lookups ignore case. Empty or null versions get fixed fillers. For example, ("VMC4030", "",
     * null) gives "vmc4030__i000_0", and ("VMC4030", "1.2", "3") gives "vmc4030_1.2_3".
     */
    public static String getDeviceCapabilitiesKey(String sModelId, String sInterfaceVersion, String sSchemaVersion){
        return (sModelId + "_" + (TextUtils.isEmpty(sInterfaceVersion)?"_i000":sInterfaceVersion) + "_"+ (TextUtils.isEmpty(sSchemaVersion)?"0":sSchemaVersion)).toLowerCase();
    }

    public String getModelId(){
        return sModelId;
    }

    public void setModelId(String sModelId){
        this.sModelId = sModelId;
    }

    public boolean hasArloAutomation() {
        // The version starts at -1, meaning no automation. Any value of 0 or more enables it, and
        // 3 or more also enables hasArloAutomation3.
        return arloAutomationVersion >= 0;
    }

    public boolean hasArloAutomation3() {
        return arloAutomationVersion >= 3;
    }

    public void setArloAutomationVersion(int val) {
        arloAutomationVersion = val;
    }

    public boolean hasDeviceShadow() {
        // Starts at -1. Only a value of 0 or more counts as having a device shadow.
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
        // Returns the live set, so changes made by callers change this object's capabilities.
        return resourceTypes;
    }

    /**
     * Check the device capabilities to see if this device has this resource type .
     * @param type the type of resource (e.g device)
     * @return true if the device has the paramter type, false otherwise.
     */
    public boolean hasResourceType( ResourceType type ) {
      // A null set counts as having no resource types.
      boolean ret = resourceTypes != null &&  resourceTypes.contains( type );
      return ret;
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

    public boolean hasPushToTalkSignaling(PushToTalkSignaling typeOfMessage) {
        // Null until signaling types are parsed, and null reads as unsupported.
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

    public boolean hasLocalMediaStorage() {
        // Local media storage is supported exactly when its settings object was parsed, that is,
        // when it is non-null.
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
        // Presence of the connectivity object is the whole test.
        return mConnectivity != null;
    }

    public Connectivity getConnectivity() {
        return mConnectivity;
    }


    /**
     * Unlike hasDetectionTriggers, this also counts the PIR range flag and leaves out the audio
     * trigger.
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
        // The PIR range flag is not considered here, only the three trigger ranges.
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
        // A null default set means no default trigger.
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

    public RangeHolder getLightOnActionDuration() {
        // The duration is the fixed-time range of the light-on action.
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
        // True when any one of the soft siren, home presence or melody actions is present.
        return automationActions.containsKey(AutomationAction.SoftSirenAction) || automationActions.containsKey(AutomationAction.HomePresenceAction) || automationActions.containsKey(AutomationAction.Melody);
    }


    /**
     * Check to see if this device has this AutomationActionsDefault
     * @return true if the AutomationActionsDefault is supported
     */
    public boolean hasAutomationActionDefault(AutomationAction type){
        // A null default set means no default action.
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
        // A null resolution map reports no resolutions instead of throwing.
        return null == mapResolutions? false: mapResolutions.containsKey(sResolutionType);
    }

    public Resolution getResolutionByType(String sResolutionType) {
        return null == mapResolutions? null: mapResolutions.get(sResolutionType);
    }

    public List<Resolution> getResolutions() {
        // Copies into a new list, so sorting it or changing it leaves the map untouched. The order
        // follows Resolution's natural ordering.
        List<Resolution> listRet = new ArrayList<>();
        listRet.addAll(mapResolutions.values());
        Collections.sort(listRet);
        return listRet;
    }

    public HashMap<Integer, Resolution> getMapResolutionsByHeight() {
        return mapResolutionsByHeight;
    }

    public Resolution getResolutionByHeight(int height) {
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

}
