/*
 * Models one automation rule: an optional motion-start trigger and an optional audio-start trigger
 * that share a single map of actions keyed by action type. Actions for the trigger device sit
 * directly in that map, while actions for any other device live inside the one external entry,
 * grouped by device id; putAction and isExternalAction decide which slot an action goes to, and
 * getActionForDeviceId reads it back the same way. Typed getters and setters store their values as
 * nested properties on those actions and triggers, and fall back to fixed or capability-derived
 * defaults when a value is missing. getJSONObject serializes both triggers with the shared
 * actions, parseJsonResponseObject rebuilds the state from such JSON, and chime volumes per play
 * mode are kept in a separate in-memory map.
 */
package com.lansalor.devices.automation;

import android.graphics.Color;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;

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

/**
 * Represents the Arlo implemntation for a base rule class
 */
public class ArloRule extends BaseRule {
    /**
     * Log tag used by the messages in this class and by the static parsing helpers.
     */
    private static String TAG_LOG = "ArloRule";

    /**
     * Actions keyed by type. Entries of the device action types belong to the trigger device,
     * while the single external entry nests one map of actions per other device id. A
     * ConcurrentHashMap rejects null keys and values, so every put into it needs a non-null
     * action.
     */
    private Map<ArloAction.ActionType, ArloAction> actions = new ConcurrentHashMap<>();
    /**
     * Null until a motion trigger is parsed, enabled or configured; null means the rule has no
     * motion-start part and getJSONObject writes no key for it.
     */
    private ArloTrigger motionTrigger = null;
    /**
     * Null until an audio trigger is parsed, enabled or configured; null means the rule has no
     * audio-start part and getJSONObject writes no key for it.
     */
    private ArloTrigger audioTrigger = null;
    /**
     * Per chime device id, the volume remembered for each play mode, so switching a track between
     * siren, home presence and melody restores that mode's own volume. It is filled lazily and
     * getJSONObject never writes it; only the current mode's value reaches the playTrack action's
     * volume property.
     */
    private Map<String, ChimePlayTrackVolumeData> chimeTrackActions = new HashMap<>();

    /**
     * Empty rule used by createCopy and for parsing; it has no trigger device, triggers or actions
     * until they are filled in.
     */
    public ArloRule() {
    }

    /**
     * The call is only logged and the name is left unchanged; getName returns null for this kind
     * of rule.
     */
    @Override
    public void setName(String name) {
        ArloLog.d(TAG, "setName for Automation rule is not allowed", true);
    }

    /**
     * Starts a rule on one device that is both trigger and action device. The action map is still
     * empty here, so the moving step inside setTriggerDeviceId finds nothing to move.
     */
    public ArloRule(String triggerDeviceId) {
        setTriggerDeviceId(triggerDeviceId, true);
        actionDeviceId = triggerDeviceId;
    }

    /**
     * With updateActions set, moves actions so the new trigger device owns the top-level slots.
     * Actions of the old and the new trigger device are read and removed first, because where each
     * one lives depends on triggerDeviceId; once the base class has taken the new id they are
     * re-added through putAction, so the old device's actions land in the external entry under its
     * id and the new device's former external actions move to the top level.
     */
    @Override
    public void setTriggerDeviceId(String triggerDeviceId, boolean updateActions) {
        // Example: trigger A owns a top-level recordVideo and device B owns an external lightOn.
        // Switching to B removes both, then putAction(A, recordVideo) files it under external A
        // and putAction(B, lightOn) puts it at the top level.
        if (updateActions) {
            String oldTriggerDeviceId = getTriggerDeviceId();

            List<ArloAction> oldActions = new ArrayList<>();
            if (oldTriggerDeviceId != null) {
                oldActions.addAll(getDeviceActions(oldTriggerDeviceId).toList());
                removeDeviceActions(oldTriggerDeviceId);
            }

            List<ArloAction> newActions = new ArrayList<>();
            if (triggerDeviceId != null) {
                newActions.addAll(getDeviceActions(triggerDeviceId).toList());
                removeDeviceActions(triggerDeviceId);
            }

            // Has to sit between removal and re-adding: isExternalAction compares against
            // triggerDeviceId, which must already be the new id when the saved actions are put
            // back.
            super.setTriggerDeviceId(triggerDeviceId, true);

            if (oldTriggerDeviceId != null) {
                Stream.of(oldActions).forEach(action -> putAction(oldTriggerDeviceId, action));
            }
            if (triggerDeviceId != null) {
                Stream.of(newActions).forEach(action -> putAction(triggerDeviceId, action));
            }
        } else {
            // Without updateActions the map is left as it is, so the existing top-level actions
            // are from now on read as belonging to the new trigger device.
            super.setTriggerDeviceId(triggerDeviceId, false);
        }
    }

    /**
     * Enabling a missing trigger creates it and applies the default sensitivity through
     * onTriggerAdded before the enabled flag is written; disabling a trigger that does not exist
     * is a no-op, so no trigger is created only to hold false. Any trigger type other than motion
     * is handled as audio.
     */
    @Override
    public void setTriggerEnabled(TriggerProxyType trigger, boolean enabled) {
        ArloProperty enabledProperty = new ArloProperty(ArloProperty.Property.enabled);
        enabledProperty.setBoolean(enabled);
        if (trigger == TriggerProxyType.motion) {
            if (motionTrigger == null && enabled) {
                motionTrigger = new ArloTrigger(ArloTrigger.TriggerType.motionStart);
                onTriggerAdded(motionTrigger);
            } else if (motionTrigger == null) return;
            motionTrigger.setProperty(enabledProperty);
        } else {
            if (audioTrigger == null && enabled) {
                audioTrigger = new ArloTrigger(ArloTrigger.TriggerType.audioStart);
                onTriggerAdded(audioTrigger);
            } else if (audioTrigger == null) return;
            audioTrigger.setProperty(enabledProperty);
        }
    }

