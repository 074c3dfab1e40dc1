/*
 * Holds the emergency locations in memory, keyed by location id, in two concurrent maps: the
 * parsed EmergencyLocation objects and the JSON each was parsed from. parseJsonArrayLocations
 * replaces both maps from a server array, while the set and remove methods edit single entries.
 * Ownership is decided by comparing each location's user id with the current user id. Only the
 * full parse, setEmergencyLocation and setLoading fire E911_LOCATION_CHANGED.
 */
package com.lansalor.app.e911;

import com.annimon.stream.Stream;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * E911 Location storage
 */
public class E911LocationStorage {

    private static final E911LocationStorage instance = new E911LocationStorage();
    private final Map<String, EmergencyLocation> mapEmergencyLocations = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> locationJsons = new ConcurrentHashMap<>();

    private boolean isLoading = false;

    public static E911LocationStorage getInstance() {
        return instance;
    }

    public EmergencyLocation getEmergencyLocation(String locationId) {
        return mapEmergencyLocations.get(locationId);
    }

    public ArrayList<EmergencyLocation> getEmergencyLocations() {
        return new ArrayList<>(mapEmergencyLocations.values());
    }

    public void removeEmergencyLocation(String locationId) {
        if (locationId == null) {
            ArloLog.e("E911LocationStorage", "Can't remove location with null locationId");
            return;
        }
        mapEmergencyLocations.remove(locationId);
        locationJsons.remove(locationId);
    }

    /**
     * Updates only the parsed map; the stored JSON for that id stays as it was.
     */
    public void setEmergencyLocation(EmergencyLocation location) {
        mapEmergencyLocations.put(location.getId(), location);
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.E911_LOCATION_CHANGED);
    }

    /**
     * Prefers the first location owned by the current user; otherwise it falls back to whichever
     * stored location the map yields first, and returns null when none are stored.
     */
    public EmergencyLocation getActiveEmergencyLocation() {
        EmergencyLocation res = null;
        if (mapEmergencyLocations.isEmpty()) {
            return res;
        }
        final String userId = VuezoneModel.getUserIDFromMemoryOrPreferences();
        return Stream.of(mapEmergencyLocations.values())
                .filter(location -> userId != null && userId.equals(location.getUserId()))
                .findFirst()
                .orElse((mapEmergencyLocations.values().iterator().hasNext() ? mapEmergencyLocations.values().iterator().next() : res));
    }

    /**
     * Returns an empty list when no user id is known, since the filter then rejects every
     * location.
     */
    public List<EmergencyLocation> getOwnedEmergencyLocations() {
        final String userId = VuezoneModel.getUserIDFromMemoryOrPreferences();
        return Stream.of(mapEmergencyLocations.values())
                .filter(location -> userId != null && userId.equals(location.getUserId()))
                .toList();
    }

    /**
     * Removes owned entries from the parsed map only; locationJsons keeps them and no event is
     * fired.
     */
    public void removeOwnedEmergencyLocations() {
        Stream.of(getOwnedEmergencyLocations())
                .map(EmergencyLocation::getId)
                .forEach(mapEmergencyLocations::remove);
    }

    /**
     * Clears both maps first, so the array becomes the full set. Entries that fail to parse or
     * have no id are skipped, and one event fires after the loop, even for an empty array.
     */
    public void parseJsonArrayLocations(JSONArray locations) {
        mapEmergencyLocations.clear();
        locationJsons.clear();

        JSONObject jsonObject;
        EmergencyLocation location;
        int cntLocations = locations.length();
        for (int i = 0; i < cntLocations; i++) {
            try {
                jsonObject = locations.getJSONObject(i);
                location = new EmergencyLocation(jsonObject);
                if (location.getId() != null) {
                    mapEmergencyLocations.put(location.getId(), location);
                    locationJsons.put(location.getId(), jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.E911_LOCATION_CHANGED);
    }

    /**
     * Clears both maps and the loading flag without firing an event.
     */
    public void reset() {
        isLoading = false;
        mapEmergencyLocations.clear();
        locationJsons.clear();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.E911_LOCATION_CHANGED);
    }

    public int getLocationsCount() {
        return mapEmergencyLocations.size();
    }

    /**
     * Returns true when at least one location has a null or empty first address line, not only
     * when exactly one does.
     */
    public boolean hasOneLocationWithNoAddress() {
        boolean res = false;
        if (mapEmergencyLocations != null && !mapEmergencyLocations.isEmpty()) {
            for (String key : mapEmergencyLocations.keySet()) {
                EmergencyLocation location = mapEmergencyLocations.get(key);
                if (location.getAddress1() == null || location.getAddress1().isEmpty()) {
                    res = true;
                }
            }
        }
        return res;
    }

    public JSONObject getLocationJson(String locationId) {
        return locationJsons.get(locationId);
    }

    /**
     * Uses the first owned location in map order and returns null when the user owns none.
     */
    public JSONObject getOwnedLocationJson() {
        List<EmergencyLocation> locations = getOwnedEmergencyLocations();
        if (locations.isEmpty()) {
            return null;
        }
        EmergencyLocation location = locations.get(0);
        return locationJsons.get(location.getId());
    }
}
