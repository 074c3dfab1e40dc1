/*
 * Holds one smart device's geofencing record (identity, owner, name, geo-enabled flag and the
 * platform's arloVersion string), built from plain values or from a JSON object. A per-location
 * home status map is filled separately through setHome. Only parseJsonObject sets arloVersion, so
 * isArloDevice can be true only for devices built from JSON.
 */
package com.lansalor.app.geo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoSmartDevice
{
    private String ownerId;
    private String uuid;
    private String name;
    private boolean geoEnabled = false;
    private String ownerName;
    /**
     * Keyed by location id. A location with no entry and a location stored with a null value both
     * read back as null, so callers see three states: true, false and unknown.
     */
    private Map<String, Boolean> mapStatus = new HashMap<String, Boolean>();

    /**
     * Stays null unless parsing found a "platform" object, and then defaults to the empty string
     * if that object has no "arloVersion".
     */
    private String arloVersion;

    public GeoSmartDevice(String uuid, String name, boolean geoEnabled, String ownerId)
    {
        this.uuid = uuid;
        this.name = name;
        this.geoEnabled = geoEnabled;
        this.ownerId = ownerId;
    }

    public GeoSmartDevice(JSONObject jsonObject) throws JSONException
    {
        parseJsonObject(jsonObject);
    }

    public String getUUID()
    {
        return uuid;
    }

    public void setUUID(String uuid)
    {
        this.uuid = uuid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isEnabled()
    {
        return geoEnabled;
    }

    public void setEnabled(boolean enabled)
    {
        geoEnabled = enabled;
    }

    public boolean isArloDevice()
    {
        // Lower-cases both sides, so the substring match ignores case; a null or empty version
        // gives false.
        return arloVersion != null ? arloVersion.toLowerCase().contains("Arlo".toLowerCase()): false;
    }

    public void parseJsonObject(JSONObject jsonObject) throws JSONException
    {
        // getString and getBoolean throw JSONException when a key is missing, so "uuid", "name"
        // and "geoEnabled" are required. "userId" wins when present; otherwise "ownerId" becomes
        // required.
        uuid = jsonObject.getString("uuid");
        if (jsonObject.has("userId"))
        {
          ownerId = jsonObject.getString("userId");
        }else {
            ownerId = jsonObject.getString("ownerId");
        }
        name = jsonObject.getString("name");
        geoEnabled = jsonObject.getBoolean("geoEnabled");
        if (jsonObject.has("platform")) {
            // optString returns an empty string for a missing key, so a platform object without
            // "arloVersion" leaves isArloDevice false.
            JSONObject platform = (JSONObject)jsonObject.get("platform");
            arloVersion = platform.optString("arloVersion");
        }
    }

    /**
     * Returns null when no status has been recorded for this location.
     */
    public Boolean isHome(String locationId)
    {
        return mapStatus.get(locationId);
    }

    public void setHome(String locationId, Boolean isHome)
    {
        mapStatus.put(locationId, isHome);
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
}
