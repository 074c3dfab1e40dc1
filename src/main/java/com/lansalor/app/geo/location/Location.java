/*
 * App-level coordinate holder that wraps a platform android.location.Location built from latitude
 * and longitude. The type tag records the coordinate system, and WGS84 is the only one defined.
 * toString prints the wrapped coordinates.
 */
package com.lansalor.app.geo.location;

public class Location {

    public enum CoordinatesType {
        WGS84
    }

    private Location.CoordinatesType coordinatesType;
    private android.location.Location locationWGS84;

    public Location.CoordinatesType getCoordinatesType() {
        return coordinatesType;
    }

    /**
     * The type is only stored; the coordinates go into locationWGS84 whatever type is passed.
     */
    public Location(double latitude, double longitude, Location.CoordinatesType type) {
        this.coordinatesType = type;
        // Empty provider name, since the object is built from raw coordinates and not from a
        // location provider.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        this.locationWGS84 = location;
    }
    public android.location.Location getLocationWGS84() {
        return locationWGS84;
    }

    @Override
    public String toString() {
        String s = "Location[";

        s += "WGS84: ";
        if (locationWGS84 != null) {
            // Yields, for example, "Location[WGS84: 48.1 | 11.5]".
            s += locationWGS84.getLatitude() + " | " + locationWGS84.getLongitude();
        } else {
            s += "null";
        }


        s += "]";

        return s;
    }
}
