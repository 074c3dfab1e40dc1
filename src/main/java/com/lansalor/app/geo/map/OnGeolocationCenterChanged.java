/*
 * Callback that receives the new location when a geolocation center changes.
 */
package com.lansalor.app.geo.map;

import com.lansalor.app.geo.location.Location;

public interface OnGeolocationCenterChanged {
    void onGeolocationCenterChanged(Location updatedLocation);
}
