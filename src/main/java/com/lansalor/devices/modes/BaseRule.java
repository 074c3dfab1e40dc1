/*
 * Holds the shared state and device lookups for an automation rule that links a trigger device to
 * one or more action devices. Subclasses store the rule's triggers, actions, zones, timings and
 * JSON form through the abstract methods. Device ids are resolved through the DeviceUtils
 * singleton on every call, so each range or default getter reads the device's current capabilities
 * and falls back to the class constants when a device or capability is absent. Setting the trigger
 * id can copy it to the action id and, on request, turn on triggers and notification actions from
 * the device's capability defaults. Email recipients are kept apart from a flag for the signed-in
 * user's own address, which getEmails adds back and setEmails strips out.
 */
package com.lansalor.devices.modes;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.DeviceCapabilities.RecordingAction;
import com.lansalor.devices.communication.ISErverRequestResponse;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.zones.model.ActivityZone;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseRule implements ISErverRequestResponse {
    public static final String TAG = "BaseRule";

    /**
     * The motion getters fall back to these PIR bounds (1 to 100, default 80) when the trigger
     * device reports neither an IV nor a PIR motion range.
     */
    public static final int MIN_PIR_SENSITIVITY_VALUE = 1;
    public static final int MAX_PIR_SENSITIVITY_VALUE = 100;
    public static final int DEFAULT_PIR_SENSITIVITY_VALUE = 80;
    public static final int MIN_IV_SENSITIVITY_VALUE = 1;
    public static final int MAX_IV_SENSITIVITY_VALUE = 9;
    public static final int DEFAULT_IV_SENSITIVITY_VALUE = 5;
    /**
     * These audio bounds (1 to 5, default 3) are returned by the audio getters when the trigger
     * device has no audio detection range.
     */
    public static final int MIN_AUDIO_SENSITIVITY_VALUE = 1;
    public static final int MAX_AUDIO_SENSITIVITY_VALUE = 5;
    public static final int DEFAULT_AUDIO_SENSITIVITY_VALUE = 3;
    public static final int DEFAULT_AUDIO_STEP_VALUE = 1;

    /**
     * getMaxRecordingDuration returns 120 and getMinRecordingDuration returns 10 when capabilities
     * give no range. For two listed device types and one model id, the minimum is 15 instead.
     */
    public static final int MAX_RULE_VIDEO_LENGTH = 120;
    public static final int MIN_RULE_VIDEO_LENGTH = 10;
    public static final int MIN_RULE_VIDEO_LENGTH_ARLOQ = 15;

    /**
     * Stepping by 60 from the minimum to the maximum gives five values: 60, 120, 180, 240 and 300.
     */
    public static final int MIN_SIREN_TIMEOUT = 60;
    public static final int MAX_SIREN_TIMEOUT = 300;
    public static final int SIREN_TIMEOUT_STEP = 60;

    /**
     * These bounds are used when an action device has no floodlight range. In that case the
     * default duration also comes out as the minimum, 5.
     */
    public static final int MIN_FLOODLIGHT_ACTION_DURATION_SEC = 5;
    public static final int MAX_FLOODLIGHT_ACTION_DURATION_SEC = 120;

    /**
     * Trigger kinds used by setTriggerEnabled and getTriggerEnabled; onTriggerDeviceChanged seeds
     * both of them.
     */
    public enum TriggerProxyType {
        motion, audio;
    }

    /**
     * Action kinds used by the per-device action accessors. isActionOptional has a rule only for
     * sendEmail, sirenAlert, pushNotification, recordVideo and floodlightOn; every other kind
     * reports false.
     */
    public enum ActionProxyType {
        recordVideo, recordSnapshot, pushNotification, sendEmail, lightOn, sirenAlert, playTrack, floodlightOn;
    }

    public enum ChimePlayTrackMode {
        SIREN, HOME_PRESENCE, MELODY;
    }

    public static final String OWNER_EMAIL_STUB = "__OWNER_EMAIL__";

    /**
     * These are raw ids. getTriggerDevice and getActionDevice look them up afresh on each call,
     * and callers in this class null-check the result.
     */
    protected String triggerDeviceId;
    protected String actionDeviceId;

    /**
     * Extra recipients, kept in insertion order. setEmails removes the user's own address from
     * this set, and getEmails adds it back on read when isDefaultEmailEnabled is true.
     */
    private Set<String> emails = new LinkedHashSet<>(2);

    protected boolean isDefaultEmailEnabled = false;

    protected String parentDeviceId;
    private String id;

    /**
     * Held apart from emails; getEmails, setEmails and reset do not read or change it.
     */
    private Set<String> tempEmails = new LinkedHashSet<>(2);

    protected boolean ruleProtected = false;

    /**
     * The id is stored first so that getTriggerDevice resolves the new device. When the rule has
     * automation, the action device follows the trigger. With reloadIvModes true,
     * onTriggerDeviceChanged then applies that device's capability defaults to the trigger and
     * action flags.
     */
    public void setTriggerDeviceId(String triggerDeviceId, boolean reloadIvModes) {
        this.triggerDeviceId = triggerDeviceId;
        if (hasAutomation()) {
            setActionDeviceId(triggerDeviceId);
        }
        if (reloadIvModes) {
            onTriggerDeviceChanged(getTriggerDevice());
        }
    }

    public String getTriggerDeviceId() {
        return triggerDeviceId;
    }

    /**
     * Returns null when the trigger id does not resolve to a device.
     */
    public String getTriggerUniqueId() {
        ArloSmartDevice dev = getTriggerDevice();
        return dev != null ? dev.getUniqueId() : null;
    }

    public void setActionDeviceId(String actionDeviceId) {
        this.actionDeviceId = actionDeviceId;
    }

    public String getActionDeviceId() {
        return actionDeviceId;
    }

    public String getParentDeviceId() {
        return this.parentDeviceId;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    /**
     * Returns the stop type a camera records with by default. If the camera has a capability set,
     * it gets AutomatedStop only when that set lists AutomatedStop as a default, and FixedTime
     * otherwise. Without capabilities, two device types and three model ids get AutomatedStop. A
     * non-camera id, or any other camera, gets FixedTime.
     */
    protected RecordingAction getDefaultRecordingAction(String actionDeviceId) {
        final CameraInfo camera = DeviceUtils.getInstance().getCamera(actionDeviceId);
        if (camera != null) {
            final DeviceCapabilities capabilities = camera.getDeviceCapabilities();
            if(capabilities != null){
                return capabilities.hasRecordingActionDefault(RecordingAction.AutomatedStop) ? RecordingAction.AutomatedStop : RecordingAction.FixedTime;
            }
            else if(camera.getDeviceType() == DEVICE_TYPE.arloq || camera.getDeviceType() == DEVICE_TYPE.arloqs || "ABC1000".equalsIgnoreCase(camera.getModelId()) || "VMC4030".equalsIgnoreCase(camera.getModelId()) || "VMC4030p".equalsIgnoreCase(camera.getModelId())){
                return RecordingAction.AutomatedStop;
            }
        }

        return RecordingAction.FixedTime;
    }

    public ArloSmartDevice getTriggerDevice() {
        return DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(triggerDeviceId);
    }

    public ArloSmartDevice getActionDevice() {
        return DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(actionDeviceId);
    }

    public ArloSmartDevice getActionDevice(String actionDeviceId) {
        return DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(actionDeviceId);
    }

    /**
     * Clears the trigger, action and email settings. The id, parent id, tempEmails and protection
     * flag keep their values. The emails set is replaced with a new one, not emptied in place.
     */
    public void reset() {
        triggerDeviceId = null;
        actionDeviceId = null;
        isDefaultEmailEnabled = false;
        emails = new LinkedHashSet<>();
    }

    public abstract int getMotionSensitivity();

    public abstract void setMotionSensitivity(int motionSensitivity);

    public abstract int getAudioSensitivity();

    public abstract void setAudioSensitivity(int audioSensitivity);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public abstract Set<String> getActionDevicesIds();

    public abstract boolean isFloodlightOn(String actionDeviceId);

    public abstract void setTriggerEnabled(TriggerProxyType triggerType, boolean enabled);

    public abstract boolean getTriggerEnabled(TriggerProxyType triggerType);

    public abstract void setActionEnabled(String actionDeviceId, ActionProxyType actionType, boolean enabled);

    public abstract boolean getActionEnabled(String actionDeviceId, ActionProxyType actionType);

    public abstract boolean hasAutomation();

    public abstract boolean hasDeviceActions();

    public abstract boolean hasDeviceActions(String deviceId);

    public abstract boolean hasEnabledDeviceActions();

    public abstract boolean hasEnabledDeviceActions(String deviceId);

    public abstract boolean hasMainSupportedActions(String deviceId);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract JSONObject getJSONObject();

    public abstract ArrayList<String> getItemsActivityZones(Map<String, ActivityZone> userDefinedZones);

    public abstract void setItemsActivityZones(ArrayList<String> items);

    public abstract void refreshZonesList(Map<String, ActivityZone> userDefinedZones);

    public abstract int getRecordingTimeout(String actionDeviceId);

    public abstract void setRecordingTimeout(String actionDeviceId, int recordingTimeout);

    /**
     * Finds the lower bound for an action device's recording timeout by checking, in order: the
     * smoke/CO alarm range minimum when the alarm-detection interactor reports alarm detection on
     * and supported; the fixed-time range minimum; 15 for the two listed device types and one
     * model id; and otherwise 10. Example: an id that resolves to no device returns 10.
     */
    public int getMinRecordingDuration(String actionDeviceId) {

        ArloSmartDevice mCurrentActionArloDevice = getActionDevice(actionDeviceId);

        if (mCurrentActionArloDevice != null) {
            final DeviceCapabilities capabilities = mCurrentActionArloDevice.getDeviceCapabilities();
            // This test runs before the fixed-time check, so on a device with alarm detection on,
            // the alarm range replaces the fixed-time range.
            if(CoreDevicesModule.INSTANCE.getDependencies().provideIsAlarmDetectionOnAndSupportedInteractor().invoke(mCurrentActionArloDevice)){
                return capabilities.getRecordingActionSmokeCOAlarmDetection().getMin();
            }
            else if (capabilities != null && capabilities.getRecordingActionFixedTime() != null){
                return capabilities.getRecordingActionFixedTime().getMin();
            }
            else if (mCurrentActionArloDevice.getDeviceType() == DEVICE_TYPE.arloq || mCurrentActionArloDevice.getDeviceType() == DEVICE_TYPE.arloqs || "ABC1000".equalsIgnoreCase(mCurrentActionArloDevice.getModelId())){
                return MIN_RULE_VIDEO_LENGTH_ARLOQ;
            }
        }

        return MIN_RULE_VIDEO_LENGTH;
    }

    /**
     * Returns the fixed-time range maximum when one exists, else 120. Unlike the minimum, it has
     * no alarm or device-type cases.
     */
    public int getMaxRecordingDuration(String actionDeviceId) {

        ArloSmartDevice mCurrentActionArloDevice = getActionDevice(actionDeviceId);

        if (mCurrentActionArloDevice != null) {
            final DeviceCapabilities capabilities = mCurrentActionArloDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getRecordingActionFixedTime() != null) {
                return capabilities.getRecordingActionFixedTime().getMax();
            }
        }

        return MAX_RULE_VIDEO_LENGTH;
    }


    /**
     * Reads the action device's floodlight range; without a device or range, it returns 5.
     */
    public int getMinFloodlightActionDuration(String actionDeviceId) {

        ArloSmartDevice triggerDevice = getActionDevice(actionDeviceId);

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getFloodlightActionRange() != null) {
                return capabilities.getFloodlightActionRange().getMin();
            }
        }

        return MIN_FLOODLIGHT_ACTION_DURATION_SEC;
    }

    /**
     * Reads the same floodlight range as the minimum; without it, it returns 120.
     */
    public int getMaxFloodlightActionDuration(String actionDeviceId) {

        ArloSmartDevice triggerDevice = getActionDevice(actionDeviceId);

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getFloodlightActionRange() != null) {
                return capabilities.getFloodlightActionRange().getMax();
            }
        }

        return MAX_FLOODLIGHT_ACTION_DURATION_SEC;
    }

    /**
     * Without a floodlight range this returns 5, the same fallback as
     * getMinFloodlightActionDuration.
     */
    public int getDefaultFloodlightActionDuration(String actionDeviceId) {

        ArloSmartDevice triggerDevice = getActionDevice(actionDeviceId);

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getFloodlightActionRange() != null) {
                return capabilities.getFloodlightActionRange().getDefault();
            }
        }

        return MIN_FLOODLIGHT_ACTION_DURATION_SEC;
    }

    /**
     * Motion values come from the trigger device, and an IV motion range takes precedence over a
     * PIR one. Example: a device with both ranges reports the IV default, and a device with
     * neither reports 80.
     */
    public int getDefaultMotionSensitivity() {

        ArloSmartDevice device = getTriggerDevice();

        if (device != null) {
            final DeviceCapabilities capabilities = device.getDeviceCapabilities();
            if(capabilities != null && capabilities.getIVMotionDetectionTrigger() != null){
                return capabilities.getIVMotionDetectionTrigger().getDefault();
            } else if (capabilities != null && capabilities.getPIRMotionDetectionTrigger() != null){
                return capabilities.getPIRMotionDetectionTrigger().getDefault();
            }
        }

        return DEFAULT_PIR_SENSITIVITY_VALUE;
    }

    /**
     * Uses the same IV-before-PIR order as the default, falling back to 1.
     */
    public int getMinMotionSensitivity() {

        ArloSmartDevice device = getTriggerDevice();

        if (device != null) {
            final DeviceCapabilities capabilities = device.getDeviceCapabilities();
            if (capabilities != null && capabilities.getIVMotionDetectionTrigger() != null) {
                return capabilities.getIVMotionDetectionTrigger().getMin();
            } else if (capabilities != null && capabilities.getPIRMotionDetectionTrigger() != null) {
                return capabilities.getPIRMotionDetectionTrigger().getMin();
            }
        }

        return MIN_PIR_SENSITIVITY_VALUE;
    }

    /**
     * Uses the same IV-before-PIR order, falling back to 100.
     */
    public int getMaxMotionSensitivity() {

        ArloSmartDevice device = getTriggerDevice();

        if (device != null) {
            final DeviceCapabilities capabilities = device.getDeviceCapabilities();
            if (capabilities != null && capabilities.getIVMotionDetectionTrigger() != null) {
                return capabilities.getIVMotionDetectionTrigger().getMax();
            } else if (capabilities != null && capabilities.getPIRMotionDetectionTrigger() != null) {
                return capabilities.getPIRMotionDetectionTrigger().getMax();
            }
        }

        return MAX_PIR_SENSITIVITY_VALUE;
    }

    /**
     * Reads the trigger device's audio detection range; without it, it returns 3.
     */
    public int getDefaultAudioSensitivity() {

        final ArloSmartDevice triggerDevice = getTriggerDevice();

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getAudioDetectionTrigger() != null) {
                return capabilities.getAudioDetectionTrigger().getDefault();
            }
        }

        return DEFAULT_AUDIO_SENSITIVITY_VALUE;
    }

    /**
     * Only a resolved device whose state is not provisioned fails this check. An id that resolves
     * to nothing counts as passing, so a rule with neither device resolved returns true.
     */
    public boolean isRuleProvisioned() {
        final ArloSmartDevice action = getActionDevice();
        if (action != null && action.getState() != DEVICE_STATE.provisioned) {
            return false;
        }
        final ArloSmartDevice trigger = getTriggerDevice();
        if (trigger != null && trigger.getState() != DEVICE_STATE.provisioned) {
            return false;
        }
        return true;
    }

    /**
     * Reads the audio range minimum; without it, it returns 1.
     */
    public int getMinAudioSensitivity() {

        final ArloSmartDevice triggerDevice = getTriggerDevice();

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getAudioDetectionTrigger() != null) {
                return capabilities.getAudioDetectionTrigger().getMin();
            }
        }

        return MIN_AUDIO_SENSITIVITY_VALUE;
    }


    /**
     * Reads the audio range maximum; without it, it returns 5.
     */
    public int getMaxAudioSensitivity() {

        final ArloSmartDevice triggerDevice = getTriggerDevice();

        if (triggerDevice != null) {
            final DeviceCapabilities capabilities = triggerDevice.getDeviceCapabilities();
            if (capabilities != null && capabilities.getAudioDetectionTrigger() != null) {
                return capabilities.getAudioDetectionTrigger().getMax();
            }
        }

        return MAX_AUDIO_SENSITIVITY_VALUE;
    }

    public boolean isDefaultEmailEnabled() {
        return isDefaultEmailEnabled;
    }

    public void setDefaultEmailEnabled(boolean isDefaultEmailEnabled) {
        this.isDefaultEmailEnabled = isDefaultEmailEnabled;
    }

    /**
     * Builds a new ordered set on each call, so changes to the result do not reach the rule. The
     * user's address comes first when the flag is on, then the stored extras. Example: with the
     * flag on and emails {a, b}, the result is {user, a, b}; if a already equals the user's
     * address, the set keeps only the first copy.
     */
    public Set<String> getEmails() {
        Set<String> result = new LinkedHashSet<>(emails.size() + 1);
        if (isDefaultEmailEnabled()) {
            result.add(CoreDevicesModule.INSTANCE.getDependencies().provideGetUserEmailInteractor().invoke());
        }
        result.addAll(emails);
        return result;
    }

    /**
     * If the incoming set contains the user's own address, the flag is switched on and that
     * address removed; otherwise the flag is switched off. The caller's set object itself becomes
     * the stored set, and in the first case it is modified. Example: {user, c} leaves the flag on
     * and emails as {c}.
     */
    public void setEmails(Set<String> emails) {
        String ownerEmailStub = CoreDevicesModule.INSTANCE.getDependencies().provideGetUserEmailInteractor().invoke();
        if (emails.contains(ownerEmailStub)) {
            setDefaultEmailEnabled(true);
            emails.remove(ownerEmailStub);
            this.emails = emails;
        } else {
            setDefaultEmailEnabled(false);
            this.emails = emails;
        }
    }

    /**
     * Adds straight to the stored set and leaves the default flag as it is.
     */
    protected void addEmail(String email) {
        emails.add(email);
    }

    public Set<String> getTempEmails() {
        return tempEmails;
    }

    public void setTempEmails(Set<String> tempEmails) {
        this.tempEmails = tempEmails;
    }

    public boolean isRuleProtected() {
        return ruleProtected;
    }

    public void setRuleProtected(boolean ruleProtected) {
        this.ruleProtected = ruleProtected;
    }

    /**
     * Applies capability defaults after a trigger change. Mostly it only switches flags on; the
     * exception is audio, which is switched off when the new device has no audio detection
     * trigger. A device without a capability set changes nothing.
     */
    private void onTriggerDeviceChanged(ArloSmartDevice dev) {

        if (dev == null) {
            return;
        }

        final DeviceCapabilities triggerCapabilities = dev.getDeviceCapabilities();
        // Push and email defaults are read from both the device and its parent, and either one is
        // enough to enable the action.
        final DeviceCapabilities actionsCapabilities = dev.getParent().getDeviceCapabilities();


        if (triggerCapabilities != null) {

            // Turns motion on when the device lists PIR or IV motion as a default trigger; an
            // already enabled motion trigger is left alone.
            if (!getTriggerEnabled(TriggerProxyType.motion)) {
                if (triggerCapabilities.hasAutomationTriggerDefault(DeviceCapabilities.AutomationTrigger.PIRMotionDetectionTrigger) ||
                        triggerCapabilities.hasAutomationTriggerDefault(DeviceCapabilities.AutomationTrigger.IVMotionDetectionTrigger)) {
                    setTriggerEnabled(TriggerProxyType.motion, true);
                }
            }

            // Example: audio on with a device lacking audio detection turns audio off; audio off
            // with a device listing audio as a default turns it on.
            if (getTriggerEnabled(TriggerProxyType.audio) && !triggerCapabilities.hasAudioDetectionTrigger()) {
                setTriggerEnabled(TriggerProxyType.audio, false);
            } else if (!getTriggerEnabled(TriggerProxyType.audio)) {
                if (triggerCapabilities.hasAutomationTriggerDefault(DeviceCapabilities.AutomationTrigger.AudioDetectionTrigger)) {
                    setTriggerEnabled(TriggerProxyType.audio, true);
                }
            }

            // Push and email are read and set with a null action device id rather than a specific
            // device.
            if (!getActionEnabled(null, ActionProxyType.pushNotification)) {
                if (triggerCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.PushNotificationAction) ||
                    (actionsCapabilities != null && actionsCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.PushNotificationAction))) {
                    setActionEnabled(null, ActionProxyType.pushNotification, true);
                }
            }

            if (!getActionEnabled(null, ActionProxyType.sendEmail)) {
                if (triggerCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.EmailListAction) ||
                    (actionsCapabilities != null && actionsCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.EmailListAction))) {
                    setActionEnabled(null, ActionProxyType.sendEmail, true);
                }
            }
        }
    }

    public abstract BaseRule createCopy();

    public abstract int getFloodlightDuration(String actionDeviceId);

    public abstract void setFloodlightDuration(String actionDeviceId, int duration);

    public abstract RecordingAction getStopType(String actionDeviceId);

    public abstract void setStopType(String actionDeviceId, RecordingAction stopType);

    public abstract int getSirenVolume(String actionDeviceId);

    public abstract void setSirenVolume(String actionDeviceId, int sirenVolume);

    public abstract int getSirenTimeout(String actionDeviceId);

    public abstract void setSirenTimeout(String actionDeviceId, int sirenTimeout);

    public abstract ActionProxyType getEnabledMainAction(String actionDeviceId);

    public abstract List<ActionProxyType> getEnabledOptionalActions(String actionDeviceId);

    /**
     * A null device id means the trigger device. Email, push and video are optional only on a
     * camera with a floodlight, and the siren only when its module is emulated. The floodlight is
     * always optional. Example: recordVideo on a camera without a floodlight returns false.
     */
    public boolean isActionOptional(String actionDeviceId, ActionProxyType actionType) {
        if (actionDeviceId == null) {
            actionDeviceId = getTriggerDeviceId();
        }
        switch (actionType) {
            case sendEmail:
                return isSendEmailOptional(actionDeviceId);
            case sirenAlert:
                return isSirenOptional(actionDeviceId);
            case pushNotification:
                return isPushNotificationOptional(actionDeviceId);
            case recordVideo:
                return isRecordVideoOptional(actionDeviceId);
            case floodlightOn:
                return isFloodlightOptional();
            default:
                return false;
        }
    }

    /**
     * Returns false when no siren module is found for the id. Being static, it can be called
     * without a rule instance.
     */
    public static boolean isSirenOptional(String actionDeviceId) {
        SirenModule sirenModule = DeviceUtils.getInstance().getModuleByDeviceId(actionDeviceId, SirenModule.class);
        return (sirenModule != null && sirenModule.isEmulated());
    }

    /**
     * The three camera checks share one rule: the id must resolve to a CameraInfo that has a
     * floodlight.
     */
    private static boolean isRecordVideoOptional(String actionDeviceId) {
        CameraInfo camera = DeviceUtils.getInstance().getDeviceByDeviceId(actionDeviceId, CameraInfo.class);
        return (camera != null && camera.hasFloodlight());
    }

    private static boolean isPushNotificationOptional(String actionDeviceId) {
        CameraInfo camera = DeviceUtils.getInstance().getDeviceByDeviceId(actionDeviceId, CameraInfo.class);
        return (camera != null && camera.hasFloodlight());
    }

    private static boolean isSendEmailOptional(String actionDeviceId) {
        CameraInfo camera = DeviceUtils.getInstance().getDeviceByDeviceId(actionDeviceId, CameraInfo.class);
        return (camera != null && camera.hasFloodlight());
    }

    private static boolean isFloodlightOptional() {
        return true;
    }

    /**
     * Light and chime accessors default to returning null or 0, and their setters do nothing.
     * Subclasses override only the ones their action devices support; other rules keep these empty
     * results.
     */
    public LightInfo.Pattern getLightPattern(String actionDeviceId) {
        return null;
    }

    public void setLightPattern(String actionDeviceId, LightInfo.Pattern pattern) {
    }

    public int getLightDuration(String actionDeviceId) {
        return 0;
    }

    /**
     * Returns a chime duration of 0 for rules without chime actions.
     */
    public int getChimePlayTrackDuration(String actionDeviceId) {
        return 0;
    }

    public void setChimePlayTrackDuration(String actionDeviceId, int duration) {
    }

    public String getChimePlayTrackId(String actionDeviceId) {
        return null;
    }

    public void setChimePlayTrackId(String actionDeviceId, String trackId) {
    }

    public int getChimePlayTrackVolume(String actionDeviceId) {
        return 0;
    }

    public void setChimePlayTrackVolume(String actionDeviceId, int volume) {
    }

    public void removeChimePlayTrackDuration(String actionDeviceId) {}

    /**
     * Returns null, meaning the base class sets no chime play mode.
     */
    public ChimePlayTrackMode getChimePlayTrackMode(String actionDeviceId) {
        return null;
    }

    public void setLightDuration(String actionDeviceId, int duration) {
    }

    public void setLightBrightness(String actionDeviceId, int brightness) {
    }

    public int getLightBrightness(String actionDeviceId) {
        return 0;
    }

    public LightInfo.ColorMode getLightColorMode(String actionDeviceId) {
        return null;
    }

    public void setLightColorMode(String actionDeviceId, LightInfo.ColorMode mode) {
    }

    /**
     * Does nothing here; a subclass with color lights supplies its own defaults.
     */
    public void setColorDefaults(String actionDeviceId) {
    }

    public int getSingleColor(String actionDeviceId) {
        return 0;
    }

    public void setSingleColor(String actionDeviceId, int hexColor) {
    }

    /**
     * index selects one entry of a multi-color setting; the base class returns 0 for any index.
     */
    public int getMultiColor(String actionDeviceId, int index) {
        return 0;
    }

    public void setMultiColor(String actionDeviceId, int index, int hexColor) {
    }

    public int getMultiColorCycle(String actionDeviceId) {
        return 0;
    }

    public void setMultiColorCycle(String actionDeviceId, int index) {
    }

    /**
     * Returns a null flash setting for rules without light actions.
     */
    public LightInfo.Flash getLightFlash(String actionDeviceId) {
        return null;
    }

    public void setLightFlash(String actionDeviceId, LightInfo.Flash flash) {
    }
}