    /**
     * Returns true only when the trigger exists, has an enabled property, and that property reads
     * true; a missing trigger or property counts as disabled. Any type other than motion reads the
     * audio trigger.
     */
    @Override
    public boolean getTriggerEnabled(TriggerProxyType trigger) {
        if (trigger == TriggerProxyType.motion) {
            if (motionTrigger == null
                    || motionTrigger.getProperty(ArloProperty.Property.enabled) == null
                    || motionTrigger.getProperty(ArloProperty.Property.enabled)
                    .getBoolean() != Boolean.TRUE) {
                return false;
            } else {
                return true;
            }
        } else {
            if (audioTrigger == null
                    || audioTrigger.getProperty(ArloProperty.Property.enabled) == null
                    || audioTrigger.getProperty(ArloProperty.Property.enabled)
                    .getBoolean() != Boolean.TRUE) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * True when at least one action found by getDeviceActions for this device reports itself
     * enabled; a device without actions gives false.
     */
    @Override
    public boolean hasEnabledDeviceActions(String deviceId) {
        return getDeviceActions(deviceId).filter(ArloAction::isEnabled).count() > 0;
    }

    /**
     * Checks each id from getActionDevicesIds, so the trigger device and every device in the
     * external entry are all considered.
     */
    @Override
    public boolean hasEnabledDeviceActions() {
        return Stream.of(getActionDevicesIds()).anyMatch(this::hasEnabledDeviceActions);
    }

    /**
     * A null id or the trigger device id yields the top-level actions of the device action types,
     * skipping types without an entry; any other id yields the values of that device's external
     * map. With no external entry or no map for the device the stream is empty, so callers can
     * count or filter without null checks.
     */
    private Stream<ArloAction> getDeviceActions(String deviceId) {
        if (deviceId == null || deviceId.equals(triggerDeviceId)) {
            return Stream
                    .of(ArloAction.ActionType.getDeviceActionTypes())
                    .map(actions::get).withoutNulls();
        } else if (actions.get(ArloAction.ActionType.external) != null
                && actions.get(ArloAction.ActionType.external).getExternalActionsForDeviceId(deviceId) != null) {
            return Stream.of(actions.get(ArloAction.ActionType.external).getExternalActionsForDeviceId(deviceId))
                    .map(Map.Entry::getValue).withoutNulls();
        } else return Stream.empty(); // an empty action set
    }

    /**
     * True when getDeviceActions finds at least one action for the device, enabled or not.
     */
    @Override
    public boolean hasDeviceActions(String deviceId) {
        return getDeviceActions(deviceId).count() > 0;
    }

    /**
     * Checks each id from getActionDevicesIds, the trigger device included when it has top-level
     * actions.
     */
    @Override
    public boolean hasDeviceActions() {
        return Stream.of(getActionDevicesIds()).anyMatch(this::hasDeviceActions);
    }

    /**
     * Every rule of this class reports itself as an automation rule.
     */
    @Override
    public boolean hasAutomation() {
        return true;
    }

    /**
     * Reads from the same slot putAction writes to: the top level for the trigger device, a null
     * id, push notifications and email, otherwise the device's map inside the external entry. A
     * missing external entry or device map throws inside the try and comes back as null, the same
     * as a missing action.
     */
    private ArloAction getActionForDeviceId(String deviceId, ArloAction.ActionType actionType) {
        try {
            boolean external = isExternalAction(deviceId, actionType);
            if (!external) {
                return actions.get(actionType);
            } else {
                return actions.get(ArloAction.ActionType.external)
                        .getExternalActionsForDeviceId(deviceId).get(actionType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Public entry taking the proxy type; a proxy value without a mapping ends up as a null
     * action, because the lookup with a null type fails or finds nothing.
     */
    public ArloAction getActionForDeviceId(String deviceId, ActionProxyType actionType) {
        return getActionForDeviceId(deviceId, getActionTypeMapping(actionType));
    }

    /**
     * One-to-one mapping from proxy action types to stored action types; a proxy value without a
     * case returns null.
     */
    private ArloAction.ActionType getActionTypeMapping(ActionProxyType actionType) {
        switch (actionType) {
            case recordSnapshot:
                return ArloAction.ActionType.recordSnapshot;
            case recordVideo:
                return ArloAction.ActionType.recordVideo;
            case sirenAlert:
                return ArloAction.ActionType.sirenAlert;
            case pushNotification:
                return ArloAction.ActionType.pushNotification;
            case sendEmail:
                return ArloAction.ActionType.sendEmail;
            case lightOn:
                return ArloAction.ActionType.lightOn;
            case playTrack:
                return ArloAction.ActionType.playTrack;
            case floodlightOn:
                return ArloAction.ActionType.floodlightOn;
        }
        return null;
    }

    /**
     * Reverse of the mapping above; stored types without a case, such as the external entry, map
     * to null.
     */
    private ActionProxyType getActionTypeMapping(ArloAction.ActionType actionType) {
        switch (actionType) {
            case recordSnapshot:
                return ActionProxyType.recordSnapshot;
            case recordVideo:
                return ActionProxyType.recordVideo;
            case sirenAlert:
                return ActionProxyType.sirenAlert;
            case pushNotification:
                return ActionProxyType.pushNotification;
            case sendEmail:
                return ActionProxyType.sendEmail;
            case lightOn:
                return ActionProxyType.lightOn;
            case playTrack:
                return ActionProxyType.playTrack;
            case floodlightOn:
                return ActionProxyType.floodlightOn;
        }
        return null;
    }

    /**
     * Maps six proxy action types to property keys of the same names; playTrack, floodlightOn and
     * any other value return null.
     */
    private ArloProperty.Property getPropertyTypeMapping(ActionProxyType actionType) {
        switch (actionType) {
            case recordSnapshot:
                return ArloProperty.Property.recordSnapshot;
            case recordVideo:
                return ArloProperty.Property.recordVideo;
            case sirenAlert:
                return ArloProperty.Property.sirenAlert;
            case pushNotification:
                return ArloProperty.Property.pushNotification;
            case sendEmail:
                return ArloProperty.Property.sendEmail;
            case lightOn:
                return ArloProperty.Property.lightOn;
        }
        return null;
    }

    /**
     * Applies the floodlight side effects first, then finds or creates the action and writes its
     * enabled flag last. A newly created action goes through addAction, so onActionAdded fills
     * capability defaults before the flag is set. Disabling an action that does not exist is a
     * no-op.
     */
    @Override
    public void setActionEnabled(String deviceId, ActionProxyType actionType, boolean enabled) {
        ArloAction.ActionType arloActionType = getActionTypeMapping(actionType);
        processExternalRulesForActions(deviceId, enabled, arloActionType);

        ArloAction arloAction = getActionForDeviceId(deviceId, arloActionType);

        if (arloAction == null && enabled) {
            // if arloAction is enabled, we create one.
            arloAction = new ArloAction(arloActionType);
            addAction(deviceId, arloAction);
        } else if (arloAction == null) return;

        ArloProperty enabledProperty = new ArloProperty(ArloProperty.Property.enabled);
        enabledProperty.setBoolean(enabled);
        arloAction.setProperty(enabledProperty);
    }

    /**
     * Keeps the floodlight choice consistent between the standalone floodlightOn action and the
     * floodlight flag on recordVideo. Example: recordVideo carries floodlight true and the user
     * disables recording; isFloodlightOn is true, so floodlightOn is enabled (created with
     * defaults if missing), and that nested call sets recordVideo's floodlight flag true again
     * before recordVideo itself is switched off by the caller.
     */
    private void processExternalRulesForActions(String deviceId, boolean enabled, ArloAction.ActionType arloActionType) {
        if (arloActionType == ArloAction.ActionType.floodlightOn) {
            setFloodlightPropertyToRecordingAction(deviceId, enabled);
        }
        if (arloActionType == ArloAction.ActionType.recordVideo && !enabled && isFloodlightOn(deviceId)) {
            // if user specifically enabled floodlight in addition to recording we should not remove floodlight a direct rule for it exists.
            setActionEnabled(deviceId, ActionProxyType.floodlightOn, true);
        }
    }

    /**
     * Mirrors the floodlightOn state into the floodlight property of the same device's recordVideo
     * action; nothing happens when that device has no recordVideo action.
     */
    private void setFloodlightPropertyToRecordingAction(String deviceId, boolean enabled) {
        ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo);
        if (arloAction != null) {
            ArloProperty floodlightProperty = new ArloProperty(ArloProperty.Property.floodlight);
            floodlightProperty.setBoolean(enabled);
            arloAction.setProperty(floodlightProperty);
        }
    }


    /**
     * Writes the enabled flag of one action type inside the external map of the current action
     * device, creating the action when absent. It needs the external entry and a map for
     * getActionDeviceId to exist already, and it does not call onActionAdded, so an action created
     * here gets no capability defaults.
     */
    public void setExternalActionEnabled(ActionProxyType actionType, boolean enabled) {
        ArloAction.ActionType arloActionType = getActionTypeMapping(actionType);
        ArloAction arloAction = actions
                .get(ArloAction.ActionType.external)
                .getExternalActions()
                .get(getActionDeviceId()).get(arloActionType);

        if (arloAction == null) {
            arloAction = new ArloAction(arloActionType);
        }
        ArloProperty enabledProperty = new ArloProperty(ArloProperty.Property.enabled);
        enabledProperty.setBoolean(enabled);
        arloAction.setProperty(enabledProperty);

        actions.get(ArloAction.ActionType.external)
                .getExternalActions()
                .get(getActionDeviceId()).put(arloActionType, arloAction);
    }

    /**
     * Reads the enabled flag of the mapped action for the device. A missing action gives false; a
     * missing enabled property throws inside the try, is logged, and also gives false.
     */
    @Override
    public boolean getActionEnabled(String deviceId, ActionProxyType actionType) {
        boolean actionStatus = false;
        try {
            ArloAction arloAction = getActionForDeviceId(deviceId, getActionTypeMapping(actionType));
            if (arloAction != null) {
                actionStatus = arloAction
                        .getProperty(ArloProperty.Property.enabled).getBoolean();
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, e.getMessage(), true);
        }
        return actionStatus;
    }

    /**
     * Creates the motion trigger without onTriggerAdded and without an enabled property, so a
     * trigger made here reads as disabled in getTriggerEnabled until setTriggerEnabled writes the
     * flag.
     */
    @Override
    public void setMotionSensitivity(int motionSensitivity) {

        if (motionTrigger == null)
            motionTrigger = new ArloTrigger(ArloTrigger.TriggerType.motionStart);
        ArloProperty sensitivityProperty = new ArloProperty(ArloProperty.Property.sensitivity);
        sensitivityProperty.setInteger(motionSensitivity);
        motionTrigger.setProperty(sensitivityProperty);
    }

    /**
     * Falls back to 1 when the motion trigger or its sensitivity property is missing; the
     * NullPointerException from the chained calls is how that case is detected.
     */
    @Override
    public int getMotionSensitivity() {
        try {
            return motionTrigger
                    .getProperty(ArloProperty.Property.sensitivity).getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting motion sensitivity", true);
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Same as setMotionSensitivity for the audio trigger: created on demand, without default
     * sensitivity handling or an enabled flag.
     */
    @Override
    public void setAudioSensitivity(int audioSensitivity) {

        if (audioTrigger == null)
            audioTrigger = new ArloTrigger(ArloTrigger.TriggerType.audioStart);

        ArloProperty sensitivityProperty = new ArloProperty(ArloProperty.Property.sensitivity);
        sensitivityProperty.setInteger(audioSensitivity);
        audioTrigger.setProperty(sensitivityProperty);
    }

    /**
     * Falls back to 1 when the audio trigger or its sensitivity property is missing.
     */
    @Override
    public int getAudioSensitivity() {
        try {
            return audioTrigger
                    .getProperty(ArloProperty.Property.sensitivity).getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting audio sensitivity", true);
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Stores the timeout as a duration property nested under fixedTime on the device's recordVideo
     * action, reusing an existing fixedTime so its other children stay. Example: 30 gives
     * recordVideo.fixedTime.duration = 30. When the device has no recordVideo action the exception
     * is logged and nothing changes.
     */
    @Override
    public void setRecordingTimeout(String deviceId, int recordingTimeout) {
        try {
            ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo);

            ArloProperty fixedTimeProperty = arloAction.getProperty(ArloProperty.Property.fixedTime);
            if (fixedTimeProperty == null)
                fixedTimeProperty = new ArloProperty(ArloProperty.Property.fixedTime);

            ArloProperty durationProperty = new ArloProperty(ArloProperty.Property.duration);
            durationProperty.setInteger(recordingTimeout);
            fixedTimeProperty.setProperty(durationProperty);

            arloAction.setProperty(fixedTimeProperty);
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "Exception when setting recording timeout", true);
            e.printStackTrace();
        }
    }

    /**
     * Reads recordVideo.fixedTime.duration; when fixedTime is absent, or any link in the chain is
     * missing and throws, it returns the device's minimum recording duration from the base class.
     */
    @Override
    public int getRecordingTimeout(String deviceId) {
        try {
            if (getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo).getProperty(ArloProperty.Property.fixedTime) != null) {
                return getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo)
                        .getProperty(ArloProperty.Property.fixedTime)
                        .getProperty(ArloProperty.Property.duration)
                        .getInteger();
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "Exception when getting recording timeout", true);
            e.printStackTrace();
        }

        return getMinRecordingDuration(deviceId);
    }

    /**
     * A missing floodlightOn action or duration throws and falls back to the device's minimum
     * floodlight duration.
     */
    @Override
    public int getFloodlightDuration(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.floodlightOn)
                    .getProperty(ArloProperty.Property.duration)
                    .getInteger();
        } catch (Exception e) {
            ArloLog.e(TAG_LOG, "Exception when getting floodlight timeout", e);
            return getMinFloodlightActionDuration(deviceId);
        }
    }

    /**
     * Creating the action through addAction makes onActionAdded call this method again with the
     * capability minimum; that inner call finds the action and writes the minimum, and the outer
     * call then overwrites it with the requested duration.
     */
    @Override
    public void setFloodlightDuration(String deviceId, int floodlightDuration) {
        try {
            ArloProperty durationProperty = new ArloProperty(ArloProperty.Property.duration);
            durationProperty.setInteger(floodlightDuration);

            if (getActionForDeviceId(deviceId, ArloAction.ActionType.floodlightOn) == null) {
                addAction(deviceId, new ArloAction(ArloAction.ActionType.floodlightOn));
            }
            getActionForDeviceId(deviceId, ArloAction.ActionType.floodlightOn).setProperty(durationProperty);
        } catch (Exception e) {
            ArloLog.e(TAG_LOG, "NullPointerException when setting recording timeout", e);
        }
    }

    /**
     * The floodlight counts as on when the device's floodlightOn action is enabled or when its
     * recordVideo action carries floodlight true, so a floodlight folded into recording is still
     * reported.
     */
    @Override
    public boolean isFloodlightOn(String deviceId) {
        // if recording action is active in this action set, we need to check the floodlight property in the action
        boolean isOn = getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo) != null
                && getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo).getProperty(ArloProperty.Property.floodlight) != null
                ? getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo).getProperty(ArloProperty.Property.floodlight).getBoolean() : false;
        return getActionEnabled(deviceId, ActionProxyType.floodlightOn) || isOn;
    }

