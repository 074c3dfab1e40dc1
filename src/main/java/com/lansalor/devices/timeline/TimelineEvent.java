/*
 * Holds one timeline event: its type, duration, UTC time and the drawing coordinates an owner
 * computes. The constructor reads only "d" and "u" from the JSON, each in its own try, so a
 * missing field keeps its default instead of failing the event.
 */
package com.lansalor.devices.timeline;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineEvent {
    public static final String TAG = TimelineEvent.class.getCanonicalName();
    private EventType eventType;
    private ActionType actionType = ActionType.recordVideo;
    /**
     * Never read from JSON. The owning day object sets it from UTC offsets, and it is negative for
     * an event before the requested midnight.
     */
    private int startTime; // in seconds in the day
    /**
     * Stays 0 if "u" is missing, which places the event at the epoch when owners subtract UTC
     * times.
     */
    private long utcTime;
    /**
     * Defaults to 1 so an event without "d" still spans one second when lengths and end
     * coordinates are computed.
     */
    private int duration = 1;
    private float startCoord;
    private float endCoord;
    /**
     * Event duration as a fraction of the day, set by TimelineDayPlaylists.
     */
    private float lengthPortion;

    public TimelineEvent(EventType eventType, JSONObject jsonObject) {
        this.eventType = eventType;
        parseJSONObject(jsonObject);
    }

    /**
     * Each field is parsed separately, so a bad "d" does not stop "u" from being read.
     */
    private void parseJSONObject(JSONObject jsonObject) {
        try {
            this.duration = jsonObject.getInt("d");
        } catch (JSONException e) {
            ArloLog.e(TAG, "EventType: " + eventType.name() + ". Exception when reading field d: ",e);
        }

        try {
            utcTime = jsonObject.getLong("u");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting utcTime: ", e);
        }
    }

    // GETTERS AND SETTERS
    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    public float getStartCoord() {
        return startCoord;
    }

    public void setStartCoord(float startCoord) {
        this.startCoord = startCoord;
    }

    public float getEndCoord() { return endCoord; }

    public void setEndCoord(float endCoord) {
        this.endCoord = endCoord;
    }

    public long getUtcTime() { return utcTime; }

    public enum EventType {
        motionStart,
        audioStart,
        recording,
        startStream,
        stopStream
    }

    public enum ActionType {
        recordVideo,
        recordSnapshot
    }

    public float getLengthPortion() {
        return lengthPortion;
    }

    public void setLengthPortion(float lengthPortion) {
        this.lengthPortion = lengthPortion;
    }
}
