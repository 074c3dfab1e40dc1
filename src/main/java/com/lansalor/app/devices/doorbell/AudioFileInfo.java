/*
 * Holds the metadata for one audio file and can be stored in Realm and serialized. parseJson fills
 * it from a JSONObject. Any key missing from the JSON keeps the current field value, so calling
 * parseJson several times on one instance merges partial updates. The type field is excluded from
 * Realm storage. localURI is never read from JSON and is set only through its setter.
 */
package com.lansalor.app.devices.doorbell;

import com.lansalor.logger.ArloLog;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.json.JSONObject;

public class AudioFileInfo extends RealmObject implements Serializable {

    /**
     * Realm primary key, which parseJson overwrites whenever the JSON carries an "id".
     */
    @PrimaryKey
    private String id;
    private String language;
    private String trackId;
    private String title;
    private String md5sum;
    private long length;
    private String fileName;
    private long size;
    private String url;
    private boolean isDefault;

    /**
     * Excluded from Realm persistence, so only the in-memory instance holds it.
     */
    @Ignore
    private AudioFileType type = AudioFileType.none;

    private String localURI;

    public AudioFileInfo() {
    }

    /**
     * Each optX call passes the current value as its fallback, so an absent key changes nothing,
     * e.g. JSON {"title":"Chime"} updates only title.
     */
    public void parseJson(JSONObject json) {
        setId(json.optString("id", getId()));
        setLanguage(json.optString("language", getLanguage()));
        trackId = json.optString("trackId", trackId);
        setTitle(json.optString("title", getTitle()));
        setMd5sum(json.optString("md5sum", getMd5sum()));
        setLength(json.optLong("length", getLength()));
        setFileName(json.optString("fileName", getFileName()));
        setSize(json.optLong("size", getSize()));
        setUrl(json.optString("url", getUrl()));

        // A missing "type" falls back to the current type's name. valueOf is case-sensitive, so a
        // value such as "Melody" is logged and type stays unchanged.
        String typeString = json.optString("type", type.name());
        if (typeString != null) {
            try {
                type = AudioFileType.valueOf(typeString);
            } catch (IllegalArgumentException ex) {
                ArloLog.e(AudioFileInfo.class.getSimpleName(), "Error during parse audio type: " + typeString, ex);
            }
        }
        isDefault = json.optBoolean("isDefault", isDefault);
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getMd5sum() {
        return md5sum;
    }

    public void setMd5sum(String value) {
        this.md5sum = value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        this.length = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getLocalURI() {
        return localURI;
    }

    public void setLocalURI(String value) {
        this.localURI = value;
    }

    /**
     * Constant names must match the JSON "type" strings exactly; none is the initial value.
     */
    public enum AudioFileType {
        security,
        melody,
        siren,
        greeting,
        quickreply,
        none
    }
}
