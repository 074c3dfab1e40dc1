/*
 * Runs reverse geocoding off the main thread: each Location passed to execute is looked up in turn
 * with a new GoogleGeocoder in the chosen language. All results are joined in argument order, and
 * onPostExecute passes them to the callback.
 */
package com.lansalor.app.geo.geocoder;

import android.location.Location;

import com.lansalor.app.asyncbitmaps.AsyncTask;
import com.lansalor.app.geo.OnLocationsFetchedCallback;

import java.util.ArrayList;
import java.util.List;

public class FetchLocationsForLocationTask extends AsyncTask<Location, Void, List<GeocodingLocation>> {

    private OnLocationsFetchedCallback callback;
    private String language;

    public FetchLocationsForLocationTask(String language, OnLocationsFetchedCallback callback) {
        this.callback = callback;
        this.language = language;
    }

    @Override
    protected List<GeocodingLocation> doInBackground(Location... locations) {
        List<GeocodingLocation> result = new ArrayList<>();

        // With no arguments the loop does nothing and an empty list is delivered. Results are
        // appended one after another, so two locations returning 3 and 2 addresses give a list of
        // 5.
        for (Location location : locations) {
            List<GeocodingLocation> addresses = new GoogleGeocoder(language).fetchLocationsForLocation(location);
            result.addAll(addresses);
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<GeocodingLocation> geocodingLocations) {
        callback.onLocationsFetched(geocodingLocations);
    }
}
