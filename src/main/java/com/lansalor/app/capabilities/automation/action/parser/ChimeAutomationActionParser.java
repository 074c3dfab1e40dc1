/*
 * Reads a chime action's JSON object into a ChimeAutomationAction, and through supports tells
 * AutomationActionParser.forAction which action kinds use this format. Each optional field is read
 * on its own, so a bad field is printed and left null without stopping the rest.
 */
package com.lansalor.app.capabilities.automation.action.parser;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.DeviceCapabilities.RangeHolder;
import com.lansalor.app.capabilities.automation.action.ChimeAutomationAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChimeAutomationActionParser implements AutomationActionParser<ChimeAutomationAction> {

    @Override
    public ChimeAutomationAction parse(JSONObject json) {
        // optString does not throw when track is missing, unlike the getters used below.
        String track = json.optString("track");

        RangeHolder durationRange = null;
        // The has check means an absent key quietly gives null, while a present non-object value
        // reaches the catch and prints a stack trace.
        if (json.has("duration")) {
            try {
                durationRange = new RangeHolder(json.getJSONObject("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RangeHolder volumeRange = null;
        if (json.has("volume")) {
            try {
                volumeRange = new RangeHolder(json.getJSONObject("volume"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<String> constraints = null;
        if (json.has("audioCodec")) {
            try {
                // The list exists before the array is read, so an absent key yields null, a
                // non-array value yields an empty list, and a failure partway keeps the entries
                // read so far.
                constraints = new ArrayList<>();
                JSONArray constraintsJson = json.getJSONArray("audioCodec");
                for (int j = 0; j < constraintsJson.length(); j++) {
                    constraints.add(constraintsJson.getString(j));
                }
            } catch (JSONException e) {
                // There is no constraints for this field.
                e.printStackTrace();
            }
        }

        return new ChimeAutomationAction(track, durationRange, volumeRange, constraints);
   }

    /**
     * True for SoftSirenAction, HomePresenceAction and Melody, the kinds for which forAction
     * returns this parser.
     */
    public static boolean supports(DeviceCapabilities.AutomationAction action) {
        return action == DeviceCapabilities.AutomationAction.SoftSirenAction
                || action == DeviceCapabilities.AutomationAction.HomePresenceAction
                || action == DeviceCapabilities.AutomationAction.Melody;
    }
}
