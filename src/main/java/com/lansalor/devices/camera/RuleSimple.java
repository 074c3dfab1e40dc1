/*
 * Holds one automation rule for a base station and converts it to and from the JSON rule format.
 * parseJsonResponseObject reads triggers and actions into flags and numeric fields, and
 * getJSONObject rebuilds the payload from those same fields. The BaseRule setters and getters edit
 * that shared state in between and mostly ignore the device id they receive, because this rule has
 * one trigger device and one action device. When the base station has capability data, that data
 * chooses defaults such as the motion trigger kind, siren values and recording length; otherwise
 * device-type checks decide. createCopy round-trips through both JSON methods, so a field read by
 * one and not written by the other is lost in copies.
 */
package com.lansalor.devices.camera;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.zones.model.ActivityZone;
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

/**
 * C4C wrapper for all rule settings for a given module.
 */
public class RuleSimple extends BaseRule {
    private static final String TAG_LOG = RuleSimple.class.getName();
    public static final int MAX_RULE_VIDEO__STOP_LENGTH = 300;
    /**
     * Recording lengths used by getDefaultRecordingDuration when capabilities give no fixed time:
     * 15 for the listed device types and model, 10 for all others.
     */
    public static final int DEFAULT_TIMEOUT_VALUE = 10;
    public static final int ARLOQ_DEFAULT_TIMEOUT_VALUE = 15;
    /**
     * Multiplied in when sensitivities are read and divided out when they are written; at 1, a
     * sensitivity of 5 reads and writes as 5, so the field holds the wire value.
     */
    public static final int ARLOQ_IV_STEP_VALUE = 1;

    String ruleName;

    /**
     * Motion sensitivity as written to the payload; 80 by default, lowered to 5 by the constructor
     * when the base station uses the IV motion trigger.
     */
    private int sensitivityStart = 80;
    private int soundsensitivityStart = 3;
    /**
     * Null until a recordVideo action is parsed or setStopType runs; getJSONObject writes a
     * trigger-end stop condition for null as well as for triggerEndDetected.
     */
    private CameraInfo.StopAction stopType;
    /**
     * Written to the payload only under a timeout stop; parsing replaces it with
     * getDefaultRecordingDuration when the payload gives no timeout.
     */
    private int videoTimeout = DEFAULT_TIMEOUT_VALUE;
    private int sirenTimeout = 180;
    /**
     * Read from the loud-volume integer resource while the object is constructed, so the
     * dependency module must already supply a context; the base-station constructor may then
     * replace it with the capability default.
     */
    private int sirenVolume = CoreDevicesModule.INSTANCE.getDependencies().
                            getContext().getResources().getInteger(R.integer.siren_volume_loud);

    /**
     * Action flags are unboxed in plain conditions such as hasEnabledDeviceActions, so they must
     * stay non-null.
     */
    private Boolean isCaptureVideo = false;
    private Boolean isCaptureSnapshot = false;
    private Boolean isSoundAlarm = false;
    private Boolean isTimeoutRule = false;

    private boolean isEmailEnabled = false;

    /**
     * getJSONObject writes a motion trigger unless only the sound flag is set, so with both flags
     * false the payload still carries one motion trigger.
     */
    private boolean bHasSoundTrigger = false;
    private boolean bHasMotionTrigger = false;
    private boolean bAllowsPushNotifications = false;

    BaseStation basestation;

    /**
     * Raw arrays from the last parse; getJSONObject builds its own local arrays and never reads
     * these.
     */
    private JSONArray triggersArray;
    private JSONArray actionArray;

    // property for getting activity zone selected
    private ArrayList<String> itemsActivityZones;

  
    /**
     * Leaves basestation null, so isIVMotionTriggerDefault and isBSHasSoundTrigger return false
     * and no capability defaults apply.
     */
    public RuleSimple() {

    }

