/*
 * Builds a sound record from cloud JSON and can later refresh it from another JSON response. The
 * constructor reads a field only when its key is present. It logs a warning for a missing key and
 * an error for a value it cannot read, and leaves that field at its default: null, or 0 for size
 * and duration. parseJsonResponseObject overwrites only the fields whose keys it finds and keeps
 * the rest. Sound's CloudSound constructor copies these values through the getters and takes the
 * presigned URL as its url.
 */
package com.lansalor.app.soundplayer;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sound representation for JSON serialization/deserialization with cloud sync
 */
public class CloudSound {
    private static final String TAG = "CloudSound";

    private String id;
    private String title;
    private String md5sum;
    /**
     * Stays 0 when the key is missing or its value cannot be read as a number; duration behaves
     * the same way.
     */
    private long size;
    private String composer;
    private String performer;
    private String album;
    private String genre;
    private int duration;
    /**
     * The constructor reads this from the key "presignedURL" only, while parseJsonResponseObject
     * also accepts "presignedUrl".
     */
    private String presignedUrl;
    private String category;

    /**
     * Creates CloudSound object from JSONObject. Values from cloud are "lower camel case"
     * formatted
     *
     * @param jsonObject JSONObject
     */
    public CloudSound(JSONObject jsonObject) {
        // Each block repeats one pattern. has() skips missing keys, and the typed getter throws
        // JSONException when the value cannot be read as that type. That exception is caught per
        // field, so one bad value does not stop the remaining fields from being parsed.
        if (jsonObject.has("id")) {
            try {
                id = jsonObject.getString("id");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: id", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: id");
        }
        if (jsonObject.has("title")) {
            try {
                title = jsonObject.getString("title");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: title", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: title");
        }
        if (jsonObject.has("md5sum")) {
            try {
                md5sum = jsonObject.getString("md5sum");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: md5sum", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: md5sum");
        }
        if (jsonObject.has("size")) {
            try {
                // getLong accepts a numeric value or a numeric string; anything else throws and
                // leaves size at 0.
                size = jsonObject.getLong("size");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: size", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: size");
        }
        if (jsonObject.has("composer")) {
            try {
                composer = jsonObject.getString("composer");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: composer", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: composer");
        }
        if (jsonObject.has("performer")) {
            try {
                performer = jsonObject.getString("performer");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: performer", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: performer");
        }
        if (jsonObject.has("album")) {
            try {
                album = jsonObject.getString("album");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: album", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: album");
        }
        if (jsonObject.has("genre")) {
            try {
                genre = jsonObject.getString("genre");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: genre", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: genre");
        }
        if (jsonObject.has("duration")) {
            try {
                // getInt on a value such as 12.7 gives 12, because it converts the number to int.
                duration = jsonObject.getInt("duration");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: duration", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: duration");
        }
        if (jsonObject.has("presignedURL")) {
            try {
                presignedUrl = jsonObject.getString("presignedURL");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: presignedURL", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: presignedURL");
        }
        if (jsonObject.has("category")) {
            try {
                category = jsonObject.getString("category");
            } catch (JSONException | IllegalArgumentException e) {
                ArloLog.e(TAG, "Exception while parsing: category", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: category");
        }
    }

    /**
     * Updates this sound from a JSON response.
     *
     * @param responseJson JSON response
     */
    public void parseJsonResponseObject(JSONObject responseJson) {
        // Use JSON value if exist, otherwise keep existing value
        this.id = responseJson.optString("id", this.id);
        this.title = responseJson.optString("title", this.title);
        this.md5sum = responseJson.optString("md5sum", this.md5sum);
        // optLong and optInt also return the current value when the key exists but its value is
        // not numeric.
        this.size = responseJson.optLong("size", this.size);
        this.composer = responseJson.optString("composer", this.composer);
        this.performer = responseJson.optString("performer", this.performer);
        this.album = responseJson.optString("album", this.album);
        this.genre = responseJson.optString("genre", this.genre);
        this.duration = responseJson.optInt("duration", this.duration);
        // Reads the constructor's "presignedURL" first, then "presignedUrl".
        this.presignedUrl = responseJson.optString("presignedURL",
                responseJson.optString("presignedUrl", this.presignedUrl));
        this.category = responseJson.optString("category", this.category);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMd5sum() {
        return md5sum;
    }

    public long getSize() {
        return size;
    }

    public String getComposer() {
        return composer;
    }

    public String getPerformer() {
        return performer;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Null if neither the constructor nor a later response supplied a presigned URL.
     */
    public String getPresignedUrl() {
        return presignedUrl;
    }

    public String getCategory() {
        return category;
    }
}
