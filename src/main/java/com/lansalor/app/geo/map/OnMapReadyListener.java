/*
 * Callback with no arguments, run from MapWidget.setMapReady(true) once the map can be used.
 */
package com.lansalor.app.geo.map;

public interface OnMapReadyListener {
    void onMapReady();
}
