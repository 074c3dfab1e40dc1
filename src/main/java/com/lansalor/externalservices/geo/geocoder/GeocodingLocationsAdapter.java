/*
 * Feeds a list of geocoding results to a list view. Item, count, position and id lookups are
 * overridden to read the held list, while the adapter's own storage stays empty. Each row shows a
 * result's address, and getGeoHintLocation gives back the full result for a position.
 */
package com.lansalor.externalservices.geo.geocoder;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class GeocodingLocationsAdapter extends ArrayAdapter<String> {

    private List<GeocodingLocation> mGeocodingLocations;


    public GeocodingLocationsAdapter(@NonNull Context context, int resource, List<GeocodingLocation> geocodingLocations) {
        super(context, resource);
        // The caller's list reference is kept, so later changes to that list are seen by these
        // lookups.
        this.mGeocodingLocations = geocodingLocations;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return mGeocodingLocations.get(position).getAddress();
    }

    public GeocodingLocation getGeoHintLocation(int position) {
        return mGeocodingLocations.get(position);
    }

    @Override
    public int getCount() {
        return mGeocodingLocations.size();
    }

    /**
     * Returns the index of the first result whose address equals item, or -1 when none does.
     */
    @Override
    public int getPosition(@Nullable String item) {
        for (int i = 0; i < mGeocodingLocations.size(); i++) {
            if (mGeocodingLocations.get(i).getAddress().equals(item))
                return i;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
