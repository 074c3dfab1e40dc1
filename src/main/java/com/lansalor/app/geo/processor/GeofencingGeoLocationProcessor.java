/*
 * Tracks locations with Play services geofences. start registers a broadcast receiver, begins slow
 * location updates, and adds every location as a circular geofence whose events all go to one
 * shared PendingIntent. Later adds, removes, ID updates and full replacements go through
 * asynchronous client tasks, and the cached mLocations list changes only in their completion
 * listeners, whether or not the task succeeded. The receiver turns each geofence event into a list
 * of request IDs plus an enter flag and hands it to the base class listener. Every mutator besides
 * start and stop does nothing unless start has run and stop has not.
 */
package com.lansalor.app.geo.processor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.geo.GeoLocation;
import com.lansalor.app.logger.ArloLog;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeofencingGeoLocationProcessor extends GeoLocationProcessor {
    private static final String TAG = GeofencingGeoLocationProcessor.class.getSimpleName();

    /**
     * Action of the geofence broadcast; both the PendingIntent and the receiver's filter use it,
     * and the intent is limited to this app's package.
     */
    public static final String BROADCAST_ACTION = "com.lansalor.app.geofence.change";
    /**
     * Minimum interval for the background location updates: 15 * 60 * 1000 = 900000 ms.
     */
    private static final int LOCATION_UPDATES_TIMEOUT_MINUTES = 15;

    private boolean isRunning = false;
    private GeofencingClient client;
    private boolean isReceiverRegistered = false;
    private PendingIntent pendingIntent;
    /**
     * Cached copy of the registered geofence locations, read when re-adding after
     * GEOFENCE_NOT_AVAILABLE and by updateLocationId; being copy-on-write, streams over it see a
     * snapshot even if a task callback changes it meanwhile.
     */
    private List<GeoLocation> mLocations = new CopyOnWriteArrayList<>();
    private LocationManager locationManager;

    public GeofencingGeoLocationProcessor(Context context, GeoLocationStatusChangedListener listener) {
        super(context, listener);
        client = LocationServices.getGeofencingClient(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(List<GeoLocation> locations) {
        // An empty list is ignored even while running, so start never clears the current
        // geofences; only stop or setLocations does that.
        if (locations.isEmpty()) {
            return;
        }

        if (!isRunning) {
            // The flag is set before the asynchronous add is issued, so calls arriving before it
            // completes already pass the isRunning guards.
            isRunning = true;
            registerReceiver();
            startLocationUpdates();

            addLocations(locations, success -> {
                ArloLog.d(TAG, "Started with " + locations.size() + " locations with success: "
                        + success, true);
            });
        } else {
            setLocations(locations);
        }
    }

    @Override
    public void stop() {
        // Cleared first so the public mutators are refused from now on; removeAllLocations has no
        // isRunning check and still runs.
        isRunning = false;
        unregisterReceiver();
        stopLocationUpdates();

        removeAllLocations(success -> {
            ArloLog.d(TAG, "Stopped with success: " + success, true);
        });
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void addLocation(GeoLocation location) {
        if (!isRunning) {
            return;
        }

        addLocations(Collections.singletonList(location), success -> {
            ArloLog.d(TAG, "Added single location with success: " + success, true);
        });
    }

    @Override
    public void removeLocation(GeoLocation location) {
        if (!isRunning) {
            return;
        }

        removeLocations(Collections.singletonList(location), success -> {
            ArloLog.d(TAG, "Removed single location with success: " + success, true);
        });
    }

    @Override
    public void addLocations(List<GeoLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }

        if (!isRunning) {
            return;
        }

        addLocations(locations, success -> {
            ArloLog.d(TAG, "Added " + locations.size() + " locations with success: "
                    + success, true);
        });
    }

    @Override
    public void removeLocations(List<GeoLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }

        if (!isRunning) {
            return;
        }

        removeLocations(locations, success -> {
            ArloLog.d(TAG, "Removed " + locations.size() + " locations with success: "
                    + success, true);
        });
    }

    @Override
    public void updateLocationId(String oldId, GeoLocation location) {
        if (!isRunning) {
            return;
        }

        // The old geofence is removed by its request ID. The new one is added in the completion
        // listener even if the removal failed, but the cached entry with the old ID is dropped
        // only on success.
        client.removeGeofences(Collections.singletonList(oldId))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        GeoLocation oldLocations = Stream
                            .of(mLocations)
                            .filter(oldPoi -> oldPoi.getId().equals(oldId))
                            .findFirst()
                            .orElse(null);

                        if (oldLocations != null) {
                            mLocations.remove(oldLocations);
                        }
                    }

                    addLocations(Collections.singletonList(location), success -> {
                        ArloLog.d(TAG, "Updated location for old ID " + oldId
                                + " with success: " + success, true);
                    });
                });
    }

    @Override
    public void setLocations(List<GeoLocation> locations) {
        if (!isRunning) {
            return;
        }

        // The add is chained into the removal callback, so the remove-all cannot overlap with
        // registering the new set; the add runs whatever the removal result was.
        removeAllLocations(removeSuccess -> {
            addLocations(locations, addSuccess -> {
                ArloLog.d(TAG, "Set " + locations.size() + " locations with success: "
                        + addSuccess, true);
            });
        });
    }

    private GeofencingRequest createGeofencingRequest(List<GeoLocation> locations) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With these initial triggers, a device already inside or outside a fence when it is
        // registered gets an event at once instead of waiting for the next crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL
                | GeofencingRequest.INITIAL_TRIGGER_ENTER
                | GeofencingRequest.INITIAL_TRIGGER_EXIT);

        builder.addGeofences(Stream.of(locations).map(this::createGeofence).toList());
        return builder.build();
    }

    private Geofence createGeofence(GeoLocation location) {
        // Each fence is a circle around the location with the radius passed as float meters; it
        // never expires, reports only enter and exit, and may be reported up to 30000 ms (30 s)
        // late.
        return new Geofence.Builder()
            .setRequestId(location.getId())
            .setCircularRegion(location.getLatitude(), location.getLongitude(), (float) location.getRadius())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
            .setNotificationResponsiveness(30000)
            .build();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Created once and cached, so adding and the remove-all-by-intent in removeAllLocations
        // use the same PendingIntent.
        if (pendingIntent != null) {
            return pendingIntent;
        }

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(getContext().getPackageName());

        // From API 31 a PendingIntent must state its mutability; it is mutable because Play
        // services fills the geofence event into the intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }

        pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, flags);
        return pendingIntent;
    }

    /**
     * The whole batch goes in one request. A SecurityException from a missing location permission
     * is logged, and then the callback is never called.
     */
    private void addLocations(List<GeoLocation> locations, OnOperationCompletedCallback callback) {
        try {
            client.addGeofences(createGeofencingRequest(locations), getGeofencePendingIntent())
                .addOnCompleteListener(task -> {
                    // Runs on completion whether or not it succeeded; entries already cached (by
                    // equals) are skipped, so re-adding mLocations itself creates no duplicates.
                    mLocations.addAll(Stream
                        .of(locations)
                        .filterNot(poi -> mLocations.contains(poi))
                        .toList());

                    callback.onOperationCompleted(task.isSuccessful());

                    try {
                        // After each add this asks for one fresh fix, which mLocationListener only
                        // logs; the null looper means the callback goes to the looper of the
                        // thread running this completion listener.
                        locationManager.requestSingleUpdate(createLocationCriteria(), mLocationListener, null);
                    } catch (SecurityException e) {
                        ArloLog.e(TAG, "Missing permission while requesting single location update", true);
                        e.printStackTrace();
                    }
                });
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding geofences", true);
            e.printStackTrace();
        }
    }

    private void removeLocations(List<GeoLocation> locations, OnOperationCompletedCallback callback) {
        // Geofences are removed by request ID, so only the IDs are sent; on completion the cache
        // drops the same items by equals, regardless of success.
        List<String> poiIds = Stream
            .of(locations)
            .map(GeoLocation::getId)
            .toList();

        client.removeGeofences(poiIds).addOnCompleteListener(task -> {
            mLocations.removeAll(locations);
            callback.onOperationCompleted(task.isSuccessful());
        });
    }

    private void removeAllLocations(OnOperationCompletedCallback callback) {
        // Removes every geofence registered with the shared PendingIntent, not just the cached
        // ones, then empties the cache.
        client.removeGeofences(getGeofencePendingIntent())
            .addOnCompleteListener(task -> {
                mLocations.clear();
                callback.onOperationCompleted(task.isSuccessful());
            });
    }

    private void registerReceiver() {
        // The flag keeps repeated starts from registering the receiver twice, and keeps stop from
        // unregistering a receiver that isn't registered, which would throw.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a runtime receiver must be marked exported or not; it is marked not
                // exported, matching the package-scoped broadcast intent.
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, filter);
            }

            isReceiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (isReceiverRegistered) {
            getContext().unregisterReceiver(receiver);

            isReceiverRegistered = false;
        }
    }

    private void startLocationUpdates() {
        try {
            // Picks the best enabled provider for medium power; with enabledOnly true, null means
            // none is enabled, and no updates start.
            String provider = locationManager.getBestProvider(createLocationCriteria(), true);
            if (provider == null) {
                ArloLog.w(TAG, "No enabled location provider for location updates", true);
                return;
            }

            // At most one update per 15 minutes with no minimum distance (0 m); updates reach only
            // the logging listener.
            locationManager.requestLocationUpdates(
                    provider,
                    (LOCATION_UPDATES_TIMEOUT_MINUTES * 60 * 1000),
                    0, mLocationListener);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while starting location updates", true);
            e.printStackTrace();
        }
    }

    private Criteria createLocationCriteria() {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        return criteria;
    }

    private void stopLocationUpdates() {
        locationManager.removeUpdates(mLocationListener);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // fromIntent can return null for an intent that isn't a geofencing event; that case is
            // logged and ignored.
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (geofencingEvent == null) {
                ArloLog.d(TAG, "GeofencingEvent: null", true);
                return;
            }

            if (geofencingEvent.hasError()) {
                ArloLog.w(TAG, "Error: " + geofencingEvent.getErrorCode(), true);

                // GEOFENCE_NOT_AVAILABLE means the system has dropped the app's geofences, so the
                // cached list is re-added; the public addLocations skips this when stopped or when
                // the cache is empty.
                if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                    ArloLog.d(TAG, "Readding locations after GEOFENCE_NOT_AVAILABLE", true);

                    addLocations(mLocations);
                }

                return;
            }

            int geoFenceTransition = geofencingEvent.getGeofenceTransition();
            // Dwell is accepted too, although the fences built in createGeofence ask only for
            // enter and exit.
            if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
                    || geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT
                    || geoFenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {

                // Collects the request IDs, which are the GeoLocation IDs set in createGeofence,
                // into a mutable ArrayList.
                List<String> locationIds = Stream
                    .of(geofencingEvent.getTriggeringGeofences())
                    .map(Geofence::getRequestId)
                    .collect(Collectors.toCollection(ArrayList::new));

                // Anything but exit counts as enter, so a dwell event reports true.
                boolean enter = geoFenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT;
                String transition = (enter ? "enter" : "exit") + " for " + TextUtils.join(",", locationIds);

                ArloLog.d(TAG, "Received change: " + transition, true);

                notifyGeoLocationStatusChanged(locationIds, enter);
            } else {
                ArloLog.d(TAG,"Untrackable geofence transition: " + geoFenceTransition, true);
            }
        }
    };

    /**
     * Only logs fixes; it serves as the listener for both the periodic updates and the
     * single-update requests.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ArloLog.d(TAG, "Received location update: " + location, true);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Reports whether an asynchronous client task finished successfully.
     */
    private interface OnOperationCompletedCallback {
        void onOperationCompleted(boolean success);
    }
}
