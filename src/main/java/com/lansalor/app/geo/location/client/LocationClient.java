/*
 * Base for location sources. Subclasses implement startTracking, stopTracking and two
 * last-known-location hooks, while this class holds the update settings, the listener and a cached
 * last location. Subclasses report each new position through onCurrentLocationChange, which
 * updates the cache and notifies the listener. getBest picks the Google Play services client when
 * AppSingleton reports it available, and the platform client otherwise.
 */
package com.lansalor.app.geo.location.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.annimon.stream.function.Consumer;
import com.lansalor.app.geo.location.Location;
import com.lansalor.app.geo.map.LocationUpdateListener;
import com.lansalor.app.utils.AppSingleton;

public abstract class LocationClient {

    /**
     * Defaults for the minimum interval in milliseconds and the minimum distance that subclasses
     * hand to their providers.
     */
    private static final int DEFAULT_MIN_TIME = 1000;
    private static final float DEFAULT_MIN_DISTANCE = 1f;

    private Context context;

    private int minTime = DEFAULT_MIN_TIME;
    private float minDistance = DEFAULT_MIN_DISTANCE;

    private LocationUpdateListener listener;

    /**
     * Cached last position, set by onCurrentLocationChange or filled lazily by
     * getLastKnownLocation.
     */
    private Location lastKnownLocation;

    public LocationClient(Context context) {
        this.context = context;
    }

    protected int getMinTime() {
        return minTime;
    }

    protected float getMinDistance() {
        return minDistance;
    }

    protected void notifyLocationUpdate(Location location) {
        if (listener != null) {
            listener.onCurrentLocationUpdate(location);
        }
    }

    /**
     * Subclasses read this when tracking starts, so a change applies the next time tracking is
     * started.
     */
    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setLocationUpdateListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Without a location permission, start does nothing, not even tracking. With one, tracking
     * begins and any cached or initial location is sent to the listener at once, so the listener
     * need not wait for the first fix.
     */
    public void start() {
        if (isPermissionGranted(context)) {
            startTracking();
            Location location = getLastKnownLocation();
            if (location != null) {
                notifyLocationUpdate(location);
            }
        }
    }

    public void stop() {
        stopTracking();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Once the cache is set, it is returned without asking the subclass again. The subclass hook
     * is only consulted while the cache is null and permission is held, so a null result is
     * retried on the next call.
     */
    public Location getLastKnownLocation() {
        if (lastKnownLocation == null) {
            if (isPermissionGranted(context)) {
                lastKnownLocation = getInitialLastKnownLocation();
            }
        }

        return lastKnownLocation;
    }

    /**
     * Answers at once from the cache when it can. Otherwise the subclass decides when the consumer
     * runs and may pass null, and that result is not stored in the cache.
     */
    public void getLastKnownLocation(Consumer<Location> callback) {
        if (lastKnownLocation != null) {
            callback.accept(lastKnownLocation);
        } else {
            getNewLastKnownLocation(callback);
        }
    }

    protected void onCurrentLocationChange(Location location) {
        lastKnownLocation = location;
        notifyLocationUpdate(lastKnownLocation);
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    protected boolean isPermissionGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static LocationClient getBest(Context context) {
        if (AppSingleton.getInstance().isGooglePlayServicesAvailable()) {
            return new GoogleLocationClient(context);
        }

        return new NativeLocationClient(context);
    }

    protected abstract void startTracking();
    protected abstract void stopTracking();

    protected abstract Location getInitialLastKnownLocation();
    protected abstract void getNewLastKnownLocation(Consumer<Location> callback);
}
