/*
 * Builds one base-station mode from a JSON object. Parsing sets the name, id and type, and swaps
 * in localized names for the default and stub modes. It then syncs the rules: each rule id listed
 * in the JSON is looked up on the parent base station and added, and ids held locally but missing
 * from the JSON are removed from the base station. Any failure during parsing is caught and
 * printed, which leaves the fields already set in place.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.BaseStation;
import android.content.res.Resources;

import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mode extends BaseMode {
    public static final String TAG = Mode.class.getName();

    public Mode(String parentBaseID) {
        super(parentBaseID);
    }

    // Remove rule from list
    public BaseRule removeRuleById(String id) {
        // Returns right after removing the first match, so the loop never continues over the
        // changed list; gives null if no id matches.
        for (BaseRule rule : rules) {
            if (rule.getId().equals(id)) {
                rules.remove(rule);
                return rule;
            }
        }
        return null;
    }

    @Override
    public boolean hasAutomation() {
        // Always false for this mode class.
        return false;
    }

    @Override
    public void parseJsonResponseObject(JSONObject jResponse) {
        try {
            modeName = jResponse.getString("name");
            modeId = jResponse.getString("id");
            Resources res = AppSingleton.getInstance().getResources();

            // CUSTOM is the default; only a type of disarmed or armed, in any letter case,
            // overrides it.
            setModeType(ModeType.CUSTOM);

            if (jResponse.has("type")) {
                String modeType = jResponse.getString("type").toLowerCase();
                if (modeType.contentEquals("disarmed")) {
                    setModeType(ModeType.DISARMED);
                } else if (modeType.contentEquals("armed")) {
                    setModeType(ModeType.ARMED);
                }
            }

            // A default name is used only when both id and type match, e.g. mode0 with type armed
            // falls through to the stub checks; a parent model id of ABC1000 selects the
            // monitoring wording.
            if (modeId.contentEquals("mode0") && getModeType() == ModeType.DISARMED) {
                BaseStation bs = DeviceUtils.getInstance().getBaseStation(parentDeviceId);
                modeName = res.getString((bs != null && bs.getModelId().equalsIgnoreCase("ABC1000")) ? R.string.default_mode_bbc_monitoring_off : R.string.default_mode_disarmed);
            } else if (modeId.contentEquals("mode1") && getModeType() == ModeType.ARMED) {
                BaseStation bs = DeviceUtils.getInstance().getBaseStation(parentDeviceId);
                modeName = res.getString((bs != null && bs.getModelId().equalsIgnoreCase("ABC1000")) ? R.string.default_mode_bbc_monitoring_on : R.string.default_mode_armed);
            } else if (modeName.equals(res.getString(com.lansalor.app.R.string.default_mode_armed_stub))) {
                modeName = modeName.replace(res.getString(com.lansalor.app.R.string.default_mode_armed_stub), res.getString(com.lansalor.commonresources.R.string.filler_mode_armed));
            } else if (modeName.equals(res.getString(com.lansalor.app.R.string.default_mode_disarmed_stub))) {
                modeName = modeName.replace(res.getString(com.lansalor.app.R.string.default_mode_disarmed_stub), res.getString(com.lansalor.commonresources.R.string.filler_mode_disarmed));
            }

            // A missing or null rules key leaves the current rules untouched.
            if (!jResponse.isNull("rules")) {
                JSONArray jRules = jResponse.getJSONArray("rules");

                // check for deleted rules, we want to delete them locally also
                Set<String> deletedRuleList = new HashSet<>();
                // Starts from every locally held rule id; ids found in the JSON are dropped below,
                // which leaves only the ones to delete.
                for(BaseRule rule : rules) {
                    deletedRuleList.add(rule.getId());
                }

                for (int i = 0; i < jRules.length(); i++) {
                    String ruleId = jRules.getString(i);
                    deletedRuleList.remove(ruleId);
                    BaseRule rule = DeviceUtils.getInstance().getBaseStation(parentDeviceId).getRule(ruleId);
                    // Unknown ids are logged and skipped, but they were already dropped from the
                    // delete set, so they are not removed.
                    if (rule != null) {
                        addRule(rule);
                    } else {
                        ArloLog.e(TAG, "Parsing mode. Failed adding rule with id " + ruleId + ": null!");
                    }
                }

                // Removal acts on the base station's rules, not on this mode's list.
                for(String ruleId : deletedRuleList) {
                    DeviceUtils.getInstance().getBaseStation(parentDeviceId).removeRule(ruleId);
                }
            }
        } catch (Throwable t) {
            // Catches everything, so a partial parse is not reported to the caller.
            t.printStackTrace();
        }
    }

    @Override
    public void parseJsonResponseArray(JSONArray jResponseArray) {
        // Only object input is handled; array input always throws.
        throw new RuntimeException("We should not be here");
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        return null;
    }
}
