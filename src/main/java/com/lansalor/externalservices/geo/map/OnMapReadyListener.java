/*
 * Callback run by MapWidget each time setMapReady(true) is called.
 */
package com.lansalor.externalservices.geo.map;

public interface OnMapReadyListener {
    void onMapReady();
}
