/*
 * Adapts the Google Play services fused location provider to the shared LocationClient base. On
 * construction it fetches the last known position, but only if permission is granted.
 * startTracking and stopTracking register and remove one callback that forwards the first fix of
 * each batch to onCurrentLocationChange. The constructor listener and that callback both write the
 * cached platform fix in lastKnownLocation, which getInitialLastKnownLocation reads. On-demand
 * queries ask the provider afresh and hand the result, or null, to a consumer; every outgoing
 * position is wrapped as a WGS84 Location.
 */
package com.lansalor.googleservices.geo.location.client;

import android.content.Context;

import com.annimon.stream.function.Consumer;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.client.LocationClient;
import com.lansalor.logger.ArloLog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GoogleLocationClient extends LocationClient {
    private static final String TAG = GoogleLocationClient.class.getName();

    private FusedLocationProviderClient client;

    public GoogleLocationClient(Context context) {
        super(context);
        client = LocationServices.getFusedLocationProviderClient(context);
        // Without permission the initial fetch is skipped, so lastKnownLocation stays null until
        // tracking delivers a fix.
        if(isPermissionGranted(context)) {
            client.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    lastKnownLocation = location;
                    onCurrentLocationChange(new Location(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), Location.CoordinatesType.WGS84));
                }
            });
        }
    }

    @Override
    protected void startTracking() {
        ArloLog.d(TAG, "Geofencing: startTracking");

        // The request's settings follow the base class's current location mode, as mapped by the
        // GoogleLocationRequestProvider singleton.
        LocationRequest locationRequest = GoogleLocationRequestProvider.INSTANCE.getLocationRequest(getLocationMode());
        client.requestLocationUpdates(locationRequest, callback, null);
    }

    @Override
    protected void stopTracking() {
        ArloLog.d(TAG, "Geofencing: stopTracking");
        // Updates stop only because this is the same callback instance that startTracking
        // registered.
        client.removeLocationUpdates(callback);
    }

    @Override
    protected Location getInitialLastKnownLocation() {
        // Reads only the cache and never queries the provider, so this is null until a fix has
        // arrived.
        return lastKnownLocation != null ?
                new Location(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), Location.CoordinatesType.WGS84)
                : null;
    }

    @Override
    public void getLastKnownLocation(Consumer<Location> locationConsumer) {
        // Bypasses the cache and always queries the provider, so the consumer is called
        // asynchronously.
        getNewLastKnownLocation(locationConsumer);
    }

    @Override
    protected void getNewLastKnownLocation(Consumer<Location> locationConsumer) {
        client.getLastLocation().addOnCompleteListener(task -> {
            // A failed task and a successful one with no fix are treated alike and the consumer
            // gets null; this path never updates lastKnownLocation.
            android.location.Location location = task.isSuccessful() ? task.getResult() : null;
            if (location != null) {
                ArloLog.d(TAG, "Geofencing: getNewLastKnownLocation location = " + location.getLatitude() + "," + location.getLongitude());
                locationConsumer.accept(new Location(location.getLatitude(), location.getLongitude(), Location.CoordinatesType.WGS84));
            } else {
                ArloLog.d(TAG, "Geofencing: getNewLastKnownLocation = null");
                locationConsumer.accept(null);
            }
        });
    }

    private LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Empty batches are ignored, and only index 0 of the list is used, so any other fixes
            // in the same batch are dropped.
            if (locationResult != null && !locationResult.getLocations().isEmpty()) {
                lastKnownLocation = locationResult.getLocations().get(0);
                onCurrentLocationChange(new Location(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), Location.CoordinatesType.WGS84));
            }
        }
    };

    private android.location.Location lastKnownLocation;

}
