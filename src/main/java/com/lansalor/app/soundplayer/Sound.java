/*
 * Represents a playable sound, either preinstalled or reachable through a URL, and converts it to
 * and from JSON. There are three constructors. The first reads JSON key by key with logging, the
 * second copies a CloudSound and uses its presigned URL as url, and the third creates a new
 * recording with a random id and the recording genre. parseJsonResponseObject replaces every field
 * from a response, and toJSONObject writes the sound back out with at most one of containerPath
 * and url. isPreinstalled and isRecording classify a sound by its url and genre.
 */
package com.lansalor.app.soundplayer;

import com.lansalor.logger.ArloLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Sound {
    /**
     * Genre string that marks a recording. The recording constructor sets it, and isRecording
     * compares against it.
     */
    public static final String GENRE_RECORDING = "Recording";


    private static final String TAG = "Sound";
    private String id;
    private String title;
    private String md5sum;
    private long size;
    private String composer;
    private String performer;
    private String album;
    private String genre;
    private int duration;
    /**
     * Set only by the JSON constructor and parseJsonResponseObject, so it stays null for sounds
     * copied from a CloudSound and for recordings.
     */
    private String containerPath;
    /**
     * A null url is what makes isPreinstalled return true.
     */
    private String url;

    /**
     * Uses the same guarded pattern as CloudSound. A missing or unreadable key is logged and
     * leaves that field null or 0, so JSON without a "url" key produces a preinstalled sound.
     */
    public Sound(JSONObject jsonObject) {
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
                duration = jsonObject.getInt("duration");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: duration", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: duration");
        }
        if (jsonObject.has("containerPath")) {
            try {
                containerPath = jsonObject.getString("containerPath");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: containerPath", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: containerPath");
        }
        if (jsonObject.has("url")) {
            try {
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing: url", e);
            }
        } else {
            ArloLog.w(TAG, "Missing parameter: url");
        }
    }

    /**
     * Unlike the constructor, this overwrites every field. optString without a fallback returns an
     * empty string for a missing key, and optLong and optInt return 0. As a result, url is never
     * null after this call and isPreinstalled returns false, even when the response had no "url"
     * key.
     */
    public void parseJsonResponseObject(JSONObject responseJson) {
        this.id = responseJson.optString("id");
        this.title = responseJson.optString("title");
        this.md5sum = responseJson.optString("md5sum");
        this.size = responseJson.optLong("size");
        this.composer = responseJson.optString("composer");
        this.performer = responseJson.optString("performer");
        this.album = responseJson.optString("album");
        this.genre = responseJson.optString("genre");
        this.duration = responseJson.optInt("duration");
        this.containerPath = responseJson.optString("containerPath");
        this.url = responseJson.optString("url");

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

    public String getContainerPath() {
        return containerPath;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Returns the title, which is null if no title was ever set.
        return title;
    }

    /**
     * JSONObject.put with a null value removes the key, so unset string fields are left out of the
     * result. On JSONException the stack trace is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album", this.album);
            jsonObject.put("composer", this.composer);

            // containerPath takes priority over url. A sound that has both is written with only
            // containerPath, so reading that JSON back through the constructor gives a null url
            // and isPreinstalled returns true.
            if (this.containerPath != null) {
                jsonObject.put("containerPath", this.containerPath);
            } else if (this.url != null) {
                jsonObject.put("url", this.url);
            }

            jsonObject.put("duration", this.duration);
            jsonObject.put("genre", this.genre);
            jsonObject.put("id", this.id);
            jsonObject.put("md5sum", this.md5sum);
            jsonObject.put("performer", this.performer);
            jsonObject.put("size", this.size);
            jsonObject.put("title", this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The CloudSound's presigned URL becomes url, so the copy counts as preinstalled only when
     * that URL was null. containerPath stays null, and the category is not carried over.
     */
    public Sound(CloudSound cloudSound) {
        // Copy cloudSound properties
        this.id = cloudSound.getId();
        this.title = cloudSound.getTitle();
        this.md5sum = cloudSound.getMd5sum();
        this.size = cloudSound.getSize();
        this.composer = cloudSound.getComposer();
        this.performer = cloudSound.getPerformer();
        this.album = cloudSound.getAlbum();
        this.genre = cloudSound.getGenre();
        this.duration = cloudSound.getDuration();
        this.url = cloudSound.getPresignedUrl();
    }

    /**
     * Creates recording version of the Sound with a random id.
     */
    public Sound(String title, String md5sum, long size, int duration, String url) {
        // A random UUID gives each recording its own id. composer, performer, album and
        // containerPath remain null.
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.md5sum = md5sum;
        this.size = size;
        this.duration = duration;
        this.url = url;
        this.genre = GENRE_RECORDING;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Checks if sound is preinstalled sound (no url) or cloud sound (url exists)
     */
    public boolean isPreinstalled() {
        // Only null counts as preinstalled, so an empty url string, as left by
        // parseJsonResponseObject, counts as a cloud sound.
        return this.url == null;
    }

    public boolean isRecording() {
        // Calling equals on the constant means a null genre returns false instead of throwing.
        return GENRE_RECORDING.equals(genre);
    }
}
