/*
 * Wraps one entry of a geocoding JSON response. The constructor reads formatted_address and
 * geometry.location lat and lng into an address string and a WGS84 Location. It keeps the raw
 * JSONObject so getCity can scan address_components later. A missing required key makes the
 * constructor throw JSONException.
 */
package com.lansalor.app.geo.geocoder;

import com.lansalor.app.geo.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingLocation {

    private String address;
    private Location location;
    /**
     * Raw entry kept for fields that are not parsed up front, such as the components read by
     * getCity.
     */
    private JSONObject json;

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Parsing is strict: getString, getJSONObject and getDouble throw when a key is missing, so a
     * malformed entry is rejected rather than half built.
     */
    public GeocodingLocation(JSONObject entry) throws JSONException {
        this.json = entry;
        address = entry.getString("formatted_address");
        // For example {"geometry":{"location":{"lat":48.1,"lng":11.5}}} yields latitude 48.1 and
        // longitude 11.5.
        JSONObject latLng = entry.getJSONObject("geometry").getJSONObject("location");
        double latitude = latLng.getDouble("lat");
        double longitude = latLng.getDouble("lng");
        location = new Location(latitude, longitude, Location.CoordinatesType.WGS84);
    }

    /**
     * Returns the long name of the first component typed "locality", or null
     * when none matches or the JSON is malformed.
     */
    public String getCity() {
        if (json != null) {
            try {
                JSONArray addressComponents = json.getJSONArray("address_components");

                // Components are scanned in order, and the first one whose types array holds
                // "locality" wins; the type compare ignores case.
                for (int i = 0; i < addressComponents.length(); i++) {
                    JSONObject current = addressComponents.getJSONObject(i);
                    JSONArray types = current.getJSONArray("types");

                    for (int t = 0; t < types.length(); t++) {
                        String type = types.getString(t);
                        if (type.equalsIgnoreCase("locality")) {
                            return current.getString("long_name");
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is only printed; control falls through to the null return.
                e.printStackTrace();
            }
        }

        return null;
    }
}
