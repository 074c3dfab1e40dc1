/*
 * Base for geo-location trackers. It holds the Context and one status listener, and gives
 * subclasses two helpers that pass enter or exit changes and current-location updates on to that
 * listener. Subclasses implement start, stop and the changes to the set of tracked locations.
 */
package com.lansalor.externalservices.geo.processor;

import android.content.Context;

import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.location.Location;

import java.util.List;

/**
 * Base geo location processing class.
 */

abstract public class GeoLocationProcessor {

    private Context context;
    private GeoLocationStatusChangedListener listener;

    public GeoLocationProcessor(Context context, GeoLocationStatusChangedListener listener) {
        this.context = context;
        // Stored as given; both notify helpers call it directly with no null check, so it must be
        // non-null before any notify.
        this.listener = listener;
    }

    protected Context getContext() {
        return context;
    }

    protected void notifyGeoLocationStatusChanged(List<String> ids, boolean entering) {
        // The third argument is always true, whichever subclass calls this.
        listener.onGeoLocationStatusChanged(ids, entering, true);
    }

    protected void notifyLocationChanged(Location location) {
        listener.onCurrentLocationUpdate(location);
    }

    abstract public void start(List<? extends BaseGeoLocation> locations);

    abstract public void stop();

    abstract public boolean isRunning();

    abstract public void addLocation(BaseGeoLocation location);

    abstract public void removeLocation(BaseGeoLocation location);

    abstract public void addLocations(List<? extends BaseGeoLocation> locations);

    abstract public void removeLocations(List<? extends BaseGeoLocation> locations);

    abstract public void updateLocationId(String oldId, BaseGeoLocation location);

    abstract public void setLocations(List<? extends BaseGeoLocation> locations);
}
