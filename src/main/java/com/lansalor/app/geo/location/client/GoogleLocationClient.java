/*
 * Location client backed by the Google Play services fused provider. The constructor builds a
 * LocationCallback that turns the first location of each update into an app Location and passes it
 * to onCurrentLocationChange. When a location permission is held, it also requests the last
 * location asynchronously to seed the position. startTracking and stopTracking register and remove
 * that callback with a request built from the base class's minimum time and distance. The two
 * last-known-location hooks convert fused results into app Locations.
 */
package com.lansalor.app.geo.location.client;

import android.content.Context;
import android.location.Location;

import com.annimon.stream.function.Consumer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GoogleLocationClient extends LocationClient {

    /**
     * Regular update interval in milliseconds; updates can still arrive faster, down to the
     * fastest interval taken from getMinTime.
     */
    private static final int MAX_INTERVAL_MILLIS = 5000;

    private FusedLocationProviderClient client;
    private LocationCallback callback;

    /**
     * Raw platform location from the constructor's getLastLocation request. It stays null until
     * that asynchronous result arrives, and for good if the provider has none.
     */
    private Location lastKnownLocation;

    public GoogleLocationClient(Context context) {
        super(context);

        callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the first location of a batch is used; null or empty results are ignored.
                if (locationResult != null && !locationResult.getLocations().isEmpty()) {
                    Location location = locationResult.getLocations().get(0);
                    onCurrentLocationChange(new com.lansalor.app.geo.location.Location(
                            location.getLatitude(), location.getLongitude(), com.lansalor.app.geo.location.Location.CoordinatesType.WGS84)
                    );
                }
            }
        };

        client = LocationServices.getFusedLocationProviderClient(context);

        //Fetch last known location, this will be used as the initial position if present.
        if (isPermissionGranted(context)) {
            // The listener fires later, so getInitialLastKnownLocation can still return null right
            // after construction. Passing the value to onCurrentLocationChange also caches it in
            // the base class and notifies any listener set by then.
            client.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    lastKnownLocation = location;
                    onCurrentLocationChange(new com.lansalor.app.geo.location.Location(
                            lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), com.lansalor.app.geo.location.Location.CoordinatesType.WGS84)
                    );
                }
            });
        }
    }

    @Override
    protected void startTracking() {
        // The request reads the min time and distance at this moment, so setMinTime and
        // setMinDistance only apply to tracking started after they are called.
        client.requestLocationUpdates(createLocationRequest(), callback, null);
    }

    @Override
    protected void stopTracking() {
        client.removeLocationUpdates(callback);
    }

    /**
     * With the base defaults this asks for updates at most every 1000 ms and for moves of at least
     * 1 m, a regular 5000 ms interval, and high accuracy priority.
     */
    private LocationRequest createLocationRequest() {
        return LocationRequest.create()
            .setFastestInterval(getMinTime())
            .setSmallestDisplacement(getMinDistance())
            .setInterval(MAX_INTERVAL_MILLIS)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected com.lansalor.app.geo.location.Location getInitialLastKnownLocation() {
        // Builds a new app Location from the cached platform location on each call.
        if (lastKnownLocation != null) {
            return new com.lansalor.app.geo.location.Location(
                lastKnownLocation.getLatitude(),
                lastKnownLocation.getLongitude(),
                com.lansalor.app.geo.location.Location.CoordinatesType.WGS84
            );
        }

        return null;
    }

    @Override
    protected void getNewLastKnownLocation(Consumer<com.lansalor.app.geo.location.Location> callback) {
        // Queries the provider again on every call. A failed task and a null result are both
        // reported as null, so the consumer runs once either way.
        client.getLastLocation().addOnCompleteListener(task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;

            if (location != null) {
                callback.accept(new com.lansalor.app.geo.location.Location(
                    location.getLatitude(),
                    location.getLongitude(),
                    com.lansalor.app.geo.location.Location.CoordinatesType.WGS84
                ));
            } else {
                callback.accept(null);
            }
        });
    }
}
