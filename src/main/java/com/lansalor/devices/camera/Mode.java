/*
 * Builds a mode from a server JSON object. It reads the name, id and type, replaces default or
 * stub names with localized strings, and then syncs the mode's rule ids with the rules held by the
 * parent base station. Rule ids that the mode had before but that are absent from the new "rules"
 * array are removed from the base station. Array parsing always throws, and serialization returns
 * null.
 */
package com.lansalor.devices.camera;

import android.content.res.Resources;

import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mode extends BaseMode {
    public static final String TAG = Mode.class.getCanonicalName();

    public Mode(String deviceId) {
        super(deviceId);
    }

    /**
     * Removes and returns only the first rule whose id matches, returning right after the removal
     * so iteration never continues over the changed collection; returns null when no rule matches.
     */
    public BaseRule removeRuleById(String ruleId) {
        for (BaseRule rule : rules) {
            if (rule.getId().equals(ruleId)) {  //remove and return the rule on match
                rules.remove(rule);
                return rule;
            }
        }

        return null;  //no match
    }

    @Override
    public void parseJsonResponseObject(JSONObject jsonObject) {

        // Any failure is caught and only printed, so fields assigned before it keep their new
        // values; for example, a missing "name" throws before modeId is set.
        try {
            modeName = jsonObject.getString("name");
            modeId = jsonObject.getString("id");

            final Resources resources = CoreDevicesModule.INSTANCE.getDependencies().getContext().getResources();

            // CUSTOM is the fallback, replaced only when the lowercased type is exactly "disarmed"
            // or "armed", so "Armed" becomes ARMED while "away" stays CUSTOM.
            setModeType(ModeType.CUSTOM);
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type").toLowerCase();
                if (type.contentEquals("disarmed")) {
                    setModeType(ModeType.DISARMED);
                } else if (type.contentEquals("armed")) {
                    setModeType(ModeType.ARMED);
                }
            }

            // Show default names when cloud returns default name
            if (modeId.contentEquals("mode0") && getModeType() == ModeType.DISARMED) {
                BaseStation basestation = DeviceUtils.getInstance().getBaseStation(this.parentDeviceId);
                // A base station that is not found counts as not matching "ABC1000", so the
                // generic default name is used.
                boolean isBigBrother = basestation != null ? basestation.getModelId().equalsIgnoreCase("ABC1000") : false;
                modeName = isBigBrother ? resources.getString(R.string.default_mode_bbc_monitoring_off) : resources.getString(R.string.default_mode_disarmed);
            } else if (modeId.contentEquals("mode1") && getModeType() == ModeType.ARMED) {
                BaseStation basestation = DeviceUtils.getInstance().getBaseStation(this.parentDeviceId);
                boolean isBigBrother = basestation != null ? basestation.getModelId().equalsIgnoreCase("ABC1000") : false;
                modeName = isBigBrother ? resources.getString(R.string.default_mode_bbc_monitoring_on) : resources.getString(R.string.default_mode_armed);
            } else if (modeName.equals(resources.getString(com.lansalor.devices.R.string.default_mode_armed_stub))) {
                // This runs only when the whole name equals the stub, so the replace always yields
                // just the filler string.
                modeName = modeName.replace(resources.getString(com.lansalor.devices.R.string.default_mode_armed_stub), resources.getString(R.string.filler_mode_armed));
            } else if (modeName.equals(resources.getString(com.lansalor.devices.R.string.default_mode_disarmed_stub))) {
                modeName = modeName.replace(resources.getString(com.lansalor.devices.R.string.default_mode_disarmed_stub), resources.getString(R.string.filler_mode_disarmed));
            }


            if (!jsonObject.isNull("rules")) {

                JSONArray modeRules = jsonObject.getJSONArray("rules");
                // Starts with every id the mode already has; each id listed in the JSON is taken
                // out, so for current rules r1, r2 and JSON ["r2","r3"] only r1 is left to remove.
                Set<String> removedRuleIds = new HashSet<>();
                // Copy rules to find out which rules was removed from a mode
                for (BaseRule rule : rules) {
                    removedRuleIds.add(rule.getId());
                }

                for (int j = 0; j < modeRules.length(); j++) {
                    String ruleId = modeRules.getString(j);
                    removedRuleIds.remove(ruleId);
                    // A rule missing from the base station is logged and skipped, but its id has
                    // already left the removal set.
                    BaseRule rule = DeviceUtils.getInstance().getBaseStation(this.parentDeviceId).getRule(ruleId);
                    if (rule != null) {
                        this.addRule(rule);
                    } else {
                        ArloLog.e(TAG, "Parsing mode. Failed adding rule with id " + ruleId + ": null!");
                    }

                }

                for (String id : removedRuleIds) {
                    // Clean up orphaned rules
                    DeviceUtils.getInstance().getBaseStation(this.parentDeviceId).removeRule(id);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Modes are parsed one object at a time, so array input is rejected outright.
     */
    @Override
    public void parseJsonResponseArray(JSONArray jsonArray) {
        // This method should not be called!!!
        throw new RuntimeException("We should not be here");
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public boolean hasAutomation() {
        return false;
    }
}
