/*
 * Lazily created shared entry point that keeps at most one geocoding task in mTask. Each fetch
 * cancels any task still held, starts a new one on the dual-thread executor, and wraps the
 * caller's callback so mTask is cleared before the results are forwarded. The short overloads pass
 * the language code of the default display locale.
 */
package com.lansalor.app.geo.geocoder;

import com.lansalor.app.asyncbitmaps.AsyncTask;
import com.lansalor.app.geo.OnLocationsFetchedCallback;
import com.lansalor.app.geo.location.Location;
import com.lansalor.ui.utils.LocaleUtils;

public class Geocoder {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Geocoder mGeocoder;
    /**
     * Task started last, or null when none was started or the last one finished or was cancelled.
     */
    private AsyncTask mTask;

    public static Geocoder getInstance() {
        if (mGeocoder == null) {
            mGeocoder = new Geocoder();
        }
        return mGeocoder;
    }

    public void fetchLocationsForLocation(Location location, OnLocationsFetchedCallback callback) {
        fetchLocationsForLocation(location, LocaleUtils.getDefaultDisplayLocale().getLanguage(), callback);
    }

    public void fetchLocationsForLocation(Location location, String language, OnLocationsFetchedCallback callback) {
        // A request that is still running is cancelled and replaced, so a new call supersedes the
        // previous one.
        cancelLoading();
        // Clearing mTask on completion makes a later cancelLoading do nothing; a null callback is
        // tolerated. The app Location is converted with getLocationWGS84 into the platform
        // Location that the task takes.
        mTask = new FetchLocationsForLocationTask(language, geocodingLocations -> {
            mTask = null;
            if (callback != null) {
                callback.onLocationsFetched(geocodingLocations);
            }
        }).executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, location.getLocationWGS84());
    }

    public void fetchLocationsForAddress(String address, OnLocationsFetchedCallback callback) {
        fetchLocationsForAddress(address, LocaleUtils.getDefaultDisplayLocale().getLanguage(), callback);
    }

    public void fetchLocationsForAddress(String address, String language, OnLocationsFetchedCallback callback) {
        cancelLoading();
        mTask = new FetchLocationsForAddressTask(language, geocodingLocations -> {
            mTask = null;
            if (callback != null) {
                callback.onLocationsFetched(geocodingLocations);
            }
        }).executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, address);
    }

    /**
     * Does nothing when no task is held; otherwise it cancels the task with interruption allowed
     * and forgets it.
     */
    public void cancelLoading() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
