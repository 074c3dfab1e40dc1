/*
 * Tracks locations with LocationManager proximity alerts, one alert per location, each with its
 * own broadcast PendingIntent carrying the location ID. Adds and removes are synchronous, and the
 * locations list mirrors what has been registered. start registers the receiver; stop unregisters
 * it and removes every alert. The receiver reads the ID and the platform's entering flag from each
 * broadcast and reports a one-item change to the base class listener. Unlike the geofencing
 * processor, the add, remove and update methods here do not check isRunning; only start and
 * setLocations do.
 */
package com.lansalor.app.geo.processor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.lansalor.app.geo.GeoLocation;
import com.lansalor.app.logger.ArloLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProximityGeoLocationProcessor extends GeoLocationProcessor {
    private static final String TAG = ProximityGeoLocationProcessor.class.getSimpleName();

    /**
     * Locations with a registered alert; being copy-on-write, loops that remove from it while
     * iterating over it, as stop and setLocations do, walk a snapshot and never hit a
     * ConcurrentModificationException.
     */
    private List<GeoLocation> locations = new CopyOnWriteArrayList<>();
    private boolean isRunning = false;
    private boolean isReceiverRegistered = false;

    public static final String BROADCAST_PROXIMITY_ACTION = "com.lansalor.app.proximity.change";

    private LocationManager locationManager;

    public ProximityGeoLocationProcessor(Context context, GeoLocationStatusChangedListener listener) {
        super(context, listener);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(List<GeoLocation> locations) {
        // Empty and stopped does nothing; empty while running falls through to setLocations, which
        // removes every alert.
        if (locations.isEmpty() && !isRunning) {
            return;
        }

        if (!isRunning) {
            registerReceiver();

            try {
                // Add all locations
                for (GeoLocation location : locations) {
                    addLocationInternal(location);
                }

                // Set only after every add succeeds; if a SecurityException stops the loop, the
                // processor stays stopped, with the receiver still registered and the alerts
                // already added still in place.
                isRunning = true;
                ArloLog.d(TAG, "Started with " + locations.size() + " locations"
                    + " / " + this.locations.size(), true);
            } catch (SecurityException e) {
                ArloLog.e(TAG, "Missing permission while starting", true);
                e.printStackTrace();
            }
        } else {
            setLocations(locations);
        }
    }

    @Override
    public void stop() {
        unregisterReceiver();
        // Alerts are removed after the receiver is unregistered, so no enter or exit from them is
        // reported during teardown.
        removeLocations(locations);
        isRunning = false;
        ArloLog.d(TAG, "Stopped", true);
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void addLocation(GeoLocation location) {
        try {
            addLocationInternal(location);
            ArloLog.d(TAG, "Added location", true);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding location", true);
            e.printStackTrace();
        }
    }

    @Override
    public void removeLocation(GeoLocation location) {
        removeLocationInternal(location);
        ArloLog.d(TAG, "Removed location", true);
    }

    @Override
    public void addLocations(List<GeoLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }

        try {
            for (GeoLocation location : locations) {
                addLocationInternal(location);
            }

            ArloLog.d(TAG, "Added " + locations.size() + " locations", true);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding locations", true);
            e.printStackTrace();
        }
    }

    @Override
    public void removeLocations(List<GeoLocation> locations) {
        try {
            for (GeoLocation location : locations) {
                removeLocationInternal(location);
            }

            ArloLog.d(TAG, "Removed " + locations.size() + " locations", true);
        } catch (SecurityException e) {
            ArloLog.e(TAG,"Missing permission while removing all locations", true);
        }
    }

    @Override
    public void updateLocationId(String oldId, GeoLocation location) {
        try {
            // The old alert is matched by rebuilding its PendingIntent from the old ID; then any
            // list entry equal to the new location is dropped before it is registered again.
            locationManager.removeProximityAlert(getRemovePendingIntent(oldId));
            locations.remove(location);

            addLocationInternal(location);
            ArloLog.d(TAG, "Updated location for old ID: " + oldId, true);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while updating location", true);
            e.printStackTrace();
        }
    }

    @Override
    public void setLocations(List<GeoLocation> locations) {
        if (!isRunning) {
            return;
        }

        ArloLog.d(TAG, "Set " + locations.size() + " locations", true);

        // Every current alert is removed before the new ones are added, so a location present in
        // both lists is registered afresh.
        removeLocations(this.locations);
        addLocations(locations);
    }

    private PendingIntent getAddPendingIntent(GeoLocation location) {
        Intent intent = new Intent(BROADCAST_PROXIMITY_ACTION);
        intent.setPackage(getContext().getPackageName());
        // The ID travels as an extra, which is how the receiver tells which alert fired.
        intent.putExtra("com.lansalor.app.GEOLOCATION", location.getId());
        // The request code is the ID's hashCode, so each location gets its own PendingIntent and
        // FLAG_CANCEL_CURRENT replaces an older one for the same ID; from API 31 mutability must
        // be stated, and it is mutable so the platform can add the entering flag.
        return PendingIntent.getBroadcast(getContext(), location.getId().hashCode(), intent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent getRemovePendingIntent(String locationId) {
        Intent intent = new Intent(BROADCAST_PROXIMITY_ACTION);
        intent.setPackage(getContext().getPackageName());
        // Same action, package and request code as the add intent; the ID extra is left out
        // because extras take no part in PendingIntent matching.
        return PendingIntent.getBroadcast(getContext(), locationId.hashCode(), intent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void addLocationInternal(GeoLocation location) throws SecurityException {
        // The radius goes as float meters, and -1 means the alert never expires; the alert is
        // registered again even if the location is already listed, but the list gets no duplicate.
        locationManager.addProximityAlert(location.getLatitude(), location.getLongitude(),
            (float) location.getRadius(), -1, getAddPendingIntent(location));

        if (!locations.contains(location)) {
            ArloLog.d(TAG, "Added location to set: " + locations.size(), true);
            locations.add(location);
        }
    }

    private void removeLocationInternal(GeoLocation location) throws SecurityException {
        locationManager.removeProximityAlert(getRemovePendingIntent(location.getId()));
        locations.remove(location);
    }

    private void registerReceiver() {
        // The flag keeps the receiver from being registered twice or unregistered when it isn't
        // registered.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BROADCAST_PROXIMITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts missing either the ID extra or the platform's entering flag are ignored.
            if (intent.hasExtra("com.lansalor.app.GEOLOCATION") && intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
                String locationId = intent.getStringExtra("com.lansalor.app.GEOLOCATION");
                // The false default is never used, since the key was checked above.
                boolean enter = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);

                ArloLog.d(TAG, "Received proximity broadcast: location: " + locationId
                    + ", enter: " + enter, true);

                notifyGeoLocationStatusChanged(Collections.singletonList(locationId), enter);
            }
        }
    };
}
