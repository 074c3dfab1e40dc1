/*
 * Keeps one ArloProperty per Property key and turns that map into a JSONObject, picking the JSON
 * type for each key from ArloProperty.propertyDataTypes. For the object-typed keys fixedTime,
 * deviceActions, multi and sirenAlert, serialization first rebuilds the nested object from that
 * property's sub-properties and stores it back with setObject, so getJSONObject changes the held
 * properties as a side effect. arePropertiesActive checks a JSON object against the held values.
 * matches compares two holders key by key through ArloProperty.matches. getProperties returns the
 * live map, so edits made through it change this holder.
 */
package com.lansalor.devices.automation;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloProperty.Property;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ArloPropertyHolder {

    /**
     * Uses the runtime class's simple name, so a subclass such as ArloTrigger logs under its own
     * name.
     */
    private String TAG = this.getClass().getSimpleName();

    private HashMap<Property, ArloProperty> properties = new HashMap<>();

    public ArloProperty getProperty(Property key)
    {
        return properties.get(key);
    }

    public void setProperty(ArloProperty arloProperty)
    {
        // The map key comes from the property itself, so setting a second property with the same
        // key replaces the first.
        properties.put(arloProperty.getPropertyKey(), arloProperty);
    }

    public void removeProperty(Property key)
    {
        properties.remove(key);
    }

    public HashMap<Property, ArloProperty> getProperties()
    {
        return this.properties;
    }
    public void setProperties(HashMap<Property, ArloProperty> properties)
    {
        this.properties = properties;
    }

    /**
     * Writes the properties first and then each action under its ActionType name, so an action
     * whose name equals a property name overwrites that property's entry. With null actions the
     * result holds only the properties.
     */
    public JSONObject getJSONObject(Map<ArloAction.ActionType, ArloAction> actions)
    {
        JSONObject JSONobject = getJSONObject();

        if (actions != null)
        {
            try {
                Set<ArloAction.ActionType> keys = actions.keySet();
                for (ArloAction.ActionType key:keys)
                {
                    // A null action value throws here, and the catch ends the loop; actions
                    // written before it stay in the result.
                    JSONobject.put(key.name(), actions.get(key).getJSONObject());
                }
            } catch (Exception e){
                ArloLog.d(TAG, "Exception during getJSONObject for ArloPropertyHolder: " + e.getMessage(), true);
            }
        }

        return JSONobject;
    }


    public JSONObject getJSONObject()
    {
        // Any exception inside the loop stops serialization, and the partly filled object is still
        // returned.
        JSONObject JSONobject = new JSONObject();

        try{

            Set<Property> keys = properties.keySet();
            for (Property key:keys){

                ArloProperty value = properties.get(key);

                // Switching on a null enum throws, so a key with no entry in propertyDataTypes
                // ends serialization at that key.
                switch (ArloProperty.propertyDataTypes.get(key)){

                    case ArloBoolean:
                    {
                        // Unboxing a null Boolean or Integer throws and is handled by the outer
                        // catch.
                        JSONobject.put(key.name(), value.getBoolean().booleanValue());
                        break;
                    }
                    case ArloInteger:
                    {
                        JSONobject.put(key.name(), value.getInteger().intValue());
                        break;
                    }
                    case ArloJSONArray:
                    {
                        JSONobject.put(key.name(), value.getArray());
                        break;
                    }
                    case ArloJSONObject:
                    {
                        // fixedTime is rebuilt to hold only its duration sub-property.
                        if (key == Property.fixedTime){
                            ArloProperty property = properties.get(key);
                            JSONObject fixedTimeObject = new JSONObject();
                            fixedTimeObject.put(Property.duration.name(), property.getProperty(Property.duration).getInteger());
                            // Stores the rebuilt object on the property so that the shared put
                            // below writes it, and later reads of getObject see it too.
                            property.setObject(fixedTimeObject);
                        } else if (key == Property.deviceActions){
                            // Builds a two-level object: device id, then action type name, then
                            // that action's JSON. For example, one device with two action types
                            // gives one inner object with two entries.
                            JSONObject deviceActionsObject = new JSONObject();
                            Set<String> deviceActionsDeviceIdsKeys = properties.get(key).getDeviceActions().keySet();
                            for (String deviceActionKey:deviceActionsDeviceIdsKeys) {
                                JSONObject deviceActionActionTypes = new JSONObject();
                                Set<ArloAction.ActionType> actionTypeKeys = properties.get(key).getDeviceActions().get(deviceActionKey).keySet();
                                for (ArloAction.ActionType actionTypeKey : actionTypeKeys) {
                                    deviceActionActionTypes.put(actionTypeKey.name(), properties.get(key).getDeviceActions().get(deviceActionKey).get(actionTypeKey).getJSONObject());
                                }
                                deviceActionsObject.put(deviceActionKey, deviceActionActionTypes);
                            }
                            properties.get(key).setObject(deviceActionsObject);
                        } else if (key == Property.multi){
                            ArloProperty flashingProperty = properties.get(key);
                            JSONObject flashingObject = new JSONObject();
                            flashingObject.put(Property.cycle.name(), flashingProperty.getProperty(Property.cycle).getInteger().intValue());
                            flashingObject.put(Property.color1.name(), flashingProperty.getProperty(Property.color1).getString());
                            flashingObject.put(Property.color2.name(), flashingProperty.getProperty(Property.color2).getString());
                            flashingObject.put(Property.color3.name(), flashingProperty.getProperty(Property.color3).getString());
                            flashingProperty.setObject(flashingObject);
                        }else if (key == Property.sirenAlert){
                            ArloProperty sirenProperty = properties.get(key);
                            JSONObject sirenObject = new JSONObject();
                            sirenObject.put(Property.volume.name(), sirenProperty.getProperty(Property.volume).getInteger());
                            // Only volume and duration come from sub-properties; pattern,
                            // sirenState and enabled are always written with these fixed values.
                            sirenObject.put(Property.pattern.name(), "alarm");
                            sirenObject.put(Property.duration.name(), sirenProperty.getProperty(Property.duration).getInteger());
                            sirenObject.put(Property.sirenState.name(), "on");
                            sirenObject.put(Property.enabled.name(), true);
                            sirenProperty.setObject(sirenObject);
                        }
                        // Object keys other than the four rebuilt ones are written with their
                        // stored object as it is.
                        JSONobject.put(key.name(), properties.get(key).getObject());
                        break;
                    }
                    case ArloString:
                    {
                        JSONobject.put(key.name(), value.getString());
                        break;
                    }
                }
            }
        } catch (Exception e){
                ArloLog.d(TAG, "Exception during getJSONObject for ArloPropertyHolder: " + e.getMessage(), true);
        }
        return JSONobject;
    }

    public boolean arePropertiesActive(JSONObject propertiesJSONObject)
    {
        try{
            int propertiesJSONObjectSize = 0;
            Iterator iterator = propertiesJSONObject.keys();
            while (iterator != null && iterator.hasNext())
            {
                propertiesJSONObjectSize++;
                iterator.next();
            }

            // A size mismatch returns false, so JSON with more or fewer top-level keys than the
            // holder is never active.
            if (properties.size() != propertiesJSONObjectSize)
                return false;

            Set<Property> keys = properties.keySet();
            for (Property key:keys){
                ArloProperty.PropertyDataType vuType = ArloProperty.propertyDataTypes.get(key);
                ArloProperty currentProperty = properties.get(key);

                switch (vuType){

                    case ArloBoolean:
                        // Each check applies only when the key is present in the JSON. The
                        // comparison unboxes the held Boolean, so a null value throws and the
                        // method returns false.
                        if (propertiesJSONObject.has(key.name()) && (propertiesJSONObject.getBoolean(key.name()) != currentProperty.getBoolean())) {
                            return false;
                        }
                        break;
                    case ArloInteger:
                        if (propertiesJSONObject.has(key.name()) && (propertiesJSONObject.getInt(key.name()) != currentProperty.getInteger())) {
                            return false;
                        }
                        break;
                    case ArloJSONObject:
                        // Objects and arrays are compared as serialized text with case ignored.
                        // Strings are compared the same way, so "ON" equals "on".
                        if (propertiesJSONObject.has(key.name()) && !propertiesJSONObject.getJSONObject(key.name()).toString().equalsIgnoreCase(currentProperty.getObject().toString())) {
                            return false;
                        }
                        break;
                    case ArloJSONArray:
                        if (propertiesJSONObject.has(key.name()) && !propertiesJSONObject.getJSONArray(key.name()).toString().equalsIgnoreCase(currentProperty.getArray().toString())) {
                            return false;
                        }
                        break;

                    case ArloString:
                        if (propertiesJSONObject.has(key.name()) && !propertiesJSONObject.getString(key.name()).equalsIgnoreCase(currentProperty.getString())) {
                            return false;
                        }
                        break;
                }

            }
            // Reached when the counts agree and no present key differs; an empty holder with an
            // empty JSON object returns true.
            return true;
        } catch (Exception e){
            ArloLog.d(TAG, e.getMessage(), true);
        }
        // Any exception gives false, for example getInt on a value that is not numeric.
        return false;
    }

    /**
     * Requires equal sizes and a matching property under every key. Two empty holders match. Empty
     * properties are not filtered out here.
     */
    public boolean matches(ArloPropertyHolder holder){
        if (properties.size() != holder.properties.size())
            return false;
        else if (isEmpty()) {
            return true;
        } else {
            return Stream.of(properties.keySet())
                    .allMatch(key ->
                            holder.properties.containsKey(key)
                                    && properties.get(key).matches(holder.properties.get(key)));
        }
    }

    public boolean isEmpty()
    {
        return this.properties.isEmpty();
    }

}
