/*
 * Callback given a Location each time MapWidget.notifyMapClick runs.
 */
package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

public interface OnMapClickListener {
    void onMapClick(Location location);
}
