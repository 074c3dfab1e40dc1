/*
 * Callback saying the listed base stations' geofence state became inside or outside.
 */
package com.lansalor.app.geo;

import java.util.List;

public interface OnGeoLocationStateChangedListener
{
    void onGeoLocationForBaseStationStateChanged(List<String> baseStations, boolean inside);
}
