/*
 * Exposes a list of GeocodingLocation objects to an ArrayAdapter-based view as address strings.
 * getCount, getItem and getPosition read the held list instead of the superclass's own storage,
 * and getGeoHintLocation returns the full entry for a position picked from the shown strings.
 */
package com.lansalor.app.geo.geocoder;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class GeocodingLocationsAdapter extends ArrayAdapter<String> {
    /**
     * Held by reference rather than copied, so changes to the caller's list show up in the next
     * getCount or getItem.
     */
    private List<GeocodingLocation> mGeocodingLocations;

    public GeocodingLocationsAdapter(Context context, int textViewResourceId, List<GeocodingLocation> geocodingLocations) {
        // The superclass gets no items; every value comes from the overridden methods.
        super(context, textViewResourceId);
        this.mGeocodingLocations = geocodingLocations;
    }

    @Override
    public String getItem(int index) {
        return mGeocodingLocations.get(index).getAddress();
    }

    public GeocodingLocation getGeoHintLocation(int index) { return mGeocodingLocations.get(index); }

    @Override
    public int getCount() {
        return mGeocodingLocations.size();
    }

    @Override
    public int getPosition(String address) {
        // Linear search with exact, case-sensitive equals: when addresses repeat, the first index
        // is returned, and -1 is returned when nothing matches.
        for (int i = 0; i < mGeocodingLocations.size(); i++) {
            if (mGeocodingLocations.get(i).getAddress().equals(address)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id changes whenever the list order changes.
        return i;
    }
}
