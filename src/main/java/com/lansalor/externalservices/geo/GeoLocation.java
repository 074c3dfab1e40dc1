/*
 * Holds one geofenced place and moves it to and from JSON: coordinates, radius with its matching
 * GeofenceRadius enum, address, enabled flag, home and away modes, a bsUID, and lists of
 * smart-device and push-device ids. An instance is either plain or temporary. createTempCopy
 * returns a temporary copy whose setters and device add/remove calls record each touched field in
 * changedFields. getChangedJSON turns those recorded fields into a partial JSON, copyTo pushes
 * them onto another instance, and clearChanges empties the record. Every path that sets the
 * radius, either as a number or as the enum, also derives the other through GeofenceRadiusUtils.
 */
package com.lansalor.externalservices.geo;

import com.lansalor.externalservices.geo.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Localization within a location. Should hold: isEnable, name, address, longitude, latitude
 * radius... etc
 */
@Deprecated
public class GeoLocation implements BaseGeoLocation {
    private static String TAG = "GeoLocation";

    private String id;
    private double radius;
    private String name;
    private double latitude;
    private double longitude;
    private boolean isEnabled;
    private String address;
    private String bsUID;
    private String homeMode;
    private String awayMode;

    private List<String> smartDevices;
    private List<String> pushDevices;

    /**
     * Switches change tracking on. While this is false, setters and device add/remove calls record
     * nothing in changedFields.
     */
    private boolean isTemporary = false;
    /**
     * Kept in step with radius by setRadius, setRadiusEnum and parseJsonObject. It stays null
     * after the default constructor until one of those runs.
     */
    private GeofenceRadius radiusEnum;
    /**
     * Holds the fields set since the last clearChanges while temporary, each at most once. It is
     * read by getChangedJSON and copyTo.
     */
    private List<FIELD> changedFields;

    /**
     * Default CTOR
     */
    public GeoLocation() {
        this.radius = 100.0;
        this.isEnabled = false;
        this.smartDevices = new ArrayList<>();
        this.pushDevices = new ArrayList<>();
        this.changedFields = new ArrayList<>();
    }

    /**
     * Leaves id, name, bsUID and both modes unset, and isEnabled false. The numeric radius is
     * derived from the enum.
     */
    public GeoLocation(double latitude, double longitude,
                       GeofenceRadius groepyLocationRadius, String address) {
        this.smartDevices = new ArrayList<>();
        this.pushDevices = new ArrayList<>();
        this.changedFields = new ArrayList<>();

        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = GeofenceRadiusUtils.getGeofenceRadiusInt(groepyLocationRadius);
        this.address = address;
        this.radiusEnum = groepyLocationRadius;
    }

    public GeoLocation(String bsUID, String homeMode, String awayMode, double latitude, double longitude,
                       GeofenceRadius groepyLocationRadius, String address) {
        this.bsUID = bsUID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = GeofenceRadiusUtils.getGeofenceRadiusInt(groepyLocationRadius);
        this.address = address;
        this.homeMode = homeMode;
        this.awayMode = awayMode;
        this.radiusEnum = groepyLocationRadius;
        this.smartDevices = new ArrayList<>();
        this.pushDevices = new ArrayList<>();
        this.changedFields = new ArrayList<>();
    }

    /**
     * The lists are created before parseJsonObject runs, because it appends to them. A missing
     * required key throws JSONException out of this constructor.
     */
    public GeoLocation(JSONObject geoLocationJsonObject) throws JSONException {
        this.radius = 100.0;
        this.isEnabled = false;
        this.smartDevices = new ArrayList<>();
        this.pushDevices = new ArrayList<>();
        this.changedFields = new ArrayList<>();

        parseJsonObject(geoLocationJsonObject);
    }

    public void setTemporary() {
        this.isTemporary = true;
    }

    /**
     * Sets both radius values from the enum. A temporary instance records FIELD.radius, the same
     * flag setRadius records.
     */
    public void setRadiusEnum(GeofenceRadius groepyLocationRadius) {
        this.radiusEnum = groepyLocationRadius;
        this.radius = GeofenceRadiusUtils.getGeofenceRadiusInt(groepyLocationRadius);
        if (this.isTemporary) {
            fieldChanged(FIELD.radius);
        }
    }

    public GeofenceRadius getRadiusEnum() {
        return radiusEnum;
    }

    /**
     * Adding an id that is already present changes nothing and records no change, so the list
     * never holds duplicates through this path.
     */
    public void addSmartDevice(String smartDeviceUniqueId) {
        if (!this.smartDevices.contains(smartDeviceUniqueId)) {
            this.smartDevices.add(smartDeviceUniqueId);
            if (this.isTemporary) {
                fieldChanged(FIELD.smartDevices);
            }
        }
    }

