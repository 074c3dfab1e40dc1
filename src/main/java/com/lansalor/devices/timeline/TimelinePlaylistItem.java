/*
 * Parses one recorded playlist clip from JSON, covering its content URL, thumbnail URL, UTC start,
 * time zone and duration. It computes the clip's second-of-day in that zone and starts loading its
 * thumbnail bitmap with Glide. Each field has its own try, so a missing field leaves its default
 * and only logs. The owning day object later sets startTime and the start and end coordinates.
 * Second-of-day values here round to the nearest second, unlike the truncating calculation in
 * TimelineDayPlaylists.
 */
package com.lansalor.devices.timeline;

import android.graphics.Bitmap;

import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.logger.ArloLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimelinePlaylistItem {
    public static final String TAG = TimelinePlaylistItem.class.getCanonicalName();
    private String contentURL;
    private String sUrl; // thumbnail url
    private long utcTime; // this is in UTC time
    private String timeZoneId;
    private int startTime;   // in seconds of the day
    private int duration;
    private float startCoord; // FLOAT value [0.0 - 1.0]
    private float endCoord; // FLOAT value [0.0 - 1.0]
    private TimeZone timeZone;
    /**
     * Stays null until the asynchronous Glide load finishes, and stays null if sUrl is absent, so
     * callers of getThumbnails must handle null.
     */
    private Bitmap mThumbnails;

    /**
     * Seconds past local midnight in this item's zone, with rounding, computed once during
     * parsing.
     */
    int startTimeInTimeZone; // in seconds of day in TZ

    public TimelinePlaylistItem(JSONObject jsonObject) {
        parseJSONObject(jsonObject);
    }

    /**
     * Order matters: utcTime and timeZone must both be set before calculateStartTimeInTimeZone
     * runs. When "tz" is missing, timeZoneId stays null while timeZone falls back to the default.
     */
    private void parseJSONObject(JSONObject jsonObject) {
        try {
            contentURL = jsonObject.getString("url");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting url: ", e);
        }

        try {
            sUrl = jsonObject.getString("sUrl");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting sUrl: ", e);
        }

        try {
            utcTime = jsonObject.getLong("u");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting utcTime: ", e);
        }

        try {
            timeZoneId = jsonObject.getString("tz");
            timeZone = TimeZone.getTimeZone(timeZoneId);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting timeZone: ", e);
            // A missing zone falls back to the device's zone, so no calendar here or in the
            // callers is given a null zone.
            timeZone = TimeZone.getDefault();
        }

        try {
            duration = jsonObject.getInt("d");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting duration: ", e);
        }
        calculateStartTimeInTimeZone();

        fetchThumbnails();
    }

    /**
     * Glide loads the bitmap asynchronously into a SimpleTarget and stores it on arrival, so the
     * constructor returns before any thumbnail exists.
     */
    private void fetchThumbnails() {
        if (sUrl == null) {
            ArloLog.e(TAG, "sUrl is null!");
            return;
        }
        Glide.with(CoreDevicesModule.INSTANCE.getDependencies().getContext())
                .asBitmap()
                .load(sUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mThumbnails = resource;
                    }
                });
    }

    // GETTERS AND SETTERS
    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getStartCoord() {
        return startCoord;
    }

    public void setStartCoord(float startCoord) {
        this.startCoord = startCoord;
    }

    public float getEndCoord() {
        return endCoord;
    }

    public void setEndCoord(float endCoord) {
        this.endCoord = endCoord;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Bitmap getThumbnails() {
        return mThumbnails;
    }

    public String getThumbnailUrl() {
        return sUrl;
    }

    public int getStartTimeInTimeZone() {
        return startTimeInTimeZone;
    }

    /**
     * Any milliseconds of 500 or more round up to the next second. For example, 01:02:03.600 gives
     * 3724, and 23:59:59.600 gives 86400, one past the day's last second.
     */
    private void calculateStartTimeInTimeZone() {
        GregorianCalendar c = (GregorianCalendar)Calendar.getInstance();

        c.setTimeInMillis(utcTime);
        c.setTimeZone(timeZone);
        startTimeInTimeZone = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        if (c.get(Calendar.MILLISECOND) >= 500) {
            startTimeInTimeZone += 1;
        }
    }

    /**
     * Converts any epoch millis to a rounded second-of-day in this item's zone, using the same
     * rule as calculateStartTimeInTimeZone. For example, 01:02:03.499 gives 3723.
     */
    public int getRealSecondInTimeZone(long itemStartMillis) {
        GregorianCalendar c = (GregorianCalendar) Calendar.getInstance();
        c.setTimeInMillis(itemStartMillis);
        c.setTimeZone(timeZone);

        int startTime = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        if (c.get(Calendar.MILLISECOND) >= 500) {
            startTime += 1;
        }

        return startTime;
    }
}
