/*
 * Holds one schedule period as a map from ArloProperty.Property keys to ArloProperty values,
 * filled from JSON by ArloProperty.parseIntoDataStructure. The map can be written back to JSON
 * keyed by each property's enum name. ArloSchedule reads startTime, duration, days and the start
 * and end actions from it through getSchedulePropertyByType.
 */
package com.lansalor.app.automation;

import com.lansalor.devices.automation.ArloProperty;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;

import org.json.JSONObject;

public class ArloScheduleInfo {
    private String TAG_LOG = getClass().getSimpleName();
    private HashMap<ArloProperty.Property, ArloProperty> scheduleProperties;

    public ArloScheduleInfo() {
        scheduleProperties = new HashMap<>();
    }

    public HashMap<ArloProperty.Property, ArloProperty> getScheduleProperties() {
        return scheduleProperties;
    }

    public void setScheduleProperties(HashMap<ArloProperty.Property, ArloProperty> scheduleProperties) {
        this.scheduleProperties = scheduleProperties;
    }

    /**
     * Returns null when the property is absent; callers in ArloSchedule catch the resulting
     * NullPointerException.
     */
    public ArloProperty getSchedulePropertyByType(ArloProperty.Property property) {
        return this.scheduleProperties.get(property);
    }

    /**
     * Replaces the whole map rather than merging into it.
     */
    public void parseIntoDataStructure(JSONObject jsonObject) {
        scheduleProperties = ArloProperty.parseIntoDataStructure(jsonObject);
    }

    /**
     * Each value is written with the getter matching the type that ArloProperty.propertyDataTypes
     * gives for its key. Unknown types are skipped, and an exception is logged and leaves a
     * partial result.
     */
    public JSONObject getJSONObject(){
        JSONObject scheduleJson =  new JSONObject();
        try {
            for(ArloProperty.Property schedulePropertyType: scheduleProperties.keySet()){
                            switch (ArloProperty.propertyDataTypes.get(schedulePropertyType)) {
                                case ArloInteger:
                                    scheduleJson.put(schedulePropertyType.name(), scheduleProperties.get(schedulePropertyType).getInteger());
                                    break;
                                case ArloString:
                                    scheduleJson.put(schedulePropertyType.name(), scheduleProperties.get(schedulePropertyType).getString());
                                    break;
                                case ArloBoolean:
                                    scheduleJson.put(schedulePropertyType.name(), scheduleProperties.get(schedulePropertyType).getBoolean());
                                    break;
                                case ArloJSONArray:
                                    scheduleJson.put(schedulePropertyType.name(), scheduleProperties.get(schedulePropertyType).getArray());
                                    break;
                                case ArloJSONObject:
                                    scheduleJson.put(schedulePropertyType.name(), scheduleProperties.get(schedulePropertyType).getObject());
                                    break;
                                default:
                                    break;
                            }
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD Exception in getJSONObject: " + e.getMessage(), true);
        }
        return scheduleJson;
    }
}
