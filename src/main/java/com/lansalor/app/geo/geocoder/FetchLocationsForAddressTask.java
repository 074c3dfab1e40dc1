/*
 * Runs a forward geocoding lookup off the main thread: doInBackground reads the first address
 * string and queries GoogleGeocoder in the configured language, and onPostExecute hands the
 * resulting list to the callback. A null or blank query skips the lookup and delivers an empty
 * list.
 */
package com.lansalor.app.geo.geocoder;

import com.lansalor.app.asyncbitmaps.AsyncTask;
import com.lansalor.app.geo.OnLocationsFetchedCallback;

import java.util.ArrayList;
import java.util.List;

public class FetchLocationsForAddressTask extends AsyncTask<String, Void, List<GeocodingLocation>> {

    private OnLocationsFetchedCallback callback;
    private String language;

    public FetchLocationsForAddressTask(String language, OnLocationsFetchedCallback callback) {
        this.callback = callback;
        this.language = language;
    }

    @Override
    protected List<GeocodingLocation> doInBackground(String... address) {
        List<GeocodingLocation> result = new ArrayList<>();
        // Only the first argument is read; any further strings are ignored.
        String query = address[0];

        if (query != null && !query.trim().isEmpty()) {
            List<GeocodingLocation> locations = new GoogleGeocoder(language).fetchLocationsForAddress(query);
            result.addAll(locations);
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<GeocodingLocation> geocodingLocations) {
        // Receives doInBackground's list, which is never null because result starts as an empty
        // list and is only added to.
        callback.onLocationsFetched(geocodingLocations);
    }
}
