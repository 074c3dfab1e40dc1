/*
 * Keeps this device's geofence definitions in three in-memory maps: per base station keyed by
 * gateway unique id, routine ones keyed by geo location id, and the subset this device tracks,
 * also keyed by geo location id. Tracked GeoLocation entries are mirrored into preferences as JSON
 * strings and pushed to a GeoLocationService that is started or bound on demand and stopped when
 * the tracked map empties. Loading runs as a chain of callbacks: startLoading optionally registers
 * the smart device and reloads smart devices, then fetches geo locations, and onGeoLocationsLoaded
 * rebuilds the maps and marks the manager ready. Most mutations end by firing MODE_CHANGE and/or
 * TRACKED_GEOLOCATIONS_CHANGE data model events, and the class also shows or cancels the logout,
 * missing-permission and token-expired notifications.
 */
package com.lansalor.app.geo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.async.CancellableAsyncTask;
import com.lansalor.app.geo.domain.GetRemoteGeoLocationsInteractor;
import com.lansalor.app.geofencing.util.GeofencingPermissionsManagerKt;
import com.lansalor.app.activity.SplashActivity;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.geo.GeoLocationsModuleUtils;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.externalservices.push.OnPushTokenAddedListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.push.PushServiceController;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the push token listener, so a finished push token request is what starts the geo
 * location load through startLoading.
 */
public class GeoLocationManager implements OnPushTokenAddedListener {
    private static final String TAG = "GeoLocationManager";

    /**
     * Keyed by getBSUID on insert and looked up by getLocationGatewayUniqueId, so both must yield
     * the same string for a base station; holds at most one geofence per base station.
     */
    private Map<String, GeoLocation> geoLocationsForBS = new ConcurrentHashMap<>();
    /**
     * Filled only by addGeoLocations for entries that are not GeoLocation instances;
     * removeAllGeoLocations clears it.
     */
    private Map<String, BaseGeoLocation> geoLocationsForRoutines = new ConcurrentHashMap<>();
    /**
     * Keyed by geo location id rather than base station id; updateLocationID moves an entry to its
     * new key, and an empty map makes removeTrackedGeoLocation stop the service.
     */
    private Map<String, BaseGeoLocation> trackedGeoLocations = new ConcurrentHashMap<>();

    /**
     * The load step currently in flight; cancelLoading cancels it, and success or failure of the
     * last step sets it back to null.
     */
    private Cancellable mCurrentTask;
    private Context mContext;
    /**
     * Non-null only between onServiceConnected and either stopGeoLocationService or
     * onServiceDisconnected; most methods talk to the service directly when it is set and start or
     * bind it when it is not.
     */
    private GeoLocationService mGeoLocationService;
    /**
     * Scratch geofence for an edit session; removeDevice and saveEditingGeoLocation dereference
     * it, so one of the createEditingGeoLocation overloads must run first.
     */
    private GeoLocation editingGeoLocation;
    /**
     * Gates both which loading route startLoading takes and whether loaded or enabled locations
     * become tracked; cleared when a push token request fails and otherwise changed only by
     * setActive.
     */
    private boolean isActive;
    /**
     * Set by onGeoLocationsLoaded; until then onLocationStateChanged drops every event.
     */
    private boolean isReady = false;
    /**
     * Set by onLoadingFailed and reset by the next successful load.
     */
    private boolean isFailed = false;
    private NotificationIdFactory notificationIdFactory;
    /**
     * Guarded by synchronizing on the list itself in add, remove and dispatch.
     */
    private ArrayList<OnGeoLocationStateChangedListener> mLocationStateListeners = new ArrayList<>();
    /**
     * Set when startBindService finds the service already running, so onServiceConnected asks it
     * for updateGeofences once instead of relying on a fresh start.
     */
    private boolean needUpdateAfterBind = false;
    /**
     * Serialises every read-modify-write of the stored geo location set so two writers cannot
     * overwrite each other's changes.
     */
    private final Object sharedPreferencesLock = new Object();

    public GeoLocationManager(Context appContext, NotificationIdFactory notificationIdFactory) {
        mContext = appContext;
        // Starts active only when a push service is available on this device.
        isActive = PushServiceController.isPushServiceAvailable();
        this.notificationIdFactory = notificationIdFactory;
    }

    /**
     * Fans an inside/outside change for the given geo location ids out to all listeners, but only
     * once the first load has completed.
     */
    public void onLocationStateChanged(List<String> geoLocationIds, boolean isInside) {
        if (!isReady()) {
            return;
        }
        // The emptiness check outside the lock is just a quick skip; iteration itself holds the
        // list lock, so concurrent add or remove calls wait until dispatch ends.
        if (!mLocationStateListeners.isEmpty()) {
            synchronized (mLocationStateListeners) {
                for (OnGeoLocationStateChangedListener listener : mLocationStateListeners) {
                    listener.onGeoLocationForBaseStationStateChanged(geoLocationIds, isInside);
                }
            }
        }
    }

    public void addGeoLocationStateChangedListener(OnGeoLocationStateChangedListener listener) {
        synchronized (mLocationStateListeners) {
            mLocationStateListeners.add(listener);
        }
    }

