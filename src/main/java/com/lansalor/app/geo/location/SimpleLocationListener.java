/*
 * Wraps a LocationClient chosen by the factory for the current configuration. It registers itself
 * as the client's update listener and passes each location update on to its own set of listeners.
 * The location mode is fixed at construction (DEFAULT when none is given), and start and stop
 * forward to the client.
 */
package com.lansalor.app.geo.location;

import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.client.LocationClient;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.servicesfactories.geo.location.LocationClientFactory;

import java.util.HashSet;

public class SimpleLocationListener implements LocationUpdateListener {
    /**
     * A HashSet, so each listener is registered once and notification order is not defined.
     */
    private HashSet<LocationUpdateListener> mListeners = new HashSet<LocationUpdateListener>();
    /**
     * Field initializers run before the constructor body, so the client already exists when the
     * constructor sets its mode and listener.
     */
    private LocationClient client =  (new LocationClientFactory()).getByCurrentConfiguration();

    public SimpleLocationListener(LocationClient.LocationModeEnum locationModeEnum) {
        client.setLocationMode(locationModeEnum);
        client.setLocationUpdateListener(this);
    }

    public SimpleLocationListener() {
        this(LocationClient.LocationModeEnum.DEFAULT);
    }

    public Location getLastKnownLocation() {
        return client.getLastKnownLocation();
    }

    public void start() {
        client.start();
    }

    public void stop()
    {
        client.stop();
    }

    private void notifyLocationUpdate(Location location)
    {
        for (LocationUpdateListener listener : mListeners)
        {
            listener.onCurrentLocationUpdate(location);
        }
    }

    public void addLocationUpdateListener(LocationUpdateListener listener)
    {
        mListeners.add(listener);
    }

    public void removeLocationUpdateListener(LocationUpdateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onCurrentLocationUpdate(Location location)
    {
        // Runs on each update from the client and forwards the location to every registered
        // listener.
        notifyLocationUpdate(location);
    }

}
