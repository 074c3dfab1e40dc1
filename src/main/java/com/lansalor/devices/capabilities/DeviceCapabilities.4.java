package com.lansalor.devices.capabilities;
import com.annimon.stream.Stream;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.sensor.DelayObject;
import com.lansalor.devices.capabilities.sensor.SensorCapability;
import com.lansalor.devices.capabilities.sensor.SensorProfileOption;
import com.lansalor.devices.capabilities.videomode.CameraVideoMode;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.string.StringKt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {

	/**
	 * Holds a list of allowed values plus an optional default. The default stays null until set
	 * and is never checked against the list.
	 */
	public static class EnumHolder<T> {
		private List<T> values = new ArrayList<T>();
		private T defaultValue = null;

        /**
         * Stores the caller's list itself, so later addValue or removeValue calls change that same
         * list.
         */
        public void setValues(List<T> vals) { values = vals; }
		public void addValues(List<T> vals) { values.addAll(vals); }
		public void addValue(T val) { values.add(val); }
        /**
         * Removes only the first equal element. The list can hold duplicates.
         */
        public void removeValue(T val) { values.remove(val); }
		public List<T> getValues() { return this.values; }
		public void setDefault(T val) { defaultValue = val; }
		public T getDefault() { return this.defaultValue; }
        public int getCount() { return values.size(); }
    }

	/**
	 * Inner (non-static) class, so it can only be created from a DeviceCapabilities instance.
	 */
	public class LEDBehavior {

		private boolean hasStreamingLed = false;
		private boolean isStreamingLedEnabled = false;

		public LEDBehavior() {

		}

		public LEDBehavior(JSONObject capability) {
			parseJsonObject(capability);
		}

		/**
		 * Can be called more than once. Fields are only ever set to true or overwritten, never
		 * reset, so a later object without "StreamingLed" keeps the earlier values.
		 */
		public void parseJsonObject(JSONObject capability) {
			try {
				if (capability.has("StreamingLed")) {
					// Set before "default" is read, so the LED counts as present even when
					// "default" is missing or not a boolean. In that case the enabled flag keeps
					// its previous value and the error is logged.
					hasStreamingLed = true;
					JSONObject streamingLed = capability.getJSONObject("StreamingLed");
					isStreamingLedEnabled = streamingLed.getBoolean("default");
				}
			} catch (JSONException e) {
				ArloLog.e(TAG, "Failed to parse StreamingLed", e, true);
			}
		}

		public boolean isStreamingLedEnabled() { return isStreamingLedEnabled; }

		public boolean hasStreamingLed() { return hasStreamingLed; }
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
		Keypad,
	}

	public enum VideoStreamingType {
		CloudStreaming,
		LocalStreaming,
		LiveStreaming,
		SIPStreaming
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
        SirenAction,
    }

    public enum SpotlightAnimation {
        constant,
        flash,
        pulsate,
	};

    // CAPABILITIES DATA
	private Set<ResourceType> resourceTypes = new HashSet<ResourceType>();

	/**
	 * Unlike the other flags, this one starts as true.
	 */
	private boolean bPTTProxy = true;
	private boolean bPTTFullDuplex = false;
	private LocalMediaStorage mLocalMediaStorage = null;
	private boolean bActivityZonesAutomationSupport = false;
	/**
	 * Zone limits start at 3 each.
	 */
	private int mMaxActivityZones = 3;
	private int maxPrivacyZones = 3;
	private Set<String> mActivityZonesChargerTechs;
	private boolean hasAutomationTriggerRuleSupport = false;
	private boolean hasAutomationTriggerManualSupport = false;
	private LightSetting mLightSetting;
	private CallSettings mCallSettings;
	private ButtonLED mButtonLED;
	private LEDBehavior mLEDBehavior;
	private TraditionalChime mTraditionalChime;
	private SupportedDevices mSupportedDevices;
	private Floodlight mFloodlight;
	private RangeHolder mFloodlightActionFixedTime = null;
	private EnumHolder<Integer> mSirenDuration = null;
	private RangeHolder mSirenVolume = null;
	private EnumHolder<String> mSirenType = null;
	private EnumHolder<String> mSirenPattern = null;
	private boolean bPositionMode = false;
	private boolean bProxyPositionMode = false;
	private PositionMode mPositionMode = null;
    private boolean bMotionDetectionTest = false;
    private boolean bRangeFinderTest = false;
    private boolean bSilentMode = false;
    private HashMap<String, Resolution> mapResolutions = new HashMap<String, Resolution>();
	private String sResolutionDefault = "";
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
    private boolean bSpotlight = false;
    private RangeHolder mSpotlightIntensity = null;
    private EnumHolder<SpotlightAnimation> mSpotlightAnimations = null;
	private boolean bIdentityLED = false;
    private boolean bSmartTracking = false;
	private Map<VideoStreamingType, VideoStreaming> mapVideoStreaming;
	private CameraVideoMode mCameraVideoMode;
    private boolean bSupportsNewDeviceAPI = false;
	private HashMap<SensorConfig.SENSOR_TYPE, AmbientSensor> mapAmbientSensorCapabilities;
	private AutoStream mAutoStream;
	private boolean hasAudioSensor = false;
	private Map<AutomationAction, com.lansalor.devices.capabilities.automation.action.AutomationAction> automationActions = new HashMap<>();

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
	 * Built from an empty JSON object, so no server data goes into it.
	 */
	public PositionMode makeDefaultPositionMode() { return new PositionMode(new JSONObject()); }

	public boolean hasMotionDetectionTest() { return bMotionDetectionTest; }

	public boolean hasRangeFinderTest() { return bRangeFinderTest; }

	public boolean hasSilentMode() { return bSilentMode; }

	public String getResolutionDefault() { return sResolutionDefault; }

	public boolean hasBattery() {
		// A battery is assumed only when the power source reports a level, not just because a
		// power source exists.
		return mPowerSource != null && mPowerSource.getLevel() != null;
	}

	public boolean isPowerSourceVisible() { return mPowerSource != null && mPowerSource.getIndicatorVisible(); }

	public boolean isChargingStateVisible() { return mPowerSource != null && mPowerSource.hasChargingStateInfo; }

	public boolean hasFlicker() {
		// Flicker is supported only when at least one powerline frequency option is listed.
		return mPowerSource != null && mPowerSource.getPowerlineFrequencyOptions().size() > 0;
	}

	public boolean hasSDCardStorage() {
		return resourceTypes.contains(ResourceType.SDCARD);
	}

	public boolean hasUSBStorage() { return resourceTypes.contains(ResourceType.USB); }

	public boolean isSirenDurationConfigurable() {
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
		// Each step is checked in order so a missing storage or direct-access block gives false
		// instead of a NullPointerException.
		return ((mLocalMediaStorage != null)
                && (mLocalMediaStorage.getDirectAccess() != null)
                && (mLocalMediaStorage.getDirectAccess().supported));
	}

    public NightLight getNightLight() { return mNightLight; }

    public AudioPlayback getAudioPlayback() { return mAudioPlayback; }

	private static List<OnDeviceCapabilitiesReadyListener> readyListenersList;
	public static void addOnDeviceCapabilitiesReadyListener(OnDeviceCapabilitiesReadyListener l) {
        readyListenersList.add(l);
	}

	public static void removeOnDeviceCapabilitiesReadyListener(OnDeviceCapabilitiesReadyListener l) {
        readyListenersList.remove(l);
	}

	/**
	 * Runs in a fixed order: registered listeners first, then one CAPABILITIES_REFRESHED data
	 * model event, then each matching camera. The event fires once per call, even with no
	 * listeners.
	 */
	public static void notifyReadyListeners(String dUid, String dId, DeviceCapabilities capabilities) {
		for (OnDeviceCapabilitiesReadyListener l : readyListenersList) {
            l.onDeviceCapabilitiesReady(dUid, dId, capabilities);
		}
        CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(
                DataModelEventClass.ChangeType.CAPABILITIES_REFRESHED);
        // Only CameraInfo devices are visited. A camera matches when its model ID equals dUid,
        // ignoring case, so several cameras of one model all get the callback.
        DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class).filter(cameraInfo -> dUid.equalsIgnoreCase(cameraInfo.getModelId())).forEach(cameraInfo -> cameraInfo.onDeviceCapabilitiesReady(dUid, dId, capabilities));
	}

    public boolean hasResolutions() {
        return !mapResolutions.isEmpty();
    }

    public boolean hasFieldOfView() { return bFieldOfView; }

	public EnumHolder<Integer> getFieldOfViewValues() { return mFieldOfViewValues; }

	/**
	 * Returns null when the type was not parsed. Use hasAutomationAction to tell the two apart.
	 */
	public com.lansalor.devices.capabilities.automation.action.AutomationAction getAutomationAction(AutomationAction type) { return automationActions.get(type); }

	/**
	 * Order follows the HashMap, so it is not defined and can differ between runs.
	 */
	public Stream<com.lansalor.devices.capabilities.automation.action.AutomationAction> getAllAutomationActions() { return Stream.of(automationActions.values()); }

	public boolean hasAutomationAction(AutomationAction type) { return automationActions.containsKey(type); }

	public boolean hasAmbientSensors() {
		return mapAmbientSensorCapabilities != null && !mapAmbientSensorCapabilities.isEmpty();
	}

	/**
	 * Returns null both when no ambient sensors were parsed and when the given type is absent.
	 */
	public AmbientSensor getAmbientSensor(SensorConfig.SENSOR_TYPE type){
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

    /**
     * Returns null for a null type or when no streaming map exists.
     */
    public VideoStreaming getStreaming(VideoStreamingType type) {
		return mapVideoStreaming != null && type != null ? mapVideoStreaming.get(type) : null;
    }

	public static void fetchCapabilities(String dUid, String dId, String modelId) {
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

	/**
	 * Returns false when no sensor capability was parsed.
	 */
	public boolean isBacklightOnDetection() {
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
		// Matches the model ID against a fixed list, ignoring case. Any model not listed returns
		// false, whatever the parsed capabilities say, so supporting a new model means adding it
		// here.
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
	 * The constructor is private, so only DeviceCapabilities can build a DoorbellGroup.
	 */
	public static class DoorbellGroup {
		public enum Associativity {
			ONE,
			MANY;
		};

		private Set<String> chimeModelIDs = new HashSet<String>();
		private Set<String> doorbellModelIDs = new HashSet<String>();
		private Set<String> cameraModelIDs = new HashSet<String>();
		/**
		 * These defaults stay in place when "association" is missing or not recognised: chime
		 * MANY, doorbell ONE, camera ONE.
		 */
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
		 * Sections are read in order: chime, doorbell, camera. A JSONException stops the rest of
		 * the parsing, but IDs and associations already read are kept.
		 */
		private DoorbellGroup(JSONObject doorbellGroup) {
			try {
				if (doorbellGroup.has("chime")) {
					JSONObject chime = doorbellGroup.getJSONObject("chime");
					if (chime.has("modelIDs")) {
						JSONArray chimeDevices = chime.getJSONArray("modelIDs");
						// The IDs go into a Set, so repeated IDs in the array are stored once.
						for (int i = 0; i < chimeDevices.length(); i++) {
							chimeModelIDs.add(chimeDevices.getString(i));
						}
					}
					if (chime.has("association")) {
						String associativity = chime.getString("association");
						try {
							// The value is upper-cased before valueOf, so "one" or "Many" match.
							// Any other value is logged and the default is kept.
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
							// Same rule as for chime: case-insensitive match, and the default is
							// kept on an unknown value.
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
}