    /**
     * Removing an id that is not present is a no-op and records nothing.
     */
    public void removeSmartDevice(String smartDeviceUniqueId) {
        if (this.smartDevices.contains(smartDeviceUniqueId)) {
            this.smartDevices.remove(smartDeviceUniqueId);
            if (this.isTemporary) {
                fieldChanged(FIELD.smartDevices);
            }
        }
    }

    public void addPushDevice(String uniqueId) {
        if (!this.pushDevices.contains(uniqueId)) {
            this.pushDevices.add(uniqueId);
            if (this.isTemporary) {
                fieldChanged(FIELD.pushDevices);
            }
        }
    }

    public void removePushDevice(String uniqueId) {
        if (this.pushDevices.contains(uniqueId)) {
            this.pushDevices.remove(uniqueId);
            if (this.isTemporary) {
                fieldChanged(FIELD.pushDevices);
            }
        }
    }

    public String getBSUID() {
        return bsUID;
    }

    public void setBSUID(String bsUID) {
        this.bsUID = bsUID;
        if (this.isTemporary) {
            fieldChanged(FIELD.bsUID);
        }
    }

    public String getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(String homeMode) {
        this.homeMode = homeMode;
        if (this.isTemporary) {
            fieldChanged(FIELD.homeMode);
        }
    }

    public String getAwayMode() {
        return awayMode;
    }

    public void setAwayMode(String awayMode) {
        this.awayMode = awayMode;
        if (this.isTemporary) {
            fieldChanged(FIELD.awayMode);
        }
    }

    /**
     * Returns the live list. Editing it directly bypasses change tracking.
     */
    public List<String> getPushDevices() {
        return pushDevices;
    }

    public void setPushDevices(List<String> pushDevices) {
        this.pushDevices = pushDevices;
        if (this.isTemporary) {
            fieldChanged(FIELD.pushDevices);
        }
    }

