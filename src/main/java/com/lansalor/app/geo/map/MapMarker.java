/*
 * Mutable description of a map marker: its location, draggable flag, optional bitmap icon and
 * z-index, which defaults to 0. Map widgets read these fields when they draw the marker. It does
 * not override equals or hashCode, so widgets that key maps by it treat each instance as a
 * separate marker.
 */
package com.lansalor.app.geo.map;

import android.graphics.Bitmap;

import com.lansalor.app.geo.location.Location;

public class MapMarker {
    private Location mLocation;
    private boolean isDraggable;
    /**
     * When left null, GoogleMapWidget sets no icon, so the map's default marker image is used.
     */
    private Bitmap mBitmapIcon;
    private int mZIndex = 0;

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setDraggable(boolean draggable) {
        isDraggable = draggable;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public void setBitmapIcon(Bitmap bitmapIcon) {
        mBitmapIcon = bitmapIcon;
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public Bitmap getBitmapIcon() {
        return mBitmapIcon;
    }
}
