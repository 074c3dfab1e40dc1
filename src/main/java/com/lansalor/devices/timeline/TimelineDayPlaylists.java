/*
 * Builds one requested day's recorded playlists, plus the motion and sound events nested in them,
 * from a JSON array. It places each item on one timeline measured in seconds from midnight of the
 * requested date. The array is first sorted by its "u" UTC time. The first item is anchored to the
 * requested midnight in its own time zone, and each later item is offset from the one before by
 * the UTC difference, so items from different zones stay on one continuous axis.
 * updatePlaylistsFloatCoords then maps those seconds to fractions of the day for drawing. All
 * parsing happens in the constructor.
 */
package com.lansalor.devices.timeline;

import com.lansalor.logger.ArloLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineDayPlaylists {
    public static final String TAG = TimelineDayPlaylists.class.getCanonicalName();
    private ArrayList<TimelinePlaylistItem> listPlaylists = new ArrayList<>();
    private ArrayList<TimelineEvent> listMotionEvents = new ArrayList<>();
    private ArrayList<TimelineEvent> listAudioEvents = new ArrayList<>();
    // true when the playlists of the day come from more than one time zone
    private boolean isDifferentTimezones = false;
    private String date;
    /**
     * Shared by every getStartTime call, which resets its zone and time on each use.
     */
    private GregorianCalendar mCalendar;
    private int extraSeconds = 0; // seconds by which the first playlist starts before midnight of the requested day

    public TimelineDayPlaylists(String requestedDate, JSONArray jsonArray) {
        this.date = requestedDate;
        mCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
        parseJSONArray(jsonArray);

    }

    /**
     * Sets startTime on every item and event, records extraSeconds when the first item begins
     * before the requested midnight, and flags the day when more than one time zone id appears.
     */
    private void parseJSONArray(JSONArray jsonArray) {
        Set<String> differentTimezones = new HashSet<>();
        // Sorting must come first, because each item's start is derived from the item before it
        // and assumes that item is earlier.
        JSONArray sortedJsonArray = sortJsonArray(jsonArray);

        for (int i = 0; i < sortedJsonArray.length(); i++) {
            try {
                JSONObject jsonObject = sortedJsonArray.getJSONObject(i);
                TimelinePlaylistItem item = new TimelinePlaylistItem(jsonObject);
                String timeZoneId = item.getTimeZoneId();

                // For a later item, the start is the previous start plus the UTC gap in whole
                // seconds. If the previous item starts at -90 and this one is 300000 ms later, its
                // start is -90 + 300 = 210.
                if (listPlaylists.size() > 0) {
                    TimelinePlaylistItem prevItem = listPlaylists.get(listPlaylists.size() - 1);
                    item.setStartTime(prevItem.getStartTime() + (int) ((item.getUtcTime() - prevItem.getUtcTime()) / 1000));
                } else {
                    // For the first item, the requested "yyyyMMdd" date is read as midnight in
                    // that item's own time zone.
                    SimpleDateFormat sdfReq = new SimpleDateFormat("yyyyMMdd");
                    sdfReq.setTimeZone(item.getTimeZone());

                    try {
                        Date requestedDateMillis = sdfReq.parse(date);
                        long reqMillis = requestedDateMillis.getTime();
                        if (item.getUtcTime() < reqMillis) {
                            // The long division truncates to whole seconds before Math.round, so a
                            // gap of 90700 ms gives extraSeconds 90 and a start time of -90.
                            extraSeconds = Math.round((reqMillis - item.getUtcTime()) / 1000L);
                            item.setStartTime(-extraSeconds);
                        } else {
                            item.setStartTime(getStartTime(timeZoneId, item.getUtcTime()));
                        }
                    } catch (ParseException e) {
                        // If the requested date cannot be parsed, the first item falls back to its
                        // seconds past its own local midnight.
                        e.printStackTrace();
                        item.setStartTime(getStartTime(timeZoneId, item.getUtcTime()));
                    }
                }
                differentTimezones.add(timeZoneId);
                listPlaylists.add(item);

                // Parse events
                if (jsonObject.has("events")) {
                    JSONObject objectEvents = jsonObject.getJSONObject("events");
                    if (objectEvents.has("motions")) {
                        JSONArray jsonArrayMotions = objectEvents.getJSONArray("motions");
                        for (int iEvent = 0; iEvent < jsonArrayMotions.length(); iEvent++) {
                            TimelineEvent event = new TimelineEvent(TimelineEvent.EventType.motionStart, jsonArrayMotions.getJSONObject(iEvent));

                            event.setStartTime(item.getStartTime() + (int)((event.getUtcTime() - item.getUtcTime()) / 1000));
                            listMotionEvents.add(event);

                        }
                    }
                    if (objectEvents.has("sounds")) {
                        JSONArray jsonArrayAudios = objectEvents.getJSONArray("sounds");
                        for (int iEvent = 0; iEvent < jsonArrayAudios.length(); iEvent++) {
                            TimelineEvent event = new TimelineEvent(TimelineEvent.EventType.audioStart, jsonArrayAudios.getJSONObject(iEvent));
                            event.setStartTime(item.getStartTime() + (int)((event.getUtcTime() - item.getUtcTime()) / 1000));
                            listAudioEvents.add(event);
                        }
                    }
                }
            } catch (JSONException e) {
                ArloLog.i(TAG, "Exception when getting item at index " + i + ": " + e.getMessage());
            }

        }

        // The flag only becomes true when two or more distinct zone ids were collected, including
        // a null id from an item with no "tz".
        if (differentTimezones.size() > 1) {
            isDifferentTimezones = true;
        }
    }

    /**
     * Returns a new array ordered by ascending "u". Elements that are not JSON objects are dropped
     * with a stack trace. Collections.sort is stable, so entries with equal times keep their input
     * order.
     */
    public static JSONArray sortJsonArray(JSONArray array) {
        List<JSONObject> jsons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                jsons.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                try {
                    // Objects whose "u" cannot be read are treated as equal to whatever they are
                    // compared with.
                    return Long.compare(o1.getLong("u"), o2.getLong("u"));
                } catch (Exception e){
                    e.printStackTrace();
                }

                return 0;
            }
        });
        return new JSONArray(jsons);
    }

    /**
     * Returns seconds since midnight of itemStartMillis in the given zone, from hour, minute and
     * second; milliseconds are dropped. For 08:30:15 it returns 30615.
     */
    private int getStartTime(String sTimeZoneId, long itemStartMillis) {
        // seconds since midnight in the given time zone
        try {
            mCalendar.setTimeZone(TimeZone.getTimeZone(sTimeZoneId));
            mCalendar.setTimeInMillis(itemStartMillis);
            int startTime = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + mCalendar.get(Calendar.MINUTE) * 60 + mCalendar.get(Calendar.SECOND);

            return startTime;
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting startTime for playlist/event");
        }

        // -1 signals that the calendar step threw.
        return -1;
    }

    /**
     * Playlists get start and end fractions, and events also get lengthPortion, which is duration
     * / day. For a 1-second event at 215 in an 86400-second day, start is about 0.00249 and
     * lengthPortion is about 0.0000116. A first item at -90 gets a negative start coordinate.
     */
    public void updatePlaylistsFloatCoords(int dayDurationSeconds) {
        for (TimelinePlaylistItem item: listPlaylists) {
            item.setStartCoord(item.getStartTime() / (float)dayDurationSeconds);
            item.setEndCoord(((float) item.getStartTime() + item.getDuration()) / (float)dayDurationSeconds);
        }
        for (TimelineEvent event: listMotionEvents) {
            event.setStartCoord(event.getStartTime() / (float)dayDurationSeconds);
            event.setLengthPortion(event.getDuration() / (float) dayDurationSeconds);
            event.setEndCoord(((float) event.getStartTime() + event.getDuration()) / (float)dayDurationSeconds);

        }
        for (TimelineEvent event: listAudioEvents) {
            event.setStartCoord(event.getStartTime() / (float)dayDurationSeconds);
            event.setLengthPortion(event.getDuration() / (float)dayDurationSeconds);
            event.setEndCoord(((float) event.getStartTime() + event.getDuration()) / (float)dayDurationSeconds);
        }
    }

    public ArrayList<TimelinePlaylistItem> getListPlaylists() {
        return listPlaylists;
    }
    public ArrayList<TimelineEvent> getListMotionEvents() {
        return listMotionEvents;
    }
    public ArrayList<TimelineEvent> getListAudioEvents() {
        return listAudioEvents;
    }
    public String getDate() {
        return date;
    }
    public boolean isDifferentTimezones() {
        return isDifferentTimezones;
    }

    /**
     * Returns the epoch millis of the requested midnight in the first playlist's zone, matching
     * the anchor used during parsing. Returns -1 if there are no playlists or the date cannot be
     * parsed.
     */
    public long getDayUtcStartTime() {
        if (listPlaylists.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            TimeZone tz = listPlaylists.get(0).getTimeZone();
            sdf.setTimeZone(tz);
            try {
                Date date = sdf.parse(this.date);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Because the list is sorted, this is the playlist with the latest "u". Returns null if the
     * day is empty.
     */
    public TimelinePlaylistItem getLastDayPlaylist() {
        if (listPlaylists.size() > 0) {
            return listPlaylists.get(listPlaylists.size() - 1);
        }
        return null;
    }

    public int getExtraSeconds() { return extraSeconds; }
}
