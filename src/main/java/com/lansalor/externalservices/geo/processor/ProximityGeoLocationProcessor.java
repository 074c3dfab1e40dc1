/*
 * Registers a LocationManager proximity alert for each BaseGeoLocation. Each alert fires a
 * broadcast limited to this package that carries the location id. The inner receiver turns each
 * broadcast into a one-id enter or exit notice for the listener. The locations list mirrors the
 * alerts added here, and alerts are matched by the request code id.hashCode(), so adding and
 * removing must use the same id. start registers the receiver before adding alerts, and stop
 * unregisters it and removes every alert; setLocations acts only while running.
 */
package com.lansalor.externalservices.geo.processor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks geo locations through proximity alerts of the {@link LocationManager}.
 */
public class ProximityGeoLocationProcessor extends GeoLocationProcessor {
    private static final String TAG = "ProximityGeoLocationProcessor";
    /**
     * Extra key that carries the location id in each alert broadcast.
     */
    public static final String GEOLOCATION = "com.lansalor.app.GEOLOCATION";
    /**
     * Action used both for the alert PendingIntents and for the receiver's IntentFilter, so the
     * two must stay equal.
     */
    public static final String BROADCAST_PROXIMITY_ACTION = "com.lansalor.app.proximity.change";

    /**
     * Copy-on-write, so removeLocations(locations) can walk this very list while
     * removeLocationInternal removes from it. The loop reads the snapshot taken when it began, and
     * each removal changes the live list.
     */
    private List<BaseGeoLocation> locations = new CopyOnWriteArrayList<>();
    private LocationManager locationManager;
    /**
     * Set only after start's add loop finishes without a SecurityException; cleared by stop.
     */
    private boolean isRunning = false;
    /**
     * Stops the receiver from being registered or unregistered twice.
     */
    private boolean isReceiverRegistered = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that lack either extra are ignored, so the false default for entering is
            // never used.
            if (intent.hasExtra(GEOLOCATION) && intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
                String id = intent.getStringExtra(GEOLOCATION);
                boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
                ArloLog.d(TAG, "Received proximity broadcast: location: " + id + ", enter: " + entering);
                // Each broadcast carries one id, hence the one-element list.
                notifyGeoLocationStatusChanged(Collections.singletonList(id), entering);
            }
        }
    };

    public ProximityGeoLocationProcessor(Context context, GeoLocationStatusChangedListener listener) {
        super(context, listener);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(List<? extends BaseGeoLocation> newLocations) {
        // An empty list while stopped does nothing, and no receiver is registered. An empty list
        // while running goes to setLocations and removes every alert.
        if(newLocations.isEmpty() && !isRunning){
            return;
        }
        //Starting, thus register receiver, add alerts
        if (!isRunning) {
            // The receiver is registered before any alert exists. If an add throws
            // SecurityException, the receiver stays registered, isRunning stays false and the
            // alerts added before the failure stay in locations.
            registerReceiver();
            try {
                for (BaseGeoLocation location : newLocations) {
                    addLocationInternal(location);
                }
                isRunning = true;
                ArloLog.d(TAG, "Started with " + newLocations.size() + " locations / " + locations.size());
            } catch (SecurityException e) {
                ArloLog.e(TAG, "Missing permission while starting");
                e.printStackTrace();
            }
        }else{
            //We are running, just set new locations
            setLocations(newLocations);
        }
    }

    @Override
    public void stop() {
        // isRunning is cleared even if removal hits a SecurityException, because removeLocations
        // catches it.
        unregisterReceiver();
        removeLocations(locations);
        isRunning = false;
        ArloLog.d(TAG, "Stopped");
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void addLocation(BaseGeoLocation location) {
        // isRunning is not checked, so alerts can be added while stopped, and their broadcasts
        // reach this class only while the receiver is registered.
        try {
            addLocationInternal(location);
            ArloLog.d(TAG, "Added location");
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding location");
            e.printStackTrace();
        }
    }

    @Override
    public void removeLocation(BaseGeoLocation location) {
        // Unlike the other methods, no SecurityException is caught here, so it reaches the caller.
        removeLocationInternal(location);
        ArloLog.d(TAG, "Removed location");
    }

    @Override
    public void addLocations(List<? extends BaseGeoLocation> newLocations) {
        if(newLocations.isEmpty()){
            return;
        }
        // A SecurityException ends the loop early; the locations added before the failing one keep
        // their alerts.
        try {
            for (BaseGeoLocation location : newLocations) {
                addLocationInternal(location);
            }
            ArloLog.d(TAG, "Added " + newLocations.size() + " locations");
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while adding locations");
            e.printStackTrace();
        }
    }

    @Override
    public void removeLocations(List<? extends BaseGeoLocation> newLocations) {
        try {
            for (BaseGeoLocation location : newLocations) {
                removeLocationInternal(location);
            }
            ArloLog.d(TAG, "Removed " + newLocations.size() + " locations");
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while removing all locations");
        }
    }

    @Override
    public void updateLocationId(String oldId, BaseGeoLocation location) {
        try {
            // remove "old" pending intent that may be watching for transitions at this location.
            locationManager.removeProximityAlert(getRemovePendingIntent(oldId));

            // Removing first means addLocationInternal adds the passed object again at the end;
            // otherwise its contains check could skip it.
            locations.remove(location);
            addLocationInternal(location);
            ArloLog.d(TAG, "Updated location for old ID: " + oldId);
        } catch (SecurityException e) {
            ArloLog.e(TAG, "Missing permission while updating location");
            e.printStackTrace();
        }
    }

    @Override
    public void setLocations(List<? extends BaseGeoLocation> newLocations) {
        // Does nothing while stopped. Example: running with {A, B} and given {B, C}, the alerts
        // for A and B are removed, then those for B and C are added, so B's alert is rebuilt.
        if (isRunning) {
            ArloLog.d(TAG, "Set " + newLocations.size() + " locations");
            removeLocations(locations);
            addLocations(newLocations);
        }
    }

    private PendingIntent getAddPendingIntent(BaseGeoLocation location) {
        Intent intent = new Intent(BROADCAST_PROXIMITY_ACTION);
        intent.setPackage(getContext().getPackageName());
        intent.putExtra(GEOLOCATION, location.getId());
        // The request code is the id's hashCode, which ties the alert to the id.
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for that id, so adding again
        // replaces the old intent and its extras.
        return PendingIntent.getBroadcast(getContext(),
                location.getId().hashCode(),
                intent,
                PendingIntentKt.withMutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Extras are not part of PendingIntent identity. Matching action, package, request code and
     * mutability is enough to refer to the alert created by getAddPendingIntent for the same id.
     */
    private PendingIntent getRemovePendingIntent(String id) {
        Intent intent = new Intent(BROADCAST_PROXIMITY_ACTION);
        intent.setPackage(getContext().getPackageName());
        return PendingIntent.getBroadcast(getContext(),
                id.hashCode(),
                intent,
                PendingIntentKt.withMutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private void addLocationInternal(BaseGeoLocation location) throws SecurityException {
        // An expiration of -1 means the alert never expires; the radius is narrowed to float as
        // the API takes it.
        locationManager.addProximityAlert(
                location.getLatitude(),
                location.getLongitude(),
                (float) location.getRadius(),
                -1,
                getAddPendingIntent(location)
        );
        // The alert is registered on every call, but equals keeps one list entry per location.
        if (!locations.contains(location)) {
            ArloLog.d(TAG, "Added location to set: " + locations.size());
            locations.add(location);
        }
    }

    private void removeLocationInternal(BaseGeoLocation location) throws SecurityException {
        // Only the id is needed, since the remove intent is rebuilt from it rather than stored.
        locationManager.removeProximityAlert(getRemovePendingIntent(location.getId()));
        locations.remove(location);
    }

    private void registerReceiver() {
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BROADCAST_PROXIMITY_ACTION);
            // On TIRAMISU and later the flagged overload is used, and RECEIVER_NOT_EXPORTED limits
            // the receiver to broadcasts from this app, which matches the package set on the alert
            // intents.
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
            // The flag is cleared so that a later start registers the receiver again.
            getContext().unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }
}
