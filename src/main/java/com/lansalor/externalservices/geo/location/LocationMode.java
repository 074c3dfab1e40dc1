/*
 * Lists three location modes; no behavior is attached to them here.
 */
package com.lansalor.externalservices.geo.location;

public enum LocationMode {
    ENABLED,
    DISABLED,
    GPS_ONLY
}
