/*
 * Models a simple camera rule of triggers and actions: a motion and/or sound trigger on one device
 * and up to one recording action, plus push, email and siren actions. parseJsonResponseObject
 * fills the fields from a server rule object and getJSONObject builds an object of the same shape
 * back from them, so createCopy works by writing the rule to JSON and parsing it into a new
 * instance. The setters and getters of the base rule interface read and change the same flags and
 * values that these two methods use. Defaults for sensitivity, recording time and siren settings
 * come from the base station's or action device's capabilities, with device type and model id as a
 * fallback.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lansalor.app.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.device.zones.model.ActivityZone;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleSimple extends BaseRule {

    /**
     * Scale factor that is multiplied in on parse and divided out on write, so a sensitivity of 5
     * reads as 5*1 and is written back as 5/1.
     */
    public static final int ARLOQ_IV_STEP_VALUE = 1;
    public static final int DEFAULT_TIMEOUT_VALUE = 10;
    public static final int ARLOQ_DEFAULT_TIMEOUT_VALUE = 15;
    /**
     * Upper bound for a recording stop length, in the same unit as videoTimeout.
     */
    public static final int MAX_RULE_VIDEO__STOP_LENGTH = 300;
    private static final String TAG_LOG = RuleSimple.class.getName();
    String ruleName;
    private Boolean isCaptureVideo = false;
    private Boolean isCaptureSnapshot = false;
    private CameraInfo.StopAction stopType;
    private Boolean isSoundAlarm = false;
    private Boolean isTimeoutRule = false;
    private boolean isEmailEnabled = false;
    /**
     * Base station the rule belongs to; when null, the capability checks below answer false and
     * the constructor keeps the plain defaults.
     */
    BaseStation basestation;
    /**
     * Motion sensitivity, starting at 80 unless the constructor finds an IV motion trigger
     * default, which lowers it to 5.
     */
    private int sensitivityStart = 80;
    private int soundsensitivityStart = 3;
    private int videoTimeout = DEFAULT_TIMEOUT_VALUE;
    private int sirenTimeout = 180;
	/**
	 * Read through the app singleton when the object is built, so its resources must be available
	 * before any instance is created.
	 */
	private int sirenVolume = AppSingleton.getInstance().getResources().getInteger(R.integer.siren_volume_loud);

    private ArrayList<String> itemsActivityZones;
    /**
     * Hold the arrays from the last parse; getJSONObject builds its own local arrays and does not
     * read these.
     */
    private JSONArray triggersArray;
    private JSONArray actionArray;
    private boolean bHasSoundTrigger = false;
    private boolean bHasMotionTrigger = false;
    private boolean bAllowsPushNotifications = false;

    public RuleSimple() {
    }

    /**
     * Picks defaults from the station: a low starting sensitivity for IV motion, and siren volume
     * and duration from the capability defaults, each used only when the siren action and that
     * range are present.
     */
    public RuleSimple(BaseStation bs) {
        basestation = bs;
        if(basestation != null) {
            if(isIVMotionTriggerDefault()) {
                sensitivityStart = 5;
            }

			DeviceCapabilities deviceCapabilities = basestation.getDeviceCapabilities();
			if (deviceCapabilities != null && deviceCapabilities.hasSirenAction()) {
			    if (deviceCapabilities.getSirenVolume() != null) {
					 sirenVolume = deviceCapabilities.getSirenVolume().getDefault();
				}
				if (deviceCapabilities.getSirenDuration() != null) {
					 sirenTimeout = deviceCapabilities.getSirenDuration().getDefault();
				}
			}
        }
    }

    @Override
    public boolean hasMainSupportedActions(String actionDevice) {
        return true;
    }

    @Override
    public boolean hasEnabledDeviceActions() {
        // Push and email do not count here; only an action device plus video, snapshot or siren
        // makes this true.
        return ((getActionDevice() != null) && (isCaptureVideo || isCaptureSnapshot || isSoundAlarm));
    }

    @Override
    public boolean hasEnabledDeviceActions(String actionDevice) {
        return hasEnabledDeviceActions();
    }

    @Override
    public boolean hasDeviceActions(String actionDeviceId) {
        // The id is ignored because a simple rule has at most one action device.
        return hasDeviceActions();
    }

    @Override
    public boolean hasDeviceActions() {
        return getActionDevice() != null;
    }

    @Override
    public void reset() {
        // Only flags, zones and stop type are cleared; sensitivities, timeouts and siren settings
        // keep their earlier values, so a parse whose JSON lacks them keeps what the object held
        // before.
        super.reset();
        bHasMotionTrigger = false;
        itemsActivityZones = null;
        bHasSoundTrigger = false;
        isEmailEnabled = false;
        bAllowsPushNotifications = false;
        isCaptureSnapshot = false;
        isCaptureVideo = false;
        stopType = null;
        isSoundAlarm = false;
    }

    @Override
    public void parseJsonResponseObject(JSONObject response_object) {
        try {
            // Any missing required key such as name, id, triggers, actions, type or deviceId
            // throws here and is caught at the end, leaving the rule only partly filled.
            reset();
            ruleName = response_object.getString("name");

            setRuleProtected(response_object.optBoolean("protected"));
            setId(response_object.getString("id"));

            triggersArray = response_object.getJSONArray("triggers");
            for (int i = 0; i < triggersArray.length(); i++) {
                JSONObject trigger = triggersArray.getJSONObject(i);
                String triggerType = trigger.getString("type");
                String inputDeviceId = trigger.getString("deviceId");
                // Runs for every trigger, so the device of the last trigger wins, and it must come
                // before zone parsing, which reads the trigger device just set.
                setTriggerDeviceId(inputDeviceId, false);
                if (triggerType.contentEquals("ivMotionActive") || triggerType.contentEquals("pirMotionActive")) {
                    // For both motion types the sensitivity is read as is; only the IV type is
                    // then scaled, which with a factor of 1 leaves e.g. 80 at 80.
                    sensitivityStart = trigger.getInt("sensitivity");
                    if (triggerType.contentEquals("ivMotionActive")) {
                        sensitivityStart *= ARLOQ_IV_STEP_VALUE;
                    }
                    bHasMotionTrigger = true;
                    GetZonesFromTrigger(trigger);
                } else if (triggerType.contentEquals("audioAmplitude")) {
                    bHasSoundTrigger = true;
                    setTriggerDeviceId(inputDeviceId, false);
                    int sensitivity = trigger.getInt("sensitivity");
                    soundsensitivityStart = sensitivity * ARLOQ_IV_STEP_VALUE;
                }
            }

            actionArray = response_object.getJSONArray("actions");
            for (int i = 0; i < actionArray.length(); i++) {
                JSONObject action = actionArray.getJSONObject(i);
                String actionType = action.getString("type");
                if (actionType.equals("sendEmailAlert")) {
                    isEmailEnabled = true;
                    // A separate try so that a bad recipients list only loses the recipients and
                    // not the rest of the actions.
                    try {
                        JSONArray recipients = action.getJSONArray("recipients");
                        for (int j = 0; j < recipients.length(); j++) {
                            // The owner token is kept as a flag rather than as an address; all
                            // other entries are added as explicit emails.
                            if (recipients.getString(j).equals("__OWNER_EMAIL__")) {
                                isDefaultEmailEnabled = true;
                            } else {
                                addEmail(recipients.getString(j));
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else if (actionType.equals("pushNotification")) {
                    bAllowsPushNotifications = true;
                } else if (actionType.equals("recordSnapshot")) {
                    String inputDeviceId = action.getString("deviceId");
                    isCaptureSnapshot = true;
                    setActionDeviceId(inputDeviceId);
                } else if (actionType.equals("recordVideo")) {
                    isCaptureVideo = true;
                    String inputDeviceId = action.getString("deviceId");
                    setActionDeviceId(inputDeviceId);
                    JSONObject stopCondition = action.getJSONObject("stopCondition");
                    String stopTypeString = stopCondition.getString("type");
                    ArloLog.d(TAG_LOG, "Stop action type for rule " + ruleName + " is: " + stopTypeString);
                    try {
                        // An unknown name makes valueOf throw, and the stop type then falls back
                        // to the action device's default.
                        stopType = CameraInfo.StopAction.valueOf(stopTypeString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopType = getDefaultStopType();
                    }

                    if (stopType == CameraInfo.StopAction.triggerEndDetected) {
                        stopCondition.getString("deviceId");
                        videoTimeout = getDefaultRecordingDuration();
                    } else {
                        // For a timeout stop, e.g. {"type":"timeout","timeout":30} gives 30; with
                        // no timeout key the device default duration is used.
                        if (stopCondition.has("timeout")) {
                            videoTimeout = stopCondition.getInt("timeout");
                        } else {
                            videoTimeout = getDefaultRecordingDuration();
                        }
                    }
                } else if (actionType.equals("sirenAlert")) {
                    try {
                        // Set before reading the settings, so a malformed sirenSetting still
                        // leaves the alarm enabled with the earlier duration and volume.
                        isSoundAlarm = true;
						JSONObject sirenSetting = action.getJSONObject("sirenSetting");

						sirenTimeout = sirenSetting.getInt("duration");
						sirenVolume = sirenSetting.getInt("volume");
					} catch (Exception e) {
						ArloLog.e(TAG_LOG, "Exception when parsing sirenAlert.", e);
					}
				} else {
                    // Any other action type clears the video flag but still takes its device as
                    // the action device and resets the timeout to the default duration.
                    isCaptureVideo = false;
                    String inputDeviceId = action.getString("deviceId");
                    setActionDeviceId(inputDeviceId);
                    videoTimeout = getDefaultRecordingDuration();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Expects a non-null base station; returns null when no camera is provisioned under it, so
     * callers must handle a missing default rule.
     */
    public static BaseRule getDefaultRule(BaseStation baseStation) {
        if (DeviceUtils.getInstance().getProvisionedDevicesByParentId(baseStation.getDeviceId(), CameraInfo.class).isEmpty()) {
            return null;
        }

        RuleSimple newRule = new RuleSimple(baseStation);
        newRule.setName(AppSingleton.getInstance().getResources().getString(com.lansalor.commonresources.R.string.rule_label_default_value));
        newRule.setParentDeviceId(baseStation.getDeviceId());

        // A camera built into the base station is both trigger and action device, so both ids are
        // the station's own.
        if (baseStation.isCameraBuiltInBasestation()) {
            newRule.setTriggerDeviceId(baseStation.getDeviceId(), true);
            newRule.setActionDeviceId(baseStation.getDeviceId());
        }

        return newRule;
    }

    @Override
    public void parseJsonResponseArray(JSONArray response_array) {
        // Arrays are not a valid rule payload; the rule is left unchanged.
        ArloLog.w(TAG_LOG, "JSONArray received incorrectly");
    }

    @Override
    public JSONObject getJSONObject() {
        // Neither id nor protected is written here; createCopy adds both before reparsing.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("name", ruleName);
            JSONArray triggersArray = new JSONArray();
            jobj.put("triggers", triggersArray);
            // One trigger is always written; it becomes the motion or the sound trigger below, and
            // a second trigger is added only when both are enabled.
            JSONObject trigger1 = new JSONObject();
            trigger1.put("deviceId", getTriggerDeviceId());
            trigger1.put("sensitivity", sensitivityStart);
            triggersArray.put(trigger1);

            // Zones are attached to the first trigger before its type is known.
            if (itemsActivityZones != null && itemsActivityZones.size() > 0) {
                JSONArray zones = new JSONArray();
                for (int i = 0; i < itemsActivityZones.size(); i++) {
                    zones.put(itemsActivityZones.get(i));
                }
                trigger1.put("zones", zones);
            }

            String motionTriggerType = isIVMotionTriggerDefault() ? "ivMotionActive" : "pirMotionActive";
            // With both flags false the motion trigger is still written, the same as motion alone;
            // sound alone turns the first trigger into the audio trigger.
            if (bHasMotionTrigger && bHasSoundTrigger) {
                trigger1.put("type", motionTriggerType);
                trigger1.put("sensitivity", isIVMotionTriggerDefault() ? sensitivityStart / ARLOQ_IV_STEP_VALUE : sensitivityStart);
                JSONObject trigger2 = new JSONObject();

                trigger2.put("deviceId", getTriggerDeviceId());
                trigger2.put("sensitivity", soundsensitivityStart / ARLOQ_IV_STEP_VALUE);
                trigger2.put("type", "audioAmplitude");
                triggersArray.put(trigger2);
            } else if (bHasSoundTrigger) {
                trigger1.put("type", "audioAmplitude");
                trigger1.put("sensitivity", soundsensitivityStart / ARLOQ_IV_STEP_VALUE);
            } else {
                trigger1.put("type", motionTriggerType);
                trigger1.put("sensitivity", isIVMotionTriggerDefault() ? sensitivityStart / ARLOQ_IV_STEP_VALUE : sensitivityStart);
            }

            JSONArray actionArray = new JSONArray();
            jobj.put("actions", actionArray);
            // Video and snapshot are exclusive in the output; when video is on, the snapshot
            // action is not written.
            if (isCaptureVideo != null && isCaptureVideo) {
                JSONObject action1 = new JSONObject();
                actionArray.put(action1);
                action1.put("type", "recordVideo");
                action1.put("deviceId", getActionDeviceId());

                JSONObject stopCondition = new JSONObject();
                action1.put("stopCondition", stopCondition);
                // Any stop type other than timeout, including null, is written as a trigger-end
                // stop bound to the trigger device.
                if (stopType == CameraInfo.StopAction.timeout) {
                    stopCondition.put("type", CameraInfo.StopAction.timeout.name());
                    stopCondition.put("timeout", videoTimeout);
                } else {
                    stopCondition.put("type", CameraInfo.StopAction.triggerEndDetected.name());
                    stopCondition.put("deviceId", getTriggerDeviceId());
                }
            } else if (isCaptureSnapshot) {
                JSONObject action2 = new JSONObject();
                actionArray.put(action2);
                action2.put("type", "recordSnapshot");
                action2.put("deviceId", getActionDeviceId());
            }

            if (bAllowsPushNotifications) {
                JSONObject action3 = new JSONObject();
                action3.put("type", "pushNotification");
                actionArray.put(action3);
            }

            if (isEmailEnabled) {
                JSONObject action4 = new JSONObject();
                action4.put("type", "sendEmailAlert");
                JSONArray recipients = new JSONArray();
                action4.put("recipients", recipients);

                for (String email : getEmails()) {
                    recipients.put(email);
                }

                // Without explicit recipients the alert goes to the account owner
                if (isDefaultEmailEnabled || recipients.length() == 0) {
                    recipients.put("__OWNER_EMAIL__");
                }
                actionArray.put(action4);
            }

			if (isSoundAlarm) {
				JSONObject action5 = new JSONObject();
				action5.put("type", "sirenAlert");

				JSONObject sirenSetting = new JSONObject();
				// State, pattern and ID are fixed values; only duration and volume come from the
				// rule.
				sirenSetting.put("sirenState", "on");
				sirenSetting.put("duration", getSirenTimeout(null));
				sirenSetting.put("pattern", "alarm");
				sirenSetting.put("volume", getSirenVolume(null));
				sirenSetting.put("ID", 1);

				action5.put("sirenSetting", sirenSetting);
				actionArray.put(action5);
			}
		} catch (Throwable t) {
            t.printStackTrace();
        }
        return jobj;
    }

    @Override
    public ArrayList<String> getItemsActivityZones(Map<String, ActivityZone> activities) {
        // The map is not used; the stored ids are returned, and may be null when no zones were
        // parsed or set.
        return itemsActivityZones;
    }

    @Override
    public void setItemsActivityZones(ArrayList<String> items) {
        itemsActivityZones = items;
    }

    /**
     * Zones are read only when the current trigger device exists and has properties data; a
     * trigger device that is not a CameraInfo throws on the cast and is logged, leaving zones as
     * they were.
     */
    private void GetZonesFromTrigger(JSONObject response_trigger) {
        try {
            if (response_trigger != null && getTriggerDevice() != null &&
                    (((CameraInfo) getTriggerDevice()).getPropertiesData() != null)) {
                if (response_trigger.has("zones")) {
                    JSONArray zones = response_trigger.getJSONArray("zones");
                    for (int i = 0; i < zones.length(); i++) {
                        // Created lazily so the list stays null when the trigger has no zones;
                        // repeated ids are kept.
                        if (itemsActivityZones == null) {
                            itemsActivityZones = new ArrayList<String>();
                        }
                        itemsActivityZones.add(zones.getString(i));
                    }
                }
            }
        } catch (Throwable t) {
            ArloLog.d(TAG_LOG, t.getMessage());
        }
    }

    @Override
    public void refreshZonesList(Map<String, ActivityZone> currentZones) {
        // Null on either side leaves the list as it is, so zones are never dropped for lack of a
        // current map.
        if (itemsActivityZones == null || currentZones == null) {
            return;
        }
        Set<String> currentKeys = currentZones.keySet();
        // Removal goes through the iterator so the list can change while it is walked, e.g. stored
        // [a, b] with current keys {b} leaves [b].
        Iterator<String> iterator = itemsActivityZones.iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            if (!currentKeys.contains(nextKey)) {
                iterator.remove();
            }
        }
    }

    public boolean hasDefaultName() {
        // A null or empty name counts as default.
        if (TextUtils.isEmpty(ruleName)) {
            return true;
        }
        Resources resources = AppSingleton.getInstance().getResources();
        String defaultRuleName = resources.getString(com.lansalor.commonresources.R.string.rule_label_default_value);
        String oldDefaultRuleName = resources.getString(R.string.default_rule_name_stub);
        // Prefix match, so a numbered default such as the label plus a suffix also counts, for
        // both the current and the older default label.
        return ruleName.startsWith(defaultRuleName) || ruleName.startsWith(oldDefaultRuleName);
    }

    /**
     * Order of choice: the capability's fixed-time default, then 15 for certain device types and
     * one model id, then 10; with no action device the current timeout is returned unchanged.
     */
    public int getDefaultRecordingDuration() {
        ArloSmartDevice actionDevice = getActionDevice();
        if (actionDevice != null) {
            DeviceCapabilities deviceCapabilities = actionDevice.getDeviceCapabilities();
            if (deviceCapabilities != null && deviceCapabilities.getRecordingActionFixedTime() != null) {
                return deviceCapabilities.getRecordingActionFixedTime().getDefault();
            } else {
                if (actionDevice.getDeviceType() == DEVICE_TYPE.arloq ||
                        actionDevice.getDeviceType() == DEVICE_TYPE.arloqs ||
                        "ABC1000".equalsIgnoreCase(actionDevice.getModelId())) {
                    return ARLOQ_DEFAULT_TIMEOUT_VALUE;
                } else {
                    return DEFAULT_TIMEOUT_VALUE;
                }
            }
        }
        return videoTimeout;
    }

    @Override
    public RuleSimple createCopy() {
        RuleSimple copy = new RuleSimple(basestation);
        try {
            copy.parseJsonResponseObject(getJSONObject().put("id", getId()).put("protected", ruleProtected));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Uses capabilities when present, and otherwise falls back to the device type and model id.
     * A missing model id counts as no match in this fallback.
     */
    public boolean isIVMotionTriggerDefault() {
        // With no station the motion trigger is written as the PIR type and the constructor keeps
        // sensitivity 80.
        if (basestation == null) {
            return false;
        }

        DeviceCapabilities deviceCapabilities = basestation.getDeviceCapabilities();
        if (deviceCapabilities != null) {
            return deviceCapabilities.hasIVMotionDetectionTrigger();
        } else {
            return basestation.getDeviceType() == DEVICE_TYPE.arloq || basestation.getDeviceType() == DEVICE_TYPE.arloqs ||
                    "ABC1000".equalsIgnoreCase(basestation.getModelId());
        }
    }

    /**
     * Same order as the IV check, capabilities first, then type and model; the fallback list has
     * one more model id than the IV check.
     */
    public boolean isBSHasSoundTrigger() {
        if (basestation == null) {
            return false;
        }

        DeviceCapabilities deviceCapabilities = basestation.getDeviceCapabilities();
        if (deviceCapabilities != null) {
            return deviceCapabilities.hasAudioDetectionTrigger();
        } else {
            return basestation.getDeviceType() == DEVICE_TYPE.arloq || basestation.getDeviceType() == DEVICE_TYPE.arloqs
                    || "ABC1000".equalsIgnoreCase(basestation.getModelId()) ||
                    "VML4030".equalsIgnoreCase(basestation.getModelId());
        }
    }

    public CameraInfo.StopAction getDefaultStopType() {
        // AutomatedStop maps to a trigger-end stop; every other result, null included, maps to a
        // timeout stop.
        DeviceCapabilities.RecordingAction recordingAction = getDefaultRecordingAction(actionDeviceId);
        if (recordingAction == DeviceCapabilities.RecordingAction.AutomatedStop) {
            return CameraInfo.StopAction.triggerEndDetected;
        } else {
            return CameraInfo.StopAction.timeout;
        }
    }

    @Override
    public void setName(String name) {
        ruleName = name;
    }

    @Override
    public String getName() {
        return ruleName;
    }

    @Override
    public Set<String> getActionDevicesIds() {
        // Holds at most one id and is empty when no action device is set.
        Set<String> actionDevices = new HashSet<String>(1);
        if (actionDeviceId != null) {
            actionDevices.add(actionDeviceId);
        }
        return actionDevices;
    }

    @Override
    public void setTriggerEnabled(TriggerProxyType triggerProxyType, boolean enabled) {
        // Every type other than motion is treated as sound.
        if (triggerProxyType == TriggerProxyType.motion) {
            bHasMotionTrigger = enabled;
        } else  {
            bHasSoundTrigger = enabled;
        }
    }

    @Override
    public boolean getTriggerEnabled(TriggerProxyType triggerProxyType) {
        if (triggerProxyType == TriggerProxyType.motion) {
            return bHasMotionTrigger;
        } else {
            return bHasSoundTrigger;
        }
    }

    @Override
    public void setActionEnabled(String deviceId, ActionProxyType actionProxyType, boolean enabled) {
        // The device id is ignored; types outside the five handled ones are logged and change
        // nothing.
        switch (actionProxyType) {
            case recordVideo:
                isCaptureVideo = enabled;
                break;
            case recordSnapshot:
                isCaptureSnapshot = enabled;
                break;
            case sirenAlert:
                isSoundAlarm = enabled;
                break;
            case pushNotification:
                bAllowsPushNotifications = enabled;
                break;
            case sendEmail:
                isEmailEnabled = enabled;
                break;
            default:
                ArloLog.d(TAG_LOG, "action type " + actionProxyType.name() + " is not supported");
        }
    }

    @Override
    public boolean getActionEnabled(String deviceId, ActionProxyType actionProxyType) {
        switch (actionProxyType) {
            case recordVideo:
                // These are Boolean fields unboxed on return.
                return isCaptureVideo;
            case recordSnapshot:
                return isCaptureSnapshot;
            case sirenAlert:
                return isSoundAlarm;
            case pushNotification:
                return bAllowsPushNotifications;
            case sendEmail:
                return isEmailEnabled;
            default:
                ArloLog.d(TAG_LOG, "action type " + actionProxyType.name() + " is not supported");
                return false;
        }
    }

    @Override
    public void setMotionSensitivity(int sensitivity) {
        // Values of zero or below become 1, e.g. 0 or -3 give 1; there is no upper bound.
        sensitivityStart = sensitivity;
        if (sensitivityStart <= 0) {
            sensitivityStart = 1;
        }
    }

    @Override
    public int getMotionSensitivity() {
        return sensitivityStart;
    }

    @Override
    public void setAudioSensitivity(int audioSensitivity) {
        soundsensitivityStart = audioSensitivity;
        if (soundsensitivityStart <= 0) {
            soundsensitivityStart = 1;
        }
    }

    @Override
    public int getAudioSensitivity() {
        return soundsensitivityStart;
    }

    @Override
    public void setRecordingTimeout(String deviceId, int timeout) {
        // Stored as given, without checking against the maximum stop length.
        videoTimeout = timeout;
    }

    @Override
    public int getRecordingTimeout(String deviceId) {
        return videoTimeout;
    }

    @Override
    public int getSirenTimeout(String deviceId) {
        return sirenTimeout;
    }

	@Override
	public void setSirenTimeout(String deviceId, int sirenTimeout) {
		this.sirenTimeout = sirenTimeout;
	}

	@Override
	public int getSirenVolume(String deviceId) {
		return sirenVolume;
	}

	@Override
	public void setSirenVolume(String deviceId, int sirenVolume) {
		this.sirenVolume = sirenVolume;
	}

	/**
	 * A simple rule has no floodlight, so the duration is dropped here and read back as 0.
	 */
	@Override
    public void setFloodlightDuration(String deviceId, int duration) {
    }
	
    @Override
    public int getFloodlightDuration(String deviceId) {
        return 0;
    }

    @Override
    public void setStopType(String cameraId, DeviceCapabilities.RecordingAction stopAction) {
        // Values other than the two handled ones leave the current stop type as it was.
        switch (stopAction) {
            case AutomatedStop:
                stopType = CameraInfo.StopAction.triggerEndDetected;
                break;
            case FixedTime:
                stopType = CameraInfo.StopAction.timeout;
                break;
            default:
                break;
        }
    }

    @Override
    public DeviceCapabilities.RecordingAction getStopType(String cameraId) {
        // A rule with no parsed or set stop type reports null rather than a default.
        if (stopType == null) {
            return null;
        }
        // Every stop type other than triggerEndDetected is reported as FixedTime.
        switch (stopType) {
            case triggerEndDetected:
                return DeviceCapabilities.RecordingAction.AutomatedStop;
            default:
                return DeviceCapabilities.RecordingAction.FixedTime;
        }
    }

    @Override
    public boolean isFloodlightOn(String deviceId) {
        return false;
    }

    @Override
    public ActionProxyType getEnabledMainAction(String deviceId) {
        // Priority is video, then snapshot, then a siren that the base rule does not mark as
        // optional for this device.
        if (isCaptureVideo) {
            return ActionProxyType.recordVideo;
        } else if (isCaptureSnapshot) {
            return ActionProxyType.recordSnapshot;
        } else if (isSoundAlarm && !isSirenOptional(deviceId)) {
            return ActionProxyType.sirenAlert;
        } else {
            return null;
        }
    }

    @Override
    public List<ActionProxyType> getEnabledOptionalActions(String deviceId) {
        List<ActionProxyType> enabledTypes = new ArrayList<ActionProxyType>();
        // A siren that is optional for the device shows up here and not as a main action, so an
        // enabled siren is reported in only one of the two lists.
        if (isSoundAlarm && isSirenOptional(deviceId)) {
            enabledTypes.add(ActionProxyType.sirenAlert);
        }
        return enabledTypes;
    }

    public String getRuleName() {
        return ruleName;
    }

    @Override
    public boolean hasAutomation() {
        return false;
    }
}
