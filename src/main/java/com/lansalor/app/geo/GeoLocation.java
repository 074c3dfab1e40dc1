/*
 * Models a geofenced location: a point, a radius, a hub unique ID, home and away mode IDs, and
 * lists of smart device and push notification device IDs. Instances are built from coordinates,
 * from a BaseLocation, or by parsing server JSON, and getJSON serializes them back under the same
 * keys. Edits go through a copy from createTempCopy, because setters record which fields changed
 * only on such copies. getChangedJSON then emits a partial update, and copyTo applies just those
 * edits to another instance. contains tests whether a user's position falls within the radius.
 */
package com.lansalor.app.geo;

import com.lansalor.app.geo.location.Location;
import com.lansalor.app.modes.BaseLocation;
import com.lansalor.app.modes.BaseMode;
import com.lansalor.app.utils.AppSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocation {

    /**
     * These size classes are converted to and from a numeric radius by
     * AppSingleton.getGeofenceRadiusInt and getGeofenceRadiusEnum.
     */
    public enum GEOFENCE_RADIUS {
        SMALL,
        MEDIUM,
        LARGE
    }

    private static String TAG = GeoLocation.class.getSimpleName();
    private String name;
    private String id;
    private double latitude;
    private double longitude;
    private String address;
    private boolean isEnabled;
    private String bsUID;
    private String homeMode;
    private String awayMode;
    /**
     * The radius is compared against Location.distanceTo results in contains, so it is treated as
     * meters; the setters and parseJsonObject keep it in step with radiusEnum.
     */
    private double radius;
    private GEOFENCE_RADIUS radiusEnum;


    /**
     * This flag is set only by setTemporary; while it is false, the setters change values without
     * recording them in changedFields.
     */
    private boolean isTemporary = false;


    private List<String> smartDevices;
    private List<String> pushDevices;

    /**
     * Holds the fields edited since the copy was made or since clearChanges, each listed at most
     * once, in order of first change.
     */
    private List<FIELD> changedFields;

    private enum FIELD {
        id,
        radius,
        name,
        latitude,
        longitude,
        isEnabled,
        address,
        bsUID,
        homeMode,
        awayMode,
        smartDevices,
        pushDevices
    }


    /**
     * The default radius is 100, while radiusEnum stays null until it is set, so on an object
     * built this way the pair can disagree.
     */
    public GeoLocation() {
        radius = 100;
        changedFields = new ArrayList<>();
        smartDevices = new ArrayList<>();
        pushDevices = new ArrayList<>();
        isTemporary = false;
        isEnabled = false;
    }

    public GeoLocation(double latitude, double longitude, GEOFENCE_RADIUS radiusEnum, String address) {
        this();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = AppSingleton.getInstance().getGeofenceRadiusInt(radiusEnum);
        this.address = address;
        this.radiusEnum = radiusEnum;

    }

    /**
     * Takes the hub ID from the BaseLocation. Home uses the disarmed mode and away uses the armed
     * mode, each falling back to the active mode when missing; if the fallback is also null,
     * getModeId throws a NullPointerException.
     */
    public GeoLocation(BaseLocation baseLocation, double latitude, double longitude, GEOFENCE_RADIUS radiusEnum, String address) {
        this();
        this.bsUID = baseLocation.getLocationGatewayUniqueId();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = AppSingleton.getInstance().getGeofenceRadiusInt(radiusEnum);
        this.address = address;
        BaseMode homeMode = baseLocation.getDisarmedMode();
        if (homeMode == null) {
            homeMode = baseLocation.getActiveMode();
        }

        this.homeMode = homeMode.getModeId();

        BaseMode awayMode = baseLocation.getArmedMode();
        if (awayMode == null) {
            awayMode = baseLocation.getActiveMode();
        }

        this.awayMode = awayMode.getModeId();
        this.radiusEnum = radiusEnum;
    }


    /**
     * Throws JSONException when a key that parseJsonObject requires is missing.
     */
    public GeoLocation(JSONObject json) throws JSONException {
        this();
        parseJsonObject(json);
    }

    public void setTemporary() {
        isTemporary = true;
    }

    public void setRadiusEnum(GEOFENCE_RADIUS radiusEnum) {
        this.radiusEnum = radiusEnum;
        this.radius = AppSingleton.getInstance().getGeofenceRadiusInt(radiusEnum);
        // The numeric radius follows from the enum, so a single recorded change covers both.
        if (isTemporary) fieldChanged(FIELD.radius);
    }

    public GEOFENCE_RADIUS getRadiusEnum() {
        return radiusEnum;
    }

    /**
     * A serial that is already present is ignored and leaves changedFields untouched.
     */
    public void addSmartDevice(String serialNumber) {
        if (!smartDevices.contains(serialNumber)) {
            smartDevices.add(serialNumber);

            if (isTemporary) fieldChanged(FIELD.smartDevices);
        }
    }

    public void addPushDevice(String serialNumber) {
        if (!pushDevices.contains(serialNumber)) {
            pushDevices.add(serialNumber);

            if (isTemporary) fieldChanged(FIELD.pushDevices);
        }
    }

    public String getBSUID() {
        return bsUID;
    }

    public void setBSUID(String bsUID) {
        this.bsUID = bsUID;
        if (isTemporary) fieldChanged(FIELD.bsUID);
    }

    public String getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(String homeMode) {
        this.homeMode = homeMode;
        if (isTemporary) fieldChanged(FIELD.homeMode);
    }

    public String getAwayMode() {
        return awayMode;
    }

    public void setAwayMode(String awayMode) {
        this.awayMode = awayMode;
        if (isTemporary) fieldChanged(FIELD.awayMode);
    }

    public List<String> getPushDevices() {
        return pushDevices;
    }

    public void setPushDevices(List<String> pushDevices) {
        this.pushDevices = pushDevices;
        if (isTemporary) fieldChanged(FIELD.pushDevices);
    }

    /**
     * Fills the fields from server JSON without recording changes. The keys id, name, longitude,
     * latitude, address, geoEnabled, geoRadius, uniqueIds, homeMode and awayMode are required and
     * throw JSONException when absent; smartDevices and pushNotifyDevices are optional. Parsed
     * device entries are appended to the existing lists.
     */
    public void parseJsonObject(JSONObject json) throws JSONException {

        id = json.getString("id");
        name = json.getString("name");
        longitude = json.getDouble("longitude");
        latitude = json.getDouble("latitude");
        address = json.getString("address");

        if (json.has("smartDevices")) {
            JSONArray smartDevicesArray = json.getJSONArray("smartDevices");
            for (int i = 0; i < smartDevicesArray.length(); i++) {


                String uniqueId = smartDevicesArray.getString(i);
                smartDevices.add(uniqueId);
            }
        }

        isEnabled = json.getBoolean("geoEnabled");
        radius = json.getDouble("geoRadius");
        // Derives the enum from the parsed radius so that both describe the same geofence.
        radiusEnum = AppSingleton.getInstance().getGeofenceRadiusEnum(radius);
        JSONArray uniqueIds = json.getJSONArray("uniqueIds");
        // Only the first unique ID is kept; an empty array makes getString(0) throw JSONException.
        bsUID = uniqueIds.getString(0);
        homeMode = json.getString("homeMode");
        awayMode = json.getString("awayMode");

        // A push device is kept only if it also appears in smartDevices, which is why smartDevices
        // is parsed first. For example, with smartDevices [A, B] and pushNotifyDevices [B, C],
        // only B is kept.
        if (json.has("pushNotifyDevices")) {
            JSONArray pushNotifyDevices = json.getJSONArray("pushNotifyDevices");
            for (int i = 0; i < pushNotifyDevices.length(); i++) {
                String pushDevice = pushNotifyDevices.getString(i);
                if (smartDevices.contains(pushDevice)) {
                    pushDevices.add(pushDevice);
                }
            }
        }


    }

    public String getId() {
        return id;
    }

    public double getRadius() {
        return radius;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getSmartDevices() {
        return smartDevices;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        // Recomputes the enum from the new number, the reverse of what setRadiusEnum does.
        this.radiusEnum = AppSingleton.getInstance().getGeofenceRadiusEnum(this.radius);
        if (isTemporary) fieldChanged(FIELD.radius);
    }

    public void setId(String id) {
        this.id = id;
        if (isTemporary) fieldChanged(FIELD.id);
    }

    public void setName(String name) {
        this.name = name;
        if (isTemporary) fieldChanged(FIELD.name);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        if (isTemporary) fieldChanged(FIELD.latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        if (isTemporary) fieldChanged(FIELD.longitude);

    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;

        if (isTemporary) fieldChanged(FIELD.isEnabled);
    }

    public void setAddress(String address) {
        this.address = address;
        if (isTemporary) fieldChanged(FIELD.address);
    }


    /**
     * Wraps the stored coordinates as a WGS84 Location; both contains overloads use it.
     */
    public Location getLocation() {
        return new Location(latitude, longitude, Location.CoordinatesType.WGS84);
    }

    public void setSmartDevices(List<String> smartDevices) {
        this.smartDevices = smartDevices;
        if (isTemporary) fieldChanged(FIELD.smartDevices);
    }

    /**
     * Builds the full body with every key except id, always writing both device lists and leaving
     * them empty when null. Returns null if JSONObject rejects a value, which for a double happens
     * when a coordinate or the radius is NaN or infinite.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("longitude", longitude);
            json.put("latitude", latitude);

            json.put("homeMode", homeMode);
            json.put("awayMode", awayMode);

            json.put("geoEnabled", isEnabled);
            json.put("geoRadius", radius);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(bsUID);
            // uniqueIds is sent as an array even though only one hub ID is held.
            json.put("uniqueIds", jsonArray);

            json.put("address", address);

            JSONArray smartDevicesArray = new JSONArray();
            if (smartDevices != null) {
                for (String smartDeviceSerial : smartDevices) {
                    smartDevicesArray.put(smartDeviceSerial);
                }
            }
            json.put("smartDevices", smartDevicesArray);

            JSONArray pushDevicesArray = new JSONArray();
            if (pushDevices != null) {
                for (String pushSerial : pushDevices) {
                    pushDevicesArray.put(pushSerial);
                }
            }

            json.put("pushNotifyDevices", pushDevicesArray);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as {@link #getJSON()}, but including the id.
     */
    public JSONObject getJSONForSharedPreferences() {
        JSONObject json = getJSON();
        try {
            json.put("id", id);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void clearChanges() {
        changedFields.clear();
    }

    /**
     * Returns null when nothing changed; otherwise it returns only the changed keys, under the
     * same names getJSON uses.
     */
    public JSONObject getChangedJSON() {

        if (changedFields.isEmpty()) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {

            if (changedFields.contains(FIELD.name)) {
                json.put("name", name);
            }
            if (changedFields.contains(FIELD.longitude)) {
                json.put("longitude", longitude);
            }
            if (changedFields.contains(FIELD.latitude)) {
                json.put("latitude", latitude);
            }
            if (changedFields.contains(FIELD.homeMode)) {
                json.put("homeMode", homeMode);
            }
            if (changedFields.contains(FIELD.awayMode)) {
                json.put("awayMode", awayMode);
            }

            if (changedFields.contains(FIELD.isEnabled)) {
                json.put("geoEnabled", isEnabled);
            }

            if (changedFields.contains(FIELD.radius)) {
                json.put("geoRadius", radius);
            }
            if (changedFields.contains(FIELD.bsUID)) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(bsUID);
                json.put("uniqueIds", jsonArray);
            }

            // An address change also sends longitude and latitude if they were not already added,
            // so changing only the address yields address, longitude and latitude.
            if (changedFields.contains(FIELD.address)) {
                json.put("address", address);

                if (!json.has("longitude")) {
                    json.put("longitude", longitude);
                }
                if (!json.has("latitude")) {
                    json.put("latitude", latitude);
                }
            }

            if (changedFields.contains(FIELD.smartDevices)) {
                JSONArray smartDevicesArray = new JSONArray();
                if (smartDevices != null) {
                    for (String smartDeviceSerial : smartDevices) {
                        smartDevicesArray.put(smartDeviceSerial);
                    }
                }
                json.put("smartDevices", smartDevicesArray);
            }

            if (changedFields.contains(FIELD.pushDevices)) {

                JSONArray pushDevicesArray = new JSONArray();
                if (pushDevices != null) {

                    for (String pushSerial : pushDevices) {
                        pushDevicesArray.put(pushSerial);
                    }
                }
                json.put("pushNotifyDevices", pushDevicesArray);

            }

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasSmartDevice(String smartDeviceSerial) {
        return smartDevices.contains(smartDeviceSerial);
    }


    /**
     * Adds a field only once, which keeps changedFields free of duplicates.
     */
    private void fieldChanged(FIELD field) {
        if (!changedFields.contains(field)) {
            changedFields.add(field);
        }
    }

    /**
     * The setters run before setTemporary, so the copy starts with no recorded changes and only
     * later edits are tracked. The device lists go into new ArrayLists, so edits to the copy leave
     * this object's lists unchanged.
     */
    public GeoLocation createTempCopy() {
        GeoLocation location = new GeoLocation();
        location.setId(id);

        location.radius = radius;
        // Copies the enum as is, so the copy keeps this radius and enum even if they differ.
        location.radiusEnum = radiusEnum;
        location.setName(name);
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        location.setEnabled(isEnabled);
        location.setAddress(address);
        location.setBSUID(bsUID);

        location.setHomeMode(homeMode);

        location.setAwayMode(awayMode);


        location.setSmartDevices(new ArrayList<>(smartDevices));
        location.setPushDevices(new ArrayList<>(pushDevices));
        location.setTemporary();
        return location;
    }

    /**
     * Applies to the target only the fields recorded as changed on this object. The target's
     * setters record those changes only if the target is itself temporary.
     */
    public void copyTo(GeoLocation location) {
        if (changedFields.contains(FIELD.name)) {
            location.setName(name);
        }
        if (changedFields.contains(FIELD.longitude)) {
            location.setLongitude(longitude);
        }
        if (changedFields.contains(FIELD.latitude)) {
            location.setLatitude(latitude);
        }
        if (changedFields.contains(FIELD.homeMode)) {
            location.setHomeMode(homeMode);
        }
        if (changedFields.contains(FIELD.awayMode)) {
            location.setAwayMode(awayMode);
        }

        if (changedFields.contains(FIELD.isEnabled)) {
            location.setEnabled(isEnabled);
        }

        if (changedFields.contains(FIELD.radius)) {
            // setRadiusEnum runs last and recomputes the radius from the enum, so the target ends
            // with the enum's standard radius even if a custom radius was set here.
            location.setRadius(radius);
            location.setRadiusEnum(radiusEnum);
        }
        if (changedFields.contains(FIELD.bsUID)) {
            location.setBSUID(bsUID);
        }

        if (changedFields.contains(FIELD.address)) {
            location.setAddress(address);
        }

        if (changedFields.contains(FIELD.smartDevices)) {
            // Passes the list object itself, so afterwards this object and the target share the
            // same smartDevices and pushDevices lists.
            location.setSmartDevices(smartDevices);
        }
        if (changedFields.contains(FIELD.pushDevices)) {
            location.setPushDevices(pushDevices);
        }
    }

    /**
     * A null position counts as outside. A distance in meters equal to the radius counts as
     * inside.
     */
    public boolean contains(android.location.Location userLocation) {
        if (userLocation == null) {
            return false;
        }

        return userLocation.distanceTo(getLocation().getLocationWGS84()) <= radius;

    }

    /**
     * Runs the same test for the app's own Location type, converting it to WGS84 before measuring.
     */
    public boolean contains(Location userLocation) {
        if (userLocation == null) {
            return false;
        }

        return userLocation.getLocationWGS84().distanceTo(getLocation().getLocationWGS84()) <= radius;

    }
}
