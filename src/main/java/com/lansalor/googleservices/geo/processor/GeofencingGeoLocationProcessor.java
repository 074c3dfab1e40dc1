/*
 * Keeps a set of circular geofences registered with Google Play services' geofencing client and
 * turns their transitions into location and status notifications for the base processor. start()
 * registers the broadcast receiver and adds geofences. Every add first waits for one fresh fix
 * from LocationManager, then registers a GeofencingRequest tied to a single cached PendingIntent
 * whose broadcasts reach the receiver. mLocations mirrors the registered locations and is updated
 * inside the completion listeners of the add and remove tasks. The public mutators do nothing
 * unless isRunning is set, so start() must come first; stop() unregisters the receiver and removes
 * every geofence tied to the PendingIntent.
 */
package com.lansalor.googleservices.geo.processor;

import android.annotation.SuppressLint;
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
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.processor.GeoLocationProcessor;
import com.lansalor.externalservices.geo.processor.GeoLocationStatusChangedListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.intent.PendingIntentKt;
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
import java.util.concurrent.TimeUnit;

public class GeofencingGeoLocationProcessor extends GeoLocationProcessor {

    private static final String TAG = GeofencingGeoLocationProcessor.class.getSimpleName();

    public static final String BROADCAST_ACTION = "com.lansalor.app.geofence.change";
    /**
     * Converted to milliseconds in createGeofence: 0 seconds gives 0 ms, and a value of 3 would
     * become 3000 ms.
     */
    public static final int GEOFENCING_NOTIFICATION_RESPONSIVENESS_SECS = 0;

    private boolean isRunning = false;
    private boolean isReceiverRegistered = false;

    private PendingIntent pendingIntent;

    private GeofencingClient client;
    private LocationManager locationManager;

    /**
     * Copy-on-write because completion callbacks change the list while updateLocationId and
     * addLocations stream over it; each iteration works on a snapshot.
     */
    private List<BaseGeoLocation> mLocations = new CopyOnWriteArrayList<>();

