package com.lansalor.externalservices.geo.processor;

import com.lansalor.externalservices.geo.location.Location;

import java.util.List;

/**
 * Interface use for notify all listeners when current status of {@link BaseGeoLocation} is changed
 */
public interface GeoLocationStatusChangedListener {
    /**
     * list holds the ids whose status changed; entering is true on entry and false on exit.
     */
    void onGeoLocationStatusChanged(List<String> list, boolean entering, boolean isDrivingMode);

    void onCurrentLocationUpdate(Location location);
}
