/*
 * Location source backed by the Android LocationManager. It picks one enabled provider, preferring
 * network, then GPS, then passive, and registers itself for updates there. Each platform fix
 * becomes a WGS84 Location passed to the base class. When any provider is enabled or disabled it
 * picks again, and on a change it unregisters and registers on the new provider.
 */
package com.lansalor.externalservices.geo.location.client;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.annimon.stream.function.Consumer;
import com.lansalor.externalservices.geo.location.Location;

public class NativeLocationClient extends LocationClient implements LocationListener {

    private LocationManager locationManager;
    private String provider;

    public NativeLocationClient(Context context) {
        super(context);
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Chosen here; looked up again before use while null, and re-evaluated when a provider
        // is enabled or disabled.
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
            return;
        }
        // Registering this object as the listener is what routes fixes and provider changes to the
        // callbacks below.
        locationManager.requestLocationUpdates(provider, getMinTime(), getMinDistance(), this);
    }

    @Override
    protected void stopTracking() {
        // Removes every registration of this listener, including the fallback on all providers.
        locationManager.removeUpdates(this);
    }

    @Override
    protected Location getInitialLastKnownLocation() {
        // Null when there is no provider or it has no cached fix. Platform fixes are WGS84.
        if (provider == null) {
            provider = getBestProvider();
        }
        if (provider == null) {
            return null;
        }
        android.location.Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
        if (lastKnownLocation != null) {
            return new Location(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), Location.CoordinatesType.WGS84);
        } else {
            return null;
        }
    }

    @Override
    protected void getNewLastKnownLocation(Consumer<Location> location) {
        // Synchronous: the consumer receives the platform's cached fix, possibly null, before this
        // returns.
        location.accept(getInitialLastKnownLocation());
    }

    /**
     * Order sets precedence, so with network and GPS both enabled, network wins. Null when the
     * manager is missing or none of the three is enabled.
     */
    private String getBestProvider() {
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                return LocationManager.PASSIVE_PROVIDER;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Going through onCurrentLocationChange updates both the base cache and the listener.
        onCurrentLocationChange(new Location(location.getLatitude(), location.getLongitude(), Location.CoordinatesType.WGS84));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        onProvidersChanged();
    }

    @Override
    public void onProviderDisabled(String provider) {
        onProvidersChanged();
    }

    private void onProvidersChanged() {
        String newProvider = getBestProvider();
        // A null pick keeps the current registrations, and re-picking the same name, ignoring
        // case, does nothing. stopTracking runs first so old registrations, including the
        // all-providers fallback, are dropped before the new one.
        if (newProvider != null && !newProvider.equalsIgnoreCase(provider)) {
            stopTracking();
            provider = newProvider;
            startTracking();
        }
    }

}
