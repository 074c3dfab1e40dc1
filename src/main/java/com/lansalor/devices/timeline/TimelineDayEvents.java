/*
 * Groups one day's timeline events for a device into four lists by type: motion, audio, stream
 * start and stream stop. parseJSONObject fills the lists from a JSON object.
 * updateActionFloatCoords then turns each event's startTime, and for motion and audio also its
 * end, into fractions of the day. Each event's startTime must be set before the coordinate step,
 * because the event's own parser reads only its duration and UTC time and leaves startTime at 0.
 */
package com.lansalor.devices.timeline;

import com.lansalor.logger.ArloLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineDayEvents {
    public static final String TAG = TimelineDayEvents.class.getCanonicalName();

    private String deviceId;
    private String date;
    /**
     * The getters hand out these live lists and the setters swap them in whole, so the lists are
     * shared with callers rather than copied.
     */
    private ArrayList<TimelineEvent> listMotionEvents = new ArrayList<>();
    private ArrayList<TimelineEvent> listAudioEvents = new ArrayList<>();
    private ArrayList<TimelineEvent> listStartStreamEvents = new ArrayList<>();
    private ArrayList<TimelineEvent> listStopStreamEvents = new ArrayList<>();

    public TimelineDayEvents(String deviceId, String date) {
        this.deviceId = deviceId;
        this.date = date;
    }

    /**
     * Appends to the existing lists rather than replacing them, so parsing the same object twice
     * duplicates every event.
     */
    public void parseJSONObject(JSONObject jsonObject) {
        try {
            // Each key has its own try, so a missing or malformed array only logs. Other types
            // still parse, and events added before a bad entry stay in the list.
            JSONArray jsonArrayMotions = jsonObject.getJSONArray("motionStart");
            for (int i = 0; i < jsonArrayMotions.length(); i++) {
                listMotionEvents.add(new TimelineEvent(TimelineEvent.EventType.motionStart, jsonArrayMotions.getJSONObject(i)));
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when parsing motion events: ", e);
        }
        try {
            JSONArray jsonArrayAudios = jsonObject.getJSONArray("audioStart");
            for (int i = 0; i < jsonArrayAudios.length(); i++) {
                listAudioEvents.add(new TimelineEvent(TimelineEvent.EventType.audioStart, jsonArrayAudios.getJSONObject(i)));
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when parsing audio events: ", e);
        }
        try {
            JSONArray jsonArrayStartStream = jsonObject.getJSONArray("startStream");
            for (int i = 0; i < jsonArrayStartStream.length(); i++) {
                listStartStreamEvents.add(new TimelineEvent(TimelineEvent.EventType.startStream, jsonArrayStartStream.getJSONObject(i)));
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when parsing startStream events: ", e);
        }
        try {
            JSONArray jsonArrayStopStream = jsonObject.getJSONArray("stopStream");
            for (int i = 0; i < jsonArrayStopStream.length(); i++) {
                listStopStreamEvents.add(new TimelineEvent(TimelineEvent.EventType.stopStream, jsonArrayStopStream.getJSONObject(i)));
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when parsing stopStream events: ", e);
        }
    }

    /**
     * Start is startTime / dayDuration and end is (startTime + duration) / dayDuration, with float
     * division throughout. For example, with dayDuration 86400, startTime 43200 and duration 60,
     * start is 0.5 and end is about 0.50069. If dayDuration is 0, the results become NaN or
     * Infinity rather than throwing.
     */
    public void updateActionFloatCoords(int dayDuration) {
        for (TimelineEvent currentEvent: listMotionEvents) {
            // The int start time is divided by a float, so this is float division and not integer
            // division.
            currentEvent.setStartCoord(currentEvent.getStartTime() / (float)dayDuration);
            currentEvent.setEndCoord(((float) currentEvent.getStartTime() + currentEvent.getDuration()) / (float)dayDuration);
        }
        for (TimelineEvent currentEvent: listAudioEvents) {
            currentEvent.setStartCoord(currentEvent.getStartTime() / (float)dayDuration);
            currentEvent.setEndCoord(((float) currentEvent.getStartTime() + currentEvent.getDuration()) / (float)dayDuration);
        }
        // Stream start and stop events are treated as points, so only their start coordinate is
        // set and their end coordinate keeps whatever it held before.
        for (TimelineEvent currentEvent: listStartStreamEvents) {
            currentEvent.setStartCoord(currentEvent.getStartTime() / (float)dayDuration);
        }
        for (TimelineEvent currentEvent: listStopStreamEvents) {
            currentEvent.setStartCoord(currentEvent.getStartTime() / (float)dayDuration);
        }
    }

    // GETTERS AND SETTERS
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<TimelineEvent> getListMotionEvents() {
        return listMotionEvents;
    }

    public void setListMotionEvents(ArrayList<TimelineEvent> listMotionEvents) {
        this.listMotionEvents = listMotionEvents;
    }

    public ArrayList<TimelineEvent> getListAudioEvents() {
        return listAudioEvents;
    }

    public void setListAudioEvents(ArrayList<TimelineEvent> listAudioEvents) {
        this.listAudioEvents = listAudioEvents;
    }

    public ArrayList<TimelineEvent> getListStartStreamEvents() {
        return listStartStreamEvents;
    }

    public void setListStartStreamEvents(ArrayList<TimelineEvent> listStartStreamEvents) {
        this.listStartStreamEvents = listStartStreamEvents;
    }

    public ArrayList<TimelineEvent> getListStopStreamEvents() {
        return listStopStreamEvents;
    }

    public void setListStopStreamEvents(ArrayList<TimelineEvent> listStopStreamEvents) {
        this.listStopStreamEvents = listStopStreamEvents;
    }
}
