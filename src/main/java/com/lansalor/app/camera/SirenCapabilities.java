/*
 * Stores the allowed siren volume and duration options, parsed from JSON arrays that mix plain
 * numbers with a {"default": n} object. The JSONArray setters split each array into the numeric
 * options and the default value. The int[] setters and getters store and return the array
 * reference itself, so a caller that changes the returned array changes this object.
 */
package com.lansalor.app.camera;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SirenCapabilities {

    private int[] volume;
    private int defaultVolume;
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
     * One entry is expected to be a {"default": n} object rather than a number. Numbers are
     * stored in JSON order, skipping that object, and the array is trimmed to the numbers found.
     */
    public void setVolume(JSONArray volumeArray) {
        volume = new int[volumeArray.length()];
        int count = 0;
        for (int i = 0; i < volumeArray.length(); i++) {
            try {
                // optInt returns -1 for a non-number, which sends the entry to the object branch.
                // A literal -1 entry goes there too, fails getJSONObject and is skipped after the
                // caught exception. For example, [1, 3, {"default": 3}, 5] gives volume [1, 3, 5]
                // and defaultVolume 3.
                final int _volume = volumeArray.optInt(i, -1);
                if (_volume == -1) {
                    JSONObject defaultObject = volumeArray.getJSONObject(i);
                    if (defaultObject.has("default")) {
                        defaultVolume = defaultObject.getInt("default");
                    }
                } else {
                    volume[count++] = _volume;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // count is the number of numeric entries stored, so the copy drops the unused slots left
        // by skipped entries.
        volume = Arrays.copyOf(volume, count);
    }

    /**
     * Applies the same parsing as setVolume(JSONArray) to durations. If no "default" object is
     * present, defaultDuration keeps its previous value.
     */
    public void setDuration(JSONArray durationArray) {
        duration = new int[durationArray.length()];
        int count = 0;
        for (int i = 0; i < durationArray.length(); i++) {
            try {
                final int _duration = durationArray.optInt(i, -1);
                if (_duration == -1) {
                    JSONObject defaultObject = durationArray.getJSONObject(i);
                    if (defaultObject.has("default")) {
                        defaultDuration = defaultObject.getInt("default");
                    }
                } else {
                    duration[count++] = _duration;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        duration = Arrays.copyOf(duration, count);
    }
}
