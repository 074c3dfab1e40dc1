/*
 * Supplies empty start and move handlers, so a subclass only has to implement onMarkerDragFinished
 * to react to where a drag ended.
 */
package com.lansalor.app.geo.map;

import androidx.annotation.NonNull;

import com.lansalor.app.geo.location.Location;

public abstract class SimpleMarkerDragListener extends OnMarkerDragListener {
    public void onMarkerDragStarted(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation) {}

    public void onMarkerDragMoved(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation) {}
}
