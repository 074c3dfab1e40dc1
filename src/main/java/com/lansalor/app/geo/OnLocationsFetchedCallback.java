/*
 * Callback that receives geocoding results as a list of GeocodingLocation objects.
 */
package com.lansalor.app.geo;

import com.lansalor.app.geo.geocoder.GeocodingLocation;

import java.util.List;

public interface OnLocationsFetchedCallback {
    public void onLocationsFetched(List<GeocodingLocation> geocodingLocations);
}
