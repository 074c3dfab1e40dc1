/*
 * Single-method callback receiving a newly chosen GeofenceRadius.
 */
package com.lansalor.routines.ui.geo.map;

import com.lansalor.externalservices.geo.GeofenceRadius;

public interface OnRadiusChangedListener {

    void onRadiusChanged(GeofenceRadius newRadius);
}
