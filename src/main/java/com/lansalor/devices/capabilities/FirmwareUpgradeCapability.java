/*
 * Holds which firmware upgrade modes a device allows, which mode is the default, and whether the
 * upgrade is forced, all read from a JSON object. parseFirmwareUpdateJson can be called again on
 * the same instance. Each key that is present overwrites its field, and absent keys leave earlier
 * values in place. Option strings that fail to parse are logged and skipped.
 */
package com.lansalor.devices.capabilities;

import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeCapability {
    public static final String TAG = FirmwareUpgradeCapability.class.getSimpleName();

    public enum Option{
        manual, automatic
    }

    private Set<Option> mOptions = new HashSet<>();
    private Option defaultOption;
    private boolean forced = false;

    public FirmwareUpgradeCapability() {

    }

    public FirmwareUpgradeCapability(JSONObject json) {
        parseFirmwareUpdateJson(json);
    }


    public void parseFirmwareUpdateJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // A present "options" key clears the old set even when its value is not an array, so
        // {"options": 5} leaves the set empty.
        if (json.has("options")) {
            mOptions.clear();
            JSONArray options = json.optJSONArray("options");
            for (int i = 0; options != null && i < options.length(); i++) {
                try {
                    mOptions.add(Option.valueOf(options.getString(i)));
                } catch (JSONException | IllegalArgumentException e) {
                    ArloLog.e(TAG, "parseFirmwareUpdateJson: error during parse option value", e);
                }
            }
        }
        if (json.has("default")) {
            try {
                defaultOption = Option.valueOf(json.getString("default"));
            } catch (JSONException | IllegalArgumentException e) {
                ArloLog.e(TAG, "parseFirmwareUpdateJson: error during parse default option value", e);
            }
        }
        if (json.has("forced")) {
            // optBoolean falls back to the current value when "forced" is not a boolean, so a bad
            // value changes nothing.
            forced = json.optBoolean("forced", forced);
        }
    }

    public Set<Option> getAvailableOptions() {
        // Returns the internal set itself, so changes a caller makes to it alter this object's
        // options.
        return mOptions;
    }

    public Option getDefaultOption() {
        return defaultOption;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean hasOption(Option option) {
        return mOptions.contains(option);
    }
}
