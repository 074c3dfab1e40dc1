/*
 * Abstract base for map views. It holds the ready, lite-mode and my-location flags plus three
 * listener sets, and offers notify helpers that subclasses call to pass events to those sets.
 * Subclasses implement drawing, camera and lifecycle methods, and call setMapReady(true) once
 * their underlying map exists. Lite mode can be set only through the constructor.
 */
package com.lansalor.app.geo.map;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.geo.location.Location;
import com.lansalor.app.widget.NestedRelativeLayout;

import java.util.HashSet;

public abstract class MapWidget extends NestedRelativeLayout {
    /**
     * Stays false until a subclass calls setMapReady(true).
     */
    private boolean isMapReady = false;
    private boolean isLiteMode = false;
    private boolean isMyLocationEnabled = false;
    /**
     * Kept in HashSets, so adding the same listener twice registers it once, and the order
     * listeners are called in is not defined.
     */
    private HashSet<OnMapClickListener> mMapClickListeners = new HashSet<>();
    private HashSet<OnMarkerDragListener> mMarkerDragListeners = new HashSet<>();
    private HashSet<OnMapReadyListener> mMapReadyListeners = new HashSet<>();

    public MapWidget(Context context) {
       super(context);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored here, before the subclass constructor's setup reads it through
     * isLiteMode.
     */
    public MapWidget(Context context, boolean liteMode) {
        super(context);
        this.isLiteMode = liteMode;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mMapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mMapClickListeners.remove(listener);
    }

    public void addOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListeners.add(listener);
    }

    public void removeOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListeners.remove(listener);
    }

    public void addOnMapReadyListener(OnMapReadyListener listener) {
        mMapReadyListeners.add(listener);
    }

    public void removeOnMapReadyListener(OnMapReadyListener listener) {
        mMapReadyListeners.remove(listener);
    }

    protected void notifyMapClick(@NonNull Location wgsLocation) {
        // HashSet iterators are fail-fast, so a listener must not add or remove click listeners
        // during this callback.
        for(OnMapClickListener listener: mMapClickListeners) {
            listener.onMapClick(wgsLocation);
        }
    }

    protected void notifyMapReady() {
        for(OnMapReadyListener listener: mMapReadyListeners) {
            listener.onMapReady();
        }
    }

    /**
     * Only true triggers the ready listeners; setting false just changes the flag.
     */
    protected void setMapReady(boolean isMapReady) {
        this.isMapReady = isMapReady;
        if(isMapReady) {
            notifyMapReady();
        }
    }

    public boolean isMapReady() {
        return isMapReady;
    }

    protected boolean isLiteMode() {
        return isLiteMode;
    }

    protected void notifyMarkerDragStarted(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation) {
        for(OnMarkerDragListener listener: mMarkerDragListeners) {
            listener.onMarkerDragStarted(mapMarker, wgsLocation);
        }
    }

    protected void notifyMarkerDragMoved(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation) {
        for(OnMarkerDragListener listener: mMarkerDragListeners) {
            listener.onMarkerDragMoved(mapMarker, wgsLocation);
        }
    }

    protected void notifyMarkerDragFinished(@NonNull MapMarker mapMarker, @NonNull Location wgsLocation) {
        for(OnMarkerDragListener listener: mMarkerDragListeners) {
            listener.onMarkerDragFinished(mapMarker, wgsLocation);
        }
    }

    public abstract void moveCamera(@NonNull Location location, float zoomLevel, boolean isAnimated);

    public abstract void setMarker(@NonNull MapMarker marker);

    public abstract void removeMarker(@NonNull MapMarker marker);

    public abstract void setCircle(@NonNull MapCircle mapCircle);

    public abstract void removeCircle(@NonNull MapCircle mapCircle);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onLowMemory();

    /**
     * Does nothing here; subclasses may override it, and UniversalMapWidget forwards the call to
     * its inner widget.
     */
    public void setMyLocation(@Nullable Location location) {}

    protected boolean isMyLocationEnabled() {
        return isMyLocationEnabled;
    }

    /**
     * Only stores the flag. Subclasses override this to also apply it to the live map.
     */
    public void setMyLocationEnabled(boolean isEnabled) {
        isMyLocationEnabled = isEnabled;
    }
}
