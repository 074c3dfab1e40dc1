package com.lansalor.devices.modes;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.communication.ISErverRequestResponse;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A mode of a parent device holding its rules. Whether the subclass reports automation changes how
 * getRuleById matches rules.
 */
public abstract class BaseMode implements ISErverRequestResponse {

    public enum ModeType {
        CUSTOM,
        ARMED,
        DISARMED
    }

    private boolean isActive;
    protected String modeName;
    protected String modeId;
    /**
     * Insertion order is kept, so when several rules match, the lookups below return the first one
     * added.
     */
    protected Set<BaseRule> rules = new LinkedHashSet<>(4);
    /**
     * Stays CUSTOM until setModeType is called.
     */
    protected BaseMode.ModeType modeType = BaseMode.ModeType.CUSTOM;
    protected String parentDeviceId;

    /**
     * Constructor.
     *
     * @param parentDeviceId {@link String} The parent device id.
     */
    public BaseMode(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    /**
     * Getter for the mode name.
     *
     * @return {@link String}.
     */
    public String getModeName() {
        return modeName;
    }

    /**
     * Setter for the mode name,
     *
     * @param modeName {@link String} The new mode name.
     */
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Getter for the mode id.
     *
     * @return {@link String}.
     */
    public String getModeId() {
        return this.modeId;
    }

    /**
     * Setter for the mode id.
     *
     * @param modeId {@link String} The new mode id.
     */
    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    /**
     * Getter for the mode type.
     *
     * @return {@link BaseMode.ModeType}.
     */
    public BaseMode.ModeType getModeType() {
        return modeType;
    }

    /**
     * Setter for the mode type.
     *
     * @param modeType {@link BaseMode.ModeType} The new mode type.
     */
    public void setModeType(BaseMode.ModeType modeType) {
        this.modeType = modeType;
    }

    /**
     * Getter for the parent device id.
     *
     * @return {@link String}.
     */
    public String getParentDeviceId() {
        return this.parentDeviceId;
    }

    /**
     * Setter for the parent device id.
     *
     * @param parentDeviceId {@link String} The new parent device id.
     */
    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    /**
     * Getter for the mode rules.
     *
     * @return {@link Set<BaseRule>}.
     */
    public Set<BaseRule> getRules() {
        // Returns the live set, not a copy, so changes made by the caller change this mode's
        // rules.
        return rules;
    }

    /**
     * Setter for the mode rules.
     *
     * @param rules {@link Set<BaseRule>} The new mode rules.
     */
    public void setRules(Set<BaseRule> rules) {
        // Refills the existing set instead of replacing it, so references obtained from getRules
        // stay current. A null argument throws only after the set has been cleared.
        if (rules != this.rules) {
            this.rules.clear();
        }
        this.rules.addAll(rules);
    }

    /**
     * Add a rule to the mode rules.
     * @param baseRule {@link BaseRule} The new rule to be added.
     */
    public void addRule(BaseRule baseRule) {
        rules.add(baseRule);
    }

    /**
     * Removes all rules from the mode.
     */
    public void clearRules() {
        rules.clear();
    }

    /**
     * Checks if a particular action is enabled.
     * @param deviceId {@link String} id of device originating the action.
     * @param actionType {@link BaseRule.ActionProxyType} The action type.
     * @return boolean, true if the action is enabled, false otherwise.
     */
    public boolean isActionEnabled(String deviceId, BaseRule.ActionProxyType actionType) {

        boolean state = false;

        for(BaseRule rule: rules) {

            // Null rules and rules without an action device are skipped.
            if(rule!=null && rule.getActionDeviceId()!=null && rule.getActionEnabled(deviceId, actionType)) {
                // An automation rule counts for any device. Otherwise the rule's action device
                // must equal deviceId. The first match ends the search.
                if(rule.hasAutomation() || rule.getActionDeviceId().equals(deviceId)) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }

    /**
     * Check if a trigger is enabled in any of the rules.
     *
     * @param deviceId {@link String} id of device responsible for the trigger.
     * @param triggerType {@link BaseRule.TriggerProxyType} The trigger type.
     * @return boolean, true if the trigger is enabled, false otherwise.
     */
    public boolean isTriggerEnabled(String deviceId, BaseRule.TriggerProxyType triggerType) {

        boolean state = false;

        for(BaseRule rule: rules) {

            // Unlike actions, a trigger always needs its trigger device to equal deviceId, even
            // for automation rules. A null deviceId never matches.
            if(rule!=null && rule.getTriggerDeviceId()!=null) {
                if(rule.getTriggerEnabled(triggerType)) {
                    if(rule.getTriggerDeviceId().equals(deviceId)) {
                        state = true;
                        break;
                    }
                }
            }
        }
        return state;

    }

    /**
     * Get the rule with the specified id.
     *  @param id {@link String} or {@link BaseRule} id.
     * @return {@link BaseRule} or null.
     */
    public BaseRule getRuleById(String id) {
        BaseRule baseRule = null;
        // Without automation, rules match on their own id and a null id returns null. With
        // automation, they match on trigger device id instead.
        if (!hasAutomation() && id != null) {
            for (BaseRule rule : rules) {
                if (id.equals(rule.getId())) {
                    baseRule = rule;
                    break;
                }
            }
        } else if (hasAutomation()) {
            for (BaseRule rule : rules) {
                if (rule.getTriggerDeviceId() != null) {
                    if (rule.getTriggerDeviceId().equals(id)) {
                        baseRule = rule;
                        break;
                    }
                }
            }
        }

        return baseRule;
    }

    /**
     * Checks if the current mode is active.
     * @return boolean, true if active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets the current mode as active.
     *
     * @param active {@link boolean} The new active state.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public abstract boolean hasAutomation();

    /**
     * Labels that a mode name may not take. They are localized through the given Context, so
     * compare them against names in the same locale. Each call builds a new set.
     */
    public static Set<String> getForbiddenModeNames(final Context context) {
        final Set<String> forbiddenNames = new HashSet<>();
        forbiddenNames.add(context.getString(R.string.geo_label_geofencing));
        forbiddenNames.add(context.getString(R.string.base_station_settings_label_schedule));
        return forbiddenNames;
    }

    @Override
    public String toString() {
        // Null when no name has been set.
        return getModeName();
    }
}
