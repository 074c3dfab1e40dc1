/*
 * Receives the GeofenceRadius chosen through GeoMapWidget's radius entry.
 */
package com.lansalor.app.geo.map;

import com.lansalor.externalservices.geo.GeofenceRadius;

public interface OnRadiusChangedListener {
    void onRadiusChanged(GeofenceRadius radius);
}
