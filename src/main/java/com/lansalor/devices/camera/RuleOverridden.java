/*
 * Holds a camera's own detection-and-response rule in three parts: audio detection, motion
 * detection and an event action. It adapts them to the generic trigger and action interface of
 * BaseRule. Server JSON enters through parseJsonObject, which fills the three inner objects in
 * place. getJSON writes them back under the same three keys, so its output can be parsed again.
 * The rule-level setters translate proxy types such as TriggerProxyType, ActionProxyType and
 * RecordingAction into fields of these inner objects. The event action's type is recomputed
 * whenever a notification switch changes, so a recording choice survives notification toggles.
 */
package com.lansalor.devices.camera;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.zones.model.ActivityZone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves a single camera, which acts as its own trigger device and its own action
 * device, so most per-device arguments below are ignored.
 */
public class RuleOverridden extends BaseRule {
    /**
     * Constant names double as the JSON strings: parsing uses valueOf and serialising uses
     * toString, so they must match the server values exactly, including case.
     */
    public enum StopType {
        timeout, motionStop
    }

    /**
     * Also exchanged by exact name with JSON; disabled is the default and means neither recording
     * nor notification.
     */
    public enum ActionType {
        disabled, recordVideo, recordSnapshot, notificationOnly
    }

    /**
     * All three parts are created eagerly, so setters and getters work before any JSON has been
     * parsed, and parsing updates these objects rather than replacing them.
     */
    private AudioDetection mAudioDetection = new AudioDetection();
    private MotionDetection mMotionDetection = new MotionDetection();
    private EventAction mEventAction = new EventAction();

    private String deviceId;

    /**
     * Trigger and action device ids are both set to the camera id; the parent id is assigned only
     * when DeviceUtils knows the camera, and otherwise keeps whatever BaseRule holds.
     */
    public RuleOverridden(String deviceId) {
        this.deviceId = deviceId;
        this.triggerDeviceId = deviceId;
        this.actionDeviceId = deviceId;
        CameraInfo camera = DeviceUtils.getInstance().getCamera(deviceId);
        if(camera != null) {
            parentDeviceId = camera.getParentId();
        }
    }

    public RuleOverridden(String deviceId, JSONObject jsonResponse) {
        this(deviceId);
        parseJsonObject(jsonResponse);
    }