    /**
     * Light setters only edit an existing lightOn action; without one the NullPointerException is
     * logged and the value is dropped. Actions created through addAction get all light defaults
     * from onActionAdded.
     */
    @Override
    public void setLightDuration(String deviceId, int duration) {
        try {
            ArloProperty durationProperty = new ArloProperty(ArloProperty.Property.duration);
            durationProperty.setInteger(duration);

            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(durationProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting recording timeout", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns 10 when the lightOn action or its duration property is missing.
     */
    @Override
    public int getLightDuration(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.duration)
                    .getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting recording timeout", true);
            e.printStackTrace();
        }
        return 10;
    }

    @Override
    public void setLightBrightness(String deviceId, int brightness) {
        try {
            ArloProperty brightnessProperty = new ArloProperty(ArloProperty.Property.brightness);
            brightnessProperty.setInteger(brightness);

            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(brightnessProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting recording timeout", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns 10 when the lightOn action or its brightness property is missing.
     */
    @Override
    public int getLightBrightness(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.brightness)
                    .getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting brightness", true);
            e.printStackTrace();
        }
        return 10;
    }

    /**
     * Stores the enum constant name unchanged, which getLightPattern parses back with valueOf.
     */
    @Override
    public void setLightPattern(String deviceId, LightInfo.Pattern pattern) {
        try {
            ArloProperty patternProperty = new ArloProperty(ArloProperty.Property.pattern);
            patternProperty.setString(pattern.name());

            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(patternProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting pattern", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the action or property is missing or the stored text is not a pattern
     * constant name; setColorDefaults treats that null as an unset pattern.
     */
    @Override
    public LightInfo.Pattern getLightPattern(String deviceId) {
        try {
            String pattern = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.pattern).getString();
            return LightInfo.Pattern.valueOf(pattern);
        } catch (NullPointerException | IllegalArgumentException e) {
            ArloLog.d(TAG_LOG, "Exception when getting pattern", true);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the mode only when none is stored or it differs from the stored one, and in that case
     * calls setColorDefaults to fill unset pattern or color values for the new mode; setting the
     * same mode again leaves every color value alone.
     */
    @Override
    public void setLightColorMode(String deviceId, LightInfo.ColorMode colorMode) {
        try {
            ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn);
            ArloProperty colorModeProperty = arloAction.getProperty(ArloProperty.Property.colorMode);

            if (colorModeProperty == null ||
                    LightInfo.ColorMode.valueOf(colorModeProperty.getString()) != colorMode) {
                // if color mode changed, then set defaults for this mode
                if (colorModeProperty == null) {
                    colorModeProperty = new ArloProperty(ArloProperty.Property.colorMode);
                    arloAction.setProperty(colorModeProperty);
                }
                // Stored in lower case; getLightColorMode lower-cases again before valueOf, so
                // both sides read the same constant.
                colorModeProperty.setString(colorMode.name().toLowerCase());
                setColorDefaults(deviceId);
            }
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting color mode", true);
            e.printStackTrace();
        }
    }

    /**
     * When the action has no colorMode yet, the device's default color mode from its capabilities
     * is written into the action first, so this getter can change the rule. Returns null when the
     * action, device or capabilities are missing.
     */
    @Override
    public LightInfo.ColorMode getLightColorMode(String deviceId) {
        try {
            ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn);
            if (arloAction.getProperty(ArloProperty.Property.colorMode) == null) {
                final DeviceCapabilities deviceCapabilities = getActionDevice(deviceId).getDeviceCapabilities();
                ArloProperty colorModeProperty = new ArloProperty(ArloProperty.Property.colorMode);
                colorModeProperty.setString(deviceCapabilities
                        .getLightOnActionColor()
                        .getDefaultColorMode());
                arloAction.setProperty(colorModeProperty);
            }
            String colorMode = arloAction.getProperty(ArloProperty.Property.colorMode).getString();
            return LightInfo.ColorMode.valueOf(colorMode.toLowerCase());
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting color mode", true);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Keeps the low 24 bits as six upper-case hex digits. Example: 0xFF336699 masks to 0x336699
     * and is stored as the text 0x336699.
     */
    @Override
    public void setSingleColor(String deviceId, int color) {
        try {
            ArloProperty singleColorProperty = new ArloProperty(ArloProperty.Property.single);
            singleColorProperty.setString(String.format("0x%06X", (0xFFFFFF & color)));
            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(singleColorProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting single color", true);
            e.printStackTrace();
        }
    }

    /**
     * Turns 0x336699 into #336699; Color.parseColor then gives the opaque 0xFF336699, so a stored
     * color never reads back as 0, which lets 0 mean unset here and in setColorDefaults.
     */
    @Override
    public int getSingleColor(String deviceId) {
        try {
            String color = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.single).getString().replace("0x", "#");
            return Color.parseColor(color);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting single color", true);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Index 1, 2 or 3 selects color1 to color3 inside a multi property that is created on first
     * use; any other index leaves propertyIndex null, the call throws and is only logged.
     */
    @Override
    public void setMultiColor(String deviceId, int index, int color) {
        try {
            ArloProperty propertyIndex = null;
            switch (index) {
                case 1:
                    propertyIndex = new ArloProperty(ArloProperty.Property.color1);
                    break;
                case 2:
                    propertyIndex = new ArloProperty(ArloProperty.Property.color2);
                    break;
                case 3:
                    propertyIndex = new ArloProperty(ArloProperty.Property.color3);
                    break;
            }
            propertyIndex.setString(String.format("0x%06X", (0xFFFFFF & color)));
            if (getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).getProperty(ArloProperty.Property.multi) == null) {
                getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(new ArloProperty(ArloProperty.Property.multi));
            }
            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.multi)
                    .setProperty(propertyIndex);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting multi color with index " + index, true);
            e.printStackTrace();
        }
    }

    /**
     * Reads multi.colorN for index 1 to 3 and converts it as getSingleColor does; any missing link
     * in the chain gives 0.
     */
    @Override
    public int getMultiColor(String deviceId, int index) {
        try {
            ArloProperty.Property indexProperty = null;
            switch (index) {
                case 1:
                    indexProperty = ArloProperty.Property.color1;
                    break;
                case 2:
                    indexProperty = ArloProperty.Property.color2;
                    break;
                case 3:
                    indexProperty = ArloProperty.Property.color3;
                    break;
            }
            String indexString = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.multi)
                    .getProperty(indexProperty)
                    .getString().replace("0x", "#");
            return Color.parseColor(indexString);

        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting multi color with index " + index, true);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fills only values that read as unset for the current color mode: the white pattern when
     * null, the single color when 0, and for multi the cycle and each of the three colors when 0.
     * Defaults come from the device's light color capabilities and are turned from 0x form into #
     * form for Color.parseColor. The device is looked up by deviceId, or by the trigger device
     * when deviceId is null; without a device nothing happens.
     */
    @Override
    public void setColorDefaults(String deviceId) {
        final ArloSmartDevice device = getActionDevice(deviceId != null ? deviceId : triggerDeviceId);
        if (device == null) return;

        final DeviceCapabilities deviceCapabilities = device.getDeviceCapabilities();
        LightInfo.ColorMode colorMode = getLightColorMode(deviceId);
        if (colorMode == LightInfo.ColorMode.white) {
            if (getLightPattern(deviceId) == null) {
                String default_ = deviceCapabilities
                        .getLightOnActionColor()
                        .getWhite()
                        .getPattern()
                        .getDefault();
                setLightPattern(deviceId, LightInfo.Pattern.valueOf(default_));
            }
        } else if (colorMode == LightInfo.ColorMode.single) {
            if (getSingleColor(deviceId) == 0) { // 0 means color is not set
                String default_ = deviceCapabilities
                        .getLightOnActionColor()
                        .getSingle()
                        .getDefaultColor();
                setSingleColor(deviceId, Color.parseColor(default_.replace("0x", "#")));
            }
        } else if (colorMode == LightInfo.ColorMode.multi) {
            DeviceCapabilities.LightMultiColor lightMultiColor = deviceCapabilities
                    .getLightOnActionColor()
                    .getMulti();
            // A cycle of 0 is treated as unset, the same way colors are.
            if (getMultiColorCycle(deviceId) == 0) {
                setMultiColorCycle(deviceId, lightMultiColor.getCycle().getDefault());
            }
            if (getMultiColor(deviceId, 1) == 0) {
                String default_ = lightMultiColor.getDefaultColor1();
                setMultiColor(deviceId, 1, Color.parseColor(default_.replace("0x", "#")));
            }
            if (getMultiColor(deviceId, 2) == 0) {
                String default_ = lightMultiColor.getDefaultColor2();
                setMultiColor(deviceId, 2, Color.parseColor(default_.replace("0x", "#")));
            }
            if (getMultiColor(deviceId, 3) == 0) {
                String default_ = lightMultiColor.getDefaultColor3();
                setMultiColor(deviceId, 3, Color.parseColor(default_.replace("0x", "#")));
            }
        }
    }

    /**
     * Stores the cycle next to the colors inside the multi property, creating that container on
     * first use; without a lightOn action the call is only logged.
     */
    @Override
    public void setMultiColorCycle(String deviceId, int cycle) {
        try {
            ArloProperty multiCycleProperty = new ArloProperty(ArloProperty.Property.cycle);
            multiCycleProperty.setInteger(cycle);
            if (getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).getProperty(ArloProperty.Property.multi) == null) {
                getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(new ArloProperty(ArloProperty.Property.multi));
            }

            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.multi)
                    .setProperty(multiCycleProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting multi color cycle", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns 0, which setColorDefaults reads as unset, when the action, the multi container or
     * the cycle is missing.
     */
    @Override
    public int getMultiColorCycle(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn)
                    .getProperty(ArloProperty.Property.multi)
                    .getProperty(ArloProperty.Property.cycle)
                    .getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting mutli color cycle", true);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the flash name in lower case; getLightFlash lower-cases again before valueOf.
     */
    @Override
    public void setLightFlash(String deviceId, LightInfo.Flash flash) {
        try {
            ArloProperty flashProperty = new ArloProperty(ArloProperty.Property.flash);
            flashProperty.setString(flash.name().toLowerCase());
            getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn).setProperty(flashProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting recording flash", true);
            e.printStackTrace();
        }
    }

    /**
     * Like getLightColorMode, writes the device's default flash into the action when none is
     * stored, then parses the stored value; null when the action, device or capabilities are
     * missing.
     */
    @Override
    public LightInfo.Flash getLightFlash(String deviceId) {
        try {
            ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.lightOn);
            if (arloAction.getProperty(ArloProperty.Property.flash) == null) {
                final DeviceCapabilities deviceCapabilities = getActionDevice(deviceId).getDeviceCapabilities();
                ArloProperty colorModeProperty = new ArloProperty(ArloProperty.Property.flash);
                colorModeProperty.setString(deviceCapabilities
                        .getLightOnActionFlash()
                        .getDefault());
                arloAction.setProperty(colorModeProperty);
            }
            String flash = arloAction.getProperty(ArloProperty.Property.flash).getString();
            return LightInfo.Flash.valueOf(flash.toLowerCase());
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting flash", true);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the sirenAlert action through addAction when absent, so onActionAdded fills
     * sirenState, duration, pattern and volume defaults; the requested timeout then replaces the
     * default duration.
     */
    @Override
    public void setSirenTimeout(String deviceId, int timeout) {
        try {
            ArloProperty durationProperty = new ArloProperty(ArloProperty.Property.duration);
            durationProperty.setInteger(timeout);

            if (getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert) == null) {
                addAction(deviceId, new ArloAction(ArloAction.ActionType.sirenAlert));
            }
            getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert).setProperty(durationProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting siren timeout", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns 60 when the sirenAlert action or its duration is missing.
     */
    @Override
    public int getSirenTimeout(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert)
                    .getProperty(ArloProperty.Property.duration)
                    .getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting siren timeout", true);
            e.printStackTrace();
        }
        return 60;
    }

    /**
     * Same creation path as setSirenTimeout; the requested value replaces the default volume
     * written by onActionAdded.
     */
    @Override
    public void setSirenVolume(String deviceId, int volume) {
        try {
            ArloProperty volumeProperty = new ArloProperty(ArloProperty.Property.volume);
            volumeProperty.setInteger(volume);

            if (getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert) == null) {
                addAction(deviceId, new ArloAction(ArloAction.ActionType.sirenAlert));
            }
            getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert).setProperty(volumeProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting siren volume", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns 8 when the sirenAlert action or its volume is missing.
     */
    @Override
    public int getSirenVolume(String deviceId) {
        try {
            return getActionForDeviceId(deviceId, ArloAction.ActionType.sirenAlert)
                    .getProperty(ArloProperty.Property.volume)
                    .getInteger();
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when getting siren volume", true);
            e.printStackTrace();
        }
        return 8;
    }

    /**
     * Stores the stop condition as a property key name: motionStop for AutomatedStop and fixedTime
     * for any other value. A missing recordVideo action is created with putAction rather than
     * addAction, because onActionAdded calls this method and would apply its defaults again.
     * AutomatedStop also writes a fixed duration of 10 through setRecordingTimeout.
     */
    @Override
    public void setStopType(String deviceId, DeviceCapabilities.RecordingAction fixedTime) {
        try {
            ArloProperty stopConditionProperty = new ArloProperty(ArloProperty.Property.stopCondition);
            stopConditionProperty.setString(
                    (fixedTime == DeviceCapabilities.RecordingAction.AutomatedStop ? ArloProperty.Property.motionStop
                            : ArloProperty.Property.fixedTime).name()
            );
            ArloAction arloAction = getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo);
            if (arloAction == null) {
                arloAction = new ArloAction(ArloAction.ActionType.recordVideo);
                putAction(deviceId, arloAction);
            }
            if (fixedTime == DeviceCapabilities.RecordingAction.AutomatedStop) {
                setRecordingTimeout(deviceId, 10);
            }
            arloAction.setProperty(stopConditionProperty);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting recording timeout", true);
            e.printStackTrace();
        }
    }

    /**
     * Maps motionStop to AutomatedStop and fixedTime to FixedTime. A null string is turned into an
     * exception so it takes the same logged path as a missing action; text that is no property key
     * raises IllegalArgumentException, and every such case ends as null.
     */
    @Override
    public DeviceCapabilities.RecordingAction getStopType(String deviceId) {
        try {
            String condition = getActionForDeviceId(deviceId, ArloAction.ActionType.recordVideo)
                    .getProperty(ArloProperty.Property.stopCondition).getString();
            if (condition == null) throw new NullPointerException("Null stop condition string");
            ArloProperty.Property stopCondition = ArloProperty.Property.valueOf(condition);
            if (stopCondition == ArloProperty.Property.motionStop) {
                return DeviceCapabilities.RecordingAction.AutomatedStop;
            } else if (stopCondition == ArloProperty.Property.fixedTime) {
                return DeviceCapabilities.RecordingAction.FixedTime;
            } else return null;
        } catch (NullPointerException | IllegalArgumentException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting recording timeout", true);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads zone ids from the motion trigger's zones array; the map argument is not consulted.
     * Returns null when there is no motion trigger, zones property or array, and skips entries for
     * which optString returns null.
     */
    @Override
    public ArrayList<String> getItemsActivityZones(Map<String, ActivityZone> activityZones) {
        if (motionTrigger == null) return null;

        ArloProperty zonesProperty = motionTrigger.getProperty(ArloProperty.Property.zones);
        if (zonesProperty != null) {
            JSONArray zones = zonesProperty.getArray();
            if (zones != null) {
                ArrayList<String> values = new ArrayList<>();
                int length = zones.length();
                for (int i = 0; i < length; i++) {
                    String zoneId = zones.optString(i, null);
                    if (zoneId != null) values.add(zoneId);
                }
                return values;
            }
        }
        return null;
    }

    /**
     * Zones belong to motion detection only, so without a motion trigger the call does nothing;
     * otherwise the whole zones array is replaced by the given ids.
     */
    @Override
    public void setItemsActivityZones(ArrayList<String> zones) {
        if (motionTrigger == null) return;

        ArloProperty zonesProperty = motionTrigger.getProperty(ArloProperty.Property.zones);
        if (zonesProperty == null) {
            zonesProperty = new ArloProperty(ArloProperty.Property.zones);
        }

        zonesProperty.setArray(new JSONArray(zones));
        motionTrigger.setProperty(zonesProperty);
    }

    /**
     * Drops zone ids that are no longer keys of activityZones by removing them from the array
     * returned by getArray; nothing happens without a motion trigger, map, zones property or
     * array.
     */
    @Override
    public void refreshZonesList(Map<String, ActivityZone> activityZones) {
        if (motionTrigger == null || activityZones == null) return;

        Set<String> availableZones = activityZones.keySet();
        ArloProperty zonesProperty = motionTrigger.getProperty(ArloProperty.Property.zones);
        if (zonesProperty == null) return;

        JSONArray zones = zonesProperty.getArray();
        if (zones == null) return;

        // Walks backwards so a removal only shifts entries already visited. Example: [z1, z2, z3]
        // with available {z1, z3}: index 2 stays, index 1 is removed, index 0 stays, leaving [z1,
        // z3].
        for (int i = zones.length() - 1; i >= 0; i--) {
            String zoneInZonesProperty = zones.optString(i, null);
            if (zoneInZonesProperty == null || !availableZones.contains(zoneInZonesProperty)) {
                zones.remove(i);
            }
        }
    }

    /**
     * Copies the device ids, then rebuilds triggers and actions from this rule's JSON, so the copy
     * holds newly parsed trigger and action objects. Because getJSONObject drops a floodlightOn
     * action that duplicates recordVideo's floodlight, the copy has no such action, and its chime
     * volume data starts empty and is rebuilt lazily.
     */
    @Override
    public BaseRule createCopy() {
        ArloRule arloRule = new ArloRule();

        arloRule.triggerDeviceId = triggerDeviceId;
        arloRule.actionDeviceId = actionDeviceId;
        arloRule.parseJsonResponseObject(getJSONObject());

        return arloRule;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Collects every device id in the external entry plus the trigger device when it has any
     * top-level device actions; a rule without actions gives an empty set.
     */
    @Override
    public Set<String> getActionDevicesIds() {
        Set<String> deviceIds = new HashSet<>();

        ArloAction external = actions.get(ArloAction.ActionType.external);
        if (external != null && external.getExternalActions() != null) {
            deviceIds.addAll(external.getExternalActions().keySet());
        }

        if (hasDeviceActions(triggerDeviceId)) {
            deviceIds.add(triggerDeviceId);
        }

        return deviceIds;
    }

    /**
     * After the base class stores the recipients, builds the sendEmail recipients list from
     * getEmails without the signed-in user's email, adding the fixed marker entry when the default
     * email is enabled or nothing else remains. Example: two addresses, one being the user's, with
     * the default off, give a one-entry list. The action is stored with a null device id, which
     * keeps it at the top level without changing the action device.
     */
    @Override
    public void setEmails(Set<String> recipients) {
        super.setEmails(recipients);
        try {
            ArloProperty recipientsProperty = new ArloProperty(ArloProperty.Property.recipients);
            Set<String> resultRecipients = getEmails();
            resultRecipients.remove(CoreDevicesModule.INSTANCE.getDependencies().provideGetUserEmailInteractor().invoke());
            if (isDefaultEmailEnabled || resultRecipients.isEmpty()) {
                resultRecipients.add("__OWNER_EMAIL__");
            }
            recipientsProperty.setArray(new JSONArray(resultRecipients));

            ArloAction arloAction = actions.get(ArloAction.ActionType.sendEmail);
            if (arloAction == null) {
                arloAction = new ArloAction(ArloAction.ActionType.sendEmail);
            }
            arloAction.setProperty(recipientsProperty);
            putAction(null, arloAction);
        } catch (NullPointerException e) {
            ArloLog.d(TAG_LOG, "NullPointerException when setting emails", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, so changes made by the caller alter this rule.
     */
    public Map<ArloAction.ActionType, ArloAction> getActions() {
        return actions;
    }

    /**
     * Replaces the contents while keeping the same concurrent map instance; a null key or value in
     * the argument makes putAll throw.
     */
    public void setActions(HashMap<ArloAction.ActionType, ArloAction> actions) {
        this.actions.clear();
        this.actions.putAll(actions);
    }

    public ArloAction getAction(ArloAction.ActionType actionType) {
        return actions.get(actionType);
    }

    /**
     * Generates JSON data for cloud
     *
     * @return json object to create rules
     */
    @Override
    public JSONObject getJSONObject() {
        JSONObject jsonResponse = new JSONObject();
        try {
            // Shallow copy, so removing a redundant floodlightOn for output leaves the rule's own
            // map untouched.
            Map<ArloAction.ActionType, ArloAction> actionsCopy = new HashMap<>(actions);
            handleDuplicateFloodlightOnAction(actionsCopy);

            // Each present trigger is serialized with the same action set under the key
            // motionStart or audioStart; an absent trigger adds no key.
            if (motionTrigger != null) {
                jsonResponse.put(
                        ArloTrigger.TriggerType.motionStart.name(),
                        motionTrigger.getJSONObject(actionsCopy));
            }
            if (audioTrigger != null) {
                jsonResponse.put(
                        ArloTrigger.TriggerType.audioStart.name(),
                        audioTrigger.getJSONObject(actionsCopy));
            }
        } catch (Exception e) {
            // Any failure is logged and the keys written so far are returned.
            ArloLog.d(TAG_LOG, "APD Exception in getJSONObject " + e.getMessage(), true);
        }
        return jsonResponse;
    }

    /**
     * Removes duplicate floodlightOn actions in the same action set as recordVideo action
     * <p>
     * If both are present, then floodlightOn becomes redundant as
     * the recordVideo action already has a floodlight property. So duplicate can be removed
     *
     * @param actions actions set
     */
    private void handleDuplicateFloodlightOnAction(Map<ArloAction.ActionType, ArloAction> actions) {
        // Checks the top-level set against the rule's action device, then rebuilds the external
        // entry from per-device copies so removals never reach the maps held by the live external
        // action.
        String actionDeviceId = this.actionDeviceId;
        removeDuplicateFloodlightOnAction(actionDeviceId, actions);

        ArloAction externalAction = actions.get(ArloAction.ActionType.external);
        if (externalAction == null) return;

        ArloAction externalActionCopy = new ArloAction(ArloAction.ActionType.external);
        HashMap<String, HashMap<ArloAction.ActionType, ArloAction>> externalActions = externalAction.getExternalActions();
        for (String externalDeviceId : externalActions.keySet()) {
            HashMap<ArloAction.ActionType, ArloAction> deviceActionsCopy = new HashMap<>(externalActions.get(externalDeviceId));
            removeDuplicateFloodlightOnAction(externalDeviceId, deviceActionsCopy);
            externalActionCopy.addExternalActionsForDeviceId(externalDeviceId, deviceActionsCopy);
        }
        // Replaces only the copy's external entry; the rule still holds the original one.
        actions.put(ArloAction.ActionType.external, externalActionCopy);
    }

    /**
     * The check reads the live rule through getActionEnabled while the removal edits the given
     * map; both recordVideo and floodlightOn must be enabled for that device.
     */
    private void removeDuplicateFloodlightOnAction(String deviceId, Map<ArloAction.ActionType, ArloAction> actions) {
        if (getActionEnabled(deviceId, ActionProxyType.recordVideo) &&
                getActionEnabled(deviceId, ActionProxyType.floodlightOn)) {
            actions.remove(ArloAction.ActionType.floodlightOn);
        }
    }

    /**
     * Gets Chime Play Track ID associated with the particular Chime
     *
     * @param tempChimeDeviceId Chime device ID to get Chime PlayTrack ID
     * @return Chime PlayTrack ID associated with the particular Chime as a String.
     */
    @Override
    public String getChimePlayTrackId(String tempChimeDeviceId) {
        ArloAction playTrackAction = getActionForDeviceId(tempChimeDeviceId, ArloAction.ActionType.playTrack);
        return playTrackAction != null
                && playTrackAction.getProperty(ArloProperty.Property.trackId) != null
                ? playTrackAction.getProperty(ArloProperty.Property.trackId).getString() : null;
    }

    /**
     * Sets Play Track ID for a target Chime device.
     * <p>
     * If one does not exist, it creates one for the Chime action being modified.
     *
     * @param tempChimeDeviceId Chime device ID to set Chime PlayTrack ID Property
     * @param playTrackId       PlayTrack ID for Chime device specified
     */
    @Override
    public void setChimePlayTrackId(String tempChimeDeviceId, String playTrackId) {
        ArloAction playTrackAction = getActionForDeviceId(tempChimeDeviceId, ArloAction.ActionType.playTrack);
        // When no playTrack action exists, the new one created here is added to the rule.
        if (playTrackAction == null) {
            playTrackAction = new ArloAction(ArloAction.ActionType.playTrack);
            putAction(tempChimeDeviceId, playTrackAction);
        }

        if (!chimeTrackActions.containsKey(tempChimeDeviceId)) {
            //If rule was parsed from cloud response, this property will not exist
            //(If rule is new, we only send the fields which are set,
            // for playTrack we should only send the trackId as soon as it is set, therefore
            // we lazy set the volume and save it inside chimeTrackActions map until the action playTrack is updated with trackId
            initChimePlayTrackVolumeData(tempChimeDeviceId);
        }

        // The track id is written after the volume data was captured, so
        // initChimePlayTrackVolumeData still saw the previous mode and its stored volume;
        // updatePlayTrackActionVolume then writes the remembered volume of the mode the new track
        // belongs to. Example: previous siren track at volume 5, new melody track: SIREN keeps 5
        // and the action volume becomes the melody default.
        ArloProperty trackIdProperty = new ArloProperty(ArloProperty.Property.trackId);
        trackIdProperty.setValue(playTrackId);
        playTrackAction.setProperty(trackIdProperty);
        updatePlayTrackActionVolume(tempChimeDeviceId);
    }

    /**
     * Classifies the current track: null without a track id, SIREN when it equals the repository's
     * siren sound, HOME_PRESENCE when it equals any home presence sound, otherwise MELODY.
     */
    @Override
    public ChimePlayTrackMode getChimePlayTrackMode(String deviceId) {
        final String trackId = getChimePlayTrackId(deviceId);
        if (trackId == null) return null;

        final MelodyInfo sirenSound = ChimeSoundRepository.getInstance().getSirenSound();
        if (sirenSound != null && sirenSound.getTrackID().equals(trackId)) {
            return ChimePlayTrackMode.SIREN;
        }

        final List<MelodyInfo> homeSounds = ChimeSoundRepository.getInstance().getHomePresenceSounds();
        for (MelodyInfo info : homeSounds) {
            if (info.getTrackID().equals(trackId)) {
                return ChimePlayTrackMode.HOME_PRESENCE;
            }
        }

        return ChimePlayTrackMode.MELODY;
    }

    /**
     * Gets additional playback duration (seconds) of CHime device
     *
     * @param playbackDeviceId Chime device ID to get the additional playback describing
     * @return The duration of the Chime device
     */
    @Override
    public int getChimePlayTrackDuration(String playbackDeviceId) {
        // Stays 0 when there is no playTrack action or no integer playbackDuration.
        int duration = 0;
        ArloAction chimePlayTrackAction = getActionForDeviceId(playbackDeviceId, ArloAction.ActionType.playTrack);
        if (chimePlayTrackAction != null) {
            final ArloProperty playbackDurationProp = chimePlayTrackAction.getProperty(ArloProperty.Property.playbackDuration);
            if (playbackDurationProp != null && playbackDurationProp.getInteger() != null) {
                duration = playbackDurationProp.getInteger();
            }
        }

        return duration;
    }

    /**
     * Sets additional playback duration for a target Chime device.
     * <p>
     * If no playTrack action exists, it creates one for the Chime action being modified.
     *
     * @param playbackDeviceId Chime device ID to set the playback duration for
     * @param duration         additional playback duration
     */
    @Override
    public void setChimePlayTrackDuration(String playbackDeviceId, int duration) {
        // Created with putAction, so a new playTrack action gets no capability defaults here.
        ArloAction chimePlayTrackAction = getActionForDeviceId(playbackDeviceId, ArloAction.ActionType.playTrack);
        if (chimePlayTrackAction == null) {
            chimePlayTrackAction = new ArloAction(ArloAction.ActionType.playTrack);
            putAction(playbackDeviceId, chimePlayTrackAction);
        }

        ArloProperty playbackDurationProperty = new ArloProperty(ArloProperty.Property.playbackDuration);
        playbackDurationProperty.setValue(duration);
        chimePlayTrackAction.setProperty(playbackDurationProperty);
    }

    /**
     * Removes additional playback duration action for a chime device.
     *
     * @param playbackDeviceId Chime device ID to remove the playback duration from
     */
    @Override
    public void removeChimePlayTrackDuration(String playbackDeviceId) {
        // Only the property is removed; the playTrack action itself stays in the rule.
        ArloAction chimePlayTrackAction = getActionForDeviceId(playbackDeviceId, ArloAction.ActionType.playTrack);
        if (chimePlayTrackAction != null) {
            chimePlayTrackAction.removeProperty(ArloProperty.Property.playbackDuration);
        }
    }

    /**
     * Builds a volume for every play mode: the current mode takes the action's stored volume when
     * there is one, and every other mode, or the current one without a stored volume, takes the
     * device's capability default. With no track id the current mode is null, so all modes get
     * defaults.
     */
    private void initChimePlayTrackVolumeData(String tempChimeDeviceId) {
        final ChimePlayTrackVolumeData chimeVolumeData = new ChimePlayTrackVolumeData();
        final ChimePlayTrackMode chimeRuleCurrentMode = getChimePlayTrackMode(tempChimeDeviceId);
        for (ChimePlayTrackMode mode : ChimePlayTrackMode.values()) {
            if (mode == chimeRuleCurrentMode) {
                final Integer playTrackActionVolume = getPlayTrackActionVolume(tempChimeDeviceId);
                chimeVolumeData.setModeVolume(mode, playTrackActionVolume != null
                        ? playTrackActionVolume
                        : getDefaultVolumeForChimeMode(mode, tempChimeDeviceId));

                // Skips the default below so it does not overwrite the volume just chosen for the
                // current mode.
                continue;
            }

            chimeVolumeData.setModeVolume(mode, getDefaultVolumeForChimeMode(mode, tempChimeDeviceId));
        }
        chimeTrackActions.put(tempChimeDeviceId, chimeVolumeData);
    }

    /**
     * Looks up the chime automation spec for the mode in the device's capabilities and returns its
     * default volume, or -1 when the device has no spec for that mode. The cast expects the
     * capability entry to be a chime action.
     */
    private int getDefaultVolumeForChimeMode(ChimePlayTrackMode mode, String tempChimeDeviceId) {
        final DeviceCapabilities.AutomationAction automationAction = getAutomationActionForMode(mode);
        final ChimeAutomationAction automationActionSpecs = (ChimeAutomationAction) getActionDevice(tempChimeDeviceId).getDeviceCapabilities().getAutomationAction(automationAction);
        return automationActionSpecs == null ? -1 : automationActionSpecs.getVolume().getDefault();
    }

    /**
     * Each play mode maps to one automation capability; the switch covers all three values.
     */
    private DeviceCapabilities.AutomationAction getAutomationActionForMode(ChimePlayTrackMode mode) {
        switch (mode) {
            case SIREN:
                return DeviceCapabilities.AutomationAction.SoftSirenAction;
            case HOME_PRESENCE:
                return DeviceCapabilities.AutomationAction.HomePresenceAction;
            case MELODY:
                return DeviceCapabilities.AutomationAction.Melody;
        }

        return null;
    }

    /**
     * Gets current Chime device PlayTrack volume
     *
     * @param tempChimeDeviceId Chime device ID to get PlayTrack volume
     * @return current Chime device PlayTrack volume
     */
    @Override
    public int getChimePlayTrackVolume(String tempChimeDeviceId) {
        // Volume data is built lazily on first read for the device.
        if (!chimeTrackActions.containsKey(tempChimeDeviceId)) {
            initChimePlayTrackVolumeData(tempChimeDeviceId);
        }

        final ChimePlayTrackVolumeData currentChimeVolumeData = chimeTrackActions.get(tempChimeDeviceId);
        final ChimePlayTrackMode currentMode = getChimePlayTrackMode(tempChimeDeviceId);
        // Stays 0 when no track is set or the mode has no remembered volume.
        int volume = 0;
        if (currentChimeVolumeData != null && currentMode != null) {
            final Integer modeVolume = currentChimeVolumeData.getModeVolume(currentMode);
            volume = modeVolume != null ? modeVolume : 0;
        }

        return volume;
    }

    /**
     * Sets current Chime device PlayTrack volume
     * <p>
     * If playTrack action does not exist, it creates one for the Chime action being modified.
     *
     * @param tempChimeDeviceId Chime device ID to set PlayTrack volume
     * @param volume            volume value for the current mode
     */
    @Override
    public void setChimePlayTrackVolume(String tempChimeDeviceId, int volume) {
        // The volume is remembered only under the mode of the current track, so with no track id
        // nothing is recorded. The action's volume is refreshed from getChimePlayTrackVolume
        // afterwards in either case.
        ChimePlayTrackVolumeData currentChimeVolumeData = chimeTrackActions.get(tempChimeDeviceId);

        final ChimePlayTrackMode currentMode = getChimePlayTrackMode(tempChimeDeviceId);
        if (currentMode != null) {
            if (currentChimeVolumeData == null) {
                currentChimeVolumeData = new ChimePlayTrackVolumeData();
                chimeTrackActions.put(tempChimeDeviceId, currentChimeVolumeData);
            }

            currentChimeVolumeData.setModeVolume(currentMode, volume);
        }

        updatePlayTrackActionVolume(tempChimeDeviceId);
    }

    /**
     * Copies the current mode's remembered volume, as reported by getChimePlayTrackVolume (which
     * may first build the volume data), into the volume property of the playTrack action.
     */
    private void updatePlayTrackActionVolume(String tempChimeDeviceId) {
        final int currentVolume = getChimePlayTrackVolume(tempChimeDeviceId);
        ArloAction chimePlayTrackAction = getActionForDeviceId(tempChimeDeviceId, ArloAction.ActionType.playTrack);
        chimePlayTrackAction = chimePlayTrackAction == null
                ? new ArloAction(ArloAction.ActionType.playTrack)
                : chimePlayTrackAction;
        ArloProperty chimePlayTrackVolumeProperty = new ArloProperty(ArloProperty.Property.volume);
        chimePlayTrackVolumeProperty.setValue(currentVolume);
        chimePlayTrackAction.setProperty(chimePlayTrackVolumeProperty);
    }

    /**
     * Returns null rather than 0 when nothing is stored, so initChimePlayTrackVolumeData can tell
     * an unset volume from a stored one.
     */
    private Integer getPlayTrackActionVolume(String tempChimeDeviceId) {
        ArloAction playTrackAction = getActionForDeviceId(tempChimeDeviceId, ArloAction.ActionType.playTrack);
        if (playTrackAction != null && playTrackAction.getProperty(ArloProperty.Property.volume) != null
                && playTrackAction.getProperty(ArloProperty.Property.volume).getInteger() != null) {
            return playTrackAction.getProperty(ArloProperty.Property.volume).getInteger();
        }

        return null;
    }

    /**
     * Parses a deep copy made through the JSON text with every action-type key removed, so the
     * trigger gets only its own properties and the caller's object stays intact for parseActions.
     * Returns null on malformed JSON.
     */
    private ArloTrigger parseTrigger(ArloTrigger.TriggerType trigger, JSONObject jsonObject) {
        try {
            JSONObject deviceMotionTriggerActionsRemovedObject = new JSONObject(jsonObject.toString());
            Stream.of(ArloAction.ActionType.values())
                    .forEach(actionType -> deviceMotionTriggerActionsRemovedObject.remove(actionType.name()));

            ArloTrigger arloTrigger = new ArloTrigger(trigger);
            arloTrigger.parseJSON(deviceMotionTriggerActionsRemovedObject);
            return arloTrigger;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates one action per action-type key present in the object. recordVideo JSON is normalized
     * first; the external object is read per known device, recursing for each id of DeviceUtils'
     * devices that it contains, so entries under other ids are dropped. Any exception ends the
     * loop and the actions parsed so far are returned.
     */
    public static HashMap<ArloAction.ActionType, ArloAction> parseActions(JSONObject jsonObject) {
        HashMap<ArloAction.ActionType, ArloAction> parsedActions = new HashMap<>();
        try {
            for (ArloAction.ActionType actionType : ArloAction.ActionType.values()) {
                if (jsonObject.has(actionType.name())) {
                    ArloAction arloAction = new ArloAction(actionType);
                    parsedActions.put(actionType, arloAction);
                    JSONObject actionJSON = jsonObject.getJSONObject(actionType.name());
                    if (actionType == ArloAction.ActionType.recordVideo) {
                        actionJSON = normalizeRecordVideoJson(actionJSON);
                    }
                    if (actionType == ArloAction.ActionType.external) {
                        for (ArloSmartDevice arloSmartDevice : DeviceUtils.getInstance().getDevices()) {
                            if (actionJSON.has(arloSmartDevice.getDeviceId())) {
                                HashMap<ArloAction.ActionType, ArloAction> externalActions =
                                        parseActions(actionJSON.getJSONObject(arloSmartDevice.getDeviceId()));
                                arloAction.getExternalActions().put(arloSmartDevice.getDeviceId(), externalActions);
                            }
                        }
                    } else {
                        arloAction.setProperties(ArloProperty.parseIntoDataStructure(actionJSON));
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing property set for Arlo Automation: "
                    + e.getMessage(), true);
        }

        return parsedActions;
    }

    /**
     * Rewrites the stop condition triggerEndDetected to the motionStop name, since getStopType
     * only recognizes motionStop and fixedTime. The object is edited in place and returned.
     */
    private static JSONObject normalizeRecordVideoJson(JSONObject action) {
        try {
            if (action.has(ArloProperty.Property.stopCondition.name()) &&
                    action.getString(ArloProperty.Property.stopCondition.name()).equals("triggerEndDetected")) {
                action.put(ArloProperty.Property.stopCondition.name(), ArloProperty.Property.motionStop.name());
            }
        } catch (JSONException e) {
            ArloLog.e(TAG_LOG, "Error when fixing recordVideo json", e);
        }
        return action;
    }

    @Override
    public void parseJsonResponseArray(JSONArray jsonData) {

    }

    /**
     * Rebuilds triggers and actions from cloud JSON. Actions come from the motion object and are
     * then replaced by the audio object's, unless its action field equals motionStart; a missing
     * trigger key sets that trigger to null. Recipients found in the parsed sendEmail action are
     * passed through setEmails, which rewrites that action's recipients list. An exception stops
     * the remaining steps and leaves whatever was already set.
     */
    @Override
    public void parseJsonResponseObject(JSONObject jsonData) {
        try {
            if (actions != null) {
                actions.clear();
            }
            if (jsonData.has(ArloTrigger.TriggerType.motionStart.name())) {
                JSONObject motionTriggerJSON = jsonData.getJSONObject(ArloTrigger.TriggerType.motionStart.name());
                motionTrigger = parseTrigger(ArloTrigger.TriggerType.motionStart, motionTriggerJSON);

                actions.clear();
                actions.putAll(parseActions(motionTriggerJSON));
            } else {
                motionTrigger = null;
            }
            if (jsonData.has(ArloTrigger.TriggerType.audioStart.name())) {
                JSONObject audioTriggerJSON = jsonData.getJSONObject(ArloTrigger.TriggerType.audioStart.name());
                audioTrigger = parseTrigger(ArloTrigger.TriggerType.audioStart, audioTriggerJSON);
                // Example: both triggers present and the audio object carries action =
                // motionStart, so the motion actions are kept; with any other or no action field
                // the audio actions replace them.
                if (!audioTriggerJSON.has("action")
                        || !audioTriggerJSON.getString("action").equals("motionStart")) {
                    actions.clear();
                    actions.putAll(parseActions(audioTriggerJSON));
                }
            } else {
                audioTrigger = null;
            }

            if (actions.get(ArloAction.ActionType.sendEmail) != null) {
                ArloProperty emailRecipientsProperty = actions
                        .get(ArloAction.ActionType.sendEmail)
                        .getProperty(ArloProperty.Property.recipients);
                if (emailRecipientsProperty != null) {
                    JSONArray recipients = emailRecipientsProperty.getArray();
                    if (recipients != null) {
                        Set<String> recipientsMap = new HashSet<>();
                        int length = recipients.length();
                        for (int i = 0; i < length; i++) {
                            recipientsMap.add(recipients.getString(i));
                        }
                        setEmails(recipientsMap);
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing type for Arlo Automation: "
                    + e.getMessage(), true);
        }
    }

    /**
     * Removes Automation actions of the given device
     *
     * @param deviceId device id whose actions are removed
     */
    public void removeDeviceActions(String deviceId) {
        // For the trigger device or null, removes the top-level entry of each device action type;
        // for any other device, drops that device's whole map from the external entry.
        if (deviceId == null || deviceId.equals(triggerDeviceId)) {
            Stream.of(ArloAction.ActionType.getDeviceActionTypes())
                    .forEach(actions::remove);
        } else {
            final ArloAction externalAction = actions.get(ArloAction.ActionType.external);
            if (externalAction != null) {
                externalAction.removeExternalActionsForDeviceId(deviceId);
            }
        }
    }

    /**
     * Drops the device's whole map from the external entry; top-level actions are left alone, even
     * for the trigger device.
     */
    public void removeDeviceSirenAction(String deviceId) {
        ArloAction externalAction = actions.get(ArloAction.ActionType.external);
        if (externalAction != null) {
            externalAction.removeExternalActionsForDeviceId(deviceId);
        }
    }

    /**
     * Marks the device's default action enabled and adds it through addAction so capability
     * defaults are applied; a device without a default action is only logged.
     */
    public void addDeviceWithDefaultAction(ArloSmartDevice arloDevice) {
        ArloAction arloAction = getDefaultAction(arloDevice);
        if (arloAction != null) {
            ArloProperty enabledProperty = new ArloProperty(ArloProperty.Property.enabled);
            enabledProperty.setBoolean(true);
            arloAction.setProperty(enabledProperty);
            addAction(arloDevice.getDeviceId(), arloAction);
        } else {
            ArloLog.e(TAG_LOG, "No default action found for " + arloDevice.getDeviceId());
        }
    }

    /**
     * No-op when an action of that type already exists for the device; otherwise adds an enabled
     * one with capability defaults through addAction.
     */
    public void addActionWithDefaultProperties(String deviceId, ActionProxyType actionProxyType) {
        ArloAction.ActionType actionType = getActionTypeMapping(actionProxyType);
        if (getActionForDeviceId(deviceId, actionType) != null) return;

        ArloAction action = new ArloAction(actionType);
        ArloProperty enabledProperty = new ArloProperty(ArloProperty.Property.enabled);
        enabledProperty.setBoolean(true);
        action.setProperty(enabledProperty);
        addAction(deviceId, action);
    }

    /**
     * Chooses in a fixed priority: sirenAlert for siren devices or a SirenAction default, then
     * lightOn, recordVideo, recordSnapshot, and finally playTrack for any chime sound default.
     * Example: capabilities with both LightOnAction and RecordingAction defaults give lightOn.
     * Returns null when capabilities are missing or no default matches.
     */
    public static ArloAction getDefaultAction(ArloSmartDevice device) {
        ArloAction result = null;
        DeviceCapabilities deviceCapabilities = device.getDeviceCapabilities();
        if (deviceCapabilities == null) {
            ArloLog.e(TAG_LOG, "Device capabilities not found for modelId: " + device.getModelId());
            return null;
        }
        if (device instanceof SirenInfo || deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.SirenAction)) {
            result = new ArloAction(ArloAction.ActionType.sirenAlert);
        } else if (deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.LightOnAction)) {
            result = new ArloAction(ArloAction.ActionType.lightOn);
        } else if (deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.RecordingAction)) {
            result = new ArloAction(ArloAction.ActionType.recordVideo);
        } else if (deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.SnapshotAction)) {
            result = new ArloAction(ArloAction.ActionType.recordSnapshot);
        } else if (deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.SoftSirenAction)
                || deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.HomePresenceAction)
                || deviceCapabilities.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.Melody)) {
            result = new ArloAction(ArloAction.ActionType.playTrack);
        }
        if (result == null) {
            ArloLog.e(TAG_LOG, "No default action has been found.");
        }
        return result;
    }

    /**
     * Push notifications and emails are rule-wide and always stay at the top level; any other type
     * is external when the device id is set and differs from the trigger device. Example: trigger
     * A, device B and recordVideo is external; device B and sendEmail stays top level.
     */
    private boolean isExternalAction(String deviceId, ArloAction.ActionType action) {
        return action != ArloAction.ActionType.pushNotification &&
                action != ArloAction.ActionType.sendEmail &&
                deviceId != null &&
                !deviceId.equals(triggerDeviceId);
    }

    /**
     * Non-external actions replace the top-level entry of their type, and a non-null deviceId
     * becomes the action device. External actions go into the device's map, creating the external
     * entry and map when missing; the external entry is put back into actions because a newly
     * created one is not in the map yet. An existing action of the same type for that device is
     * replaced.
     */
    private void putAction(String deviceId, ArloAction action) {
        boolean external = isExternalAction(deviceId, action.getActionType());

        if (!external) {
            actions.put(action.getActionType(), action);
            if (deviceId != null) {
                setActionDeviceId(deviceId);
            }
        } else {
            ArloAction externalAction = getAction(ArloAction.ActionType.external);
            if (externalAction == null) {
                externalAction = new ArloAction(ArloAction.ActionType.external);
            }
            HashMap<ArloAction.ActionType, ArloAction> externalActionPerDevice = externalAction.getExternalActionsForDeviceId(deviceId);
            if (externalActionPerDevice == null) {
                externalActionPerDevice = new HashMap<>();
            }
            externalActionPerDevice.put(action.getActionType(), action);
            externalAction.addExternalActionsForDeviceId(deviceId, externalActionPerDevice);
            actions.put(externalAction.getActionType(), externalAction);
        }
    }

    /**
     * Defaults are applied after putAction so the setters called by onActionAdded can find the
     * action by device id.
     */
    private void addAction(String deviceId, ArloAction action) {
        putAction(deviceId, action);
        onActionAdded(deviceId, action);
    }

    /**
     * Fills capability defaults for a freshly added action; without a device or capabilities
     * nothing is set. A null deviceId falls back to actionDeviceId only for the device lookup.
     */
    private void onActionAdded(String deviceId, ArloAction action) {
        ArloSmartDevice device = getActionDevice(deviceId != null ? deviceId : actionDeviceId);
        if (device == null) return;

        DeviceCapabilities deviceCapabilities = device.getDeviceCapabilities();
        if (deviceCapabilities == null) return;

        // lightOn: duration, brightness, flash and color mode defaults, then setColorDefaults
        // fills the pattern or colors for that mode.
        if (action.getActionType() == ArloAction.ActionType.lightOn) {
            setLightDuration(
                    deviceId,
                    deviceCapabilities
                            .getLightOnActionDuration()
                            .getDefault());
            setLightBrightness(
                    deviceId,
                    deviceCapabilities
                            .getLightOnActionBrightness()
                            .getDefault());
            setLightFlash(
                    deviceId,
                    LightInfo.Flash.valueOf(deviceCapabilities
                            .getLightOnActionFlash()
                            .getDefault()));
            setLightColorMode(
                    deviceId,
                    LightInfo.ColorMode.valueOf(deviceCapabilities
                            .getLightOnActionColor()
                            .getDefaultColorMode()));
            setColorDefaults(deviceId);
        } else if (action.getActionType() == ArloAction.ActionType.recordVideo) {
            // recordVideo: AutomatedStop when the capabilities list it as a default, which also
            // sets a duration of 10 inside setStopType; otherwise FixedTime with the capability's
            // default fixed duration.
            DeviceCapabilities.RecordingAction defaultRecordingAction =
                    deviceCapabilities.hasRecordingActionDefault(DeviceCapabilities.RecordingAction.AutomatedStop) ?
                            DeviceCapabilities.RecordingAction.AutomatedStop
                            : DeviceCapabilities.RecordingAction.FixedTime;
            setStopType(deviceId, defaultRecordingAction);
            if (defaultRecordingAction == DeviceCapabilities.RecordingAction.FixedTime) {
                setRecordingTimeout(
                        deviceId,
                        deviceCapabilities
                                .getRecordingActionFixedTime()
                                .getDefault());
            }
        } else if (action.getActionType() == ArloAction.ActionType.sirenAlert) {
            // sirenAlert: each property is filled only when absent, so a preset value is kept;
            // sirenState is set to on, and duration, pattern and volume only when the device
            // reports that capability.
            if (action.getProperty(ArloProperty.Property.sirenState) == null) {
                ArloProperty sirenStateProperty = new ArloProperty(ArloProperty.Property.sirenState);
                sirenStateProperty.setString("on");
                action.setProperty(sirenStateProperty);
            }
            if (action.getProperty(ArloProperty.Property.duration) == null
                    && deviceCapabilities.getSirenDuration() != null) {
                ArloProperty durationProperty = new ArloProperty(ArloProperty.Property.duration);
                durationProperty.setInteger(deviceCapabilities.getSirenDuration().getDefault());
                action.setProperty(durationProperty);
            }
            if (action.getProperty(ArloProperty.Property.pattern) == null
                    && deviceCapabilities.getSirenPattern() != null) {
                ArloProperty patternProperty = new ArloProperty(ArloProperty.Property.pattern);
                patternProperty.setString(deviceCapabilities.getSirenPattern().getDefault());
                action.setProperty(patternProperty);
            }
            if (action.getProperty(ArloProperty.Property.volume) == null
                    && deviceCapabilities.getSirenVolume() != null) {
                ArloProperty volumeProperty = new ArloProperty(ArloProperty.Property.volume);
                volumeProperty.setInteger(deviceCapabilities.getSirenVolume().getDefault());
                action.setProperty(volumeProperty);
            }
        } else if (action.getActionType() == ArloAction.ActionType.floodlightOn) {
            // floodlightOn: the duration starts at the minimum of the capability range.
            setFloodlightDuration(
                    deviceId,
                    deviceCapabilities.getFloodlightActionRange().getMin());
        }
    }

    /**
     * Returns the trigger object for the proxy type, null when that trigger is absent.
     */
    public ArloTrigger getTrigger(TriggerProxyType triggerType) {
        switch (triggerType) {
            case motion:
                return motionTrigger;
            case audio:
                return audioTrigger;
            default:
                return null;
        }
    }

    /**
     * Compares this rule with a rule JSON from the server: each locally present trigger must exist
     * there with the same enabled value, and every action in the shared map must report itself
     * active against that trigger's JSON. Triggers absent locally are not checked. A missing
     * enabled property or any exception gives false.
     */
    public boolean isRuleActive(JSONObject rule) {
        try {
            // if rule has a motion trigger and doesn't have a motion trigger in the "active" rule on server
            if (motionTrigger != null && !rule.has(ArloTrigger.TriggerType.motionStart.name())) {
                return false;
            }
            if (motionTrigger != null && rule.has(ArloTrigger.TriggerType.motionStart.name())) {
                // if trigger enabled is missing or not equal to rule.enabled
                if (motionTrigger.getProperty(ArloProperty.Property.enabled) == null
                        || motionTrigger.getProperty(ArloProperty.Property.enabled).getBoolean()
                        != rule.getJSONObject(ArloTrigger.TriggerType.motionStart.name()).optBoolean("enabled", false)) {
                    return false;
                }

                for (ArloAction.ActionType actionType : actions.keySet()) {
                    if (!actions.get(actionType).isActionActive(rule.getJSONObject(ArloTrigger.TriggerType.motionStart.name()))) {
                        return false;
                    }
                }
            }
            if (audioTrigger != null && !rule.has(ArloTrigger.TriggerType.audioStart.name())) {
                return false;
            }
            if (audioTrigger != null && rule.has(ArloTrigger.TriggerType.audioStart.name())) {
                // if trigger enabled is missing or not equal to rule.enabled
                if (audioTrigger.getProperty(ArloProperty.Property.enabled) == null
                        || audioTrigger.getProperty(ArloProperty.Property.enabled).getBoolean()
                        != rule.getJSONObject(ArloTrigger.TriggerType.audioStart.name()).optBoolean("enabled", false)) {
                    return false;
                }

                for (ArloAction.ActionType actionType : actions.keySet()) {
                    if (!actions.get(actionType).isActionActive(rule.getJSONObject(ArloTrigger.TriggerType.audioStart.name()))) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, e.getMessage(), true);
            return false;
        }

        return true;
    }

    /**
     * Newly created triggers start with the base class default sensitivity for their kind.
     */
    private void onTriggerAdded(ArloTrigger trigger) {
        if (trigger.getTriggerType() == ArloTrigger.TriggerType.motionStart) {
            setMotionSensitivity(getDefaultMotionSensitivity());
        } else if (trigger.getTriggerType() == ArloTrigger.TriggerType.audioStart) {
            setAudioSensitivity(getDefaultAudioSensitivity());
        }
    }

    /**
     * Walks the device action types in their defined order, maps them to proxy types, and returns
     * the first enabled one that is not optional for the device, or null.
     */
    @Override
    public ActionProxyType getEnabledMainAction(String deviceId) {
        return Stream.of(ArloAction.ActionType.getDeviceActionTypes())
                .map(this::getActionTypeMapping)
                .filterNot(actionType -> isActionOptional(deviceId, actionType))
                .filter(actionType -> getActionEnabled(deviceId, actionType))
                .findFirst()
                .orElse(null);
    }

    /**
     * Same walk as getEnabledMainAction, collecting every enabled action that is optional for the
     * device.
     */
    @Override
    public List<ActionProxyType> getEnabledOptionalActions(String deviceId) {
        return Stream.of(ArloAction.ActionType.getDeviceActionTypes())
                .map(this::getActionTypeMapping)
                .filter(actionType -> isActionOptional(deviceId, actionType))
                .filter(actionType -> getActionEnabled(deviceId, actionType))
                .toList();
    }

    /**
     * True when the device's available actions include at least one that is not optional; false
     * when the device is unknown.
     */
    @Override
    public boolean hasMainSupportedActions(String deviceId) {
        final ArloSmartDevice device = getActionDevice(deviceId);
        if (device == null) return false;

        return Stream.of(AvailableActionsProviderKt.getAvailableActions(device.getDeviceCapabilities()))
                .anyMatch(actionType -> !isActionOptional(deviceId, actionType));
    }

    /**
     * Rules match when their trigger device ids are equal (two nulls count as equal), both have
     * action maps, both trigger pairs match and the action maps match, checked in that order.
     */
    public boolean matches(ArloRule other, boolean ignoreName) {
        if (!TextUtils.equals(triggerDeviceId, other.triggerDeviceId)) {
            return false;
        }

        if (actions == null || other.actions == null) return false;

        // Every action type name from either rule, plus id and optionally name, is passed to the
        // trigger matchers as ignored, so the trigger comparisons skip those keys; the actions are
        // compared by the actions matcher instead.
        Set<String> ignoredItems = Stream
                .concat(Stream.of(actions.keySet()), Stream.of(other.actions.keySet()))
                .distinct()
                .map(Enum::name)
                .collect(Collectors.toSet());
        ignoredItems.add(ArloProperty.Property.id.name()); // always ignore id
        if (ignoreName) {
            ignoredItems.add(ArloProperty.Property.name.name());
        }

        return
                new ArloRuleTriggerMatcher(motionTrigger, other.motionTrigger)
                        .setIgnoredItems(ignoredItems)
                        .matches()
                        && new ArloRuleTriggerMatcher(audioTrigger, other.audioTrigger)
                        .setIgnoredItems(ignoredItems)
                        .matches()
                        && new ArloRuleActionsMatcher(actions, other.actions)
                        .matches();
    }

}
