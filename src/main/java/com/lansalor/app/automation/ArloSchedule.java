/*
 * Holds one named automation schedule as a list of ArloScheduleInfo periods and converts it
 * between two forms: periods with days, start time and duration, and a flat weekly list of mode
 * changes held by Schedule. parseJSON and getJSONObject read and write the period form.
 * getLegacyJSONArray expands each period into start and end mode changes per day, in milliseconds
 * from the start of Monday. setLegacySchedule goes the other way through convertLegacyJSON, which
 * rebuilds periods and merges those that differ only by day. Both directions read or replace the
 * shared schedules list, and getLegacySchedule caches its result in legacySchedule.
 */
package com.lansalor.app.automation;

import com.lansalor.devices.automation.ArloProperty;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArloSchedule {

    private static String TAG_LOG = ArloSchedule.class.getSimpleName();

    private String scheduleName = "";
    private String scheduleId = "";
    private boolean enabled = true;
    /**
     * Every conversion reads or rebuilds this list; parseScheduleInfo clears it before filling it.
     */
    private ArrayList<ArloScheduleInfo> schedules = new ArrayList<>();

    /**
     * Built lazily by getLegacySchedule or stored by setLegacySchedule; once set, later edits to
     * schedules are not folded back into it.
     */
    private Schedule legacySchedule = null;

    /**
     * Used as the fallback end mode when a period has none, and as the mode whose entries
     * convertLegacyJSON skips instead of turning them into periods.
     */
    private final String DISARMED_MODE_ID = "mode0";
    public ArrayList<ArloScheduleInfo> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<ArloScheduleInfo> schedules) {
        this.schedules = schedules;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keys that are absent leave the current name, id and enabled flag unchanged. A parse failure
     * is only logged, so fields read before it keep their new values.
     */
    public void parseJSON(JSONObject scheduleJson){

        try {
            // Cleared even when the input has no "schedule" key, so such input leaves no periods.
            schedules.clear();
            if(scheduleJson.has("name")){
                scheduleName = scheduleJson.getString("name");
            }
            if(scheduleJson.has("id")){
                scheduleId = scheduleJson.getString("id");
            }
            if(scheduleJson.has("enabled")){
                enabled = scheduleJson.getBoolean("enabled");
            }
            if(scheduleJson.has("schedule")){
                JSONArray scheduleArray = scheduleJson.getJSONArray("schedule");
                parseScheduleInfo(scheduleArray);
            }

        }catch (Exception e){
            ArloLog.d(TAG_LOG, "APD exception while parsing schedule for Arlo Automation: " + e.getMessage(), true);
        }
    }

    /**
     * Each array element becomes one ArloScheduleInfo. A JSONException on a later element leaves
     * the periods built so far in the list.
     */
    private void parseScheduleInfo(JSONArray scheduleArray) throws JSONException {
        schedules.clear();
        for(int i = 0; i < scheduleArray.length(); i++){
            JSONObject jsonObject = scheduleArray.getJSONObject(i);
            ArloScheduleInfo arloScheduleInfo = new ArloScheduleInfo();
            arloScheduleInfo.parseIntoDataStructure(jsonObject);
            this.schedules.add(arloScheduleInfo);
        }
    }

    public JSONObject getJSONObject(){
        JSONObject schedulesJson = new JSONObject();
        JSONArray schedulesArray = new JSONArray();
        try {
            schedulesJson.put("id", scheduleId);
            schedulesJson.put("name", scheduleName);
            schedulesJson.put("enabled", enabled);
            // With a null list the "schedule" key is left out entirely rather than written as an
            // empty array.
            if(this.schedules != null){
                for (ArloScheduleInfo schedule : this.schedules) {
                    schedulesArray.put(schedule.getJSONObject());
                }
                schedulesJson.put("schedule", schedulesArray);
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD Exception in getJSONObject: " + e.getMessage(), true);
        }
        return schedulesJson;
    }

    /**
     * Built from the current periods only on the first call; later calls return the same object
     * whatever location they pass.
     */
    public Schedule getLegacySchedule(BaseLocation location) {
        if (legacySchedule == null) {
            legacySchedule = new Schedule(getLegacyJSONArray(), true, location);
        }
        return legacySchedule;
    }
    public void setLegacySchedule(Schedule legacySchedule) {

        try {
            this.legacySchedule = legacySchedule;
            // Reads the "schedule" array of mode changes from the given Schedule, regroups it into
            // periods and replaces the schedules list with them.
            JSONArray scheduleArray = convertLegacyJSON(legacySchedule.getScheduleJSONObject().getJSONArray("schedule"));
            ArloLog.d(TAG_LOG, "scheduleArray: " + scheduleArray, true);
            parseScheduleInfo(scheduleArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the legacy schedule: a list of mode changes, sorted by start time
     * in milliseconds from the start of the week.
     */

    public JSONArray getLegacyJSONArray(){
        ArrayList<JSONObject> tempArray = new ArrayList<>();
        for (ArloScheduleInfo scheduleInfo : schedules){
            // The stored start time and duration are in minutes and are turned into milliseconds
            // here; a missing startTime or duration property is not caught by the handlers below.
            int startTime = scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.startTime).getInteger() * 60 * 1000;
            int duration = scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.duration).getInteger() * 60 * 1000;
            String startModeId = null, endModeId = null;
            try {
                JSONArray startModeIds = scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.startActions).getProperty(ArloProperty.Property.enableModes).getArray();
                if (startModeIds.length() > 0) {
                    startModeId = startModeIds.getString(0);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // A period with no start mode adds no changes at all.
            if (startModeId == null) {
                continue;
            }
            try {
                if (scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.endActions).getProperty(ArloProperty.Property.enableModes).getArray().length() > 0) {
                    endModeId = scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.endActions).getProperty(ArloProperty.Property.enableModes).getArray().getString(0);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            if (endModeId == null) {
                endModeId = DISARMED_MODE_ID;
            }

            // Each listed day adds its own start and end entries. An unrecognised day code keeps
            // offset 0 and is placed on Monday.
            JSONArray days = scheduleInfo.getSchedulePropertyByType(ArloProperty.Property.days).getArray();
            int daysSize = days.length();
            for (int i = 0; i < daysSize; i++){
                try {
                    int offset = 0;
                    switch (days.getString(i)) {
                        case "Mo":
                            offset = 0;
                            break;
                        case "Tu":
                            offset = 1;
                            break;
                        case "We":
                            offset = 2;
                            break;
                        case "Th":
                            offset = 3;
                            break;
                        case "Fr":
                            offset = 4;
                            break;
                        case "Sa":
                            offset = 5;
                            break;
                        case "Su":
                            offset = 6;
                            break;
                    }
                    // Example: day "Tu" with startTime 480 min gives 28,800,000 + 86,400,000 =
                    // 115,200,000 ms.
                    int legacyStartTime = startTime + offset * 24 * 60 * 60 * 1000;
                    JSONObject object = new JSONObject();
                    object.put("modeId", startModeId);
                    object.put("startTime", legacyStartTime);
                    tempArray.add(object);
                    // Continuing the example, a 60 min duration puts the end change at 118,800,000
                    // ms. An end of exactly 604,800,000 is not greater than the week length, so it
                    // is written at that value and does not wrap.
                    int legacyEndTime = legacyStartTime + duration;
                    // A period running past the week end wraps. The start mode is also set at 0,
                    // the end mode at the overflow, and no change is added at the week end.
                    // Example: 240 min from 597,600,000 ends at 612,000,000, so the end mode goes
                    // in at 7,200,000.
                    if (legacyEndTime > 7 * 24 * 60 * 60 * 1000) {
                        JSONObject startObject = new JSONObject();
                        startObject.put("modeId", startModeId);
                        startObject.put("startTime", 0);
                        tempArray.add(startObject);
                        JSONObject endObject = new JSONObject();
                        endObject.put("modeId", endModeId);
                        endObject.put("startTime", legacyEndTime - 7 * 24 * 60 * 60 * 1000);
                        tempArray.add(endObject);
                        continue;
                    }
                    JSONObject endObject = new JSONObject();
                    endObject.put("modeId", endModeId);
                    endObject.put("startTime", legacyEndTime);
                    tempArray.add(endObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        // Orders all changes by their millisecond start time; the fields are written as ints
        // above, so the casts hold.
        Collections.sort(tempArray, (o1, o2) -> {
            int start = 0;
            int end = 0;
            try {
                start = (int)o1.get("startTime");
                end = (int)o2.get("startTime");
            } catch (JSONException e) {
                ArloLog.e(TAG_LOG, "Exception when sorting json objects", e);
            }
            return start - end;
        });

        JSONArray scheduleArray = new JSONArray();
        JSONObject previousObject = null;
        for (JSONObject object: tempArray){
            try {
                // After sorting, a change to the mode already in effect is dropped. Example: A at
                // 0, A at 3,600,000, B at 7,200,000 keeps only A at 0 and B at 7,200,000.
                if(previousObject == null || !previousObject.getString("modeId").equals(object.getString("modeId"))){
                    scheduleArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            previousObject = object;
        }
        ArloLog.d(TAG_LOG, "schedule legacy json array: " + scheduleArray.toString(), true);
        return scheduleArray;

    }

    private JSONArray convertLegacyJSON(JSONArray scheduleArray) {
        // Single-element arrays let the try block set values that are read after it.
        final JSONArray[] array = new JSONArray[1];
        final int[] startTimeOffset = new int[1];
        int size = scheduleArray.length();
        if(size > 1){
            try {
                JSONObject firstObject = scheduleArray.getJSONObject(0);
                JSONObject lastObject = scheduleArray.getJSONObject(size -1);
                // A list that starts at 0 and ends in the same mode is read as one period wrapping
                // past the week end. The first entry is dropped and its length is carried by the
                // last entry.
                if(firstObject.getInt("startTime") == 0 && lastObject.getString("modeId").equals(firstObject.getString("modeId"))){
                    // Example: [A@0, mode0@7,200,000, A@597,600,000] gives an offset of 120 min,
                    // and the list becomes [mode0@7,200,000, A@597,600,000].
                    startTimeOffset[0] = scheduleArray.getJSONObject(1).getInt("startTime") / 60000;
                    array[0] = new JSONArray();
                    for(int i = 1; i < size; i++){
                        array[0].put(scheduleArray.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(array[0] != null){
            scheduleArray = array[0];
        }

        // Items that are equal under ScheduleItemIdentifier.equals share one list, so periods with
        // the same time of day, duration and modes are grouped across days.
        HashMap<ScheduleItemIdentifier, ArrayList<ScheduleItemIdentifier>> scheduleInfo = new HashMap<>();
        size = scheduleArray.length();
        for (int i = 0; i < size; i++) {
            try {
                ScheduleItemIdentifier item = new ScheduleItemIdentifier();
                JSONObject previousObject = i > 0 ? scheduleArray.getJSONObject(i - 1) : null;
                JSONObject object = scheduleArray.getJSONObject(i);
                JSONObject nextObject = i < size - 1 ? scheduleArray.getJSONObject(i + 1) : null;
                // Disarmed entries only end the period before them; they never start a period of
                // their own.
                if (!object.getString("modeId").equals(DISARMED_MODE_ID)) {
                    int startTimeMinutes = object.getInt("startTime") / 60000;
                    item.setStartTime(startTimeMinutes);
                    // The duration runs to the next change, in minutes. The last change runs to
                    // the week end plus the wrap offset: in the example above, 10080 - 9960 + 120
                    // = 240.
                    item.setDuration(nextObject != null ? (nextObject.getInt("startTime") / 60000) - startTimeMinutes : (10080 - startTimeMinutes)+startTimeOffset[0]);
                    if (previousObject != null) {
                        item.setStartDisableModeId(previousObject.getString("modeId"));
                    }else{
                        item.setStartDisableModeId(DISARMED_MODE_ID);
                    }
                    item.setModeId(object.getString("modeId"));
                    if (nextObject != null) {
                        item.setEndEnableModeId(nextObject.getString("modeId"));
                    }else{
                        item.setEndEnableModeId(DISARMED_MODE_ID);
                    }
                    // Minute of the week reduced to minute of the day. Example: 9960 gives 1320,
                    // and the day index 9960 / 1440 = 6 is kept in startTime.
                    item.setStartTimeInDay(startTimeMinutes % (60 * 24));
                    // The map keeps the first inserted key, and each later equal item is appended
                    // to that key's list.
                    ArrayList<ScheduleItemIdentifier> itemArray = scheduleInfo.get(item);
                    if (itemArray == null){
                        itemArray = new ArrayList<>();
                    }
                    itemArray.add(item);
                    scheduleInfo.put(item, itemArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getSchedulesArray(scheduleInfo);
    }

    /**
     * Writes one weekly period per group. The HashMap and HashSet iteration orders decide the
     * order of the entries and of their days.
     */
    private JSONArray getSchedulesArray(HashMap<ScheduleItemIdentifier, ArrayList<ScheduleItemIdentifier>> scheduleInfo) {
        JSONArray schedulesArray = new JSONArray();
        String[] weekDays = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};

        // The key's startTimeInDay, duration and modeId are shared by every item in its list,
        // because equality compares them.
        for (ScheduleItemIdentifier item: scheduleInfo.keySet()){
            JSONObject schedule = new JSONObject();
            try {
                schedule.put("startTime", item.getStartTimeInDay());
                schedule.put("duration", item.getDuration());
                schedule.put("type", "weeklyAction");
                Set<String> days = new HashSet<>();
                Set<String> startDisableModes = new HashSet<>();
                Set<String> endEnableModes = new HashSet<>();
                ArrayList<ScheduleItemIdentifier> array = scheduleInfo.get(item);
                for (ScheduleItemIdentifier scheduleItem        : array           ){
                    // startTime is minutes from Monday 00:00, so dividing by 1440 gives the day
                    // index 0 to 6. A value of 7 or more adds no day.
                    int dayNumber = scheduleItem.getStartTime() / (60 * 24);
                    if (dayNumber < 7) {
                        days.add(weekDays[dayNumber]);
                    }
                    // Both mode values are part of item equality, so each of these sets ends up
                    // holding one value per group.
                    startDisableModes.add(scheduleItem.getStartDisableModeId());
                    endEnableModes.add(scheduleItem.getEndEnableModeId());
                }
                schedule.put("days", new JSONArray(days));
                JSONObject startActions = new JSONObject();
                startActions.put("disableModes", new JSONArray(startDisableModes));
                JSONArray startEnableModes = new JSONArray();
                startEnableModes.put(item.modeId);
                startActions.put("enableModes", startEnableModes);
                schedule.put("startActions", startActions);
                JSONObject endActions = new JSONObject();
                JSONArray endDisableModes = new JSONArray();
                endDisableModes.put(item.getModeId());
                endActions.put("disableModes", endDisableModes);
                endActions.put("enableModes", new JSONArray(endEnableModes));
                schedule.put("endActions", endActions);
                schedule.put("type", "weeklyAction");
                schedulesArray.put(schedule);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return schedulesArray;
    }

    /**
     * Collects the first start mode and the first end mode of every period. Periods missing these
     * properties are skipped through the caught NullPointerException.
     */
    public Set<String> getUsedModesIds() {
        HashSet<String> modesIds = new HashSet<>();
        for(ArloScheduleInfo schedule: schedules){
            try {
                JSONArray enableModeIds = schedule.getSchedulePropertyByType(ArloProperty.Property.startActions).getProperty(ArloProperty.Property.enableModes).getArray();
                if (enableModeIds.length() > 0) {
                    modesIds.add(enableModeIds.getString(0));
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            try {
                JSONArray enableModeIds = schedule.getSchedulePropertyByType(ArloProperty.Property.endActions).getProperty(ArloProperty.Property.enableModes).getArray();
                if (enableModeIds.length() > 0) {
                    modesIds.add(enableModeIds.getString(0));
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return modesIds;
    }

    public String getJSON() {
        return "";
    }

    /**
     * One mode period taken from the flat change list. The fields start at -1 until
     * convertLegacyJSON sets them, and startTime is minutes from the start of the week.
     */
    private class ScheduleItemIdentifier {
        private String modeId;
        private int startTimeInDay = -1;
        private int startTime = -1;
        private int duration = -1;
        private String startDisableModeId;
        private String endEnableModeId;

        public String getModeId() {
            return modeId;
        }

        public void setModeId(String modeId) {
            this.modeId = modeId;
        }

        public String getStartDisableModeId() {
            return startDisableModeId;
        }

        public void setStartDisableModeId(String startDisableModeId) {
            this.startDisableModeId = startDisableModeId;
        }

        public String getEndEnableModeId() {
            return endEnableModeId;
        }

        public void setEndEnableModeId(String endEnableModeId) {
            this.endEnableModeId = endEnableModeId;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getStartTimeInDay() {
            return startTimeInDay;
        }

        public void setStartTimeInDay(int startTimeInDay) {
            this.startTimeInDay = startTimeInDay;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * The day is left out of equality: startTime is not compared, so the same period on
         * different days counts as equal. Only modeId is null-checked.
         */
        @Override
        public boolean equals(Object obj) {
            boolean res = false;
            if (obj instanceof ScheduleItemIdentifier) {
                ScheduleItemIdentifier item = (ScheduleItemIdentifier)obj;
                res = modeId != null && modeId.equals(item.getModeId())
                        && duration == item.getDuration()
                        && startTimeInDay == item.getStartTimeInDay()
                        && endEnableModeId.equals(item.endEnableModeId)
                        && startDisableModeId.equals(item.startDisableModeId);
            }
            return res;
        }

        /**
         * Hashes the same five fields that equals compares, so equal items land in the same
         * HashMap bucket; every field must be set before the item is used as a key.
         */
        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + modeId.hashCode();
            result = 31 * result + startTimeInDay;
            result = 31 * result + duration;
            result = 31 * result + endEnableModeId.hashCode();
            result = 31 * result + startDisableModeId.hashCode();
            return result;
        }
    }
}
