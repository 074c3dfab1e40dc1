package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

/**
 * Listener for changes of the geolocation center
 */
public interface OnGeolocationCenterChanged {

    /**
     * Receives the new geolocation center each time it changes.
     */
    void onGeolocationCenterChanged(Location location);

}
