/*
 * Callback that receives the current location whenever it is updated.
 */
package com.lansalor.app.geo.map;

import com.lansalor.app.geo.location.Location;

public interface LocationUpdateListener {
    void onCurrentLocationUpdate(Location location);
}
