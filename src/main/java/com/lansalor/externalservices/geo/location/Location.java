/*
 * Holds one point in the WGS84 or the Baidu coordinate frame as an android Location. The other
 * frame is produced on first request through CoordinatesConverter and cached in its field.
 * getCoordinatesType always reports the frame given at construction.
 */
package com.lansalor.externalservices.geo.location;

import com.lansalor.externalservices.utils.CoordinatesConverter;

public class Location {

    public enum CoordinatesType {
        Baidu,
        WGS84

    }

    public CoordinatesType getCoordinatesType() {
        return coordinatesType;
    }

    private CoordinatesType coordinatesType;

    private android.location.Location locationWGS84;
    private android.location.Location locationBaidu;

    public Location(double lat, double lng, CoordinatesType type) {

        coordinatesType = type;
        // The empty provider string is passed because the android object only carries latitude and
        // longitude here.
        android.location.Location l = new android.location.Location("");
        l.setLatitude(lat);
        l.setLongitude(lng);
        if (type == CoordinatesType.Baidu) {

            locationBaidu = l;

        } else if (type == CoordinatesType.WGS84) locationWGS84 = l;

    }

    public android.location.Location getLocationWGS84() {

        // Converts at most once: after this both fields are set, and later calls return the cached
        // value.
        if (locationWGS84 == null && locationBaidu != null)
            locationWGS84 = CoordinatesConverter.baiduToWGS(locationBaidu);
        return locationWGS84;
    }

    public android.location.Location getLocationBaidu() {

        if (locationBaidu == null && locationWGS84 != null)
            locationBaidu = CoordinatesConverter.WGSToBaidu(locationWGS84);
        return locationBaidu;
    }

    @Override
    public String toString() {

        // Prints only what is stored so far, so a frame not yet requested through its getter shows
        // as null.
        String result = "Location[";
        if (locationWGS84 != null) {
            result += "WGS84: " + locationWGS84.getLatitude() + " | " + locationWGS84.getLongitude();
        } else
            result += "WGS84: null";
        result += "; ";
        result += "Baidu: ";
        if (locationBaidu != null)
            result += locationBaidu.getLatitude() + " | " + locationBaidu.getLongitude();
        else
            result += "null";

        result += "]";

        return result;

    }
}
