/*
 * Holds which firmware upgrade modes are offered, which mode is the default and whether the
 * upgrade is forced, all read from a JSON object. parseFirmwareUpdateJson can be called again on
 * the same instance: each key it finds overwrites its part of the state, and each key it lacks
 * leaves the earlier value in place.
 */
package com.lansalor.app.capabilities;

import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeCapability {

    public static final String TAG = FirmwareUpgradeCapability.class.getSimpleName();

    public enum Option {
        manual,
        automatic
    }

    /**
     * Cleared and refilled only when "options" is present; getAvailableOptions returns this same
     * set, so a caller that changes it changes this state.
     */
    private Set<Option> mOptions = new HashSet<>();
    /**
     * Stays null until a readable "default" is parsed.
     */
    private Option defaultOption;
    private boolean forced = false;

    public FirmwareUpgradeCapability() {
    }

    public FirmwareUpgradeCapability(JSONObject jsonFirmwareUpgrade) {
        parseFirmwareUpdateJson(jsonFirmwareUpgrade);
    }

    public void parseFirmwareUpdateJson(JSONObject json) {
        if (json == null)
            return;

        if (json.has("options")) {
            mOptions.clear();
            JSONArray jsonArray = json.optJSONArray("options");
            // A non-array "options" value yields null, so the set ends up empty; an unknown name
            // is logged and skipped, so ["manual","bogus"] gives {manual}.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                try {
                    mOptions.add(Option.valueOf(jsonArray.getString(i)));
                } catch (JSONException | IllegalArgumentException e) {
                    ArloLog.e(TAG, "parseFirmwareUpdateJson: error during parse option value", e);
                }
            }
        }
        if (json.has("default")) {
            try {
                // An unknown or unreadable name is logged and leaves the previous default in
                // place.
                defaultOption = Option.valueOf(json.getString("default"));
            } catch (JSONException | IllegalArgumentException e) {
                ArloLog.e(TAG, "parseFirmwareUpdateJson: error during parse default option value", e);
            }
        }

        if (json.has("forced")) {
            // A value that cannot be read as a boolean falls back to the current flag, so the flag
            // stays unchanged.
            forced = json.optBoolean("forced", forced);
        }
    }

    public Set<Option> getAvailableOptions() {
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
