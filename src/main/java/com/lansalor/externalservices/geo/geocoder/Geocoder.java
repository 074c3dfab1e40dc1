/*
 * Keeps at most one geocoding task alive: each fetch first cancels the previous task, then stores
 * the task a subclass builds for a coordinate lookup or an address lookup. cancelLoading can also
 * be called on its own.
 */
package com.lansalor.externalservices.geo.geocoder;

import com.lansalor.externalservices.geo.OnLocationsFetchedCallback;
import com.lansalor.externalservices.geo.location.Location;

public abstract class Geocoder {

    private GeocodingTask mTask;

    public void fetchLocationsForLocation(Location location, String address, OnLocationsFetchedCallback callback) {
        // The old task is cancelled and dropped before the new one is built, so mTask only ever
        // holds the latest request.
        cancelLoading();
        mTask = getFetchLocationsTaskForLocation(location, callback);
    }

    public void fetchLocationsForAddress(String address, String type, OnLocationsFetchedCallback callback) {
        cancelLoading();
        mTask = getFetchLocationsTaskForAddress(address, callback);

    }

    protected abstract GeocodingTask getFetchLocationsTaskForLocation(Location location, OnLocationsFetchedCallback callback);

    protected abstract GeocodingTask getFetchLocationsTaskForAddress(String address, OnLocationsFetchedCallback callback);


    public void cancelLoading() {
        if (mTask != null) {
            mTask.cancel();
            // Clearing the field makes a repeated cancelLoading call a no-op.
            mTask = null;
        }
    }
}
