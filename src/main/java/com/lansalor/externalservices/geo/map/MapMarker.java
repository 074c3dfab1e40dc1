/*
 * Plain mutable holder for one map marker's position, icon bitmap, draggability and drawing order,
 * each set and read back through a matching setter and getter with no checks.
 */
package com.lansalor.externalservices.geo.map;

import android.graphics.Bitmap;

import com.lansalor.externalservices.geo.location.Location;

public class MapMarker{
    private Bitmap mBitmapIcon;
    private Location mLocation;
    private boolean isDraggable;
    /**
     * Stays 0 unless setZIndex is called; the other fields start as null or false.
     */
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

    public void setBitmapIcon(Bitmap resourceId) {
        mBitmapIcon = resourceId;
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
