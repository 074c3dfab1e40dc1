/*
 * Holds the allowed siren volume and duration values and their defaults. They are filled either
 * directly from int arrays or by parsing server JSON arrays that mix plain numbers with an object
 * carrying a "default" key.
 */
package com.lansalor.devices.camera;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SirenCapabilities {
    private int defaultVolume;
    private int[] volume;

    private int defaultDuration;
    private int[] duration;

    public int getDefaultVolume() {
        return defaultVolume;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public int[] getVolume() {
        return volume;
    }

    public void setVolume(int[] volume) {
        this.volume = volume;
    }

    public int[] getDuration() {
        return duration;
    }

    public void setDuration(int[] duration) {
        this.duration = duration;
    }

    /**
     * Each numeric entry is appended to volume, and an object entry with "default" sets
     * defaultVolume. The array is then trimmed to the count kept, so [1, 2, {"default": 2}, 3]
     * yields volume [1, 2, 3] and default 2.
     */
    public void setVolume(JSONArray volumeValues) {
        volume = new int[volumeValues.length()];
        int count = 0;
        for (int i =0; i < volumeValues.length(); i++) {
            try {
                // optInt returns -1 for entries that are not numbers. A literal -1 also takes this
                // branch, where getJSONObject throws and the entry is only printed and dropped.
                int valueSet =  volumeValues.optInt(i,-1);
                if (valueSet == -1) {
                    JSONObject jsonObject = volumeValues.getJSONObject(i);
                    if (jsonObject.has("default")) {
                        this.defaultVolume = jsonObject.getInt("default");
                    }
                }
                else {
                    volume[count++] = valueSet;
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        }
        volume = Arrays.copyOf(volume, count);
    }

    /**
     * Parses durations the same way setVolume parses volumes, writing defaultDuration instead.
     */
    public void setDuration(JSONArray durationValues) {
        duration = new int[durationValues.length()];
        int count = 0;
        for (int i =0; i < durationValues.length(); i++) {
            try {
                int  valueSet = durationValues.optInt(i,-1);
                if (valueSet == -1) {
                    JSONObject jsonObject = durationValues.getJSONObject(i);
                    if (jsonObject.has("default")) {
                        defaultDuration = jsonObject.getInt("default");
                    }
                }
                else {
                    duration[count++] = valueSet;
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        }
        duration = Arrays.copyOf(duration, count);
    }
}