    /**
     * Applies base-station defaults on top of the field initialisers: IV motion lowers sensitivity
     * to 5, and siren volume and duration take capability defaults only when the siren action is
     * supported and that range object exists. A null base station keeps every initialiser value.
     */
    public RuleSimple(BaseStation basestation) {
        this.basestation = basestation;
        if(basestation!=null) {
        	if(isIVMotionTriggerDefault())
        	{
        		sensitivityStart = 5;
        	}
        	DeviceCapabilities deviceCapabilities = this.basestation.getDeviceCapabilities();
            if (deviceCapabilities != null) {
                if (deviceCapabilities.hasSirenAction()) {
                    if(deviceCapabilities.getSirenVolume() != null) {
                        sirenVolume = deviceCapabilities.getSirenVolume().getDefault();
                    }
                    if(deviceCapabilities.getSirenDuration() != null) {
                        sirenTimeout = deviceCapabilities.getSirenDuration().getDefault();
                    }
                }
            }
        }
    }
    
    /**
     * True only when an action device resolves and video, snapshot or siren is on; push or email
     * alone does not count.
     */
    @Override
    public boolean hasEnabledDeviceActions() {
        if(getActionDevice() == null) {
            return false;
        }

        if (isCaptureVideo || isCaptureSnapshot || isSoundAlarm) {
            return true;
        }
        return false;
    }

    /**
     * This method and hasDeviceActions(String) ignore the id, since the rule has a single action
     * device.
     */
    @Override
    public boolean hasEnabledDeviceActions(String deviceId) {
        return hasEnabledDeviceActions();
    }

    @Override
    public boolean hasDeviceActions(String deviceId) {
        return hasDeviceActions();
    }

    @Override
    public boolean hasDeviceActions() {
        return getActionDevice() != null;
    }

    /**
     * Clears trigger and action flags, zones and stop type. Sensitivities, timeouts and siren
     * values are not cleared here, so earlier values remain unless a new payload supplies them.
     */
    @Override
    public void reset() {
        super.reset();
        this.bHasMotionTrigger = false;
        this.itemsActivityZones = null;
        this.bHasSoundTrigger = false;
        this.isEmailEnabled = false;
        this.bAllowsPushNotifications = false;
        this.isCaptureSnapshot = false;
        this.isCaptureVideo = false;
        this.stopType = null;
        this.isSoundAlarm = false;
    }

