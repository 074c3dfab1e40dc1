/*
 * Wraps a LocationClient picked by LocationClientFactory and fans its location updates out to any
 * number of registered listeners. The constructor sets the mode and registers this object as the
 * client's callback. start and stop just forward to the client, and each update the client
 * delivers to onCurrentLocationUpdate is passed to every listener in the set.
 */
package com.lansalor.routines.ui.geo.location;

import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.client.LocationClient;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.servicesfactories.geo.location.LocationClientFactory;

import java.util.HashSet;

public class SimpleLocationListener implements LocationUpdateListener {

    private LocationClient client;

    /**
     * Because this is a set, adding the same listener twice still delivers each update only once.
     * Iteration order is unspecified, and the set must not be changed from inside a listener
     * callback while notifyLocationUpdate is looping over it.
     */
    private HashSet<LocationUpdateListener> mListeners = new HashSet<>();

    public SimpleLocationListener() {

        this(LocationClient.LocationModeEnum.DEFAULT);
    }

    public SimpleLocationListener(LocationClient.LocationModeEnum locationMode){
        this.client = new LocationClientFactory().getByCurrentConfiguration();
        this.client.setLocationMode(locationMode);
        this.client.setLocationUpdateListener(this);
    }

    public Location getLastKnownLocation(){
        return this.client.getLastKnownLocation();
    }

    public void start(){
        this.client.start();
    }

    public void stop(){
        this.client.stop();
    }

    private void notifyLocationUpdate(Location location){
        for (LocationUpdateListener listener : mListeners){
            listener.onCurrentLocationUpdate(location);
        }
    }

    public void addLocationUpdateListener(LocationUpdateListener listener){
        this.mListeners.add(listener);
    }

    public void removeLocationUpdateListener(LocationUpdateListener listener){
        this.mListeners.remove(listener);
    }

    @Override
    public void onCurrentLocationUpdate(Location currentLocation) {

        // Notify Listener.
        this.notifyLocationUpdate(currentLocation);
    }
}
