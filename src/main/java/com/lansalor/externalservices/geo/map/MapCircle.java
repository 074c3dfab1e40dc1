package com.lansalor.externalservices.geo.map;

import com.lansalor.externalservices.geo.location.Location;

/**
 * A circle drawn on a MapWidget: its centre, radius in metres, colours, stroke width and z-index.
 * Map widgets key their drawn circles by this object, so setting the same MapCircle again
 * updates the circle already on the map.
 */
public class MapCircle {
    private Location mLocation;
    private double mRadius;
    private int mStrokeColor;
    private float mStrokeWidth;
    private int mFillColor;
    private float mZIndex = 0;

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public Location getLocation() {
        return mLocation;
    }

    public double getRadius() {
        return mRadius;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public float getZIndex() {
        return mZIndex;
    }
}
