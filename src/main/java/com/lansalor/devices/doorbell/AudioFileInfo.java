/*
 * Deprecated Realm-backed record of one downloadable audio clip, holding its id, title, language,
 * checksum, length, size, download URL, file name and local path. parseJson fills it from a server
 * JSON object, keeping the current value of any field whose key is absent. Every public getter and
 * setter goes through the realmGet$/realmSet$ accessors, so a Realm proxy subclass can redirect
 * them to the database while a plain instance uses its own fields. The type field is marked
 * @Ignore and so lives only on the in-memory object.
 */
package com.lansalor.devices.doorbell;

import com.lansalor.logger.ArloLog;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lansalor_devices_doorbell_AudioFileInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>
 * This class represents the AudioFileInfo domain object.
 */
@Deprecated
public class AudioFileInfo extends RealmObject implements Serializable,
        com_lansalor_devices_doorbell_AudioFileInfoRealmProxyInterface {

    /**
     * Constant names are matched case-sensitively against the server's type string in parseJson;
     * none is the value before any type has been parsed.
     */
    public enum AudioFileType {
        security,
        melody,
        siren,
        greeting,
        quickreply,
        none;
    }

    //unique identifier for this piece of audio
    @PrimaryKey private String id;
    //track id of the audio
    private String trackId;
    //title of the audio
    private String title;
    //language type for the voice in the audio
    private String language;
    //md5sum to verify the audio file
    private String md5sum;
    //length of the audio file
    private long length;
    //size of the audio file
    private long size;
    //download url for the audio file
    private String url;
    //filename of the audio file
    private String fileName;
    //local URI indicate where the files is downloaded locally
    private String localURI;
    //type of the audio file, filled in from the server response
    @Ignore private AudioFileType type;
    /**
     * Set only from JSON in parseJson, through realmSet$isDefault.
     */
    private boolean isDefault;

    public AudioFileInfo() {
        // Realm proxies need their object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starting at none keeps type non-null, which parseJson needs because it calls type.name()
        // for the fallback when the JSON has no type key.
        this.type = AudioFileType.none;
    }

    /**
     * Each field uses its current value as the fallback, so a partial update works: with length
     * already 30 and input {"title":"Chime"}, title becomes Chime and length stays 30. localURI is
     * never touched here.
     */
    public void parseJson(JSONObject jsonObject) {
        realmSet$id(jsonObject.optString("id", realmGet$id()));
        realmSet$language(jsonObject.optString("language", realmGet$language()));
        realmSet$trackId(jsonObject.optString("trackId", realmGet$trackId()));
        realmSet$title(jsonObject.optString("title", realmGet$title()));
        realmSet$md5sum(jsonObject.optString("md5sum", realmGet$md5sum()));
        realmSet$length(jsonObject.optLong("length", realmGet$length()));
        realmSet$fileName(jsonObject.optString("fileName", realmGet$fileName()));
        realmSet$size(jsonObject.optLong("size", realmGet$size()));
        realmSet$url(jsonObject.optString("url", realmGet$url()));

        // An absent key yields the current type's name, which parses back to the same constant.
        String strType = jsonObject.optString("type", this.type.name());
        if (strType != null) {
            // An unknown or differently cased value such as "Melody" makes valueOf throw; the
            // error is logged, type keeps its previous value, and isDefault below is still parsed.
            try {
                this.type = AudioFileType.valueOf(strType);
            } catch (IllegalArgumentException e) {
                ArloLog.e("AudioFileInfo", "Error during parse audio type: " + strType, e);
            }
        }

        // Parsed after type, so a bad type string does not stop isDefault from updating.
        realmSet$isDefault(jsonObject.optBoolean("isDefault", realmGet$isDefault()));
    }

    //region:::Getters
    public String getId() {
        return realmGet$id();
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getMd5sum() {
        return realmGet$md5sum();
    }

    public long getSize() {
        return realmGet$size();
    }

    public long getLength() {
        return realmGet$length();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getLanguage() {
        return realmGet$language();
    }

    /**
     * Filled only through setLocalURI, never by parseJson, so a local path survives server updates
     * applied through parseJson.
     */
    public String getLocalURI() {
        return realmGet$localURI();
    }

    //endregion
    //region:::Setters
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setMd5sum(String md5sum) {
        realmSet$md5sum(md5sum);
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public void setLength(long length) {
        realmSet$length(length);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public void setLocalURI(String localURI) {
        realmSet$localURI(localURI);
    }

    //endregion
    //region:::Realm accessors
    @Override
    public String realmGet$fileName() {
        return this.fileName;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isDefault() {
        return this.isDefault;
    }

    @Override
    public String realmGet$language() {
        return this.language;
    }

    @Override
    public long realmGet$length() {
        return this.length;
    }

    @Override
    public String realmGet$localURI() {
        return this.localURI;
    }

    @Override
    public String realmGet$md5sum() {
        return this.md5sum;
    }

    @Override
    public long realmGet$size() {
        return this.size;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$trackId() {
        return this.trackId;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$length(long length) {
        this.length = length;
    }

    @Override
    public void realmSet$localURI(String localURI) {
        this.localURI = localURI;
    }

    @Override
    public void realmSet$md5sum(String md5sum) {
        this.md5sum = md5sum;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$trackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    //endregion
}
