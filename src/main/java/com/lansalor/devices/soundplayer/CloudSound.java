/*
 * Holds metadata for a sound stored in the cloud, read from a JSON object. The constructor reads
 * each key separately. It logs a warning when a key is absent and an error when a value cannot be
 * converted, and it leaves that field at its default: null, or 0 for size and duration. So one bad
 * key does not stop the others from being read. parseJsonResponseObject then merges a later
 * response over the current values and keeps any field whose key is missing. The getters expose
 * the fields read-only.
 */
package com.lansalor.devices.soundplayer;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSound {
    private static final String TAG = "CloudSound";

    private String id;
    private String title;
    private String md5sum;
    private long size;
    private String composer;
    private String performer;
    private String album;
    private String genre;
    private int duration;
    private String presignedUrl;
    private String category;

    /**
     * Each typed lookup is guarded by has() and wrapped in its own try, so a partly valid object
     * still yields an instance with the readable fields filled.
     */
    public CloudSound(JSONObject in) {
        if (in.has("id")) {
            try {
                id = in.getString("id");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: id", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: id");
        }

        if (in.has("title")) {
            try {
                title = in.getString("title");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: title", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: title");
        }

        if (in.has("md5sum")) {
            try {
                md5sum = in.getString("md5sum");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: md5sum", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: md5sum");
        }

        // getLong also accepts a numeric string such as "1024"; a value that can't be converted,
        // such as "big", is logged and size stays 0.
        if (in.has("size")) {
            try {
                size = in.getLong("size");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: size", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: size");
        }

        if (in.has("composer")) {
            try {
                composer = in.getString("composer");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: composer", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: composer");
        }

        if (in.has("performer")) {
            try {
                performer = in.getString("performer");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: performer", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: performer");
        }

        if (in.has("album")) {
            try {
                album = in.getString("album");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: album", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: album");
        }

        if (in.has("genre")) {
            try {
                genre = in.getString("genre");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: genre", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: genre");
        }

        if (in.has("duration")) {
            try {
                duration = in.getInt("duration");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: duration", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: duration");
        }

        // Only the "presignedURL" spelling is read here; the merge method below also accepts
        // "presignedUrl".
        if (in.has("presignedURL")) {
            try {
                presignedUrl = in.getString("presignedURL");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: presignedURL", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: presignedURL");
        }

        if (in.has("category")) {
            try {
                category = in.getString("category");
            } catch (JSONException | IllegalArgumentException e) {
                ArloLog.e(TAG, "Exception while parsing: category", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: category");
        }
    }

    /**
     * Merges a partial update: each opt call uses the current field as its fallback, so a key
     * missing from jsonObject keeps the existing value. Example: with title "Rain" and an update
     * holding only {"size": 2048}, title stays "Rain" and size becomes 2048.
     */
    public void parseJsonResponseObject(JSONObject jsonObject) {
        id = jsonObject.optString("id", id);
        title = jsonObject.optString("title", title);
        md5sum  = jsonObject.optString("md5sum", md5sum);
        size = jsonObject.optLong("size", size);
        composer = jsonObject.optString("composer", composer);
        performer = jsonObject.optString("performer", performer);
        album  = jsonObject.optString("album", album);
        genre = jsonObject.optString("genre", genre);
        duration = jsonObject.optInt("duration", duration);
        // Prefers "presignedURL", falls back to "presignedUrl", and keeps the current URL when
        // neither key is present.
        presignedUrl = jsonObject.optString("presignedURL", jsonObject.optString("presignedUrl", presignedUrl));
        category = jsonObject.optString("category", category);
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

    public String getPresignedUrl() {
        return presignedUrl;
    }

    public String getCategory() {
        return category;
    }
}