    /**
     * Each of the three sections is optional, and a missing key leaves that part unchanged. A key
     * whose value is not a JSON object throws JSONException, which is printed and skipped, so the
     * earlier state of that part stays. The null branches rebuild a part only if it was cleared
     * elsewhere.
     */
    public void parseJsonObject(JSONObject jsonObject) {
        if (jsonObject.has("audioDetection")) {
            try {
                JSONObject audioDetection = jsonObject.getJSONObject("audioDetection");
                if (mAudioDetection == null) {
                    mAudioDetection = new AudioDetection(audioDetection);
                } else {
                    mAudioDetection.parseJsonObject(audioDetection);
                }
            } catch (JSONException t) {
                t.printStackTrace();
            }
        }

        if (jsonObject.has("motionDetection")) {
            try {
                JSONObject motionDetection = jsonObject.getJSONObject("motionDetection");

                if (mMotionDetection == null) {
                    mMotionDetection = new MotionDetection(motionDetection);
                } else {
                    mMotionDetection.parseJsonObject(motionDetection);
                }
            } catch (JSONException t) {
                t.printStackTrace();
            }
        }

        if (jsonObject.has("eventAction")) {
            try {
                JSONObject eventAction = jsonObject.getJSONObject("eventAction");

                if (mEventAction == null) {
                    mEventAction = new EventAction(eventAction);
                } else {
                    mEventAction.parseJsonObject(eventAction);
                }
            } catch (JSONException t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public ArloSmartDevice getActionDevice(String actionDeviceId) {
        return getActionDevice();
    }

    @Override
    public void setTriggerEnabled(TriggerProxyType eventType, boolean isEnabled) {
        // Only motion and audio triggers map to fields here; any other trigger type is silently
        // ignored.
        switch (eventType) {
            case motion:
                mMotionDetection.setArmed(isEnabled);
                break;
            case audio:
                mAudioDetection.setArmed(isEnabled);
                break;
        }
    }

    @Override
    public boolean getTriggerEnabled(TriggerProxyType eventType) {
        // Trigger types other than motion and audio report false.
        switch (eventType) {
            case motion:
                return mMotionDetection.isArmed();

            case audio:
                return mAudioDetection.isArmed();
        }
        return false;
    }

    @Override
    public boolean hasEnabledDeviceActions(String actionDeviceId) {
        return !(mEventAction.getActionType() == ActionType.disabled);
    }

    @Override
    public boolean hasEnabledDeviceActions() {
        return mEventAction.getActionType() != ActionType.disabled &&
               mEventAction.getActionType() != ActionType.notificationOnly;
    }

    @Override
    public void setActionEnabled(String actionDeviceId, ActionProxyType action, boolean isEnabled) {
        switch (action) {
            case pushNotification:
                mEventAction.setPushNotificationEnabled(isEnabled);
                break;
            case sendEmail:
                mEventAction.setEmailNotificationEnabled(isEnabled);
                break;
            case recordVideo:
                mEventAction.setActionType(ActionType.recordVideo);
                break;
            case recordSnapshot:
                mEventAction.setActionType(ActionType.recordSnapshot);
                break;
        }
    }

    @Override
    public boolean getActionEnabled(String actionDeviceId, ActionProxyType action) {
        switch (action) {
            case pushNotification:
                return mEventAction.isPushNotificationEnabled();
            case sendEmail:
                return mEventAction.isEmailNotificationEnabled();
            case recordVideo:
                return mEventAction.getActionType() == ActionType.recordVideo;
            case recordSnapshot:
                return mEventAction.getActionType() == ActionType.recordSnapshot;
        }

        return false;
    }

    @Override
    public void setMotionSensitivity(int value) {
        mMotionDetection.setSensitivity(value);
    }

    @Override
    public int getMotionSensitivity() {
        return mMotionDetection.getSensitivity();
    }

    @Override
    public void setAudioSensitivity(int value) {
        mAudioDetection.setSensitivity(value);
    }

    @Override
    public int getAudioSensitivity() {
        return mAudioDetection.getSensitivity();
    }

    @Override
    public void setRecordingTimeout(String actionDeviceId, int value) {
        mEventAction.setTimeout(value);
    }

    @Override
    public int getRecordingTimeout(String actionDeviceId) {
        return mEventAction.getTimeout();
    }

    @Override
    public void setStopType(String actionDeviceId, DeviceCapabilities.RecordingAction value) {
        switch (value) {
            case FixedTime:
                mEventAction.setStopType(StopType.timeout);
                break;
            case AutomatedStop:
                mEventAction.setStopType(StopType.motionStop);
                break;
        }
    }

    @Override
    public DeviceCapabilities.RecordingAction getStopType(String actionDeviceId) {
        switch (mEventAction.getStopType()) {
            case timeout:
                return DeviceCapabilities.RecordingAction.FixedTime;
            case motionStop:
                return DeviceCapabilities.RecordingAction.AutomatedStop;
        }
        return null;
    }

    @Override
    public void setSirenVolume(String actionDeviceId, int value) {
    }

    @Override
    public int getSirenVolume(String actionDeviceId) {
        return 0;
    }

    @Override
    public void setSirenTimeout(String actionDeviceId, int value) {
    }

    @Override
    public int getSirenTimeout(String actionDeviceId) {
        return 0;
    }

    @Override
    public void setFloodlightDuration(String actionDeviceId, int duration) {
    }

    @Override
    public int getFloodlightDuration(String actionDeviceId) {
        return 0;
    }

    @Override
    public boolean isFloodlightOn(String actionDeviceId) {
        return false;
    }

    @Override
    public void refreshZonesList(Map<String, ActivityZone> activityZones) {

    }

    @Override
    public ArrayList<String> getItemsActivityZones(Map<String, ActivityZone> activityZones) {
        return new ArrayList<>(Stream.of(mMotionDetection.getZones()).filter(activityZones::containsKey).toList());
    }

    @Override
    public void setItemsActivityZones(ArrayList<String> activityZonesIds) {
        mMotionDetection.getZones().clear();
        if (activityZonesIds != null) {
            mMotionDetection.getZones().addAll(activityZonesIds);
        }
    }

    @Override
    public BaseRule createCopy() {
        return createTempCopy();
    }

    @Override
    public Set<String> getEmails() {
        return mEventAction.getEmails();
    }

    @Override
    public void setEmails(Set<String> emails) {
        // The caller's set is copied, so later changes to it do not reach the rule; it must not be
        // null, since the HashSet copy constructor rejects null.
        mEventAction.setEmails(new HashSet<>(emails));
    }

    @Override
    protected void addEmail(String emailAddress) {
        // Adds straight into the live email set held by the event action.
        mEventAction.getEmails().add(emailAddress);
    }

    @Override
    public Set<String> getTempEmails() {
        return getEmails();
    }

    @Override
    public void setTempEmails(Set<String> emails) {
        setEmails(emails);
    }

    @Override
    public JSONObject getJSONObject() {
        return getJSON();
    }

    @Override
    public void parseJsonResponseObject(JSONObject jsonResponse) {
        parseJsonObject(jsonResponse);
    }

    @Override
    public void parseJsonResponseArray(JSONArray jsonResponse) {

    }

    @Override
    public Set<String> getActionDevicesIds() {
        return null;
    }

    @Override
    public void setActionDeviceId(String actionDeviceId) {
    }

    @Override
    public void setTriggerDeviceId(String triggerDeviceId, boolean isAutomation) {
    }

    @Override
    public boolean hasAutomation() {
        return false;
    }

    @Override
    public boolean hasDeviceActions() {
        return true;
    }

    @Override
    public boolean hasDeviceActions(String triggerDeviceId) {
        return true;
    }

    @Override
    public boolean hasMainSupportedActions(String triggerDeviceId) {
        return true;
    }

    @Override
    public ActionProxyType getEnabledMainAction(String actionDeviceId) {
        switch (mEventAction.getActionType()) {
            case recordVideo:
                return ActionProxyType.recordVideo;
            case recordSnapshot:
                return ActionProxyType.recordSnapshot;
        }

        return null;
    }

    @Override
    public List<ActionProxyType> getEnabledOptionalActions(String actionDeviceId) {
        // Always an empty, fresh list.
        return new ArrayList<>();
    }

    public AudioDetection getAudioDetection() {
        return mAudioDetection;
    }

    public MotionDetection getMotionDetection() {
        return mMotionDetection;
    }

    public EventAction getEventAction() {
        return mEventAction;
    }

    @Override
    public void setParentDeviceId(String parentDeviceId) {
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }


    /**
     * Builds a new rule through the constructor, which re-reads the parent id, then replaces each
     * part with a fresh object holding the same values. The zone and email sets are copied, so
     * editing the copy never changes this rule. Private fields of the inner classes can be read
     * directly because they belong to the same outer class.
     */
    public RuleOverridden createTempCopy() {
        RuleOverridden newRule = new RuleOverridden(deviceId);
        if (mMotionDetection != null) {
            newRule.mMotionDetection = new MotionDetection();
            newRule.mMotionDetection.setArmed(mMotionDetection.isArmed);
            newRule.mMotionDetection.setSensitivity(mMotionDetection.mSensitivity);
            newRule.mMotionDetection.mZones = new HashSet<>(mMotionDetection.mZones);
        }

        if (mAudioDetection != null) {
            newRule.mAudioDetection = new AudioDetection();
            newRule.mAudioDetection.setArmed(mAudioDetection.isArmed);
            newRule.mAudioDetection.setSensitivity(mAudioDetection.mSensitivity);
        }
        if (mEventAction != null) {
            newRule.mEventAction = new EventAction();
            newRule.mEventAction.mActionType = mEventAction.mActionType;
            newRule.mEventAction.mStopType = mEventAction.mStopType;
            newRule.mEventAction.mTimeout = mEventAction.mTimeout;
            newRule.mEventAction.isPushNotificationEnabled = mEventAction.isPushNotificationEnabled;
            newRule.mEventAction.isEmailNotificationEnabled = mEventAction.isEmailNotificationEnabled;
            // Goes through setEmails, which stores the set as given; the copy made here keeps the
            // two rules from sharing one email set.
            newRule.mEventAction.setEmails(new HashSet<>(mEventAction.mEmails));
        }
        return newRule;
    }

    /**
     * Each part is put under its own try, so a failure in one part is printed without dropping the
     * other parts from the result.
     */
    public JSONObject getJSON() {
        JSONObject result = new JSONObject();

        try {
            result.put("motionDetection", mMotionDetection.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("audioDetection", mAudioDetection.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("eventAction", mEventAction.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sensitivity is -1 until it is set or parsed, so -1 means no value has been received yet.
     */
    public class AudioDetection {
        private boolean isArmed = false;
        private int mSensitivity = -1;

        public AudioDetection() {}

        public AudioDetection(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            // optBoolean and optInt fall back to the current values, so keys absent from the JSON
            // keep their previous state.
            isArmed = jsonObject.optBoolean("armed", isArmed);
            mSensitivity = jsonObject.optInt("sensitivity", mSensitivity);
        }

        public boolean isArmed() {
            return isArmed;
        }


        public int getSensitivity() {
            return mSensitivity;
        }

        public void setArmed(boolean armed) {
            isArmed = armed;
        }

        public void setSensitivity(int sensitivity) {
            this.mSensitivity = sensitivity;
        }

        public JSONObject getJSON() {
            JSONObject result = new JSONObject();
            try {
                result.put("armed", isArmed);
                result.put("sensitivity", mSensitivity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Holds the armed flag, the sensitivity and a set of activity-zone ids; the set form drops
     * duplicate ids.
     */
    public class MotionDetection {
        private boolean isArmed = false;
        private int mSensitivity = -1;
        private HashSet<String> mZones = new HashSet<>();

        public MotionDetection() {}

        public MotionDetection(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            isArmed = jsonObject.optBoolean("armed", isArmed);
            mSensitivity = jsonObject.optInt("sensitivity", mSensitivity);
            // Unlike armed and sensitivity, zones are cleared on every parse, so JSON without a
            // zones array leaves the set empty rather than unchanged.
            mZones.clear();

            JSONArray zones = jsonObject.optJSONArray("zones");
            if (zones != null) {
                for (int i = 0; i < zones.length(); i++) {
                    try {
                        // Each entry is read on its own; one that fails getString is printed and
                        // skipped while the loop goes on with the rest.
                        mZones.add(zones.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public boolean isArmed() {
            return isArmed;
        }

        public int getSensitivity() {
            return mSensitivity;
        }

        public void setArmed(boolean armed) {
            isArmed = armed;
        }

        public void setSensitivity(int sensitivity) {
            this.mSensitivity = sensitivity;
        }

        /**
         * Returns the live set, which callers such as setItemsActivityZones mutate directly.
         */
        public HashSet<String> getZones() {
            return mZones;
        }

        public void setZones(HashSet<String> zones) {
            // Stores a copy, so later changes to the argument do not affect this object.
            this.mZones = new HashSet<>(zones);
        }

        public JSONObject getJSON() {
            JSONObject result = new JSONObject();
            try {
                result.put("armed", isArmed);
                result.put("sensitivity", mSensitivity);
                // The array follows HashSet iteration order, so the zone order in the output is
                // not the order in which zones were added.
                result.put("zones", new JSONArray(mZones));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class EventAction {
        /**
         * Defaults: no action, stop when motion ends, timeout 0, both notifications off and no
         * emails.
         */
        private ActionType mActionType = ActionType.disabled;
        private StopType mStopType = StopType.motionStop;
        private int mTimeout = 0;
        private boolean isEmailNotificationEnabled = false;
        private boolean isPushNotificationEnabled = false;
        private HashSet<String> mEmails = new HashSet<>();

        public EventAction() {}

        public EventAction(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {

            // A missing, unknown or wrongly cased string makes valueOf throw
            // IllegalArgumentException, which is ignored. For example, "RecordVideo" leaves the
            // current type in place.
            if (jsonObject.has("actionType")) {
                try {
                    mActionType = ActionType.valueOf(jsonObject.optString("actionType", ""));
                } catch (IllegalArgumentException e) {

                }
            }

            if (jsonObject.has("stopType")) {
                try {
                    mStopType = StopType.valueOf(jsonObject.optString("stopType", ""));
                } catch (IllegalArgumentException e) {

                }
            }

            // Timeout and push flag keep their current values when their keys are absent.
            mTimeout = jsonObject.optInt("timeout", mTimeout);
            isPushNotificationEnabled = jsonObject.optBoolean("pushNotification", isPushNotificationEnabled);

            // When this block is absent, email notification is switched off but the stored list is
            // kept. When it is present without an emailList, the flag is updated and the list is
            // kept.
            if (jsonObject.has("emailNotification")) {
                try {
                    JSONObject emailNotification = jsonObject.getJSONObject("emailNotification");
                    isEmailNotificationEnabled = emailNotification.optBoolean("enabled", isEmailNotificationEnabled);
                    JSONArray emailList = emailNotification.optJSONArray("emailList");
                    if (emailList != null) {
                        // The list is cleared before refilling, so a JSONException on a later
                        // entry leaves only the entries read before it.
                        mEmails.clear();
                        for (int i = 0; i < emailList.length(); i++) {
                            mEmails.add(emailList.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                isEmailNotificationEnabled = false;
            }
        }

        public ActionType getActionType() {
            return mActionType;
        }

        public StopType getStopType() {
            return mStopType;
        }

        public int getTimeout() {
            return mTimeout;
        }

        public boolean isEmailNotificationEnabled() {
            return isEmailNotificationEnabled;
        }

        public boolean isPushNotificationEnabled() {
            return isPushNotificationEnabled;
        }

        public HashSet<String> getEmails() {
            return mEmails;
        }

        /**
         * Setting the type directly does not call refreshActionType, so it may disagree with the
         * notification flags until one of those flags next changes.
         */
        public void setActionType(ActionType actionType) {
            this.mActionType = actionType;
        }

        public void setStopType(StopType stopType) {
            this.mStopType = stopType;
        }

        public void setTimeout(int timeout) {
            this.mTimeout = timeout;
        }

        public void setEmailNotificationEnabled(boolean emailNotificationEnabled) {
            isEmailNotificationEnabled = emailNotificationEnabled;
            refreshActionType();
        }

        public void setPushNotificationEnabled(boolean pushNotificationEnabled) {
            isPushNotificationEnabled = pushNotificationEnabled;
            refreshActionType();
        }

        /**
         * Keeps the given set itself, not a copy, so the caller and this object share it
         * afterwards.
         */
        public void setEmails(HashSet<String> emails) {
            this.mEmails = emails;
        }

        // Recording actions win; otherwise the type follows the notification switches
        private void refreshActionType() {
            // Starting from disabled, enabling push gives notificationOnly. Then disabling push
            // while email is also off returns the type to disabled. A recordVideo or
            // recordSnapshot type is never touched here.
            if (mActionType != ActionType.recordVideo && mActionType != ActionType.recordSnapshot) {
                if (isPushNotificationEnabled || isEmailNotificationEnabled) {
                    mActionType = ActionType.notificationOnly;
                } else {
                    mActionType = ActionType.disabled;
                }
            }
        }

        public JSONObject getJSON() {
            JSONObject result = new JSONObject();
            try {
                // toString gives the constant name, which is the form parseJsonObject reads back
                // through valueOf.
                result.put("actionType", mActionType.toString());
                result.put("stopType", mStopType.toString());
                result.put("timeout", mTimeout);
                result.put("pushNotification", isPushNotificationEnabled);
                JSONObject emailNotification = new JSONObject();
                // The email flag and list are nested under emailNotification, the same structure
                // parseJsonObject expects.
                emailNotification.put("enabled", isEmailNotificationEnabled);
                emailNotification.put("emailList", new JSONArray(mEmails));
                result.put("emailNotification", emailNotification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
