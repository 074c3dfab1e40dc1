/*
 * Builds a ChimeAutomationAction from a capability JSON object and says which automation action
 * kinds it handles. Each optional key is read in its own try block, so a malformed value affects
 * only its own field while the other fields still parse.
 */
package com.lansalor.devices.capabilities.automation.action.parser;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChimeAutomationActionParser implements AutomationActionParser<ChimeAutomationAction> {

    @Override
    public ChimeAutomationAction parse(JSONObject capObject) {
        // optString returns an empty string when "track" is missing, so track is never null here.
        String track = capObject.optString("track");
        DeviceCapabilities.RangeHolder duration = null;
        if (capObject.has("duration")) {
            try {
                duration = new DeviceCapabilities.RangeHolder(capObject.getJSONObject("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DeviceCapabilities.RangeHolder volume = null;
        if (capObject.has("volume")) {
            try {
                volume = new DeviceCapabilities.RangeHolder(capObject.getJSONObject("volume"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<String> audioCodec = null;
        if (capObject.has("audioCodec")) {
            try {
                // The list is created before the array is read, so a non-array value or a bad
                // element yields an empty or partly filled list rather than null.
                audioCodec = new ArrayList<>();
                JSONArray audioCodecArray = capObject.getJSONArray("audioCodec");
                for (int i = 0; i < audioCodecArray.length(); i++) {
                    audioCodec.add(audioCodecArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new ChimeAutomationAction(track, duration, volume, audioCodec);
    }

    public static boolean supports(DeviceCapabilities.AutomationAction automationAction) {
        // Only the SoftSirenAction, HomePresenceAction and Melody kinds are handled here;
        // forAction returns null for the rest.
        return automationAction == DeviceCapabilities.AutomationAction.SoftSirenAction ||
                automationAction == DeviceCapabilities.AutomationAction.HomePresenceAction ||
                automationAction == DeviceCapabilities.AutomationAction.Melody;
    }
}
