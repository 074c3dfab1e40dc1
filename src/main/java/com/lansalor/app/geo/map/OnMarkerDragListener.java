/*
 * Receives the three phases of dragging a MapMarker, each with the marker's current position in
 * WGS84. GoogleMapWidget calls these from the Google map's drag events. Listeners extend this
 * abstract class instead of implementing an interface.
 */
package com.lansalor.app.geo.map;

import androidx.annotation.NonNull;

import com.lansalor.app.geo.location.Location;

public abstract class OnMarkerDragListener {
    public abstract void onMarkerDragStarted(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation);

    public abstract void onMarkerDragMoved(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation);

    public abstract void onMarkerDragFinished(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation);
}
