/*
 * Three callbacks for dragging a MapMarker, with its start point or current position. MapWidget's
 * notifyMarkerDragStarted, Moved and Finished methods invoke them one by one.
 */
package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

public abstract class OnMarkerDragListener {
    public abstract void onMarkerDragStarted(MapMarker mapMarker, Location startPoint);
    public abstract void onMarkerDragMoved(MapMarker mapMarker, Location position);
    public abstract void onMarkerDragFinished(MapMarker mapMarker, Location position);
}
