package com.lansalor.devices.chime;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes one chime sound read from a JSON object: its id, title, checksum, download URL,
 * container path, size, duration, default flag and type. parseJsonObject overwrites only the
 * fields whose keys are present, so it can be applied again to update an existing instance. Only
 * id and url have setters.
 */
public class MelodyInfo {
    private static final String TAG = MelodyInfo.class.getName();

    private String id;
    private String title;
    private String md5sum;
    private String url;
    private String containerPath;
    private int size;
    private int duration;
    private boolean isDefault;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    /**
     * Returns the same id as getID; ChimeSoundRepository uses it for lookups by track id.
     */
    public String getTrackID() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public String getMd5sum() {
        return md5sum;
    }

    public int getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public String getContainerPath() {
        return containerPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    /**
     * Stays null when "type" is missing or is not one of melody, alerts or siren.
     */
    private Type type;

    public enum Type {
        melody, alerts, siren
    }

    public boolean isDefault() {
        return isDefault;
    }

    public MelodyInfo(JSONObject json) {
        super();
        this.parseJsonObject(json);
    }

    public void parseJsonObject(JSONObject json) {
        // One try block covers every key, so a JSONException stops parsing at that key. For
        // example, "size":"big" keeps the id, title and md5sum already read, but leaves duration,
        // containerPath, url, isDefault and type unchanged.
        try {
            if (json.has("id")) {
                id = json.getString("id");
            }

            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("md5sum")) {
                md5sum = json.getString("md5sum");
            }

            if (json.has("size")) {
                size = json.getInt("size");
            }

            if (json.has("duration")) {
                duration = json.getInt("duration");
            }

            if (json.has("containerPath")) {
                containerPath = json.getString("containerPath");
            }

            if (json.has("url")) {
                url = json.getString("url");
            }

            if (json.has("isDefault")) {
                // optBoolean keeps the current flag when the value is not a boolean.
                isDefault = json.optBoolean("isDefault", this.isDefault);
            }

            if (json.has("type")) {
                try {
                    // An unknown type string is logged, and the previous type is kept.
                    type = Type.valueOf(json.getString("type"));
                } catch (IllegalArgumentException e) {
                    ArloLog.e(TAG, "Not supported type: " + json.getString("type"));
                }
            }

        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception Melody: " + e.getMessage());
        }
    }

}
