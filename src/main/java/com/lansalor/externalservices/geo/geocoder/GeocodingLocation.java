/*
 * Wraps one geocoding result, built either from a JSON object or from an address and raw
 * coordinates. JSON input must hold formatted_address, geometry.location.lat/lng and, for the city
 * getters, address_components; its coordinates are taken as WGS84. The other constructor keeps no
 * JSON and takes its coordinates as Baidu, so both city getters return null for it. JSON errors
 * inside the getters are printed and turned into null.
 */
package com.lansalor.externalservices.geo.geocoder;

import com.lansalor.externalservices.geo.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingLocation {

    private Location location;
    private String address;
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
     * A missing key or a non-numeric lat/lng throws JSONException, so no half-filled object is
     * created.
     */
    public GeocodingLocation(JSONObject json) throws JSONException {

        this.json = json;
        address = json.getString("formatted_address");
        JSONObject geometry = json.getJSONObject("geometry");
        JSONObject location = geometry.getJSONObject("location");
        double lat = location.getDouble("lat");
        double lng = location.getDouble("lng");
        this.location = new Location(lat, lng, Location.CoordinatesType.WGS84);

    }

    /**
     * Marking the point as Baidu means getLocationWGS84 on the result converts it on first use.
     */
    public GeocodingLocation(String address, double lat, double lng) {
        this.address = address;
        this.location = new Location(lat, lng, Location.CoordinatesType.Baidu);
    }

    /**
     * Long name of the first locality component; null without JSON or without a match.
     */
    public String getCity() {
        if (json != null) {
            try {
                JSONArray addressComponents = json.getJSONArray("address_components");
                return findAddressComponent(addressComponents, "locality", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Joins the short names of the first locality and first administrative_area_level_1
     * components. For example, "SF" and "CA" give "SF, CA", and if only one is found it is
     * returned alone.
     */
    public String getGeneralAreaLocation() {
        if (json != null) {
            try {
                JSONArray addressComponents = json.getJSONArray("address_components");
                String city = findAddressComponent(addressComponents, "locality", false);
                String country = findAddressComponent(addressComponents, "administrative_area_level_1", false);
                if (city == null) {
                    return country;
                }
                if (country == null) {
                    return city;
                }
                return city + ", " + country;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the long or short name of the first component whose types contain name, ignoring
     * case, scanning in array order. A component lacking types or the requested name field ends
     * the whole search with null.
     */
    private String findAddressComponent(JSONArray addressComponents, String name, boolean isLongName) {
        try {
            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject addressComponent = addressComponents.getJSONObject(i);
                JSONArray types = addressComponent.getJSONArray("types");
                for (int j = 0; j < types.length(); j++) {
                    String type = types.getString(j);
                    if (type.equalsIgnoreCase(name)) {
                        return addressComponent.getString(isLongName ? "long_name" : "short_name");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
