package com.lansalor.devices.capabilities;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.automation.action.parser.AutomationActionParser;
import com.lansalor.devices.capabilities.sensor.DelayObject;
import com.lansalor.devices.capabilities.sensor.DelayObjectAdapter;
import com.lansalor.devices.capabilities.sensor.SensorCapabilityAdapter;
import com.lansalor.devices.capabilities.sensor.SensorProfileOptionAdapter;
import com.lansalor.devices.capabilities.videomode.CameraVideoMode;
import com.lansalor.devices.capabilities.videomode.CameraVideoModeParser;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.routines.data.device.capabilities.remote.automation.DeviceAutomationCapabilitiesDto;
import com.lansalor.routines.domain.device.capabilities.DeviceAutomationsCapabilities;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a device's capability description into flags, ranges and option sets. Most fields change
 * only when their key is present, so calling this again merges responses rather than resetting
 * state.
 */
public class DeviceCapabilities implements IServerResponseParser {
    public static final String TAG;

    private DeviceAutomationsCapabilities deviceAutomation;
    private DelayObject entryDelay;
    private DelayObject exitDelay;
    private DelayObject sensorBypass;
    /**
     * This stays null unless top-level ActivityZones requisites list chargerTech.
     */
    private Set<String> mActivityZonesChargerTechs;
    private ButtonLED mButtonLED;
    private CallSettings mCallSettings;
    private CameraVideoMode mCameraVideoMode;
    private FirmwareUpgradeCapability mFirmwareUpgradeCapability;
    private Floodlight mFloodlight;
    private LEDBehavior mLEDBehavior;
    private LightSetting mLightSetting;
    private TraditionalChime mTraditionalChime;
    /**
     * This stays null until a response contains AmbientSensors.
     */
    private HashMap<SensorConfig.SENSOR_TYPE, AmbientSensor> mapAmbientSensorCapabilities;

    private DeviceGrouping deviceGrouping = null;

    private String sModelId = "";
    private String sID = "";
    private int iSchemaVersion = 0;
    private String sIcon = "";
    // Resource Types
    private Set<ResourceType> resourceTypes = new HashSet<>();
    private boolean bAudio = false;
    private RangeHolder audioVolume = null;
    // Stream
    private boolean bStreaming = false;
    private boolean bStreamingLocal = false;
    private boolean bStreamingContinuous = false;
    private boolean bSipLiveStreamingProxy = false;

    private AutoStream mAutoStream;
    // PushToTalk
    private boolean bPushToTalk = false;
    /**
     * This stays true unless a PushToTalk node sends "proxy".
     */
    private boolean bPTTProxy = true;
    private boolean bPTTFullDuplex = false;
    private Set<PushToTalkSignaling> pushToTalkSignalings;
    // Timezones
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
    private LocalMediaStorage mLocalMediaStorage = null;
    private Connectivity mConnectivity = null;
    private RangeHolder mIVMotionDetectionTrigger = null;
    private RangeHolder mAudioDetectionTrigger = null;
    private RangeHolder mPIRMotionDetectionTrigger = null;
    private boolean mHasRangePIRMotionDetectionTrigger = false;
    private boolean bHardwareActivityZonesSupport = false;
    private boolean hasHardwarePrivacyZonesSupport = false;
    private boolean bActivityZonesAutomationSupport = false;
    /**
     * This is used when no ActivityZones node supplies maxZones.
     */
    private int mMaxActivityZones = 3;
    /**
     * This is used when no PrivacyZones node supplies maxZones.
     */
    private int maxPrivacyZones = 3;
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
    private boolean bMotionDetectionTest = false;
    private boolean bRangeFinderTest = false;
    private boolean bSilentMode = false;
    private Set<AutomationAction> sAutomationActionsDefault = new HashSet<>();
    private Schedule mSchedule = null;
    private Mode mArmedMode = null;
    private Mode mDisarmedMode = null;
    private Mode mCustomMode = null;
    private HashMap<String, Resolution> mapResolutions = new HashMap<>();
    /**
     * Keyed by pixel height, so options that share a height keep only the last one parsed.
     */
    private HashMap<Integer, Resolution> mapResolutionsByHeight = new HashMap<>();
    private String sResolutionDefault = "";
    private PowerManagement mPowerManagement = null;

    /**
     * Created lazily and cleared each time a Streaming node is parsed.
     */
    private Map<VideoStreamingType, VideoStreaming> mapVideoStreaming;

