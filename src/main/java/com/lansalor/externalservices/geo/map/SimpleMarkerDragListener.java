/*
 * Makes the start and move callbacks no-ops, so a subclass has to implement only
 * onMarkerDragFinished.
 */
package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

public abstract class SimpleMarkerDragListener extends OnMarkerDragListener {
    public void onMarkerDragStarted(MapMarker mapMarker, Location startPoint) {

    }

    public void onMarkerDragMoved(MapMarker mapMarker, Location position) {

    }
}