    /**
     * Handles the broadcasts sent through getGeofencePendingIntent, since its intent action
     * matches the filter built in registerReceiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

            if (geofencingEvent == null) {
                ArloLog.d(TAG, "GeofencingEvent: null");
                return;
            }

            if (geofencingEvent.hasError()) {
                ArloLog.w(TAG, "Error: " + geofencingEvent.getErrorCode());
                // The tracked list is passed to the public addLocations, which does nothing if the
                // list is empty or the processor is stopped.
                if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                    ArloLog.d(TAG, "Readding locations after GEOFENCE_NOT_AVAILABLE");
                    addLocations(mLocations);
                }
            } else {
                int transition = geofencingEvent.getGeofenceTransition();
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                        transition == Geofence.GEOFENCE_TRANSITION_EXIT ||
                        transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                    List<String> triggeredGeofences = Stream.of(geofencingEvent.getTriggeringGeofences())
                            .map(Geofence::getRequestId)
                            .collect(Collectors.toCollection(ArrayList::new));
                    // DWELL counts as crossed like ENTER. An ENTER or DWELL event gives true and
                    // logs ENTER; an EXIT gives false and logs EXIT.
                    boolean isCrossed = transition != Geofence.GEOFENCE_TRANSITION_EXIT;
                    String triggerType = (isCrossed ? "ENTER" : "EXIT") + " for " + TextUtils.join(",", triggeredGeofences);

                    Location location = geofencingEvent.getTriggeringLocation();
                    ArloLog.d(TAG, "Geofencing: Received geofence transition event. " + triggerType +
                            ", location " + location.getLatitude() + "," + location.getLongitude());

                    // The Android Location becomes the app's own WGS84 location before it reaches
                    // listeners. Then the triggered request IDs, which are the location IDs set in
                    // createGeofence, are reported with the crossed flag.
                    notifyLocationChanged(new com.lansalor.externalservices.geo.location.Location(location.getLatitude(),
                            location.getLongitude(),
                            com.lansalor.externalservices.geo.location.Location.CoordinatesType.WGS84));

                    notifyGeoLocationStatusChanged(triggeredGeofences, isCrossed);
                } else {
                    ArloLog.d(TAG, "Untrackable geofence transition: " + transition);
                }
            }
        }
    };

    /**
     * The client and LocationManager are fetched once here, and every later call uses these
     * instances.
     */
    public GeofencingGeoLocationProcessor(Context context, GeoLocationStatusChangedListener notifyStartedListener) {
        super(context, notifyStartedListener);

        this.client = LocationServices.getGeofencingClient(context);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(List<? extends BaseGeoLocation> locations) {
        // With an empty list the processor stays stopped, so isRunning stays false and later add
        // or remove calls are ignored.
        if (locations.isEmpty()) {
            return;
        }

        if (!isRunning) {
            isRunning = true;
            registerReceiver();

            addLocations(locations, success -> ArloLog.d(TAG, "Started with " + locations.size() + " locations with success: " + success));
        } else {
            // A second start while running replaces the whole set through setLocations instead of
            // adding to it.
            setLocations(locations);
        }
    }

    @Override
    public void stop() {
        unregisterReceiver();
        // The receiver goes first, so no transition is handled during removal. isRunning is
        // cleared at once, so a start() during removal registers the receiver again.
        isRunning = false;
        removeAllLocations(success -> {
            ArloLog.d(TAG, "Stopped with success: " + success);
        });
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void addLocation(final BaseGeoLocation location) {
        if (isRunning) {
            addLocations(Collections.singletonList(location),
                    success -> ArloLog.d(TAG, "Added single location with success: " + success));
        }
    }

    @Override
    public void removeLocation(final BaseGeoLocation location) {
        if (isRunning) {
            removeLocations(Collections.singletonList(location),
                    success -> ArloLog.d(TAG, "Removed single location with success: " + success));
        }
    }

    @Override
    public void addLocations(List<? extends BaseGeoLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }

        if (isRunning) {
            addLocations(locations,
                    success -> ArloLog.d(TAG, "Added " + locations.size() + " locations with success: " + success));
        }
    }

    @Override
    public void removeLocations(List<? extends BaseGeoLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }

        if (isRunning) {
            removeLocations(locations,
                    success -> ArloLog.d(TAG, "Removed " + locations.size() + " locations with success: " + success));
        }
    }

