/*
 * Represents one block of a weekly schedule as start and stop offsets in seconds from the start of
 * the week, together with the id of the mode that applies during it. The time setters recompute
 * the cached hour, minute and day index, and the stop setter also sets the am/pm postfix, so times
 * must be changed through them. Display strings, day indexes and JSON are all derived from these
 * values. copy() duplicates every field without recomputing anything.
 */
package com.lansalor.devices.schedule;

import static com.lansalor.devices.schedule.Schedule.SECONDS_IN_DAY;
import static com.lansalor.devices.schedule.Schedule.SECONDS_IN_HOUR;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleItem implements Serializable {

    private static final long serialVersionUID = 6588455917254662105L;
    private int startTime;
    private int stopTime;
    private int startHour;
    private int startMinute;
    private String startTimeHours;
    private int stopHour;
    private int stopMinute;
    private String modeId;
    private String endPostfix;
    private int startDayIndex;
    private int stopDayIndex;

    private ScheduleItem() {

    }

    /**
     * Both times fall on startDay, e.g. day 1 from 8:30 to 17:00 gives start 117000 and stop
     * 147600. The start time must be set first, because parsing the stop time compares against
     * startDayIndex.
     */
    public ScheduleItem(int startDay, int startHours, int startMinutes, int stopHours, int stopMinutes, String modeId) {
        int timeFromDays = createTime(startDay, startHours, startMinutes);
        int timeToDays = createTime(startDay, stopHours, stopMinutes);

        setStartTime(timeFromDays);
        setStopTime(timeToDays);
        setModeId(modeId);
    }

    /**
     * The stop time and its derived fields stay unset until setStopTime is called.
     */
    public ScheduleItem(int startTime, String modeId) {
        this.startTime = startTime;
        this.modeId = modeId;
        startDayIndex = startTime / Schedule.SECONDS_IN_DAY;
        parseStartTime();
    }


    private int createTime(int dayFor, int hoursFor, int minutesFor) {
        // TimeUnit returns long values, which are narrowed to int here.
        int startTime = (int) TimeUnit.DAYS.toSeconds(dayFor);
        return (int) (startTime + TimeUnit.HOURS.toSeconds(hoursFor) + TimeUnit.MINUTES.toSeconds(minutesFor));
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        parseStartTime();
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeInfo(String modeId, String modeIconResourceString) {
        this.modeId = modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    private void parseStartTime() {
        int time = this.startTime;

        // For example, 200000 seconds is day 2 with 27200 seconds left over, which gives 7 hours
        // and 33 minutes.
        int day = time / SECONDS_IN_DAY;
        int startDaySeconds = time % SECONDS_IN_DAY;

        int hours = startDaySeconds / SECONDS_IN_HOUR;
        int minutes = (startDaySeconds % SECONDS_IN_HOUR) / 60;

        this.startHour = hours;
        this.startMinute = minutes;
        this.startDayIndex = day;

    }

    private void parseStopTime() {
        int time = stopTime;

        int stopDaySeconds = time % SECONDS_IN_DAY;

        int hours = stopDaySeconds / SECONDS_IN_HOUR;
        int minutes = (stopDaySeconds % SECONDS_IN_HOUR) / 60;


        if (hours >= 12) {
            setEndPostfix("pm");
        } else if (hours < 12) {
            setEndPostfix("am");
        }

        this.stopHour = hours;
        this.stopMinute = minutes;

        this.stopDayIndex = stopTime / SECONDS_IN_DAY;

        // Midnight at the end of a later day counts as "pm"
        if (hours == 0 && stopDayIndex > startDayIndex) {
            setEndPostfix("pm");
        }
        // A stop at the very end of the week (604800 seconds) gives index 7, which is clamped to 6
        // so it stays within the seven days.
        if (stopDayIndex == 7) {
            stopDayIndex = 6;
        }
    }

    private String getStringTimeForSeconds(int time, boolean isStart, boolean isShortNames) {
        int stopDaySeconds = time % SECONDS_IN_DAY;

        int hours = stopDaySeconds / SECONDS_IN_HOUR;
        int minutes = (stopDaySeconds % SECONDS_IN_HOUR) / 60;

        // The day index always comes from stopTime, even when formatting the start time, so
        // calling either formatter rewrites stopDayIndex.
        int day = stopTime / SECONDS_IN_DAY;
        this.stopDayIndex = day;

        String endPost;
        if (hours < 12) {
            if (!isStart && hours == 0 && stopDayIndex > startDayIndex) {
                endPost = "pm";
            } else {
                endPost = "am";

                // In 12-hour format, midnight at the start of a block is shown as 12, e.g. 0
                // seconds becomes "12:00 am".
                if (hours == 0 && !Schedule.Is24HourFormat()) {
                    hours = 12;
                }
            }
        } else {
            endPost = "pm";

            // Converts to 12-hour time, e.g. 13:45 becomes 1:45 pm, while noon stays at 12.
            if (hours != 12) {
                hours = hours - 12;
            }
        }

        if (stopDayIndex == 7) {
            stopDayIndex = 6;
        }


        boolean Is24HourFormat = Schedule.Is24HourFormat();

        String resultHours;
        String resultMinutes;

        if (Is24HourFormat) {

            // The 24-hour branch adds back the 12 removed above, e.g. 13 becomes 1 and then 13
            // again, giving "13:45". Midnight stays "00".
            if (endPost.contentEquals("pm") && hours > 0 && hours < 12) {
                hours += 12;
            }

            resultHours = String.format("%02d", hours);
            resultMinutes = ":" + (minutes < 10 ? "0" : "") + minutes;
        } else {
            resultHours = hours + "";
            resultMinutes = ":" + (minutes < 10 ? "0" : "") + minutes + " " + endPost;
        }

        return resultHours + resultMinutes;
    }


    public String getStartTimeHours(boolean isLongText) {
        return getStringTimeForSeconds(startTime, true, isLongText);
    }

    private int getTimeIndexDay(int time, boolean isShortNames) {
        if (isShortNames) {
            // Subtracting one minute makes a time that ends exactly at midnight count for the
            // previous day, e.g. 172800 gives 172740 / 86400 = 1.
            return (int) Math.floor((time - 60) / Schedule.SECONDS_IN_DAY);
        }

        return startDayIndex;
    }

    public int getStartDayIndex(boolean isShortText) {
        return isShortText ? startTime / Schedule.SECONDS_IN_DAY : getTimeIndexDay(startTime, isShortText);
    }

    public int getStopDayIndex(boolean isShortText) {
        return getTimeIndexDay(stopTime, isShortText);
    }


    public String getStopTimeHours(boolean isLongText) {
        return getStringTimeForSeconds(stopTime, false, isLongText);
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
        parseStopTime();
    }

    public int getStopHour() {
        return stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public String getEndPostfix() {
        return endPostfix;
    }

    public void setEndPostfix(String endPostfix) {
        this.endPostfix = endPostfix;
    }

    public int getStartDayIndex() {
        return startDayIndex;
    }

    public int getStopDayIndex() {
        return stopDayIndex;
    }

    /**
     * Length of the block in seconds.
     */
    public int getDuration() {
        return stopTime - startTime;
    }

    /**
     * Uses the private constructor and copies every field directly, so nothing is recomputed. The
     * copy can be edited without affecting this item.
     */
    public ScheduleItem copy() {
        ScheduleItem scheduleItem = new ScheduleItem();
        scheduleItem.endPostfix = endPostfix;
        scheduleItem.modeId = modeId;
        scheduleItem.startDayIndex = startDayIndex;
        scheduleItem.startHour = startHour;
        scheduleItem.startMinute = startMinute;
        scheduleItem.startTime = startTime;
        scheduleItem.startTimeHours = startTimeHours;
        scheduleItem.stopDayIndex = stopDayIndex;
        scheduleItem.stopHour = stopHour;
        scheduleItem.stopMinute = stopMinute;
        scheduleItem.stopTime = stopTime;
        return scheduleItem;
    }

    /**
     * Only the times of day are written, with no day or mode, e.g. "08:30". A stop at midnight is
     * written as "00:00".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("start", String.format("%02d", startHour) + ":" + String.format("%02d", startMinute));
            json.put("end", String.format("%02d", stopHour) + ":" + String.format("%02d", stopMinute));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
