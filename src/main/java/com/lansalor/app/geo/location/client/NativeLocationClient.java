/*
 * Location client built on the platform LocationManager, with the client itself acting as the
 * LocationListener. It picks one provider in order of preference (network, then GPS, then passive)
 * and requests updates from it. When none is enabled it listens on all providers. Provider enable
 * and disable events trigger a new pick, which restarts tracking on the new best provider.
 * Last-known locations are read synchronously from the manager.
 */
package com.lansalor.app.geo.location.client;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.annimon.stream.function.Consumer;
import com.lansalor.app.geo.location.Location;

public class NativeLocationClient extends LocationClient implements LocationListener {

    private LocationManager locationManager;
    /**
     * Name of the provider being tracked; null when none was enabled at the last check.
     */
    private String provider;

    public NativeLocationClient(Context context) {
        super(context);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // May be null when no provider is enabled; it is then looked up again before use or
        // replaced when a provider is enabled later.
        provider = getBestProvider();
    }

    @Override
    protected void startTracking() {
        if (provider == null) {
            provider = getBestProvider();
        }
        if (provider == null) {
            // None enabled: listen on all providers so an enabled one is noticed.
            for (String anyProvider : locationManager.getAllProviders()) {
                locationManager.requestLocationUpdates(anyProvider, getMinTime(), getMinDistance(), this);
            }
            // provider stays null here, so the next onProviderEnabled finds a different best
            // provider and switches tracking over to it.
            return;
        }
        locationManager.requestLocationUpdates(provider, getMinTime(), getMinDistance(), this);
    }

    @Override
    protected void stopTracking() {
        // Removes this listener from every provider at once, which covers both the single-provider
        // and the all-providers case.
        locationManager.removeUpdates(this);
    }

    @Override
    protected Location getInitialLastKnownLocation() {
        if (provider == null) {
            provider = getBestProvider();
        }
        if (provider == null) {
            return null;
        }
        android.location.Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            return new Location(location.getLatitude(), location.getLongitude(), Location.CoordinatesType.WGS84);
        }

        return null;
    }

    @Override
    protected void getNewLastKnownLocation(Consumer<Location> callback) {
        // There is no asynchronous lookup; the consumer is called immediately, possibly with null.
        callback.accept(getInitialLastKnownLocation());
    }

    /**
     * Network is preferred over GPS, and GPS over passive. For example, with network off and GPS
     * on, GPS is returned; with none enabled, or no manager, the result is null.
     */
    private String getBestProvider() {
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                return LocationManager.PASSIVE_PROVIDER;
            }
        }

        return null;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Each fix is converted, then cached by the base class, which notifies the listener.
        onCurrentLocationChange(new Location(location.getLatitude(), location.getLongitude(), Location.CoordinatesType.WGS84));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {
        onProvidersChanged();
    }

    @Override
    public void onProviderDisabled(String provider) {
        onProvidersChanged();
    }

    private void onProvidersChanged() {
        String bestProvider = getBestProvider();
        // Tracking restarts only when the best provider changes. An event that leaves the same
        // best provider, or none at all, keeps the current registrations.
        if (bestProvider != null && !bestProvider.equalsIgnoreCase(provider)) {
            stopTracking();
            provider = bestProvider;
            startTracking();
        }
    }
}
