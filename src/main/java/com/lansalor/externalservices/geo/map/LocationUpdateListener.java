/*
 * Callback type that receives each new current location as a Location value.
 */
package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

public interface LocationUpdateListener {
    void onCurrentLocationUpdate(Location location);
}
