/*
 * Receives the GeocodingLocation list produced by a location fetch.
 */
package com.lansalor.externalservices.geo;

import com.lansalor.externalservices.geo.geocoder.GeocodingLocation;

import java.util.List;

public interface OnLocationsFetchedCallback {
    void onLocationsFetched(List<GeocodingLocation> locationList);
}