    @Override
    public void updateLocationId(String oldId, BaseGeoLocation newLocation) {
        if (isRunning) {
            // The old geofence is removed by its request ID. The new location is added in the
            // completion listener whatever the outcome, but the old entry leaves mLocations only
            // when the removal succeeded.
            client.removeGeofences(Collections.singletonList(oldId))
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            BaseGeoLocation oldLocation = Stream.of(mLocations)
                                    .filter(location -> location.getId().equals(oldId))
                                    .findFirst()
                                    .orElse(null);

                            if (oldLocation != null) {
                                mLocations.remove(oldLocation);
                            }
                        }

                        addLocations(Collections.singletonList(newLocation),
                                success -> ArloLog.d(TAG, "Updated location for old ID " + oldId + " with success: " + success));
                    });
        }
    }

    @Override
    public void setLocations(final List<? extends BaseGeoLocation> locations) {
        if (isRunning) {
            // The add starts only after the remove-all task completes, so the new geofences cannot
            // be caught by that removal. The removal's own success flag is not used.
            removeAllLocations(success -> addLocations(locations,
                    added -> ArloLog.d(TAG, "Set " + locations.size() + " locations with success: " + added)));
        }
    }

    private GeofencingRequest createGeofencingRequest(List<? extends BaseGeoLocation> locations) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // We are interested in current location state and transitions between states
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER
                | GeofencingRequest.INITIAL_TRIGGER_DWELL
                | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        // One Geofence per location, in list order, all in a single request.
        builder.addGeofences(Stream.of(locations)
                .map(this::createGeofence)
                .toList());

        return builder.build();
    }

    private Geofence createGeofence(BaseGeoLocation location) {
        // The request ID is the location ID, which the receiver reports and which removeLocations
        // and updateLocationId remove by. Since the geofence never expires, it stays until removed
        // explicitly.
        return new Geofence.Builder()
                .setRequestId(location.getId())
                .setCircularRegion(location.getLatitude(), location.getLongitude(), (float) location.getRadius())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setNotificationResponsiveness((int) TimeUnit.SECONDS.toMillis(GEOFENCING_NOTIFICATION_RESPONSIVENESS_SECS))
                .build();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Cached so that every add and removeAllLocations use one PendingIntent;
        // removeGeofences(PendingIntent) acts on the geofences added with it.
        if (pendingIntent != null) {
            return pendingIntent;
        }

        // An intent whose action matches the receiver's IntentFilter, kept within this app.
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(getContext().getPackageName());

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent reuses
        // the same PendingIntent and updates its extras.
        pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntentKt.withMutability(PendingIntent.FLAG_UPDATE_CURRENT));

        return pendingIntent;
    }

    @SuppressLint("MissingPermission")
    private void addLocations(final List<? extends BaseGeoLocation> locations, final OnOperationCompletedCallback callback) {
        // With a null looper the listener runs on the calling thread's looper. A missing location
        // permission throws SecurityException, caught below, and then the callback is never
        // called.
        try {
            // Geofences are registered once a fresh location fix has arrived
            locationManager.requestSingleUpdate(createLocationCriteria(), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    ArloLog.d(TAG, "Received location update: " + location);
                    // A fix that arrives after stop() must not register geofences again, because
                    // the receiver is gone and removal has already been requested.
                    if (!isRunning) {
                        return;
                    }
                    client.addGeofences(createGeofencingRequest(locations), getGeofencePendingIntent())
                            .addOnCompleteListener(task -> {
                        // Only locations that mLocations does not already contain are appended.
                        // Re-adding the tracked list after GEOFENCE_NOT_AVAILABLE therefore
                        // appends nothing.
                        mLocations.addAll(Stream.of(locations).filterNot(GeofencingGeoLocationProcessor.this.mLocations::contains).toList());
                        callback.onOperationCompleted(task.isSuccessful());
                    });
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}

            }, null);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding geofences");
            e.printStackTrace();
        }
    }

    private void removeLocations(final List<? extends BaseGeoLocation> locations, final OnOperationCompletedCallback callback) {
        List<String> ids = Stream.of(locations)
                .map(BaseGeoLocation::getId)
                .toList();

        client.removeGeofences(ids)
                .addOnCompleteListener(task -> {
                    // Locations are dropped from the mirror by object equality, while the service
                    // removed them by ID.
                    mLocations.removeAll(locations);
                    callback.onOperationCompleted(task.isSuccessful());
                });
    }

    private void removeAllLocations(final OnOperationCompletedCallback callback) {
        client.removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(task -> {
                    // The mirror is emptied once the remove-all task completes, so a following add
                    // starts from an empty list.
                    mLocations.clear();
                    callback.onOperationCompleted(task.isSuccessful());
                });
    }

    private void registerReceiver() {
        // The flag keeps repeated start() calls from registering the same receiver twice.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
            // From Android 13 a receiver registered at runtime needs an export flag;
            // RECEIVER_NOT_EXPORTED accepts no broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, filter);
            }
            isReceiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag makes stop() callable before start().
        if (isReceiverRegistered) {
            getContext().unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }

    private Criteria createLocationCriteria() {
        Criteria criteria = new Criteria();
        // Only the power level is set, so the provider for the single fix is picked by power use,
        // with no accuracy requirement.
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

        return criteria;
    }

    /**
     * Receives the success flag of a Play services task from each private add or remove, inside
     * the task's completion listener.
     */
    private interface OnOperationCompletedCallback {
        void onOperationCompleted(boolean success);
    }
}