    private boolean isAlarmDetectionSupported;

    /**
     * jsonResponse must be non-null. Each section has its own try, so a bad node loses only its
     * own values. Fields whose keys are absent usually keep their earlier values.
     */
    @Override
    public void parseJsonResponseObject(JSONObject jsonResponse) {

        // If reading fails, sID keeps its previous value.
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

        JSONObject jsonCapabilities = null;
        if (jsonResponse.has("Capabilities")) {
            try {
                jsonCapabilities = jsonResponse.getJSONObject("Capabilities");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When Capabilities is missing or unreadable, no capability field changes.
        if (jsonCapabilities != null) {

            try {
                if (jsonCapabilities.has("SmartHome")) {
                    JSONObject smartHome = jsonCapabilities.getJSONObject("SmartHome");
                    // ArloAutomation is read before DeviceShadow, so a bad DeviceShadow value
                    // still keeps the automation version.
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
                if (jsonCapabilities.has("Onboarding")) {
                    JSONObject onboarding = jsonCapabilities.getJSONObject("Onboarding");
                    if (onboarding != null && onboarding.has("default")) {
                        String version = onboarding.getString("default");
                        // Only "3.0", compared case-insensitively, sets the flag. Any other value
                        // leaves the flag as it was and never clears it.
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
                if (jsonCapabilities.has("Audio")) {
                    // The flag is set before Volume is read. If Volume is missing, getJSONObject
                    // throws, so bAudio ends true while audioVolume keeps its previous value.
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
                if (jsonCapabilities.has("Streaming")) {
                    this.bStreaming = true;

                    if (this.mapVideoStreaming == null) {
                        this.mapVideoStreaming = new HashMap<>();
                    }
                    // The map is cleared so stream types from an earlier response do not remain. A
                    // failure in one type skips the later types and AutoStream, because they share
                    // one try.
                    this.mapVideoStreaming.clear();

                    JSONObject jsonStreaming = jsonCapabilities.getJSONObject("Streaming");

                    if (jsonStreaming.has("LocalStreaming")) {
                        // Only LocalStreaming sets the local flag. Cloud, Live and SIP entries
                        // only add map entries.
                        this.bStreamingLocal = true;
                        JSONObject jsonObj = jsonStreaming.getJSONObject("LocalStreaming");
                        if (jsonObj.has("continuous")) {
                            // This ORs the flag across all four stream types. It is true if any of
                            // them declares continuous, and nothing here ever sets it back to
                            // false, not even on a later call. For example, Local false and Cloud
                            // true gives true.
                            this.bStreamingContinuous = this.bStreamingContinuous || jsonObj.getBoolean("continuous");
                        }

                        VideoStreaming videoStreaming = new VideoStreaming();
                        // This passes whatever sModelId holds at this point. This method never
                        // assigns sModelId.
                        videoStreaming.parseStreamJson(jsonObj, this.sModelId);
                        this.mapVideoStreaming.put(VideoStreamingType.LocalStreaming, videoStreaming);
                    }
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
                        final JSONObject jsonObj = jsonStreaming.getJSONObject("AutoStream");
                        mAutoStream = new AutoStream(jsonObj);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // push to talk
            try {
                if (jsonCapabilities.has("PushToTalk")) {
                    this.bPushToTalk = true;
                    final JSONObject pushToTalkJSONObj = jsonCapabilities.getJSONObject("PushToTalk");

                    if (pushToTalkJSONObj.has("proxy")) {
                        // This defaults to true in the field, so it stays true unless the response
                        // sends "proxy".
                        bPTTProxy = pushToTalkJSONObj.getBoolean("proxy");
                    }
                    if (pushToTalkJSONObj.has("fullDuplex")) {
                        bPTTFullDuplex = pushToTalkJSONObj.getBoolean("fullDuplex");
                    }
                    if (pushToTalkJSONObj.has("signal")) {
                        final JSONArray signals = pushToTalkJSONObj.getJSONArray("signal");
                        for (int i = 0; i < signals.length(); i++) {
                            try {
                                // Names are lowercased before valueOf, so the enum constants must
                                // be lowercase. An unknown name is logged and skipped without
                                // ending the loop. The set is created lazily, stays null if
                                // nothing parses, and is never cleared between calls.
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

                if (jsonCapabilities.has("FirmwareUpgrade")) {
                    // optJSONObject passes null when the value is not an object.
                    mFirmwareUpgradeCapability = new FirmwareUpgradeCapability(jsonCapabilities.optJSONObject("FirmwareUpgrade"));
                }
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
                if (jsonCapabilities.has("Speaker")) {
                    // Unlike Audio, a Speaker node without Volume still gets an empty RangeHolder,
                    // so mSpeakerVolume is non-null whenever Speaker exists.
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
                // Melody has no boolean flag, so a non-null mMelodyVolume is what marks support.
                // Its key is lowercase "volume", and step and units are not read.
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
                if (jsonCapabilities.has("Connectivity")) {
                    final JSONObject jsonObj = jsonCapabilities.getJSONObject("Connectivity");
                    final Connectivity connectivity = new Connectivity();
                    // The object is stored before its fields are filled, so a failure partway
                    // leaves a partly populated Connectivity in place.
                    mConnectivity = connectivity;
                    // The key spelling "WiFI" must match the response exactly. The 5 GHz flag
                    // defaults to false when "band5.0GHz" is absent.
                    if (jsonObj.has("WiFI")) {
                        connectivity.setWiFi(true);
                        final JSONObject wifiNode = jsonObj.getJSONObject("WiFI");
                        connectivity.setIs5GhzSupported(wifiNode.optBoolean("band5.0GHz", false));
                    }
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
                    if (jsonObj.has("Discovery")) {
                        final JSONObject discovery = jsonObj.getJSONObject("Discovery");
                        // Only the presence of either key matters. Their values are never read.
                        final boolean avahi = (discovery.has("avahi") || discovery.has("bonjour"));
                        connectivity.setLocalVideoDiscovery(avahi);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Call Settings
            try {
                if (jsonCapabilities.has("CallSettings")) {
                    final JSONObject callSettingsJsonNode = jsonCapabilities.getJSONObject("CallSettings");
                    mCallSettings = new CallSettings(callSettingsJsonNode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Button LED
            try {
                if (jsonCapabilities.has("ButtonLED")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("ButtonLED");
                    mButtonLED = new ButtonLED(jsonNode);
                }
            } catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse ButtonLED", ex, true);
            }

            try {
                if (jsonCapabilities.has("LedBehavior")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("LedBehavior");
                    mLEDBehavior = new LEDBehavior(jsonNode);
                }
            } catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse LedBehaviour", ex, true);
            }

            // Traditional Chime
            try {
                if (jsonCapabilities.has("TraditionalChime")) {
                    final JSONObject jsonNode = jsonCapabilities.getJSONObject("TraditionalChime");
                    mTraditionalChime = new TraditionalChime(jsonNode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // SD Card
            try {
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
            if (jsonNode != null) {
                manualGPSEnabled = jsonNode.optBoolean("default", false);
            }

            // TBD - cleanup
            try {
                // These flags depend only on whether each key exists. They are recomputed here in
                // their own try, so they stay correct even if the push-to-talk section above threw
                // before reaching its copies.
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
                // This sets bPositionMode from the key's presence only. The PositionMode section
                // below overwrites it with the node's "default" value, so it ends false when
                // "default" is absent. Keep that section after this block.
                this.bPositionMode = (jsonCapabilities.has("PositionMode")) ? true : false;
                this.bMotionDetectionTest = (jsonCapabilities.has("MotionDetectionTest")) ? true : false;
                // This presence value is replaced by the RangeFinderTest "default" value in the
                // test section further down, whenever that value exists.
                this.bRangeFinderTest = (jsonCapabilities.has("RangeFinderTest")) ? true : false;
                this.bSilentMode = (jsonCapabilities.has("SilentMode")) ? true : false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Position
            try {
                if (jsonCapabilities.has("PositionMode")) {
                    final JSONObject posMode = jsonCapabilities.getJSONObject("PositionMode");
                    // optBoolean returns false when the key is absent, so a PositionMode node
                    // without "default" disables position mode.
                    this.bPositionMode = posMode.optBoolean("default");
                    this.bProxyPositionMode = posMode.optBoolean("proxy");
                    this.mPositionMode = new PositionMode(posMode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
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
                if (jsonCapabilities.has("Automation")) {
                    final JSONObject automations = jsonCapabilities.getJSONObject("Automation");
                    // Rule triggers default to supported once an Automation node exists. An
                    // AutomationTriggers node can then turn them off with "rules": false. Manual
                    // support is not reset when AutomationTriggers is absent.
                    hasAutomationTriggerRuleSupport = true;
                    // Automation Triggers
                    if(automations.has("AutomationTriggers")) {
                        final JSONObject automationTriggers = automations.getJSONObject("AutomationTriggers");
                        hasAutomationTriggerRuleSupport = automationTriggers.optBoolean("rules", true);
                        hasAutomationTriggerManualSupport = automationTriggers.optBoolean("manual", false);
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
                            // A range exists only when both max and min were sent. A node with
                            // only one of them still produces mPIRMotionDetectionTrigger.
                            mHasRangePIRMotionDetectionTrigger = pirMotionDetectionTrigger.has("max") && pirMotionDetectionTrigger.has("min");
                            // for baseClass activity zone capabilities
                            if (pirMotionDetectionTrigger.has("ActivityZones")) {
                                final JSONObject activityzones = pirMotionDetectionTrigger.getJSONObject("ActivityZones");
                                // PIR is parsed after IV, so when both triggers carry
                                // ActivityZones, PIR's settings win. A maxZones entry implies both
                                // hardware and automation zone support. Without it, only
                                // automation support follows "enabled".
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
                        if (automationTriggers.has("default")) {
                            final JSONArray automationTriggersArray = automationTriggers.getJSONArray("default");
                            // The set is cleared only when "default" is present. An unknown
                            // trigger name throws out of the whole Automation try, leaving the set
                            // partly filled and skipping the actions and Automation3.0.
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
                        Iterator<String> iterator = automationActionsNode.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // "default" holds the default-action list, which is parsed below, so
                            // it is not treated as an action.
                            if(key.equals("default")) continue;
                            // The response key "PlayMelodyAction" corresponds to the Melody
                            // constant. Every other key must match an AutomationAction name
                            // exactly.
                            final String str  = key.equals("PlayMelodyAction") ? "Melody" : key;
                            try {
                                final AutomationAction automationAction = AutomationAction.valueOf(str);
                                final AutomationActionParser parser = AutomationActionParser.forAction(automationAction);
                                // Actions without a parser are recognized but not stored in
                                // automationActions.
                                if (parser != null) {
                                    automationActions.put(automationAction,
                                            parser.parse(automationActionsNode.getJSONObject(key)));
                                }

                            } catch (IllegalArgumentException ex) {
                                ArloLog.d(TAG, "Not supported automation action: " + str);
                            }
                        }
                        bAutomationActionNone = automationActionsNode.has("None");
                        bSnapshotAction = automationActionsNode.has("SnapshotAction");
                        bPushNotificationAction = automationActionsNode.has("PushNotificationAction");
                        bEmailListAction = automationActionsNode.has("EmailListAction");
                        bSirenAction = automationActionsNode.has("SirenAction");
                        if (bSirenAction) {
                            final JSONObject sirenAction = automationActionsNode.getJSONObject("SirenAction");

                            //sirenDuration
                            JSONObject sirenDurationNode = sirenAction.optJSONObject("duration");
                            if(sirenDurationNode != null) {
                                // Each option is an object of name-to-seconds pairs, and "default"
                                // names one of those keys, compared case-insensitively. For
                                // example, options [{"short":30},{"long":60}] with default "long"
                                // give values 30 and 60 with default 60. A missing "default" makes
                                // getString throw.
                                if(sirenDurationNode.has("options")) {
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
                            if(sirenPatternNode != null) {
                                // "default" and "options" are both required. The holder is stored
                                // before its values are added, so a failure here leaves it partly
                                // filled.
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
                            if(sirenVolumeNode != null) {
                                // default, min and max are all required. A missing one throws
                                // before mSirenVolume is replaced. Step and units are not read.
                                int defaultValue = sirenVolumeNode.getInt("default");
                                int min = sirenVolumeNode.getInt("min");
                                int max = sirenVolumeNode.getInt("max");
                                mSirenVolume = new RangeHolder();
                                mSirenVolume.setMin(min);
                                mSirenVolume.setMax(max);
                                mSirenVolume.setDefault(defaultValue);
                            }

                        }

                        if(automationActionsNode.has("FloodlightAction")) {
                            bFloodlightAction = true;
                            final JSONObject floodlightAction = automationActionsNode.getJSONObject("FloodlightAction");
                            if (floodlightAction.has("FixedTime")) {
                                final JSONObject fixedTime = floodlightAction.getJSONObject("FixedTime");
                                mFloodlightActionFixedTime = new RangeHolder(fixedTime);
                            }
                        }
                        if(automationActionsNode.has("RecordingAction")) {
                            bRecordingAction = true;
                            final JSONObject recordingAction = automationActionsNode.getJSONObject("RecordingAction");
                            if (recordingAction.has("FixedTime")) {
                                final JSONObject fixedTime = recordingAction.getJSONObject("FixedTime");
                                mRecordingActionFixedTime = new RangeHolder(fixedTime);
                                // The smoke/CO range is nested inside FixedTime, so it is read
                                // only when FixedTime exists.
                                if(fixedTime.has("smokeCOAlarmDetection")) {
                                    recordingActionSmokeCOAlarmDetection = new RangeHolder(fixedTime.getJSONObject("smokeCOAlarmDetection"));
                                }
                            }
                            if (recordingAction.has("AutomatedStop")) {
                                final JSONObject automatedStop = recordingAction.getJSONObject("AutomatedStop");
                                // AutomatedStop
                                RangeHolder parsedAutomatedStopVolume = new RangeHolder();
                                // Only the maximum is read for the automated stop.
                                if (automatedStop.has("max")) {
                                    parsedAutomatedStopVolume.setMax(automatedStop.getInt("max"));
                                }

                                mRecordingActionAutomatedStop = parsedAutomatedStopVolume;
                            }
                            if(recordingAction.has("default")) {
                                JSONArray jsArr = recordingAction.getJSONArray("default");
                                mRecordingActionsDefault.clear();
                                for (int i = 0; i < jsArr.length(); i++) {
                                    Object object = jsArr.get(i);
                                    if (object instanceof String) {
                                        // Each entry has its own try, so an unknown recording
                                        // action is skipped without losing the others. The
                                        // default-action list below has no such guard.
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
                        if (automationActionsNode.has("LightOnAction")) {
                            bLightOnAction = true;
                            final JSONObject lightOnAction = automationActionsNode.getJSONObject("LightOnAction");
                            // FixedTime takes precedence, and "duration" is used only when
                            // FixedTime is absent. Both fill the same field.
                            if (lightOnAction.has("FixedTime")) {
                                final JSONObject fixedTime = lightOnAction.getJSONObject("FixedTime");
                                mLightOnActionFixedTime = new RangeHolder(fixedTime);
                            } else if (lightOnAction.has("duration")) {
                                final JSONObject fixedTime = lightOnAction.getJSONObject("duration");
                                mLightOnActionFixedTime = new RangeHolder(fixedTime);
                            }
                            if (lightOnAction.has("LightSetting")) {
                                final JSONObject lightsettings = lightOnAction.getJSONObject("LightSetting");
                                if (lightsettings.has("color")) {
                                    final JSONObject color = lightsettings.getJSONObject("color");
                                    mLightOnActionColor = new LightColor(color);
                                }
                                if (lightsettings.has("brightness")) {
                                    mLightOnActionBrightness = new RangeHolder(
                                            lightsettings.getJSONObject("brightness"));
                                }
                                if (lightsettings.has("flash")) {
                                    mLightOnActionFlash = new EnumHolder<>();
                                    final JSONObject flash = lightsettings.getJSONObject("flash");
                                    // A flash node must carry "default". The speed options are
                                    // optional.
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

                        if(automationActionsNode.has("default")) {
                            final JSONArray jsArr = automationActionsNode.getJSONArray("default");
                            sAutomationActionsDefault.clear();
                            for (int i = 0; i < jsArr.length(); i++) {
                                final Object object = jsArr.get(i);
                                if (object instanceof String) {
                                    // An unknown name throws out of the Automation try, which
                                    // skips Automation3.0. Entries added before it stay in the
                                    // set.
                                    AutomationAction automationAction = AutomationAction.valueOf((String)object);
                                    sAutomationActionsDefault.add(automationAction);
                                }
                            }
                        }

                    }
                }

                if (jsonCapabilities.has("Automation3.0")) {
                    try {
                        JSONObject section = jsonCapabilities.getJSONObject("Automation3.0");
                        Gson gson = new Gson();
                        // Gson maps the JSON text onto the DTO. Any failure is caught locally and
                        // leaves deviceAutomation unchanged.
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
                    final Schedule schedule = new Schedule();
                    final JSONObject jsonScheduleObj = jsonCapabilities.getJSONObject("Schedule");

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

                    // The schedule is stored only if every field parsed, so a bad field keeps the
                    // earlier schedule.
                    mSchedule = schedule;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Modes
            try {
                if (jsonCapabilities.has("Modes")) {
                    final JSONObject jsonModesObj = jsonCapabilities.getJSONObject("Modes");

                    // Each mode is stored only after its own fields parse. A failure in Armed
                    // skips Disarmed and Custom.
                    if (jsonModesObj.has("Armed")) {
                        final Mode mode = new Mode();
                        final JSONObject jsonArmedModeObj = jsonModesObj.getJSONObject("Armed");

                        if (jsonArmedModeObj.has("modeId")) {
                            mode.setModeId(jsonArmedModeObj.getString("modeId"));
                        }
                        if (jsonArmedModeObj.has("protected")) {
                            mode.setProtected(jsonArmedModeObj.getBoolean("protected"));
                        }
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
                if (jsonCapabilities.optJSONArray("Video") != null) {
                    JSONArray jsonArray = jsonCapabilities.getJSONArray("Video");
                    // The array form replaces the list and ignores Resolution parsing. The object
                    // form below is used only when Video is not an array.
                    videoInfoArr.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        final VideoInfo info = new VideoInfo();
                        if (obj.has("Bitrate")) {
                            final JSONObject bitrate = obj.getJSONObject("Bitrate");
                            // These fallbacks apply only inside a Bitrate node. Without Bitrate,
                            // the bitrate fields keep the VideoInfo defaults.
                            info.max = bitrate.optInt("max", 1024);
                            info.min = bitrate.optInt("min", 50);
                            info.units = bitrate.optString("units", "KB");
                            info.defaultValue = bitrate.optInt("default", 500);
                        }
                        info.framesPerSecond = obj.optInt("FramesPerSecond", 24);
                        // Codecs is required. A missing array throws, which stops the loop, and
                        // the entries added before it remain in the list.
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

                                for (int i = 0; i < jsonOptionsObj.length(); i++) {
                                    JSONObject obj = jsonOptionsObj.getJSONObject(i);

                                    Iterator<String> iterator = obj.keys();
                                    // Only the first key of each option object is used. An example
                                    // option is {"1080p":{"x":1920,"y":1080}}, which gives the
                                    // name "1080p" with width 1920 and height 1080.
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

                                            // Neither resolution map is cleared, so options from
                                            // earlier responses remain.
                                            mapResolutions.put(key, parsedResolution);

                                            // x and y are optional for the name map but required
                                            // here. If either is missing, the name entry is
                                            // already stored, getInt throws, and the remaining
                                            // options are skipped. Options with the same height
                                            // replace each other in the height map, so the last
                                            // one wins.
                                            Resolution resolutionByHeight = new Resolution(key, jsonResolutionObj.getInt("x"), jsonResolutionObj.getInt("y"));
                                            mapResolutionsByHeight.put(parsedResolution.getHeight(), resolutionByHeight);
                                        }
                                    }
                                }
                            }

                            if (jsonResolutionsObj.has("default")) {
                                // The default name is stored as given and is not checked against
                                // the parsed options.
                                sResolutionDefault = jsonResolutionsObj.getString("default");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            parseSupportedDevices(jsonCapabilities);

            // Power management
            try {
                // A new object is built on every call, so values from an earlier response are not
                // carried into this one.
                PowerManagement tmpPowerManagement = new PowerManagement();
                if(jsonCapabilities.has("PowerManagement")) {
                    JSONObject powerManagement = jsonCapabilities.getJSONObject("PowerManagement");
                    if (powerManagement.has("options")) {
                        JSONArray options = powerManagement.getJSONArray("options");
                        for (int i = 0; i < options.length(); i++) {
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
                        final String autoStr = value.optString("default", "");
                        // The comparison is exact and case-sensitive. Only "auto" enables it, and
                        // a missing default gives false.
                        tmpPowerManagement.setAutoLowPowerModeEnabled(autoStr.equals("auto"));
                    }
                    if (lowPowerMode.has("LowPowerModeThreshold")) {
                        final RangeHolder rangeHolder = new RangeHolder(lowPowerMode.getJSONObject("LowPowerModeThreshold"));
                        tmpPowerManagement.setRangeHolder(rangeHolder);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Zoom
            try {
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
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("MotionDetectionTest");
                    if (jsonObj.has("default")) {
                        // MotionDetectionTest's "default" value is stored in
                        // mLightMotionDetectionTest. bMotionDetectionTest keeps its presence-only
                        // value.
                        this.mLightMotionDetectionTest = jsonObj.getBoolean("default");
                    }
                }

                if (jsonCapabilities.has("RangeFinderTest")) {
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("RangeFinderTest");
                    if (jsonObj.has("default")) {
                        this.bRangeFinderTest = jsonObj.getBoolean("default");
                    }
                }

                if (jsonCapabilities.has("BleRangeTest")) {
                    JSONObject jsonObj = jsonCapabilities.getJSONObject("BleRangeTest");
                    if (jsonObj.has("default")) {
                        // BleRangeTest's "default" value is stored in mLightRangeFinderTest.
                        this.mLightRangeFinderTest = jsonObj.getBoolean("default");
                    }
                }

                // alsSensitivity
                if (jsonCapabilities.has("alsSensitivity")) {
                    final JSONObject jsonAlsSensitivityObj = jsonCapabilities.getJSONObject("alsSensitivity");
                    mLightAlsSensitivity = new RangeHolder(jsonAlsSensitivityObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Power Source
            try {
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
                                // The default must match a PowerlineFrequencyType name exactly.
                                // Otherwise valueOf throws and the whole power source is dropped.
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

                        // When both AC and Battery are present, Battery is parsed later, so the
                        // type ends as "Battery" and Battery's indicatorVisible wins.
                        parsedPowerSource.setType("Battery");

                        // Battery level parser
                        if (jsonBatteryObj.has("level")) {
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
                            // Only the key's presence matters. Its value is not read.
                            parsedPowerSource.setHasChargeFullIndicator(true);
                        }

                        // Indicator charging info
                        if (jsonBatteryObj.has("chargingStateInfo")) {
                            parsedPowerSource.setHasChargingStateInfo(jsonBatteryObj.getBoolean("chargingStateInfo"));
                        }
                    }

                    // mPowerSource is assigned only when every part parsed without throwing.
                    mPowerSource = parsedPowerSource;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("alarmDetectionOn")) {
                    JSONObject detectionSupported = jsonCapabilities.getJSONObject("alarmDetectionOn");
                    // "supported" is required. If it is missing, the previous value is kept.
                    isAlarmDetectionSupported = detectionSupported.getBoolean("supported");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("sipLiveStream")) {
                    JSONObject sipLiveStreamJson = jsonCapabilities.getJSONObject("sipLiveStream");
                    // "supported" is required. Failures are logged with the current model id.
                    bSipLiveStreamingProxy = sipLiveStreamJson.getBoolean("supported");
                }
            } catch (Exception ex) {
                ArloLog.e(TAG, "Error when parsing sipLiveStream for " + sModelId, ex);
            }

            try {
                if (jsonCapabilities.has("NightLight")) {
                    mNightLight = new NightLight(jsonCapabilities.getJSONObject("NightLight"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (jsonCapabilities.has("AudioPlayback")) {
                    mAudioPlayback = new AudioPlayback(jsonCapabilities.getJSONObject("AudioPlayback"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // FOV
                if(jsonCapabilities.has("FieldOfView")) {
                    bFieldOfView = true;
                    JSONObject fieldOfView = jsonCapabilities.getJSONObject("FieldOfView");
                    String defaultStr = fieldOfView.optString("default");
                    if(fieldOfView.has("options")) {
                        mFieldOfViewValues = new EnumHolder<>();
                        JSONArray optionsArray = fieldOfView.getJSONArray("options");
                        for(int i=0; i<optionsArray.length(); i++) {
                            JSONObject obj = optionsArray.getJSONObject(i);
                            Iterator<String> iterator = obj.keys();
                            // Only each option's first key counts, and an empty option object
                            // throws. The default is matched by exact, case-sensitive key.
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

                    // The map is replaced whenever AmbientSensors exists. Its capacity of 3 covers
                    // the three sensor types, and it stays null until the node first appears.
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
                    // This section runs after the automation triggers, so its maxZones and
                    // hardware flag override any zone values found in the IV or PIR triggers.
                    // maxZones is required. If it is missing, getInt throws, but the hardware flag
                    // is already true.
                    bHardwareActivityZonesSupport = true;
                    JSONObject activityZones = jsonCapabilities.getJSONObject("ActivityZones");
                    mMaxActivityZones = activityZones.getInt("maxZones");
                    final JSONObject requisites = activityZones.optJSONObject("requisites");
                    if(requisites != null) {
                        // Once requisites is present, hardware support follows hwSupport, which
                        // defaults to false. A requisites object without hwSupport therefore turns
                        // off the support set just above.
                        bHardwareActivityZonesSupport = requisites.optBoolean("hwSupport", false);
                        Iterator<String> iterator = requisites.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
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
                    // The flag is set before maxZones is read. If maxZones is missing, the flag
                    // stays true and maxPrivacyZones keeps its earlier value.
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
                    mFloodlight = new Floodlight(jsonCapabilities.getJSONObject("Floodlight"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonCapabilities.has("LightSetting")) {
                    // LightSetting also receives the whole capabilities object, besides its own
                    // node.
                    mLightSetting = new LightSetting(jsonCapabilities.getJSONObject("LightSetting"), jsonCapabilities);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // windNoiseReduction
            try {
                if(jsonCapabilities.has("WindNoiseReduction")) {
                    JSONObject wnrObject = jsonCapabilities.getJSONObject("WindNoiseReduction");
                    bWindNoiseReduction = wnrObject.optBoolean("default");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // autoHDR
            bAutoHDR = jsonCapabilities.has("AutoHDR");

            try {
                // VideoModeInfo takes precedence, and VideoMode is read only when VideoModeInfo is
                // absent or not an object.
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
                    bSpotlight = true;

                    JSONObject spotlightObj = jsonCapabilities.getJSONObject("Spotlight");
                    if(spotlightObj.has("spotLightIntensity")) {
                        mSpotlightIntensity = new RangeHolder(spotlightObj.getJSONObject("spotLightIntensity"));
                    }
                    JSONObject spotlightAnimationsObj = spotlightObj.optJSONObject("spotLightAnimations");
                    // Animations may sit directly under Spotlight or be nested in spotLightMode.
                    // If spotLightMode is not an object, the chained call throws and is caught
                    // below.
                    if(spotlightAnimationsObj == null && spotlightObj.has("spotLightMode")) {
                        spotlightAnimationsObj = spotlightObj.optJSONObject("spotLightMode").optJSONObject("spotLightAnimations");
                    }

                    if(spotlightAnimationsObj != null) {
                        mSpotlightAnimations = new EnumHolder<>();
                        String defaultStr = spotlightAnimationsObj.optString("default");
                        // The holder is stored before the default is parsed. A default that is not
                        // a SpotlightAnimation name throws, leaving the holder with no default and
                        // no options.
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
                    bIdentityLED = jsonCapabilities.getJSONObject("IdentityLED").optBoolean("default");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // smart tracking
            if (jsonCapabilities.has("SmartTracking")) {
                final JSONObject smartTrackingNode = jsonCapabilities.optJSONObject("SmartTracking");
                if (smartTrackingNode != null) {
                    if (smartTrackingNode.has("default")) {
                        bSmartTracking = smartTrackingNode.optBoolean("default");
                    }
                    // "proxy" takes precedence over "supported". When neither key is present, the
                    // previous value is kept.
                    if (smartTrackingNode.has("proxy")) {
                        bSmartTrackingProxy = smartTrackingNode.optBoolean("proxy", bSmartTrackingProxy);
                    } else if (smartTrackingNode.has("supported")) {
                        bSmartTrackingProxy = smartTrackingNode.optBoolean("supported", bSmartTrackingProxy);
                    }
                }
            }

            if (jsonCapabilities.has("SmartZoom")) {
                final JSONObject smartZoomNode = jsonCapabilities.optJSONObject("SmartZoom");
                // "proxy" takes precedence over "supported". Otherwise the previous value is kept.
                if (smartZoomNode != null && smartZoomNode.has("proxy")) {
                    bSmartZoomProxy = smartZoomNode.optBoolean("proxy", bSmartZoomProxy);
                } else if (smartZoomNode != null && smartZoomNode.has("supported")) {
                    bSmartZoomProxy = smartZoomNode.optBoolean("supported", bSmartZoomProxy);
                }
            }

            try {
                if (jsonCapabilities.has("Sensor")) {
                    sensorCapability = new SensorCapabilityAdapter().convert(jsonCapabilities.getJSONObject("Sensor"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonCapabilities.has("AudioSensor")) {
                    hasAudioSensor = jsonCapabilities.getJSONObject("AudioSensor").optBoolean("default");
                }
                // These share one try, so a failure in SensorByPass also skips EntryDelay and
                // ExitDelay.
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

                    // The same Profile object is converted once for each option key.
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
                    // The current value is the fallback, so a missing "default" keeps it
                    // unchanged.
                    backlightCurrentMode = backlightCurrentModeJSON.optBoolean("default", backlightCurrentMode);
                }
            }
        }
    }
}