    @Override
    public void parseJsonResponseObject(JSONObject ruleObject) {
        try {
            // Reset first so that flags from a previous parse do not survive when the new payload
            // lacks that trigger or action.
            reset();

            // name, id, triggers and actions are required: if one is missing, getString or
            // getJSONArray throws, the outer catch swallows it, and the rule is left partly
            // filled.
            this.ruleName = ruleObject.getString("name");

            // optBoolean yields false when protected is absent.
            setRuleProtected(ruleObject.optBoolean("protected"));
            setId(ruleObject.getString("id"));
            this.triggersArray = ruleObject.getJSONArray("triggers");
            for (int i = 0; i < this.triggersArray.length(); i++) {
                JSONObject triggerObject = this.triggersArray.getJSONObject(i);
                String type = triggerObject.getString("type");
                String deviceId = triggerObject.getString("deviceId");
                // Called for every trigger, so with several triggers the last trigger's id is the
                // last one set. It also runs before GetZonesFromTrigger, which looks up the
                // trigger device.
                this.setTriggerDeviceId(deviceId, false);
                if (type.contentEquals("ivMotionActive") || type.contentEquals("pirMotionActive")) {
                    // Both motion kinds share one field; with step 1 a sensitivity of 5 stays 5.
                    // Trigger types other than the motion and audio ones fall through and are
                    // skipped.
                    this.sensitivityStart = triggerObject.getInt("sensitivity"); 
                    if(type.contentEquals("ivMotionActive"))
                    {
                    	sensitivityStart = ARLOQ_IV_STEP_VALUE * sensitivityStart;
                    }
                    this.bHasMotionTrigger = true;
                    // Zones are read only from motion triggers.
                    GetZonesFromTrigger(triggerObject);

                }
                else if (type.contentEquals("audioAmplitude")) {
                    this.bHasSoundTrigger = true;
                    this.setTriggerDeviceId(deviceId, false);
                    // The audio trigger sets the trigger device id again; a sensitivity of 3 reads
                    // as 3 with step 1.
                    this.soundsensitivityStart = triggerObject.getInt("sensitivity") * ARLOQ_IV_STEP_VALUE;
                }
            }

            this.actionArray = ruleObject.getJSONArray("actions");
            for (int i = 0; i < this.actionArray.length(); i++) {
                JSONObject actionObject = this.actionArray.getJSONObject(i);
                String type = actionObject.getString("type");
                if (type.equals("sendEmailAlert")) {
                    this.isEmailEnabled = true;
                    // Has its own catch so that a bad recipients array loses only the addresses
                    // and not the remaining actions. The owner placeholder entry turns on
                    // isDefaultEmailEnabled instead of being stored as an address.
                    try {
                        final JSONArray recipients = actionObject.getJSONArray("recipients");
                        for (int j = 0; j < recipients.length(); j++) {
                            if (recipients.getString(j).equals("__OWNER_EMAIL__")) {
                                this.isDefaultEmailEnabled = true;
                            } else {
                                addEmail(recipients.getString(j));
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                else if (type.equals("pushNotification")) {
                    this.bAllowsPushNotifications = true;
                }
                else if (type.equals("recordSnapshot")) {
                    // Snapshot and video both set the action device; when both appear, the later
                    // action sets it last.
                    String deviceId = actionObject.getString("deviceId");
                    this.isCaptureSnapshot = true;
                    this.setActionDeviceId(deviceId);
                }
                else if (type.equals("recordVideo")) {
                    this.isCaptureVideo = true;
                    this.setActionDeviceId(actionObject.getString("deviceId"));
                    // stopCondition and its type are required. An unknown type name makes valueOf
                    // throw and falls back to getDefaultStopType; for example, an AutomatedStop
                    // default gives triggerEndDetected.
                    JSONObject stopObject = actionObject.getJSONObject("stopCondition");
                    String stopType = stopObject.getString("type");
                    ArloLog.d(TAG_LOG, "Stop action type for rule " + this.ruleName + " is: " + stopType);
                    try {
                        this.stopType = CameraInfo.StopAction.valueOf(stopType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.stopType = getDefaultStopType();
                    }
                    // A trigger-end stop takes videoTimeout from the device default. A timeout
                    // stop uses the payload value and uses the default only when timeout is
                    // missing.
                    if (this.stopType == CameraInfo.StopAction.triggerEndDetected) {
                        stopObject.getString("deviceId");
                        this.videoTimeout = getDefaultRecordingDuration();
                    } else {
                        if (stopObject.has("timeout")) {
                            this.videoTimeout = stopObject.getInt("timeout");
                        }
                        else {
                            this.videoTimeout = getDefaultRecordingDuration();
                        }
                    }
                } else if (type.equals("sirenAlert")) {
                    // isSoundAlarm is set before the settings are read, so a missing sirenSetting
                    // still enables the siren and keeps the previous duration and volume; if only
                    // volume is missing, duration updates and volume stays.
                    try {
                        this.isSoundAlarm = true;
                        JSONObject sirenSettingObject = actionObject.getJSONObject("sirenSetting");
                        sirenTimeout = sirenSettingObject.getInt("duration");
                        sirenVolume = sirenSettingObject.getInt("volume");
                    } catch (Exception e) {
                        ArloLog.e(TAG_LOG, "Exception when parsing sirenAlert.", e);
                    }
                } else {
                    // Not currently support recordAudio, recordVideoClip or other undocumented
                    this.setActionDeviceId(actionObject.getString("deviceId"));
                    // Other action types still set the action device. They apply the default
                    // recording length only when no recordVideo came earlier; a later recordVideo
                    // overrides it.
                    if (!this.isCaptureVideo) {
                        this.videoTimeout = getDefaultRecordingDuration();
                    }
                }

            }
        } catch (Throwable t) {
            // Any failure ends the parse at that point, and fields set up to then are kept.
            t.printStackTrace();
        }
    }

    @Override
    public void parseJsonResponseArray(JSONArray ruleObjectArray) {
        // The array form is not handled; it logs and leaves the state unchanged.
        ArloLog.w(TAG_LOG, "JSONArray received incorrectly");
    }

    @Override
    public JSONObject getJSONObject() {
        // Builds the rule payload from the current fields. id and protected are not included,
        // which is why createCopy adds them. On any exception the partly built object is returned.
        JSONObject response = new JSONObject();
        try {
            // Adding the name of the rule
            response.put("name", this.ruleName);

            // Adding the trigger json array
            JSONArray triggerArray = new JSONArray();
            response.put("triggers", triggerArray);

            // One trigger object is always written; the branches below set its type and overwrite
            // this first sensitivity.
            JSONObject triggerObject = new JSONObject();
            triggerObject.put("deviceId", getTriggerDeviceId());
            triggerObject.put("sensitivity", sensitivityStart);
            triggerArray.put(triggerObject);

            // Zones attach only to this first trigger object, which is the audio trigger when
            // sound is the only trigger.
            if (this.itemsActivityZones != null && this.itemsActivityZones.size() > 0) {
                JSONArray zonesArr = new JSONArray();
                for (int index = 0; index < this.itemsActivityZones.size(); index++) {
                    zonesArr.put(this.itemsActivityZones.get(index));
                }
                triggerObject.put("zones", zonesArr);
            }

            String sMotionTrigger = "pirMotionActive";
            if (isIVMotionTriggerDefault()) {
                sMotionTrigger = "ivMotionActive";
                // Motion trigger
            }

            // If user sets both camera motion and audio triggers, only then we put both in the payload
            // else put either camera motion trigger or audio trigger depending on which ever is selected.
            if (this.bHasMotionTrigger && this.bHasSoundTrigger) {
                triggerObject.put("type", sMotionTrigger);
                triggerObject.put("sensitivity",
                        (isIVMotionTriggerDefault()) ? (sensitivityStart / ARLOQ_IV_STEP_VALUE) : sensitivityStart);

                JSONObject soundObject = new JSONObject();
                soundObject.put("deviceId", this.getTriggerDeviceId());
                // The audio trigger reuses the trigger device id; with step 1, a sensitivity of 3
                // is written as 3.
                soundObject.put("sensitivity", soundsensitivityStart / ARLOQ_IV_STEP_VALUE);
                soundObject.put("type", "audioAmplitude");
                triggerArray.put(soundObject);
            } else if (this.bHasSoundTrigger) {
                triggerObject.put("type", "audioAmplitude");
                triggerObject.put("sensitivity", soundsensitivityStart / ARLOQ_IV_STEP_VALUE);
            } else {
                // Motion is the fallback, so with neither trigger flag set the payload still has a
                // motion trigger.
                triggerObject.put("type", sMotionTrigger);
                triggerObject.put("sensitivity",
                        (isIVMotionTriggerDefault()) ? (sensitivityStart / ARLOQ_IV_STEP_VALUE) : sensitivityStart);
            }


            // Adding the action json array
            JSONArray actionArray = new JSONArray();
            // This local array shadows the actionArray field, so the parsed array is left
            // untouched.
            response.put("actions", actionArray);
            // Video and snapshot are exclusive here: with both flags on, only recordVideo is
            // written.
            if (isCaptureVideo != null && isCaptureVideo) {
                JSONObject videoObject = new JSONObject();
                actionArray.put(videoObject);
                videoObject.put("type", "recordVideo");
                videoObject.put("deviceId", this.getActionDeviceId());
                JSONObject stopCondition = new JSONObject();
                videoObject.put("stopCondition", stopCondition);
                // Only an explicit timeout stop writes videoTimeout; null or triggerEndDetected
                // writes a trigger-end condition tied to the trigger device.
                if (stopType == CameraInfo.StopAction.timeout) {
                    stopCondition.put("type", CameraInfo.StopAction.timeout.name());
                    stopCondition.put("timeout", this.videoTimeout);
                } else {
                    stopCondition.put("type", CameraInfo.StopAction.triggerEndDetected.name());
                    stopCondition.put("deviceId", this.getTriggerDeviceId());
                }
            } else if (isCaptureSnapshot) {
                JSONObject imageObject = new JSONObject();
                actionArray.put(imageObject);
                imageObject.put("type", "recordSnapshot");
                imageObject.put("deviceId", this.getActionDeviceId());
            }

            if(bAllowsPushNotifications)
            {
                JSONObject pushObject = new JSONObject();
                pushObject.put("type", "pushNotification");
                actionArray.put(pushObject);
            }

            if (isEmailEnabled) {
                JSONObject emailObject = new JSONObject();
                emailObject.put("type", "sendEmailAlert");

                JSONArray recipients = new JSONArray();
                emailObject.put("recipients", recipients);
                Set<String> emails = getEmails();
                for (String email : emails) {
                    recipients.put(email);
                }

                // The owner placeholder is added when the default recipient is on or when there
                // are no other addresses, so an enabled email action never has an empty recipient
                // list.
                if (isDefaultEmailEnabled || recipients.length() == 0 ) {
                    recipients.put("__OWNER_EMAIL__");
                }
 
                actionArray.put(emailObject);
            }

            if(isSoundAlarm)
            {
            	JSONObject SirenObject = new JSONObject();
            	SirenObject.put("type", "sirenAlert");
            
                JSONObject sirenStateobject = new JSONObject();
                sirenStateobject.put("sirenState", "on");
                // Duration and volume come from the stored siren fields; state, pattern and ID are
                // fixed values.
                sirenStateobject.put("duration", getSirenTimeout(null));
                sirenStateobject.put("pattern", "alarm");
                sirenStateobject.put("volume", getSirenVolume(null));
                sirenStateobject.put("ID", 1);
                SirenObject.put("sirenSetting", sirenStateobject);  
                actionArray.put(SirenObject);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return response;
    }

    /**
     * The map is ignored; the stored list itself is returned, and it is null when no zones were
     * parsed or set.
     */
    @Override
    public ArrayList<String> getItemsActivityZones(Map<String, ActivityZone> activityZones) {
        return this.itemsActivityZones;
    }

    /**
     * Stores the caller's list by reference, so later removals in refreshZonesList change that
     * same list.
     */
    @Override
    public void setItemsActivityZones(ArrayList<String> itemsActivityZones) {
        this.itemsActivityZones = itemsActivityZones;
    }

    /**
     * Appends zone ids from a motion trigger and creates the list on first use. It does so only
     * when the trigger device resolves and has properties data; otherwise zones stay null. The
     * cast expects a CameraInfo; any cast or JSON error is caught and only logged.
     */
    private void GetZonesFromTrigger(JSONObject trigger) {

        try {
            if (trigger != null) {
                ArloSmartDevice device = getTriggerDevice();
                if(device!=null)
                {
                	if (((CameraInfo) device).getPropertiesData() != null) {
                        if (trigger.has("zones")) {
                            JSONArray zones = trigger.getJSONArray("zones");
                            for (int i = 0; i < zones.length(); i++) {
                                if (this.itemsActivityZones == null) {
                                    this.itemsActivityZones = new ArrayList<String>();
                                }
                                this.itemsActivityZones.add(zones.getString(i));
                            }
                            
                        }
                    }
                }
            }
        } catch (Throwable t) {
           	ArloLog.d(TAG_LOG, t.getMessage());
        }
    }

    /**
     * Drops selected zone ids that are no longer keys of the current map, using the iterator's
     * remove to edit the list while walking it. For example, [a, b, c] checked against keys {a, c}
     * leaves [a, c]. A null list or map changes nothing.
     */
    @Override
    public void refreshZonesList(Map<String, ActivityZone> currentMap) {
        // remove zones id that are no longer present in the list of zones
        if (this.itemsActivityZones == null || currentMap == null) {
            return;
        }

        Set<String> keys = currentMap.keySet();

        for (Iterator<String> iterator = this.itemsActivityZones.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            if (!keys.contains(id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Treats a null or empty name as default. Otherwise it checks whether the name starts with
     * either default-name resource string, so a default label followed by extra text also matches.
     */
    public boolean hasDefaultName() {
        if( TextUtils.isEmpty(ruleName) ) {
            return true;
        }
        Resources resources = CoreDevicesModule.INSTANCE.getDependencies().getContext().getResources();
        final String baseRuleName = resources.getString(com.lansalor.commonresources.R.string.rule_label_default_value);
        final String defaultRuleNameStub = resources.getString(com.lansalor.devices.R.string.default_rule_name_stub);
        return ruleName.startsWith(baseRuleName)
                || ruleName.startsWith(defaultRuleNameStub);
    }

    /**
     * Chooses the default in this order: the capability's fixed-time default, then 15 for the
     * listed device types or model, else 10. With no action device it returns the current
     * videoTimeout, for example 10 for a fresh rule.
     */
    public int getDefaultRecordingDuration() {
        final ArloSmartDevice device = getActionDevice();
        if (device != null) {
            DeviceCapabilities deviceCapabilities = device.getDeviceCapabilities();
            if (deviceCapabilities != null && deviceCapabilities.getRecordingActionFixedTime() != null) {
                return deviceCapabilities.getRecordingActionFixedTime().getDefault();
            }
            if (device.getDeviceType() == DEVICE_TYPE.arloq || device.getDeviceType() == DEVICE_TYPE.arloqs ||
                    "ABC1000".equalsIgnoreCase(device.getModelId())) {
                return RuleSimple.ARLOQ_DEFAULT_TIMEOUT_VALUE;
            } else {
                return RuleSimple.DEFAULT_TIMEOUT_VALUE;
            }
        }
        return this.videoTimeout;
    }

    /**
     * Returns null when no provisioned camera has this base station as parent. Otherwise it builds
     * a rule with the default label and parent id. A base station with a built-in camera uses its
     * own id as both trigger and action device; for others those ids are not set here.
     */
    public static BaseRule getDefaultRule(BaseStation basestation) {
        final DeviceUtils deviceUtils = DeviceUtils.getInstance();
        // get the list of cameras associated with basestation
        Set<CameraInfo> cameraList = deviceUtils.getProvisionedDevicesByParentId(basestation.getDeviceId(), CameraInfo.class);

        if (cameraList.isEmpty()) {
            return null;
        }

        RuleSimple ruleInfo = new RuleSimple(basestation);
        Resources resources = CoreDevicesModule.INSTANCE.getDependencies().getContext().getResources();
        ruleInfo.setName(resources.getString(com.lansalor.commonresources.R.string.rule_label_default_value));
        ruleInfo.setParentDeviceId(basestation.getDeviceId());
        if (basestation.isCameraBuiltInBasestation()) {
            ruleInfo.setTriggerDeviceId(basestation.getDeviceId(), true);
            ruleInfo.setActionDeviceId(basestation.getDeviceId());
        }
        return ruleInfo;
    }

    /**
     * Capability data decides when present; without it, only the listed device types and model
     * count as IV motion. Both the constructor and getJSONObject consult this, so it also picks
     * the motion trigger name written out.
     */
    public boolean isIVMotionTriggerDefault() {
        if(this.basestation == null)
        {
        	return false;
        }
    	DeviceCapabilities deviceCapabilities = this.basestation.getDeviceCapabilities();
        if(deviceCapabilities != null) {
            return deviceCapabilities.hasIVMotionDetectionTrigger();
        } else {
            if (this.basestation.getDeviceType() == DEVICE_TYPE.arloq
                    || this.basestation.getDeviceType() == DEVICE_TYPE.arloqs
                    || "ABC1000".equalsIgnoreCase(this.basestation.getModelId())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern as isIVMotionTriggerDefault, but based on the audio detection capability and
     * with one more model in the fallback list.
     */
    public boolean isBSHasSoundTrigger()
    {
        if(this.basestation == null)
        {
            return false;
        }
        DeviceCapabilities deviceCapabilities = this.basestation.getDeviceCapabilities();
        if(deviceCapabilities != null) {
            return deviceCapabilities.hasAudioDetectionTrigger();
        } else {
            if (this.basestation.getDeviceType() == DEVICE_TYPE.arloq
                    || this.basestation.getDeviceType() == DEVICE_TYPE.arloqs
                    || "ABC1000".equalsIgnoreCase(this.basestation.getModelId())
                    || "VML4030".equalsIgnoreCase(this.basestation.getModelId())) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * Maps the base rule's default recording action for the action device: AutomatedStop becomes
     * triggerEndDetected, and anything else becomes timeout.
     */
    public CameraInfo.StopAction  getDefaultStopType() {
        if (getDefaultRecordingAction(actionDeviceId) == DeviceCapabilities.RecordingAction.AutomatedStop) {
            return CameraInfo.StopAction.triggerEndDetected;
        } else {
            return CameraInfo.StopAction.timeout;
        }
    }
    
    /**
     * Copies by serialising this rule, adding id and protected, then parsing the result into a
     * fresh rule for the same base station. Fields that getJSONObject does not write are
     * recomputed, so videoTimeout under a trigger-end stop becomes the device default. A
     * JSONException leaves the copy at constructor defaults.
     */
    @Override
    public RuleSimple createCopy() {
        RuleSimple infoCopy =  new RuleSimple(this.basestation);
        try {
            infoCopy.parseJsonResponseObject(getJSONObject().put("id", this.getId()).put("protected", this.ruleProtected));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoCopy;
    }

    @Override
    public void setName(String name) {
        this.ruleName = name;
    }

    @Override
    public String getName() {
        return ruleName;
    }

    /**
     * Holds at most one id: the action device, when one is set.
     */
    @Override
    public Set<String> getActionDevicesIds() {
        HashSet<String> ids = new HashSet<>(1);
        if(actionDeviceId != null) {
            ids.add(actionDeviceId);
        }
        return ids;
    }

    /**
     * Any trigger type other than motion toggles the sound trigger.
     */
    @Override
    public void setTriggerEnabled(BaseRule.TriggerProxyType type, boolean enabled) {
        if(type == BaseRule.TriggerProxyType.motion) {
            bHasMotionTrigger = enabled;
        } else {
            bHasSoundTrigger = enabled;
        }
    }

    @Override
    public boolean getTriggerEnabled(BaseRule.TriggerProxyType type) {
        if(type == BaseRule.TriggerProxyType.motion) {
            return bHasMotionTrigger;
        } else {
            return bHasSoundTrigger;
        }
    }

    /**
     * deviceID is ignored; unsupported types are only logged and change nothing.
     */
    @Override
    public void setActionEnabled(String deviceID, BaseRule.ActionProxyType actionType, boolean enabled) {
        switch (actionType) {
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
                ArloLog.d(TAG_LOG, "action type " + actionType.name() +" is not supported");
                break;
        }
    }

    @Override
    public boolean getActionEnabled(String deviceID, BaseRule.ActionProxyType actionType) {
        switch (actionType) {
            case recordVideo:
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
                ArloLog.d(TAG_LOG, "action type " + actionType.name() +" is not supported");
                return false;
        }
    }

    /**
     * Values of 0 or below clamp to 1, so -3 stores 1; there is no upper bound.
     */
    @Override
    public void setMotionSensitivity(int value) {
        sensitivityStart = value;
        if (sensitivityStart <=0) {
            sensitivityStart = 1;
        }
    }

    @Override
    public int getMotionSensitivity() {
        return sensitivityStart;
    }

    /**
     * Same clamp as the motion sensitivity: 0 stores 1.
     */
    @Override
    public void setAudioSensitivity(int value) {
        soundsensitivityStart = value;
        if (soundsensitivityStart <=0) {
            soundsensitivityStart = 1;
        }
    }

    @Override
    public int getAudioSensitivity() {
        return soundsensitivityStart;
    }

    /**
     * Stored without a range check; getJSONObject writes it only when the stop type is timeout.
     */
    @Override
    public void setRecordingTimeout(String deviceID, int value) {
        videoTimeout = value;
    }

    @Override
    public int getRecordingTimeout(String deviceID) {
        return videoTimeout;
    }

    @Override
    public int getSirenTimeout(String deviceID) {
        return sirenTimeout;
    }

    @Override
    public void setSirenTimeout(String deviceID, int value) {
        sirenTimeout = value;
    }

    @Override
    public int getSirenVolume(String deviceID) {
        return sirenVolume;
    }

    @Override
    public void setSirenVolume(String deviceID, int value) {
        sirenVolume = value;
    }
    
    /**
     * RecordingAction values other than FixedTime and AutomatedStop leave stopType unchanged.
     */
    @Override
    public void setStopType(String deviceID, DeviceCapabilities.RecordingAction value) {
        switch (value) {
            case FixedTime:
                stopType = CameraInfo.StopAction.timeout;
                break;
            case AutomatedStop:
               stopType = CameraInfo.StopAction.triggerEndDetected;
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when no stop type is set; any StopAction other than the two mapped ones yields
     * FixedTime.
     */
    @Override
    public DeviceCapabilities.RecordingAction getStopType(String deivceId) {
        if (stopType == null) {
            return null;
        }
        switch (stopType) {
            case timeout:
                return  DeviceCapabilities.RecordingAction.FixedTime;
            case triggerEndDetected:
                return  DeviceCapabilities.RecordingAction.AutomatedStop;
        }
        return DeviceCapabilities.RecordingAction.FixedTime;
    }

    /**
     * Precedence is video, then snapshot, then siren. The siren counts as main only when
     * isSirenOptional is false, the opposite of the test in getEnabledOptionalActions.
     */
    @Override
    public BaseRule.ActionProxyType getEnabledMainAction(String deviceId) {
        if (isCaptureVideo) {
            return BaseRule.ActionProxyType.recordVideo;
        } else if (isCaptureSnapshot) {
            return BaseRule.ActionProxyType.recordSnapshot;
        } else if (isSoundAlarm) {
            if (!isSirenOptional(deviceId)) {
                return BaseRule.ActionProxyType.sirenAlert;
            }
        }
        return null;
    }

    @Override
    public List<BaseRule.ActionProxyType> getEnabledOptionalActions(String deviceId) {
        List<BaseRule.ActionProxyType> optionalActions = new ArrayList<>();
        if (isSoundAlarm) {
            if (isSirenOptional(deviceId)) {
                optionalActions.add(BaseRule.ActionProxyType.sirenAlert);
            }
        }

        return optionalActions;
    }

    /**
     * This rule type has no floodlight, so duration reads 0 and isFloodlightOn returns false.
     */
    @Override
    public int getFloodlightDuration(String deviceId) {
        return  0;
    }

    public String getRuleName() {
        return ruleName;
    }

    /**
     * Floodlight duration is not supported by this rule type.
     */
    @Override
    public void setFloodlightDuration(String deviceId, int value) {}

    @Override
    public boolean isFloodlightOn(String deviceId) {
        return false;
    }

    /**
     * Reports no automation for this rule type.
     */
    @Override
    public boolean hasAutomation() {
        return false;
    }

    /**
     * Reports main actions as supported whatever device id is passed.
     */
    @Override
    public boolean hasMainSupportedActions(String deviceId) {
        return true;
    }
}
