/*
 * Base for location monitors: it holds the context and one listener, and leaves starting, stopping
 * and managing the watched location set to subclasses, which report region changes through
 * notifyGeoLocationStatusChanged.
 */
package com.lansalor.app.geo.processor;

import android.content.Context;

import com.lansalor.app.geo.GeoLocation;

import java.util.List;

public abstract class GeoLocationProcessor {
    private GeoLocationStatusChangedListener listener;
    private Context context;

    public GeoLocationProcessor(Context context, GeoLocationStatusChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected Context getContext() {
        return context;
    }

    public abstract void start(List<GeoLocation> locations);

    public abstract void stop();

    public abstract boolean isRunning();

    public abstract void addLocation(GeoLocation location);

    public abstract void removeLocation(GeoLocation location);

    public abstract void addLocations(List<GeoLocation> locations);

    public abstract void removeLocations(List<GeoLocation> locations);

    public abstract void updateLocationId(String oldId, GeoLocation location);

    public abstract void setLocations(List<GeoLocation> locations);

    /**
     * Forwards straight to the listener given at construction, with no null check, so a processor
     * built with a null listener throws here on its first transition.
     */
    protected void notifyGeoLocationStatusChanged(List<String> locationIds, boolean enter) {
        listener.onGeoLocationStatusChanged(locationIds, enter);
    }
}