    /**
     * Assigns fields directly, so nothing is recorded even on a temporary instance. The keys id,
     * name, longitude, latitude, address, geoEnabled, geoRadius, uniqueIds, homeMode and awayMode
     * are required, and a missing one throws JSONException with only the earlier fields assigned.
     * smartDevices and pushNotifyDevices are optional. Device ids are appended to the current
     * lists rather than replacing them.
     */
    public void parseJsonObject(JSONObject geoLocationJsonObject) throws JSONException {
        this.id = geoLocationJsonObject.getString("id");
        this.name = geoLocationJsonObject.getString("name");
        this.longitude = geoLocationJsonObject.getDouble("longitude");
        this.latitude = geoLocationJsonObject.getDouble("latitude");
        this.address = geoLocationJsonObject.getString("address");
        if (geoLocationJsonObject.has("smartDevices")) {
            JSONArray smartDeviceUniqueIds = geoLocationJsonObject.getJSONArray("smartDevices");
            for (int i = 0; i < smartDeviceUniqueIds.length(); i++) {
                String smartDeviceUniqueId = smartDeviceUniqueIds.getString(i);
                this.smartDevices.add(smartDeviceUniqueId);
            }
        }
        this.isEnabled = geoLocationJsonObject.getBoolean("geoEnabled");
        this.radius = geoLocationJsonObject.getDouble("geoRadius");
        this.radiusEnum = GeofenceRadiusUtils.getGeofenceRadiusEnum(this.radius);

        // Only the first entry of uniqueIds is kept. An empty array makes getString(0) throw
        // JSONException.
        JSONArray bsUIDs = geoLocationJsonObject.getJSONArray("uniqueIds");
        this.bsUID = bsUIDs.getString(0);
        this.homeMode = geoLocationJsonObject.getString("homeMode");
        this.awayMode = geoLocationJsonObject.getString("awayMode");

        // A push id is kept only if it is also a smart device, so this block must run after the
        // smartDevices block above. For example, smartDevices [a, b] with pushNotifyDevices [b, c]
        // leaves pushDevices [b].
        if (geoLocationJsonObject.has("pushNotifyDevices")) {
            JSONArray pushDevices = geoLocationJsonObject.getJSONArray("pushNotifyDevices");
            for (int i = 0; i < pushDevices.length(); i++) {
                String uniqueId = pushDevices.getString(i);
                if (this.smartDevices.contains(uniqueId)) {
                    this.pushDevices.add(uniqueId);
                }
            }
        }


    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getRadius() {
        return radius;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the live list, which hasSmartDevice also reads. Editing it directly records no
     * change.
     */
    public List<String> getSmartDevices() {
        return smartDevices;
    }

    /**
     * Setting the number recomputes the enum from it, the reverse direction of setRadiusEnum.
     */
    public void setRadius(double radius) {
        this.radius = radius;
        this.radiusEnum = GeofenceRadiusUtils.getGeofenceRadiusEnum(radius);
        if (this.isTemporary) {
            fieldChanged(FIELD.radius);
        }
    }

    public void setId(String id) {
        this.id = id;
        if (this.isTemporary) {
            fieldChanged(FIELD.id);
        }
    }

    public void setName(String name) {
        this.name = name;
        if (this.isTemporary) {
            fieldChanged(FIELD.name);
        }
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        if (this.isTemporary) {
            fieldChanged(FIELD.latitude);
        }
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        if (this.isTemporary) {
            fieldChanged(FIELD.longitude);
        }
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        if (this.isTemporary) {
            fieldChanged(FIELD.isEnabled);
        }
    }

    public void setAddress(String address) {
        this.address = address;
        if (this.isTemporary) {
            fieldChanged(FIELD.address);
        }
    }

    /**
     * Builds a new WGS84 Location from the current coordinates on each call.
     */
    @Override
    public Location getLocation() {
        return new Location(this.latitude, this.longitude, Location.CoordinatesType.WGS84);
    }

    /**
     * Stores the caller's list object itself, so later edits by the caller show up here.
     */
    public void setSmartDevices(List<String> smartDevices) {
        this.smartDevices = smartDevices;
        if (this.isTemporary) {
            fieldChanged(FIELD.smartDevices);
        }
    }

    /**
     * Leaves id out; getJSONForSharedPreferences adds it. Returns null if any put throws
     * JSONException, which org.json does for NaN or infinite doubles such as the coordinates or
     * radius.
     */
    public JSONObject getJSON() {
        JSONObject res = new JSONObject();
        try {
            res.put("name", this.name);
            res.put("longitude", this.longitude);
            res.put("latitude", this.latitude);
            res.put("homeMode", this.homeMode);
            res.put("awayMode", this.awayMode);
            res.put("geoEnabled", this.isEnabled);
            res.put("geoRadius", this.radius);

            // bsUID is written as a one-element uniqueIds array, matching the index 0 that
            // parseJsonObject reads back.
            JSONArray arr = new JSONArray();
            arr.put(this.bsUID);
            res.put("uniqueIds", arr);

            res.put("address", this.address);
            JSONArray smartDevicesJs = new JSONArray();
            // The lists can be null only after a setter was given null. In that case an empty
            // array is written.
            if (this.smartDevices != null) {
                for (String sd : this.smartDevices) {
                    smartDevicesJs.put(sd);
                }
            }
            res.put("smartDevices", smartDevicesJs);
            JSONArray pushDevicesJs = new JSONArray();
            if (this.pushDevices != null) {
                for (String pd : this.pushDevices) {
                    pushDevicesJs.put(pd);
                }
            }
            res.put("pushNotifyDevices", pushDevicesJs);
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Id should be added to the JSON in the shared preferences copy
     */
    public JSONObject getJSONForSharedPreferences() {
        // The id key is the only difference from getJSON's output.
        JSONObject res = this.getJSON();
        try {
            res.put("id", this.id);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * After this, getChangedJSON returns null and copyTo copies nothing until a setter on a
     * temporary instance records a change again.
     */
    public void clearChanges() {
        this.changedFields.clear();
    }

    /**
     * Returns null when nothing was recorded. Otherwise it returns only the recorded fields, under
     * the same keys getJSON uses. FIELD.id can be recorded but is never written here.
     */
    public JSONObject getChangedJSON() {
        if (this.changedFields.isEmpty()) {
            return null;
        }
        JSONObject res = new JSONObject();
        try {
            if (this.changedFields.contains(FIELD.name)) {
                res.put("name", this.name);
            }
            if (this.changedFields.contains(FIELD.longitude)) {
                res.put("longitude", this.longitude);
            }
            if (this.changedFields.contains(FIELD.latitude)) {
                res.put("latitude", this.latitude);
            }
            if (this.changedFields.contains(FIELD.homeMode)) {
                res.put("homeMode", this.homeMode);
            }
            if (this.changedFields.contains(FIELD.awayMode)) {
                res.put("awayMode", this.awayMode);
            }
            if (this.changedFields.contains(FIELD.isEnabled)) {
                res.put("geoEnabled", this.isEnabled);
            }
            if (this.changedFields.contains(FIELD.radius)) {
                res.put("geoRadius", this.radius);
            }
            if (this.changedFields.contains(FIELD.bsUID)) {
                JSONArray arr = new JSONArray();
                arr.put(this.bsUID);
                res.put("uniqueIds", arr);
            }
            if (this.changedFields.contains(FIELD.address)) {
                res.put("address", this.address);

                // an address change always carries the coordinates too
                if (!res.has("longitude")) {
                    res.put("longitude", this.longitude);
                }
                if (!res.has("latitude")) {
                    res.put("latitude", this.latitude);
                }
            }
            if (this.changedFields.contains(FIELD.smartDevices)) {
                JSONArray arr = new JSONArray();
                if (this.smartDevices != null) {
                    for (String sd : this.smartDevices) {
                        arr.put(sd);
                    }
                }
                res.put("smartDevices", arr);
            }
            if (this.changedFields.contains(FIELD.pushDevices)) {
                JSONArray arr = new JSONArray();
                if (this.pushDevices != null) {
                    for (String pd : this.pushDevices) {
                        arr.put(pd);
                    }
                }
                res.put("pushNotifyDevices", arr);
            }
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasSmartDevice(String id) {
        return this.smartDevices.contains(id);
    }

    /**
     * Keeps changedFields free of duplicates, so each field appears once, in the order of its
     * first change.
     */
    private void fieldChanged(FIELD field) {
        if (!this.changedFields.contains(field)) {
            this.changedFields.add(field);
        }
    }

    /**
     * Creates a temporary GeoLocation that holds the values of this instance
     *
     * @return a new instance, modifications in it do not affect this instance
     */
    public GeoLocation createTempCopy() {
        // The setters below record nothing because the copy is not temporary yet, so its change
        // list starts empty.
        GeoLocation res = new GeoLocation();
        res.setId(this.id);
        // Assigned directly rather than through setRadius, which would recompute the enum from the
        // number.
        res.radius = this.radius;
        // Copies the enum as is, so the copy keeps this radius and enum even if they differ.
        res.radiusEnum = this.radiusEnum;
        res.setName(this.name);
        res.setLatitude(this.latitude);
        res.setLongitude(this.longitude);
        res.setEnabled(this.isEnabled);
        res.setAddress(this.address);
        res.setBSUID(this.bsUID);
        res.setHomeMode(this.homeMode);
        res.setAwayMode(this.awayMode);
        // New lists are passed, so device add/remove calls on the copy leave this instance's lists
        // untouched.
        res.setSmartDevices(new ArrayList<>(this.smartDevices));
        res.setPushDevices(new ArrayList<>(this.pushDevices));

        //setter must be called after the other fields are initialized
        res.setTemporary();
        return res;
    }

    /**
     * Copies the fields that changed to another instance
     *
     * @param bsl the target instance
     */
    public void copyTo(GeoLocation bsl) {
        // Goes through the target's setters, so a temporary target records these changes too. This
        // instance's own change list is not cleared.
        if (this.changedFields.contains(FIELD.name)) {
            bsl.setName(this.name);
        }
        if (this.changedFields.contains(FIELD.longitude)) {
            bsl.setLongitude(this.longitude);
        }
        if (this.changedFields.contains(FIELD.latitude)) {
            bsl.setLatitude(this.latitude);
        }
        if (this.changedFields.contains(FIELD.homeMode)) {
            bsl.setHomeMode(this.homeMode);
        }
        if (this.changedFields.contains(FIELD.awayMode)) {
            bsl.setAwayMode(this.awayMode);
        }
        if (this.changedFields.contains(FIELD.isEnabled)) {
            bsl.setEnabled(this.isEnabled);
        }
        // setRadiusEnum runs last and recomputes radius from the enum, so the target ends with the
        // radius GeofenceRadiusUtils gives for this enum, not necessarily this instance's number.
        if (this.changedFields.contains(FIELD.radius)) {
            bsl.setRadius(this.radius);
            bsl.setRadiusEnum(this.radiusEnum);
        }
        if (this.changedFields.contains(FIELD.bsUID)) {
            bsl.setBSUID(this.bsUID);
        }
        if (this.changedFields.contains(FIELD.address)) {
            bsl.setAddress(this.address);
        }
        // Hands over this instance's list objects, so afterwards both instances share the same
        // lists.
        if (this.changedFields.contains(FIELD.smartDevices)) {
            bsl.setSmartDevices(this.smartDevices);
        }
        if (this.changedFields.contains(FIELD.pushDevices)) {
            bsl.setPushDevices(this.pushDevices);
        }
    }

    /**
     * One constant per trackable field, used as the entries of changedFields.
     */
    private enum FIELD {
        id, radius, name, latitude, longitude, isEnabled, address, bsUID, homeMode, awayMode, smartDevices, pushDevices
    }

}
