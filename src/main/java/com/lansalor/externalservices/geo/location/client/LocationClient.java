/*
 * Base for location sources. Subclasses start and stop platform tracking and report each fix
 * through onCurrentLocationChange, which caches it and forwards it to one listener. start tracks
 * only when fine or coarse location permission is granted, then immediately pushes the last known
 * fix if there is one. That fix is loaded lazily from the subclass on first read and replaced by
 * every later update. Subclasses read minTime and minDistance when tracking starts, so set them
 * before start.
 */
package com.lansalor.externalservices.geo.location.client;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.annimon.stream.function.Consumer;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;

public abstract class LocationClient {

    /**
     * Defaults that NativeLocationClient passes to requestLocationUpdates as minTime in
     * milliseconds and minDistance in metres.
     */
    private static final int DEFAULT_MIN_TIME = 1000;
    private static final float DEFAULT_MIN_DISTANCE = 1;

    public enum LocationModeEnum {
        DEFAULT, GEOFENCING
    }

    private int minTime = DEFAULT_MIN_TIME;
    private float minDistance = DEFAULT_MIN_DISTANCE;
    private LocationModeEnum locationMode = LocationModeEnum.DEFAULT;

    private final Context context;
    private Location lastKnownLocation;

    /**
     * Holds a single listener: a new one replaces the old, and null silences updates.
     */
    private LocationUpdateListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    protected int getMinTime() {
        return minTime;
    }

    protected float getMinDistance() {
        return minDistance;
    }

    public LocationModeEnum getLocationMode() {
        return locationMode;
    }

    protected void notifyLocationUpdate(Location location) {
        if (listener != null) {
            listener.onCurrentLocationUpdate(location);
        }
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setLocationUpdateListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public void setLocationMode(LocationModeEnum locationMode) {
        this.locationMode = locationMode;
    }

    public void start() {
        if (isPermissionGranted(context)) {
            startTracking();
            // Pushes the cached or freshly loaded fix at once, so the listener need not wait for
            // the first tracking update.
            if (getLastKnownLocation() != null) {
                notifyLocationUpdate(getLastKnownLocation());
            }
        }
    }

    public void stop() {
        stopTracking();
    }

    protected Context getContext() {
        return context;
    }

    public Location getLastKnownLocation() {
        // Without permission nothing is loaded and null is returned. A null from the subclass
        // leaves the cache empty, so the next call tries again.
        if (lastKnownLocation == null) {
            if (isPermissionGranted(context)) {
                lastKnownLocation = getInitialLastKnownLocation();
            }
        }
        return lastKnownLocation;
    }

    /**
     * Answers synchronously from the cache; otherwise the subclass is asked, and its answer is not
     * stored here.
     */
    public void getLastKnownLocation(Consumer<Location> location) {
        if (lastKnownLocation != null) {
            location.accept(lastKnownLocation);
        } else {
            getNewLastKnownLocation(location);
        }
    }

    protected void onCurrentLocationChange(Location currentLocation) {
        lastKnownLocation = currentLocation;
        notifyLocationUpdate(currentLocation);
    }

    protected boolean isPermissionGranted(Context context) {
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
            ||
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED);
    }

    protected abstract Location getInitialLastKnownLocation();

    protected abstract void getNewLastKnownLocation(Consumer<Location> location);

    protected abstract void startTracking();

    protected abstract void stopTracking();
}
