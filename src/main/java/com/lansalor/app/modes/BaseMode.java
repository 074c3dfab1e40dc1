/*
 * Abstract mode of a parent device holding an ordered set of rules plus a name, id, type and
 * active flag. It answers whether a device's actions or triggers are enabled by scanning those
 * rules. Each subclass defines hasAutomation(), which decides whether rule lookup matches rule ids
 * or trigger device ids.
 */
package com.lansalor.app.modes;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.communication.ISErverRequestResponse;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import com.lansalor.devices.modes.BaseRule;

public abstract class BaseMode implements ISErverRequestResponse {

    /**
     * Insertion order is kept, so each scan returns on the earliest-added matching rule, and rules
     * equal to one already present are not added again.
     */
    protected Set<BaseRule> rules = new LinkedHashSet<>(4);

    protected String modeName;
    protected String modeId;
    protected ModeType modeType = ModeType.CUSTOM;
    protected String parentDeviceId;
    private boolean isActive;

    public BaseMode(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public abstract boolean hasAutomation();

    public String getModeName() {
        return this.modeName;
    }

    public void setModeName(String name) {
        this.modeName = name;
    }

    public String getModeId() {
        return this.modeId;
    }

    public void setModeId(String id) {
        this.modeId = id;
    }

    public ModeType getModeType() {
        return modeType;
    }

    public void setModeType(ModeType modeType) {
        this.modeType = modeType;
    }

    public String getParentDeviceId() {
        return parentDeviceId;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public Set<BaseRule> getRules() {
        return rules;
    }

    public void setRules(Set<BaseRule> rules) {
        // Clearing is skipped when the caller passes back this same set, as returned by getRules,
        // since clearing it first would leave addAll nothing to add. The set instance itself is
        // kept, so earlier getRules references stay live.
        if (rules != this.rules) {
            this.rules.clear();
        }
        this.rules.addAll(rules);
    }

    public void addRule(BaseRule rule) {
        rules.add(rule);
    }

    public void clearRules() {
        rules.clear();
    }

    public boolean isActionEnabled(String devId, BaseRule.ActionProxyType actionProxyType) {
        for (BaseRule el : rules) {
            // A rule counts only if its action device id is set and it reports the action enabled
            // for devId. It then matches when the rule has automation or its action device id
            // equals devId.
            if (el != null && el.getActionDeviceId() != null && el.getActionEnabled(devId, actionProxyType)) {
                boolean conditionA = el.getActionDeviceId().equals(devId);
                if (el.hasAutomation() || conditionA) return true;
            }
        }
        return false;
    }

    public boolean isTriggerEnabled(String devId, BaseRule.TriggerProxyType eventType) {
        for (BaseRule el : rules) {
            // Unlike the action check, there is no automation shortcut here: the trigger device id
            // must equal devId.
            if (el != null && el.getTriggerDeviceId() != null && el.getTriggerEnabled(eventType)) {
                boolean conditionB = el.getTriggerDeviceId().equals(devId);
                if (conditionB) return true;
            }
        }
        return false;
    }

    public BaseRule getRuleById(String devId) {
        // Without automation, the argument is compared with rule ids. With automation, it is
        // compared with trigger device ids. A null devId yields null in both cases.
        if (!hasAutomation() && devId != null) {
            for (BaseRule el : rules) {
                if (devId.equals(el.getId()))
                    return el;
            }
        } else if (hasAutomation()) {
            for (BaseRule el : rules) {
                if (el.getTriggerDeviceId() != null && el.getTriggerDeviceId().equals(devId))
                    return el;
            }
        }
        return null;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public static Set<String> getForbiddenModeNames(Context context) {
        // A fresh set of two localized labels is built on each call, so the names follow the given
        // context's resources.
        Set<String> forbiddenNames = new HashSet<>();
        forbiddenNames.add(context.getString(R.string.geo_label_geofencing));
        forbiddenNames.add(context.getString(R.string.base_station_settings_label_schedule));

        return forbiddenNames;
    }

    @Override
    public String toString() {
        return getModeName();
    }

    public enum ModeType {
        CUSTOM,
        ARMED,
        DISARMED
    }
}