    public void removeGeoLocationStateChangedListener(OnGeoLocationStateChangedListener listener) {
        synchronized (mLocationStateListeners) {
            mLocationStateListeners.remove(listener);
        }
    }

    /**
     * Always records the location for its base station, replacing any earlier one; it becomes
     * tracked only if the manager is active, this device's identifier is among its smart devices
     * and the location is enabled.
     */
    public void addGeoLocation(GeoLocation locationObject) {
        geoLocationsForBS.put(locationObject.getBSUID(), locationObject);
        if (isActive && locationObject.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())
                && locationObject.isEnabled()) {
            addTrackedGeoLocation(locationObject);
        }
    }

    /**
     * Puts the location into the tracked map and preferences before touching the service; when no
     * service is bound no geofence is added here, and an already running service receives
     * updateGeofences after binding through needUpdateAfterBind.
     */
    public void addTrackedGeoLocation(GeoLocation locationObject) {
        ArloLog.d(TAG, "Geofencing: addTrackedGeoLocation " + locationObject.getName() + ", latitude " + locationObject.getLatitude()
                + ", longitude " + locationObject.getLongitude() + ", radius " + locationObject.getRadiusEnum());
        trackedGeoLocations.put(locationObject.getId(), locationObject);
        writeGeoLocationToSharedPreferences(locationObject);
        if (mGeoLocationService == null) {
            startBindService();
        } else {
            mGeoLocationService.addGeofence(locationObject);
        }
        sendModeChangedEvent();
        onTrackedGeoLocationsChanged();
    }

    /**
     * Sorts each entry into the base station or routine map by type and collects those meeting the
     * same three tracking conditions as addGeoLocation; an empty input list returns before any
     * event is sent.
     */
    public void addGeoLocations(List<BaseGeoLocation> locationObjects, boolean isReloadAllRegions) {
        if (locationObjects.isEmpty()) {
            return;
        }
        List<BaseGeoLocation> tracked = new ArrayList<>();
        for (BaseGeoLocation loc : locationObjects) {
            if (loc instanceof GeoLocation) {
                geoLocationsForBS.put(((GeoLocation) loc).getBSUID(), (GeoLocation) loc);
            } else {
                geoLocationsForRoutines.put(loc.getId(), loc);
            }
            if (isActive && loc.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())
                    && loc.isEnabled()) {
                tracked.add(loc);
            }
        }
        if (!tracked.isEmpty()) {
            addTrackedGeoLocations(tracked, isReloadAllRegions);
        }
    }

    /**
     * Every entry goes into the tracked map, but only GeoLocation instances are written to
     * preferences, so routine locations are tracked in memory only.
     */
    public void addTrackedGeoLocations(List<BaseGeoLocation> locationObjects, boolean isReloadAllRegions) {
        if (locationObjects.isEmpty()) {
            return;
        }
        List<GeoLocation> tracked = new ArrayList<>();
        for (BaseGeoLocation loc : locationObjects) {
            trackedGeoLocations.put(loc.getId(), loc);
            if (loc instanceof GeoLocation) {
                tracked.add((GeoLocation) loc);
            }
        }
        writeGeoLocationsToSharedPreferences(tracked);
        if (mGeoLocationService == null) {
            startBindService();
        } else {
            // With isReloadAllRegions the bound service rebuilds all geofences from its own state;
            // otherwise only the given locations are added.
            if (isReloadAllRegions) {
                mGeoLocationService.updateGeofences();
            } else {
                mGeoLocationService.addGeofences(locationObjects);
            }
        }
        sendModeChangedEvent();
        onTrackedGeoLocationsChanged();
    }

    /**
     * Untracks first because removeTrackedGeoLocationForLocation finds the geofence through
     * geoLocationsForBS; removing the map entry first would leave a stale tracked entry and
     * geofence behind.
     */
    public void removeGeoLocation(BaseLocation locationObject) {
        if (geoLocationsForBS.containsKey(locationObject.getLocationGatewayUniqueId())) {
            removeTrackedGeoLocationForLocation(locationObject);
        }
        geoLocationsForBS.remove(locationObject.getLocationGatewayUniqueId());
        sendModeChangedEvent();
    }

    public void removeTrackedGeoLocationForLocation(BaseLocation locationObject) {
        removeTrackedGeoLocationForLocation(locationObject.getLocationGatewayUniqueId());
    }

    /**
     * Resolves the base station id to its geofence and untracks it only if its geo location id is
     * in the tracked map; unknown ids and untracked locations are ignored silently.
     */
    public void removeTrackedGeoLocationForLocation(String locationUDID) {
        GeoLocation locationObject = geoLocationsForBS.get(locationUDID);
        if (locationObject != null) {
            if (trackedGeoLocations.containsKey(locationObject.getId())) {
                removeTrackedGeoLocation(locationObject);
            }
        }
    }

    /**
     * Removes the stored JSON entry and the tracked entry; if the location was not tracked the map
     * is unchanged but the service branch and both events still run.
     */
    public void removeTrackedGeoLocation(BaseGeoLocation locationObject) {
        removeGeoLocationFromSharedPreferences(locationObject);
        trackedGeoLocations.remove(locationObject.getId());
        // When the last tracked location goes, the whole service is stopped instead of removing
        // one geofence. When others remain, the geofence is removed only if the service is bound.
        if (trackedGeoLocations.isEmpty()) {
            if (mGeoLocationService != null) {
                stopGeoLocationService();
            }
        } else if (mGeoLocationService != null) {
            mGeoLocationService.removeGeofence(locationObject);
        }
        onTrackedGeoLocationsChanged();
        sendModeChangedEvent();
    }

    /**
     * Clears all three maps and the stored set and stops a bound service; isReady and isFailed are
     * left as they were.
     */
    public void removeAllGeoLocations() {
        removeAllGeoLocationsFromSharedPreferences();
        geoLocationsForBS.clear();
        geoLocationsForRoutines.clear();
        trackedGeoLocations.clear();
        if (mGeoLocationService != null) {
            stopGeoLocationService();
        }
        onTrackedGeoLocationsChanged();
    }

    /**
     * Scans base station geofences by geo location id and returns the first match or null; with
     * duplicate ids the match depends on the concurrent map's iteration order.
     */
    public GeoLocation getGeoLocationById(String locationId) {
        return Stream.of(geoLocationsForBS.values()).filter(loc -> Objects.equals(loc.getId(), locationId)).findFirst().orElse(null);
    }

    public GeoLocation getGeoLocation(String locationUDID) {
        return geoLocationsForBS.get(locationUDID);
    }

    public GeoLocation getGeoLocation(BaseLocation locationObject) {
        return geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
    }

    public GeoLocation getEditingGeoLocation() {
        return editingGeoLocation;
    }

    /**
     * Removes the device from both the smart and push lists of the editing copy and of every base
     * station geofence; the tracked map and the service are not updated here.
     */
    public void removeDevice(String deviceId) {
        editingGeoLocation.removePushDevice(deviceId);
        editingGeoLocation.removeSmartDevice(deviceId);
        Stream.of(geoLocationsForBS.values()).forEach(geoLocation -> {
            geoLocation.removeSmartDevice(deviceId);
            geoLocation.removePushDevice(deviceId);
        });
    }

    public void removeEditingGeoLocation() {
        editingGeoLocation = null;
    }

    /**
     * Home mode falls back to the active mode when the base station has no disarmed mode, and away
     * mode falls back to it when there is no armed mode; e.g. a base station with only active mode
     * m1 yields home m1 and away m1.
     */
    public void createEditingGeoLocation(BaseLocation locationObject, double latitude, double longitude, GeofenceRadius geofenceRadius, String address) {
        String homeModeId = locationObject.getDisarmedMode() == null ? locationObject.getActiveMode().getModeId() : locationObject.getDisarmedMode().getModeId();
        String awayModeId = locationObject.getArmedMode() == null ? locationObject.getActiveMode().getModeId() : locationObject.getArmedMode().getModeId();

        editingGeoLocation = new GeoLocation(locationObject.getLocationGatewayUniqueId(), homeModeId, awayModeId, latitude,
                longitude, geofenceRadius, address);

        // A new geofence starts with this device registered both for tracking and for push.
        editingGeoLocation.addSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier());
        editingGeoLocation.addPushDevice(DeviceIdentifierUtils.getDeviceIdentifier());
    }

    /**
     * Edits a temporary copy of the stored geofence; the base station must already have one,
     * otherwise this throws.
     */
    public void createEditingGeoLocation(BaseLocation locationObject) {
        editingGeoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId()).createTempCopy();
    }

    /**
     * Merges the editing copy into the stored geofence and reconciles tracking; newID, when not
     * null, becomes the location's id, otherwise the current id is kept.
     */
    public void saveEditingGeoLocation(String newID) {
        if (geoLocationsForBS.containsKey(editingGeoLocation.getBSUID())) {
            GeoLocation existingLocation = geoLocationsForBS.get(editingGeoLocation.getBSUID());

            // Three-state flag: true when an enabled edit newly lists this device as a smart
            // device, false when an enabled edit drops it, null when the edit is disabled or
            // membership did not change.
            Boolean added = null;
            if (editingGeoLocation.isEnabled()) {
                if (!existingLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())
                        && editingGeoLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())) {
                    added = true;
                } else if (existingLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())
                        && !editingGeoLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())) {
                    added = false;
                }
            }
            // The flag must be computed before this copy, because afterwards the existing location
            // already reflects the edit and both checks would compare equal values.
            editingGeoLocation.copyTo(existingLocation);
            if (added != null) {
                if (added) {
                    // The id is changed before tracking so the tracked map and preferences use the
                    // new id.
                    if (newID != null) existingLocation.setId(newID);
                    addTrackedGeoLocation(existingLocation);
                } else {
                    // Untracking runs with the old id, since the tracked map and stored entry are
                    // keyed by it; only then is the id replaced.
                    removeTrackedGeoLocation(existingLocation);
                    if (newID != null) existingLocation.setId(newID);
                }
            } else {
                if (existingLocation.isEnabled()) {
                    // With no new id, re-adding overwrites the tracked entry under the same key
                    // and refreshes the stored JSON and the service's geofence with the edited
                    // values; with a new id, updateLocationID renames whatever is tracked.
                    if (newID == null && existingLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())) {
                        addTrackedGeoLocation(existingLocation);
                    } else if (newID != null) updateLocationID(existingLocation, newID);
                } else if (newID != null) existingLocation.setId(newID);
            }
        } else {
            // A base station without a geofence stores the editing object itself, so after this
            // the editing copy and the map entry are the same instance.
            editingGeoLocation.setId(newID);
            addGeoLocation(editingGeoLocation);
        }
        editingGeoLocation.clearChanges();

        sendModeChangedEvent();
    }

    /**
     * Replaces the loaded base station and tracked state with a fresh server result and marks the
     * manager ready; routine locations already in memory are not cleared here.
     */
    public void onGeoLocationsLoaded(List<? extends BaseGeoLocation> locations) {
        ArloLog.d(TAG, "parseJsonResponseArray; size: " + locations.size(), true);
        removeAllGeoLocationsFromSharedPreferences();
        trackedGeoLocations.clear();
        geoLocationsForBS.clear();
        // Example: two locations, one enabled with this device as a smart device while the manager
        // is active and one not; the flag turns false, both are stored and only the first is
        // tracked, with reload so a bound service rebuilds all geofences.
        if (locations.size() > 0) {
            List<BaseGeoLocation> locationToAdd = new ArrayList<>();
            boolean needStopGeofencingService = true;
            for (int i = 0; i < locations.size(); i++) {
                BaseGeoLocation locationObject = locations.get(i);
                locationToAdd.add(locationObject);
                if (isActive && locationObject.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())
                        && locationObject.isEnabled()) {
                    if (needStopGeofencingService) {
                        needStopGeofencingService = false;
                    }
                }
            }
            addGeoLocations(locationToAdd, true);
            // nothing is tracked on this device: stop the service, or bind to it if it still runs unbound
            if (needStopGeofencingService) {
                if (mGeoLocationService != null) {
                    stopGeoLocationService();
                } else if (AppSingleton.getInstance().isServiceRunning(GeoLocationService.class)) {
                    Intent currentIntent = new Intent(mContext, GeoLocationService.class);
                    mContext.bindService(currentIntent, mConnection, Context.BIND_ABOVE_CLIENT);
                }
            }
        } else {
            // stop service if it running
            if (mGeoLocationService != null) {
                stopGeoLocationService();
            } else if (AppSingleton.getInstance().isServiceRunning(GeoLocationService.class)) {
                Intent currentIntent = new Intent(mContext, GeoLocationService.class);
                mContext.bindService(currentIntent, mConnection, Context.BIND_ABOVE_CLIENT);
            }
        }
        // Set only after the maps are rebuilt, so listeners and isWorking see ready only with
        // loaded data.
        isReady = true;
        isFailed = false;
        sendModeChangedEvent();
        onTrackedGeoLocationsChanged();
    }

    /**
     * Cancels any load, drops the permission notification and clears all geofences; isReady is not
     * reset, so isInitializationFinished stays true after a completed load.
     */
    public void reset() {
        ArloLog.d(TAG, "GEO RESET", true);
        cancelLoading();
        hidePermissionsNotification();
        sendLocationPermissionChangedEvent();
        removeAllGeoLocations();
    }

    /**
     * Looks only at base station geofences, regardless of whether the geofence is enabled or
     * tracked.
     */
    public boolean existGeoLocationForLocation(BaseLocation locationObject) {
        return geoLocationsForBS.containsKey(locationObject.getLocationGatewayUniqueId());
    }

    public boolean isGeoLocationEnabledForLocation(BaseLocation locationObject) {
        BaseGeoLocation geoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
        return geoLocation != null && geoLocation.isEnabled();
    }

    //======================= STATE CHECKS ==========
    public boolean isReady() {
        return isReady;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * True only after a successful load, while push is active and no later load has failed; a
     * failed reload after an earlier success gives ready true but working false.
     */
    public boolean isWorking() {
        return isReady && isActive && !isFailed;
    }

    /**
     * True once any load attempt has finished, successfully or not.
     */
    public boolean isInitializationFinished() {
        return isReady() || isFailed();
    }

    //========================== START ENABLE/DISABLE GEO LOCATIONS =========
    public void enableGeoLocation(BaseLocation locationObject) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
        geoLocation.setEnabled(true);
        if (geoLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())) {
            addTrackedGeoLocation(geoLocation);
        }
    }

    /**
     * Same as the overload above but silently ignores an unknown base station id.
     */
    public void enableGeoLocation(String locationUniqueId) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationUniqueId);
        if (geoLocation != null) {
            geoLocation.setEnabled(true);
            if (geoLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier())) {
                addTrackedGeoLocation(geoLocation);
            }
        }
    }

    /**
     * Marks the geofence disabled and untracks it if it was tracked; requires an existing
     * geofence.
     */
    public void disableGeoLocation(BaseLocation locationObject) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
        geoLocation.setEnabled(false);
        removeTrackedGeoLocationForLocation(locationObject);
    }

    /**
     * This overload also requires an existing geofence, since it dereferences the lookup result
     * without a null check.
     */
    public void disableGeoLocation(String locationUniqueId) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationUniqueId);
        geoLocation.setEnabled(false);
        removeTrackedGeoLocationForLocation(locationUniqueId);
    }
    //========================== END ENABLE/DISABLE GEO LOCATIONS =========

    // ==================== START SHARED PREFERENCES GEOLOCATIONS CRUD ====================
    private void writeGeoLocationsToSharedPreferences(List<GeoLocation> locations) {
        Map<String, GeoLocation> locationsWithIds = new HashMap<>();
        for (GeoLocation location : locations) {
            locationsWithIds.put(location.getId(), location);
        }

        synchronized (sharedPreferencesLock) {

            Set<String> savedLocation = new HashSet<>(PreferencesManagerProvider.getPreferencesManager().getGeoLocations());
            GeoLocation gl;

            // iterate over a copy, the saved set is modified inside the loop
            for (String glJsonString : new HashSet<>(savedLocation)) {
                try {
                    gl = new GeoLocation(new JSONObject(glJsonString));
                    if (locationsWithIds.keySet().contains(gl.getId())) {
                        savedLocation.remove(glJsonString);
                        savedLocation.add(locationsWithIds.get(gl.getId()).getJSONForSharedPreferences().toString());
                        // Removing the matched id from the pending map keeps the final loop from
                        // appending the same location a second time.
                        locationsWithIds.remove(gl.getId());
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }
            }
            for (GeoLocation location : locationsWithIds.values()) {
                savedLocation.add(location.getJSONForSharedPreferences().toString());
            }
            PreferencesManagerProvider.getPreferencesManager().setGeoLocations(savedLocation);
        }
    }

    /**
     * Replaces at most one stored entry with the same geo location id, or simply appends when none
     * matches.
     */
    private void writeGeoLocationToSharedPreferences(GeoLocation location) {
        synchronized (sharedPreferencesLock) {
            GeoLocation gl;
            Set<String> savedLocation = new HashSet<>(PreferencesManagerProvider.getPreferencesManager().getGeoLocations());
            for (String glJsonString : savedLocation) {
                try {
                    gl = new GeoLocation(new JSONObject(glJsonString));
                    if (gl.getId().equals(location.getId())) {
                        savedLocation.remove(glJsonString);
                        // Leaving the loop right after removing from the set being iterated avoids
                        // the ConcurrentModificationException that the next iteration step would
                        // throw.
                        break;
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }
            }
            savedLocation.add(location.getJSONForSharedPreferences().toString());
            PreferencesManagerProvider.getPreferencesManager().setGeoLocations(savedLocation);
        }
    }

    /**
     * Drops the first stored entry whose id matches; when none matches the set is written back
     * unchanged.
     */
    private void removeGeoLocationFromSharedPreferences(BaseGeoLocation location) {
        synchronized (sharedPreferencesLock) {
            GeoLocation gl;
            Set<String> savedLocation = new HashSet<>(PreferencesManagerProvider.getPreferencesManager().getGeoLocations());
            for (String glJsonString : savedLocation) {
                try {
                    gl = new GeoLocation(new JSONObject(glJsonString));
                    if (gl.getId().equals(location.getId())) {
                        savedLocation.remove(glJsonString);
                        break;
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }
            }
            PreferencesManagerProvider.getPreferencesManager().setGeoLocations(savedLocation);
        }
    }

    /**
     * Replaces the entry stored under oldId with the location's current JSON; when no entry has
     * oldId nothing is added.
     */
    private void updateGeoLocationIdInSharedPreferences(String oldId, GeoLocation location) {
        synchronized (sharedPreferencesLock) {
            GeoLocation gl;
            Set<String> savedLocation = new HashSet<>(PreferencesManagerProvider.getPreferencesManager().getGeoLocations());
            for (String glJsonString : savedLocation) {
                try {
                    gl = new GeoLocation(new JSONObject(glJsonString));
                    if (gl.getId().equals(oldId)) {
                        savedLocation.remove(glJsonString);
                        // The location already carries its new id, so the stored JSON ends up
                        // under the new id.
                        savedLocation.add(location.getJSONForSharedPreferences().toString());
                        break;
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }
            }
            PreferencesManagerProvider.getPreferencesManager().setGeoLocations(savedLocation);
        }
    }

    private void removeAllGeoLocationsFromSharedPreferences() {
        synchronized (sharedPreferencesLock) {
            PreferencesManagerProvider.getPreferencesManager().removeGeoLocations();
        }
    }
    // ==================== END SHARED PREFERENCES GEOLOCATIONS CRUD ====================

    public void updateLocationID(GeoLocation locationObject, String newValue) {
        ArloLog.d(TAG, "ID CHANGED FROM " + locationObject.getId() + " TO " + newValue, true);
        // Tracked membership is looked up by geo location id here. Only a tracked location has its
        // tracked key and stored entry renamed, and its geofence too when the service is bound. Otherwise
        // only the field changes.
        if (trackedGeoLocations.containsKey(locationObject.getId())) {
            String oldId = locationObject.getId();
            locationObject.setId(newValue);
            trackedGeoLocations.put(newValue, trackedGeoLocations.remove(oldId));
            updateGeoLocationIdInSharedPreferences(oldId, locationObject);
            if (mGeoLocationService != null) {
                mGeoLocationService.updateGeofenceId(oldId, locationObject);
            }
        } else {
            locationObject.setId(newValue);
        }
    }

    /**
     * True when modeId is either the home or the away mode of the base station's geofence; false
     * when the base station has none.
     */
    public boolean isModeActiveForGeofencing(BaseLocation locationObject, String modeId) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
        return geoLocation != null && (geoLocation.getAwayMode().equals(modeId) || geoLocation.getHomeMode().equals(modeId));
    }

    /**
     * True only when the base station has both a geofence and an active mode, and that active mode
     * is the geofence's home mode.
     */
    public boolean isGeofencingHome(BaseLocation locationObject) {
        GeoLocation geoLocation = geoLocationsForBS.get(locationObject.getLocationGatewayUniqueId());
        BaseMode currentMode = locationObject.getActiveMode();
        return geoLocation != null && currentMode != null && geoLocation.getHomeMode().equals(currentMode.getModeId());
    }

    /**
     * Active route: updates the user's smart device with a geo-enabled flag, true unless the
     * current location mode is DISABLED, then continues in responseProcessorAddDevice. Inactive
     * route: fetches geo locations directly. The device update itself is not stored in
     * mCurrentTask; only later steps are.
     */
    public void startLoading() {
        if (isActive) {
            boolean isGeoEnabled = AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED;
            ArloLog.d(TAG, "Calling setGeoSmartDeviceGeoEnabled " + isGeoEnabled, true);
            AppSingleton.getInstance().getSmartDevicesManager().getUserSmartDeviceUpdater().withGeoEnabled(isGeoEnabled).update(responseProcessorAddDevice);
        } else {
            mCurrentTask = new SuspendInteractorWrapper<>(new GetRemoteGeoLocationsInteractor(GeoLocationsModuleUtils.provideGeoLocationsRepository()), responseProcessorLocations).invoke();
        }
    }

    /**
     * Cancels the current step but leaves mCurrentTask set until a callback clears it.
     */
    public void cancelLoading() {
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        }
    }

    @Override
    public void onPushTokenRequestCompleted(boolean isTokenAdded) {
        // A failed token permanently deactivates the manager until setActive is called; a
        // successful token does not reactivate it.
        if (isActive && !isTokenAdded) {
            isActive = false;
        }

        // Sends the token and enables both push flags on the server without waiting for the
        // result; loading then starts whether or not the token was added.
        if (isTokenAdded) {
            AppSingleton.getInstance().getSmartDevicesManager().getUserSmartDeviceUpdater()
                    .withPushNotificationEnabled(true)
                    .withVoipPushNotificationEnabled(true)
                    .withPushToken(VuezoneModel.getActualPushToken()).update();
        }
        startLoading();
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Does nothing when unbound; the reference is cleared before unbinding so later calls see the
     * service as gone even if unbinding throws, for example when the connection was not
     * registered.
     */
    private void stopGeoLocationService() {
        if (mGeoLocationService != null) {
            ArloLog.d(TAG, "Geofencing: stopGeoLocationService");
            mGeoLocationService.stop();
            mGeoLocationService = null;
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //========================== LOGOUT NOTIFICATION ===============
    public void showLogoutNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationChannels.DEFAULT.id());
        builder.setSmallIcon(R.drawable.ic_arlo_touchpad_logo)
                .setContentTitle("Homewatch")
                .setContentText(mContext.getString(R.string.geo_misc_message_you_are_logged_out))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.rgb(0, 255, 0), 500, 500)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mContext.getString(R.string.geo_misc_message_you_are_logged_out)));
        Notification notification = builder.getNotification();
        nm.notify(notificationIdFactory.getLogoutNotificationId(), notification);
    }

    public void hideLogoutNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationIdFactory.getLogoutNotificationId());
    }

    /**
     * Starts the service in the foreground only when it is not running yet and binds in both
     * cases; callers invoke this while mGeoLocationService is null.
     */
    private void startBindService() {
        Intent currentIntent = new Intent(mContext, GeoLocationService.class);
        if (!AppSingleton.getInstance().isServiceRunning(GeoLocationService.class)) {
            ArloLog.d(TAG, "WILL START SERVICE", true);
            ContextCompat.startForegroundService(mContext, currentIntent);
        } else {
            needUpdateAfterBind = true;
            ArloLog.d(TAG, "SERVICE IS ALREADY RUNNING", true);
        }
        mContext.bindService(currentIntent, mConnection, Context.BIND_ABOVE_CLIENT);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes a local binder from a service in this process.
            GeoLocationService.LocalBinder binder = (GeoLocationService.LocalBinder) service;
            mGeoLocationService = binder.getService();
            // Runs the full geofence refresh once per bind that found the service already running,
            // then sends pending reports on every connection.
            if (needUpdateAfterBind) {
                needUpdateAfterBind = false;
                mGeoLocationService.updateGeofences();
            }
            mGeoLocationService.sendPendingReports();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mGeoLocationService = null;
        }
    };

    /**
     * When unbound, a running service is bound and its reports go out from onServiceConnected;
     * when the service is not running nothing happens.
     */
    public void sendPendingReports() {
        if (mGeoLocationService == null) {
            if (AppSingleton.getInstance().isServiceRunning(GeoLocationService.class)) {
                Intent intent = new Intent(mContext, GeoLocationService.class);
                mContext.bindService(intent, mConnection, Context.BIND_ABOVE_CLIENT);
            }
        } else {
            mGeoLocationService.sendPendingReports();
        }
    }

    /**
     * Refreshes the bound service's geofences or, when unbound, starts or binds it so the refresh
     * happens on connection.
     */
    public void updateTrackedGeofences() {
        if (mGeoLocationService == null) {
            startBindService();
        } else {
            mGeoLocationService.updateGeofences();
        }
    }

    // =============================== Geo location interactor callbacks ================================
    private IAsyncResponseProcessor responseProcessorAddDevice = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int returnCode, String message) {
            if (success) {
                mCurrentTask = new CancellableAsyncTask(HttpApi.getInstance().getGeoSmartDevices(responseProcessorSmartDevices));
            } else {
                ArloLog.d(TAG, "CANNOT REGISTER SMART DEVICE", true);
                onLoadingFailed();
            }
        }
    };

    /**
     * Third step: parses the smart devices into the smart devices manager before fetching geo
     * locations, so the device lists are updated before the load finishes.
     */
    private OnResultProcessor<JSONArray> responseProcessorSmartDevices = new OnResultProcessor<JSONArray>() {
        @Override
        public void onFailure(int i, String s) {
            ArloLog.d(TAG, "CANNOT LOAD SMART DEVICES", true);
            onLoadingFailed();
        }

        @Override
        public void onSuccess(JSONArray result) {
            AppSingleton.getInstance().getSmartDevicesManager().parseJsonArray(result);
            mCurrentTask = new SuspendInteractorWrapper<>(new GetRemoteGeoLocationsInteractor(GeoLocationsModuleUtils.provideGeoLocationsRepository()), responseProcessorLocations).invoke();
        }
    };

    /**
     * On success fetches geo locations; on failure marks the load as failed.
     */
    private IAsyncResponseProcessor responseProcessorUpdateDevice = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int returnCode, String message) {
            if (success) {
                mCurrentTask = new SuspendInteractorWrapper<>(new GetRemoteGeoLocationsInteractor(GeoLocationsModuleUtils.provideGeoLocationsRepository()), responseProcessorLocations).invoke();
            } else {
                ArloLog.d(TAG, "CANNOT UPDATE SMART DEVICE", true);
                onLoadingFailed();
            }
        }
    };

    /**
     * Final step of both routes: success rebuilds the maps through onGeoLocationsLoaded and ends
     * the load; failure marks it as failed.
     */
    private Callback<List<? extends BaseGeoLocation>> responseProcessorLocations = new Callback<List<? extends BaseGeoLocation>>() {
        @Override
        public void onSuccess(List<? extends BaseGeoLocation> result) {
            onGeoLocationsLoaded(result);
            mCurrentTask = null;
            sendModeChangedEvent();
        }

        @Override
        public void onFailure(Throwable e) {
            ArloLog.d(TAG, "CANNOT LOAD LOCATIONS", true);
            onLoadingFailed();
        }
    };

    /**
     * isReady is left as it was, so a failed reload after an earlier success keeps ready true.
     */
    private void onLoadingFailed() {
        // A later successful load clears isFailed again.
        isFailed = true;
        mCurrentTask = null;
        sendModeChangedEvent();
    }

    /**
     * Starts or binds the service only if it is not bound already.
     */
    public void startService() {
        if (mGeoLocationService == null) {
            ArloLog.d(TAG, "Geofencing: startService");
            startBindService();
        }
    }

    /**
     * Shows the ongoing permission notification and tells data model listeners that the permission
     * state changed.
     */
    public void onLocationPermissionMissing() {
        showPermissionNotification();
        sendLocationPermissionChangedEvent();
    }

    public void onLocationPermissionGranted() {
        hidePermissionsNotification();
        sendLocationPermissionChangedEvent();
    }

    /**
     * Builds an ongoing, non-auto-cancelling notification listing the missing geofencing
     * permission labels; it stays until hidePermissionsNotification runs. Tapping opens
     * SplashActivity with the permission request extra set.
     */
    private void showPermissionNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationChannels.DEFAULT.id());

        String missingPermissions = GeofencingPermissionsManagerKt.getMissingGeofencingPermissionsLabels(mContext.getPackageManager());

        String notificationText = String.format(mContext.getString(R.string.geo_notification_missing_permissions), missingPermissions);

        builder.setSmallIcon(R.drawable.ic_arlo_touchpad_logo)
                .setContentTitle(mContext.getString(com.lansalor.app.R.string.app_name))
                .setContentText(notificationText)
                .setAutoCancel(false)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.rgb(0, 255, 0), 500, 500)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
        Intent myIntent = new Intent(mContext.getApplicationContext(), SplashActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("com.lansalor.app.REQUEST_PERMISSION_GEOFENCING", true);
        // The request code is this notification's id, so this PendingIntent stays separate from the
        // token-expired one even though extras are ignored when intents are compared.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), notificationIdFactory.getGeoPermissionsNotificationId(), myIntent, PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.getNotification();
        nm.notify(notificationIdFactory.getGeoPermissionsNotificationId(), notification);
    }

    private void hidePermissionsNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationIdFactory.getGeoPermissionsNotificationId());
    }

    /**
     * Auto-cancelling notification that opens SplashActivity without extras; its request code and
     * notification id both come from the token-expired id.
     */
    public void showTokenExpiredNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationChannels.DEFAULT.id());
        builder.setSmallIcon(R.drawable.ic_arlo_touchpad_logo)
                .setContentTitle("Homewatch")
                .setContentText(mContext.getString(R.string.geo_notification_open_app_and_log_in))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.rgb(0, 255, 0), 500, 500)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mContext.getString(R.string.geo_notification_open_app_and_log_in)));

        Intent intent = new Intent(mContext.getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), notificationIdFactory.getGeoTokenExpiredNotificationId(), intent, PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentIntent(contentIntent);
        Notification notification = builder.getNotification();
        nm.notify(notificationIdFactory.getGeoTokenExpiredNotificationId(), notification);
    }

    public void hideTokenExpiredNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationIdFactory.getGeoTokenExpiredNotificationId());
    }

    /**
     * With nothing tracked, the permission notification is no longer relevant, so it is hidden and
     * listeners are told; the tracked change event is sent either way.
     */
    private void onTrackedGeoLocationsChanged() {
        if (trackedGeoLocations.isEmpty()) {
            hidePermissionsNotification();
            sendLocationPermissionChangedEvent();
        }
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.TRACKED_GEOLOCATIONS_CHANGE);
    }

    public boolean hasTrackedGeoLocations() {
        return !trackedGeoLocations.isEmpty();
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Counts both base station and routine geofences, tracked or not.
     */
    public boolean isLocationsExists() {
        return !geoLocationsForBS.isEmpty() || !geoLocationsForRoutines.isEmpty();
    }

    /**
     * Returns a new list, so callers may change it freely, but its elements are the same geofence
     * objects held in the map.
     */
    public List<BaseGeoLocation> getGeoLocationsForBS() {
        return new ArrayList<>(geoLocationsForBS.values());
    }

    /**
     * Exceptions thrown by event listeners are logged instead of propagated, so the caller's state
     * change still completes.
     */
    private void sendModeChangedEvent() {
        try {
            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception in MODE_CHANGE event listener's code", e);
        }
    }

    private void sendLocationPermissionChangedEvent() {
        try {
            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.LOCATION_PERMISSION_CHANGED);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception in LOCATION_PERMISSION_CHANGED event listener's code", e);
        }
    }

    /**
     * Compares the latest known position with each tracked geofence and reports only state flips,
     * and only when the service is bound, the manager is ready and something is tracked.
     */
    public void checkForGeofencingEvents() {
        if (mGeoLocationService != null && isReady()) {
            if (!hasTrackedGeoLocations()) {
                ArloLog.d(TAG, "No tracked geolocations!");
                return;
            }
            // The check runs in the callback when the service has a last known location; a null
            // location skips it.
            mGeoLocationService.refreshLastKnownLocation(location -> {
                if (location == null) {
                    return;
                }
                if (location.getCoordinatesType() == Location.CoordinatesType.WGS84) {
                    ArloLog.d(TAG, "Geofencing: checkForGeofencingEvents Latest location " + location.getLocationWGS84().getLatitude() + "," + location.getLocationWGS84().getLongitude());
                } else {
                    ArloLog.d(TAG, "Geofencing: checkForGeofencingEvents Latest location " + location.getLocationBaidu().getLatitude() + "," + location.getLocationBaidu().getLongitude());
                }

                List<String> insideFence = new ArrayList<>();
                List<String> exitFence = new ArrayList<>();

                for (BaseGeoLocation geoLocation : trackedGeoLocations.values()) {
                    // Inside/outside is computed with the ACCURACY_1 strictness against each
                    // tracked geofence.
                    boolean locationIsInside = GeofenceUtils.INSTANCE.isInsideGeofence(location, geoLocation, GeofenceUtils.GeofencingStrictness.ACCURACY_1);

                    Boolean lastState = mGeoLocationService.getLastReportedState(geoLocation.getId());
                    // A geofence with no previously reported state is skipped, so this path
                    // reports only changes and never a first state. Example: A last inside, B last
                    // outside, C never reported, position inside B only gives A as exit, B as
                    // enter and C nothing.
                    if (lastState != null && lastState != locationIsInside) {
                        ArloLog.d(TAG, "Geofencing: checkForGeofencingEvents New state " + (locationIsInside ? "ENTER" : "EXIT") + " detected for geofence " + geoLocation.getName());
                        if (locationIsInside) {
                            insideFence.add(geoLocation.getId());
                        } else {
                            exitFence.add(geoLocation.getId());
                        }
                    }
                }

                // Entries and exits are reported as two separate batches, with the third argument
                // false in both.
                if (!insideFence.isEmpty()) {
                    mGeoLocationService.onGeoLocationStatusChanged(insideFence, true, false);
                }
                if (!exitFence.isEmpty()) {
                    mGeoLocationService.onGeoLocationStatusChanged(exitFence, false, false);
                }
            });
        }
    }
}
