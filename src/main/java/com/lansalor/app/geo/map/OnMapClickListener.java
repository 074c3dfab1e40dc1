/*
 * Callback for taps on the map, given the tapped point as a WGS84 location.
 */
package com.lansalor.app.geo.map;

import com.lansalor.app.geo.location.Location;

public interface OnMapClickListener {
    void onMapClick(Location wgsLocation);
}
