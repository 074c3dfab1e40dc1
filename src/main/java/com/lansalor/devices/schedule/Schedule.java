package com.lansalor.devices.schedule;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.Mode;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.ui.utils.LocaleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A weekly schedule holding one item list per day. Item times are seconds from the start of the
 * week.
 */
public class Schedule implements Serializable {

    public final static String TAG = Schedule.class.getName();

    /**
     * 7 * 86400 = 604800 seconds.
     */
    public static final int SECONDS_IN_WEEK = 7 * 24 * 60 * 60;
    public static final int SECONDS_IN_DAY = 24 * 60 * 60;
    public static final int SECONDS_IN_HOUR = 60 * 60;

    private ArrayList<ArrayList<ScheduleItem>> listScheduleDays = new ArrayList<>();

    private HashMap<String, BaseMode> mapModes = new HashMap<>();

    /**
     * This is static, so the last constructed Schedule sets the format for all instances and for
     * ScheduleItem formatting.
     */
    private static boolean bIs24HourFormat;

    private boolean isActive;

    private boolean isModified = false;

    private int startDay = -1;

    BaseLocation location;


    /**
     * location must be non-null, because getModes() is called on it unconditionally below.
     * jsonArray is modified when the default item is appended.
     */
    public Schedule(JSONArray jsonArray, boolean isActive, BaseLocation location) {
        this.location = location;
        startDay = Calendar.getInstance(LocaleUtils.getDefaultFormatLocale()).getFirstDayOfWeek();

        // If modes exist but no schedule items do, add a default item to bypass the empty state
        if (jsonArray.length() == 0 && location != null && location.getModes().size() > 0) {
            Iterator<BaseMode> modeIterator = location.getModes().values().iterator();

            // The first mode in map iteration order is chosen. A mode being deleted is skipped if
            // another mode exists, and the deleting id is then cleared.
            String modeId = modeIterator.next().getModeId();
            boolean deletingModeReplaced = false;
            if (location instanceof BaseStation) {
                BaseStation baseStation = ((BaseStation) location);
                String deletingModeId = baseStation.getDeletingModeId();
                if (modeId.equals(deletingModeId) && modeIterator.hasNext()) {
                    modeId = modeIterator.next().getModeId();
                    baseStation.setDeletingModeId(null);
                    deletingModeReplaced = true;
                }
            }

            // The disarmed mode takes priority over the first mode, unless a deleting mode was
            // just replaced.
            if (!deletingModeReplaced && location.hasAutomation() && location.getDisarmedMode() != null) {
                modeId = location.getDisarmedMode().getModeId();
            }

            JSONObject scheduleItem = new JSONObject();
            try {
                // Start time 0 is the very start of the first day of the week.
                scheduleItem.put("startTime", 0);
                scheduleItem.put("modeId", modeId);
                jsonArray.put(scheduleItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        parseForEachDay(jsonArray);
        this.isActive = isActive;
        // getModes() must return a HashMap instance, or this cast throws ClassCastException.
        this.mapModes = (HashMap<String, BaseMode>) location.getModes();
        bIs24HourFormat = DateTimeUtils.is24HourFormat();
    }


    public boolean parseForEachDay(JSONArray dataArray) {
        listScheduleDays = (new ScheduleFromJsonAdapter(location)).convert(dataArray);
        return true;
    }


    public void setModes(ArrayList<Mode> modeList) {

        for (Mode mode : modeList) {
            // Entries are keyed by mode name, and a repeated name overwrites the earlier mode.
            this.mapModes.put(mode.getModeName(), mode);
        }
    }


    private ArrayList<ScheduleItem> createCopyOfDayItems(List<ScheduleItem> day) {
        return Stream.of(day).map(ScheduleItem::copy).collect(Collectors.toCollection(ArrayList::new));

    }

    /**
     * This returns copies, so edits to them do not change the schedule. Use addScheduleItem or
     * updateScheduleItem to change it.
     */
    public ArrayList<ScheduleItem> getScheduleForDayNew(int day) {
        ArrayList<ScheduleItem> items = listScheduleDays.get(day);

        return createCopyOfDayItems(items);
    }

    /**
     * Deletes schedule item in specific day with specific start time
     *
     * @param weekDay - day of the week
     * @param time    - start time of the schedule item that will be deleted
     */
    public void deleteScheduleItemNew(int weekDay, int time) {
        ArrayList<ScheduleItem> day = listScheduleDays.get(weekDay);
        // This removes the first item in that day whose start time matches.
        CollectionKt.removeFirstIf(day, item -> item.getStartTime() == time);
    }

    /**
     * Updates any schedule item in specific day by deleting the old item
     * and adding the new one, which handles every start and stop overlap
     *
     * @param weekDay        - day of the week
     * @param time           - start time of the schedule item that will be updated
     * @param newScheduleItem - ScheduleItem object with new data
     */
    public void updateScheduleItem(int weekDay, int time, ScheduleItem newScheduleItem) {
        // Deleting first keeps the old version of the item from being treated as an overlap of the
        // new one.
        deleteScheduleItemNew(weekDay, time);
        addScheduleItem(weekDay, newScheduleItem);
    }


    /**
     * Adds new schedule item to the day and handle every overlap with old schedule items by adjusting or split them
     *
     * @param weekDay   - week day
     * @param scheduleItem - ScheduleItem object which will be added or inserted in the right place position
     */
    public void addScheduleItem(int weekDay, ScheduleItem scheduleItem) {

        // Builds a replacement day list. A same-mode overlap absorbs the new item into the
        // existing one. A different-mode item is trimmed or split around it. For example, A
        // 08:00-12:00 plus B 09:00-10:00 gives A 08-09, B 09-10, A 10-12.
        List<ScheduleItem> day = listScheduleDays.get(weekDay);
        ScheduleOverlapCalculator overlapCalculator = new ScheduleOverlapCalculator();
        ArrayList<ScheduleItem> newDay = new ArrayList<>();
        boolean itemAppended = true;
        ScheduleItem mergedItem = null;
        int position = 0;
        for (int i = 0; i < day.size(); i++) {

            ScheduleItem currentItem = day.get(i);

            // position ends up just after the last existing item that starts earlier than the new
            // one.
            if (scheduleItem.getStartTime() > currentItem.getStartTime()) {
                position = i + 1;
            }

            OverlapType overlapType = overlapCalculator.calculate(scheduleItem, currentItem);
            switch (overlapType) {
                case BEFORE: {
                    if (currentItem.getModeId().equals(scheduleItem.getModeId())) {
                        if (mergedItem != null) {
                            // An earlier same-mode item already absorbed the new one, so it spans this item too.
                            mergedItem.setStopTime(currentItem.getStopTime());
                        } else {
                            // Only the start moves here. The existing item's stop time is kept.
                            currentItem.setStartTime(scheduleItem.getStartTime());
                            itemAppended = false;
                            newDay.add(currentItem);
                        }
                    } else {
                        currentItem.setStartTime(scheduleItem.getStopTime());
                        newDay.add(currentItem);
                    }
                    break;
                }
                case INSIDE: {
                    if (currentItem.getModeId().equals(scheduleItem.getModeId())) {
                        itemAppended = false;
                        newDay.add(currentItem);
                    } else {
                        ScheduleItem itemBefore = currentItem.copy();
                        itemBefore.setStopTime(scheduleItem.getStartTime());

                        ScheduleItem itemAfter = currentItem.copy();
                        itemAfter.setStartTime(scheduleItem.getStopTime());

                        newDay.add(itemBefore);
                        newDay.add(itemAfter);
                    }
                    break;
                }
                case AFTER: {
                    if (currentItem.getModeId().equals(scheduleItem.getModeId())) {
                        currentItem.setStopTime(scheduleItem.getStopTime());
                        itemAppended = false;
                        mergedItem = currentItem;
                        newDay.add(currentItem);
                    } else {
                        currentItem.setStopTime(scheduleItem.getStartTime());
                        newDay.add(currentItem);
                    }
                    break;
                }
                case NONE: {
                    newDay.add(currentItem);
                    break;
                }
            }
        }

        if (itemAppended) {
            // position counts indices of the old day, which still line up because each trimmed or
            // NONE item adds exactly one entry.
            newDay.add(position, scheduleItem);
        }

        listScheduleDays.set(weekDay, newDay);

    }


    /**
     * Gets schedule item in specific day with specific start time
     *
     * @param weekDay - week day
     * @param time    - start time of the schedule item
     * @return - returns a copy of the schedule item, or null if no item starts at that time
     */
    public ScheduleItem getScheduleItemAtNew(int weekDay, int time) {

        ArrayList<ScheduleItem> day = listScheduleDays.get(weekDay);
        return Stream
                .of(day)
                .filter(item -> item.getStartTime() == time)
                .map(ScheduleItem::copy)
                .findFirst()
                .orElse(null);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }


    public JSONObject getScheduleJSONObject() {
        JSONObject scheduleObject = new JSONObject();

        try {
            scheduleObject.put("schedule", (new ScheduleToJsonAdapter(location)).convert(listScheduleDays));
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null when serialisation fails.
            return null;
        }

        return scheduleObject;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public BaseLocation getBasestation() {
        return location;
    }

    public void setLocation(BaseLocation location) {
        this.location = location;
    }

    public int getActiveScheduleItemIndex() {
        // This always returns -1.
        return -1;
    }


    /**
     * This matches on hours, minutes and mode within one day list, and returns a copy or null.
     */
    @Nullable
    public ScheduleItem findScheduleItem(int dayOfWeek, int startHours, int startMinutes, int stopHours, int stopMinutes, String modeId) {
        ArrayList<ScheduleItem> day = listScheduleDays.get(dayOfWeek);
        return Stream
                .of(day)
                .filter(item -> item.getStartHour() == startHours && item.getStartMinute() == startMinutes
                        && item.getStopHour() == stopHours && item.getStopMinute() == stopMinutes
                        && item.getModeId().equals(modeId))
                .map(ScheduleItem::copy)
                .findFirst()
                .orElse(null);
    }

    public static int getStartDay() {
        // This is recomputed from the locale on every call.
        return Calendar.getInstance(LocaleUtils.getDefaultFormatLocale()).getFirstDayOfWeek();
    }

    /**
     * Creates an array of 7 weekday names which begins with Monday and ends with Sunday
     *
     * @return weekday names in specific order which will begin with Monday. Array size is always 7 items
     */
    public static String[] getWeekdayNamesArray() {
        // The source array must be indexed like Calendar day constants, with Sunday at 1, Saturday
        // at 7 and 0 unused. The result runs Monday to Sunday.
        String[] weekdayNames = DateTimeUtils.getWeekdayNames();
        String[] myWeekdayNames = new String[7];

        for (int i = 0; i < 6; i++) {
            myWeekdayNames[i] = weekdayNames[i + 2];
        }

        // Add "Sunday" in the 6 position always
        myWeekdayNames[6] = weekdayNames[1];
        return myWeekdayNames;
    }

    public static String[] getWeekdayShortNamesArray() {
        // This uses the same Calendar-style indexing as getWeekdayNamesArray.
        String[] weekdayNames = DateTimeUtils.getWeekShortNames();
        String[] myWeekdayNames = new String[7];

        for (int i = 0; i < 6; i++) {
            myWeekdayNames[i] = weekdayNames[i + 2];
        }

        // Add "Sunday" in the 6 position always
        myWeekdayNames[6] = weekdayNames[1];
        return myWeekdayNames;
    }

    /**
     * Creates days index array according to default calendar first day of the week
     *
     * @return array starting with Sunday's index if Sunday is the first day of the week, otherwise the default days index array
     */
    public static int[] getDayIndexesArray() {
        int[] defaultDayArray = {0, 1, 2, 3, 4, 5, 6};
        int[] mondayIndexArray = {6, 0, 1, 2, 3, 4, 5};

        // In a Sunday-first locale, day 6 (Sunday in the Monday-first layout) is listed first.
        boolean isSundayFirst = getStartDay() == Calendar.SUNDAY;

        if (isSundayFirst) {
            return mondayIndexArray;
        }

        return defaultDayArray;
    }

    public static boolean Is24HourFormat() {
        return bIs24HourFormat;
    }

    public static int getTimeInSeconds(int days, int hours, int minutes) {
        // For example, 1 day, 2 h and 30 min gives 86400 + 7200 + 1800 = 95400.
        return (days * SECONDS_IN_DAY) + (hours * SECONDS_IN_HOUR) + (minutes * 60);
    }
}
