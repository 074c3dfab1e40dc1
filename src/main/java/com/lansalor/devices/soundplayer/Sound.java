/*
 * Represents a sound the player can offer. It is built in one of three ways: as a recording
 * created in code, from a JSON object, or as a copy of a CloudSound. A sound counts as
 * preinstalled when it has no url and as a recording when its genre equals GENRE_RECORDING.
 * toJSONObject writes the fields back out, preferring containerPath over url. Unlike CloudSound,
 * parseJsonResponseObject replaces every field instead of merging.
 */
package com.lansalor.devices.soundplayer;

import com.lansalor.logger.ArloLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Sound
{
    private static final String TAG = "Sound";

    /**
     * Genre given to every sound built by the five-argument constructor; isRecording compares
     * against it.
     */
    public static final String GENRE_RECORDING = "Recording";

    private String id;
    private String title;
    private String md5sum;
    private long size;
    private String composer;
    private String performer;
    private String album;
    private String genre;
    private int duration;
    private String containerPath;
    private String url;

    /**
     * Creates a recording with a fresh random UUID string as its id; composer, performer, album
     * and containerPath stay null. The url is stored as given, so passing null makes
     * isPreinstalled return true.
     */
    public Sound(String title, String md5sum, long size, int duration, String url)
    {
        this.id = UUID.randomUUID().toString();

        this.title = title;
        this.md5sum = md5sum;
        this.size = size;
        this.duration = duration;
        this.url = url;

        this.genre = GENRE_RECORDING;
    }

    /**
     * Each key is read on its own; an absent key is logged as a warning and a value that can't be
     * converted as an error. Either way the field keeps its default: null, or 0 for size and
     * duration.
     */
    public Sound(JSONObject in)
    {
        if (in.has("id"))
        {
            try
            {
                this.id = in.getString("id");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: id", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: id");

        if (in.has("title"))
        {
            try
            {
                this.title = in.getString("title");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: title", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: title");

        if (in.has("md5sum"))
        {
            try
            {
                this.md5sum = in.getString("md5sum");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: md5sum", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: md5sum");

        if (in.has("size"))
        {
            try
            {
                this.size = in.getLong("size");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: size", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: size");

        if (in.has("composer"))
        {
            try
            {
                this.composer = in.getString("composer");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: composer", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: composer");

        if (in.has("performer"))
        {
            try
            {
                this.performer = in.getString("performer");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: performer", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: performer");

        if (in.has("album"))
        {
            try
            {
                this.album = in.getString("album");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: album", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: album");

        if (in.has("genre"))
        {
            try
            {
                this.genre = in.getString("genre");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: genre", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: genre");

        if (in.has("duration"))
        {
            try
            {
                this.duration = in.getInt("duration");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: duration", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: duration");

        if (in.has("containerPath"))
        {
            try
            {
                this.containerPath = in.getString("containerPath");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: containerPath", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: containerPath");

        if (in.has("url"))
        {
            try
            {
                this.url = in.getString("url");
            }
            catch (JSONException e)
            {
                ArloLog.e(TAG, "Exception while parsing: url", e);
            }
        }
        else
            ArloLog.w(TAG, "Missing parameter: url");
    }

    /**
     * Overwrites every field: a missing key becomes "" for strings and 0 for size and duration,
     * not the previous value. After this call url is never null, so isPreinstalled returns false.
     */
    public void parseJsonResponseObject(JSONObject jsonObject)
    {
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        md5sum = jsonObject.optString("md5sum");
        size = jsonObject.optLong("size");
        composer = jsonObject.optString("composer");
        performer = jsonObject.optString("performer");
        album = jsonObject.optString("album");
        genre = jsonObject.optString("genre");
        duration = jsonObject.optInt("duration");
        containerPath = jsonObject.optString("containerPath");
        url = jsonObject.optString("url");
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMd5sum()
    {
        return md5sum;
    }

    public long getSize()
    {
        return size;
    }

    public String getComposer()
    {
        return composer;
    }

    public String getPerformer()
    {
        return performer;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getGenre()
    {
        return genre;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getContainerPath()
    {
        return containerPath;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        return title;
    }

    /**
     * put with a null value removes the key, so null fields are left out of the result. If a
     * JSONException occurs, it is printed and the partly filled object is still returned.
     */
    public JSONObject toJSONObject()
    {
        JSONObject soundJson = new JSONObject();
        try
        {
            soundJson.put("album", album);
            soundJson.put("composer", composer);
            // Writes at most one location: containerPath when it is set, otherwise url, and
            // neither when both are null. Example: a copy of a CloudSound has no containerPath, so
            // its presigned URL is written as "url".
            if (containerPath != null)
                soundJson.put("containerPath", containerPath);
            else if (url != null)
                soundJson.put("url", url);

            soundJson.put("duration", duration);
            soundJson.put("genre", genre);
            soundJson.put("id", id);
            soundJson.put("md5sum", md5sum);
            soundJson.put("performer", performer);
            soundJson.put("size", size);
            soundJson.put("title", title);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return soundJson;
    }

    /**
     * Maps the presigned URL to url; containerPath stays null and the category is not copied. A
     * cloud sound without a presigned URL therefore counts as preinstalled.
     */
    public Sound(CloudSound cloudSound)
    {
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

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isPreinstalled()
    {
        return url == null;
    }

    /**
     * Calling equals on the constant means a null genre gives false instead of throwing.
     */
    public boolean isRecording()
    {
        return GENRE_RECORDING.equals(genre);
    }
}
