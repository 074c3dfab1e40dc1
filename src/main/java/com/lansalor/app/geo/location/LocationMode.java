package com.lansalor.app.geo.location;

/**
 * Location mode.
 */
public enum LocationMode {
    /**
     * All location services are allowed for location.
     */
    ENABLED,

    /**
     * No location services are allowed for location.
     */
    DISABLED,

    /**
     * Only GPS is allowed.
     */
    GPS_ONLY
}
