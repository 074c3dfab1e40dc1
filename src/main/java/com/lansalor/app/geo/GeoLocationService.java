/*
 * Keeps geofence tracking running as a foreground service: on start it checks for a session token,
 * tracked locations and geofencing permissions, then loads the tracked locations, picks a geofence
 * processor and starts a location listener. The processor calls onGeoLocationStatusChanged with
 * the ids it entered or left, and these become state reports sent through
 * ReportGeoLocationStateInteractor, whose results come back in onStateReportCompleted. Concurrent
 * maps hold the shared state: tracked locations, the last confirmed state per id, reports in
 * flight, reports waiting for connectivity, and the delayed first-report timers. Connectivity and
 * location-mode changes pick the processor again and flush waiting reports, while stop and
 * onDestroy tear everything down through cleanUp.
 */
package com.lansalor.app.geo;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.annimon.stream.function.Consumer;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.HttpEventContext;
import com.lansalor.app.geo.domain.GetRemoteGeoLocationsInteractor;
import com.lansalor.app.geo.domain.GetTrackedGeoLocationsInteractor;
import com.lansalor.app.geo.domain.HasTrackedGeoLocationsInteractor;
import com.lansalor.app.geo.domain.ReportGeoLocationStateInteractor;
import com.lansalor.app.geo.location.LocationProviderReceiver;
import com.lansalor.app.geo.location.LocationsProviderChangeListener;
import com.lansalor.app.geo.location.SimpleLocationListener;
import com.lansalor.app.geo.receiver.OnGeofencingStateReportedCallback;
import com.lansalor.app.geo.receiver.OnLocationEnabledReportedCallback;
import com.lansalor.app.geofencing.util.GeofencingPermissionsManagerKt;
import com.lansalor.app.activity.SplashActivity;
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializationCallback;
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializer;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.geo.GeoLocationsModuleUtils;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.GeoLocationUtils;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.externalservices.geo.location.client.LocationClient;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.externalservices.geo.processor.GeoLocationProcessor;
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider;
import com.lansalor.externalservices.geo.processor.GeoLocationStatusChangedListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.geo.location.LocationClientFactory;
import com.lansalor.servicesfactories.geo.processor.GeoLocationProcessorFactory;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives connectivity, location-provider, report-result, geofence-status and
 * location-update callbacks, so all of them act on the same maps and flags below.
 */
public class GeoLocationService extends Service
        implements IConnectionChangeListener, LocationsProviderChangeListener, OnGeofencingStateReportedCallback,
        OnLocationEnabledReportedCallback, GeoLocationStatusChangedListener, LocationUpdateListener {

    private static final String TAG = "GeoLocationService";
    /**
     * Returned by onBind, so callers in the same process reach this instance and its public
     * methods such as addGeofence and updateGeofences.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * A connectivity change takes effect only after this many seconds, and only if the delayed
     * check still sees a different state, so 10 becomes a 10000 ms delay in onConnectionChanged.
     */
    private final static int CONNECTION_CHANGE_TIMEOUT_SECONDS = 10;
    /**
     * Delay before a newly added location is reported from the last known position, unless the
     * processor reports a status for that id first and cancels the timer.
     */
    private final static int REPORT_ON_ADD_LOCATION_TIMEOUT_SECONDS = 30;
    /**
     * Tracked locations keyed by id. Tasks on the scheduler's worker thread also read and write
     * these maps, alongside the callbacks on the service thread.
     */
    private Map<String, BaseGeoLocation> geoLocations = new ConcurrentHashMap<>();
    /**
     * The last state confirmed by a 200 result for each id, where true means inside. It is used to
     * drop repeated reports and to decide which ids count as changed, and it is saved as JSON
     * strings when the task is removed.
     */
    private Map<String, Boolean> lastReportedStates = new ConcurrentHashMap<>();
    /**
     * Reports sent but not yet answered, with the state that was sent, so a second identical
     * report for the same id is skipped while the first is in flight.
     */
    private Map<String, Boolean> runningStateReports = new ConcurrentHashMap<>();
    /**
     * Pending first-report timers per id. They are cancelled when the processor reports a status
     * for the id, when the id is replaced, when geofences reload, or during cleanUp.
     */
    private Map<String, ScheduledFuture> timersForAddedGeofences = new ConcurrentHashMap<>();
    /**
     * States that could not be sent, either because the device was offline or because a report
     * came back with -1. Only the latest state per id is kept, and sendPendingReports replays them
     * once the device is online.
     */
    private Map<String, Boolean> pendingGeoLocationUpdates = new ConcurrentHashMap<>();
    /**
     * Starts as true so reports are tried before any check has run. It is overwritten in
     * onStartCommand and, after the delay, in onConnectionChanged.
     */
    private boolean isConnectedToInternet = true;
    /**
     * Current geofence processor. It stays null until updateTracking picks one, and it is reset to
     * null by cleanUp or when another provider is preferred.
     */
    private GeoLocationProcessor processor;
    /**
     * Most recent position, taken from onCurrentLocationUpdate or from a client's last known
     * location. The delayed first report of an added location uses it.
     */
    private Location lastKnownLocation;
    /**
     * Changed only through onLocationProviderEnabled. DISABLED shows the GPS error notification
     * and is reported as geo disabled.
     */
    private LocationMode locationMode = AppSingleton.getInstance().getCurrentLocationMode();
    private boolean isPlayServicesAvailable;
    /**
     * onStartCommand registers this service for updates and starts the listener, and stop and
     * onDestroy stop it.
     */
    private SimpleLocationListener locationListener = new SimpleLocationListener(LocationClient.LocationModeEnum.GEOFENCING);
    /**
     * Makes cleanUp run only once per start; onStartCommand sets it back to false.
     */
    private boolean isCleaned = false;
    private NotificationIdFactory notificationIdFactory = AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory();
    /**
     * A geo-enabled value still waiting to be sent; null means nothing is waiting.
     */
    private Boolean isGeoEnabledUpdate;
    /**
     * A single worker thread runs the delayed first reports and the 30-second retries. onDestroy
     * shuts it down, and from then on the isShutdown checks skip any new scheduling.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Holds only the delayed connectivity change, so clearing all its callbacks drops just that
     * task. Both handlers use the looper of the thread that creates the service.
     */
    private Handler connectionChangeHandler = new Handler();
    private Handler connetionNotificationHandler = new Handler();
    /**
     * Posted 20 seconds after a report is stored while offline. It checks the internet again, so
     * the notification appears only if the device is still offline at that moment.
     */
    private Runnable connectionNotificationRunnable = () -> {
        if (!NetworkUtils.getInstance().isInternetAvailable()) {
            sendNotification(getString(R.string.geo_misc_message_no_internet), false,
                    notificationIdFactory.getGeoLocationConnectionErrorNotificationId(), null);
        }
    };
    /**
     * Background re-login started after a 401. Each login callback clears it, and cleanUp cancels
     * it if it is still running.
     */
    private Cancellable loginTask;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground notification is posted first, so every start path promotes the service,
        // including the paths that stop at once.
        ArloLog.d(TAG, "Starting");

        updateForeground();

        // Without a stored token the service stops before loading anything. Every path returns
        // START_STICKY.
        if (SessionDataRepo.getToken() == null) {
            stop();
            return START_STICKY;
        }

        // The rest of the setup runs in this callback once the interactor says whether any tracked
        // locations exist. If there are none, or the check fails, the service stops.
        new SuspendInteractorWrapper<>(new HasTrackedGeoLocationsInteractor(
                GeoLocationsModuleUtils.provideGeoLocationsRepository()), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasGeoLocations) {
                if (!hasGeoLocations) {
                    stop();
                    return;
                }

                // Restored before any report is made, so states confirmed in an earlier run still
                // suppress duplicates. Restoring also deletes the stored copy.
                restoreLastReportedStatesFromSharedPreferences();

                isPlayServicesAvailable = AppSingleton.getInstance().isGooglePlayServicesAvailable();
                isConnectedToInternet = NetworkUtils.getInstance().isInternetAvailable();
                // Cleared so a later stop runs cleanUp again, even if this instance was already
                // cleaned up by an earlier stop.
                isCleaned = false;
                AppSingleton.getInstance().registerLocationProviderManager();
                AppSingleton.getInstance().getConnectivityMonitor().addListener(GeoLocationService.this);
                LocationProviderReceiver.addLocationsProviderChangeListener(GeoLocationService.this);
                // The listeners registered above stay registered on the missing-permission path
                // until stop runs cleanUp and removes them.
                if (GeofencingPermissionsManagerKt.isGeofencingPermissionsGranted(GeoLocationService.this)) {
                    AppSingleton.getInstance().getGeoLocationManager().onLocationPermissionGranted();
                    updateErrorNotifications();
                    // updateGeofences loads the locations and builds the processor, and the
                    // location listener started next keeps lastKnownLocation current.
                    updateGeofences();
                    locationListener.addLocationUpdateListener(GeoLocationService.this);
                    locationListener.start();
                } else {
                    AppSingleton.getInstance().getGeoLocationManager().onLocationPermissionMissing();
                    stop();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.w(TAG, "onStartCommand: failed to check geo locations", throwable);
                stop();
            }
        }).invoke();

        return START_STICKY;
    }

    private void updateForeground() {
        // Uses the same id on every start, so repeated starts replace the notification instead of
        // adding another.
        startForeground(notificationIdFactory.getGeoLocationOngoingNotificationId(), getOngoingNotification());
    }

    @SuppressLint("NewApi")
    private Notification getOngoingNotification() {
        // Ongoing notification on the geofencing channel. Tapping it opens SplashActivity with
        // FLAG_ACTIVITY_NO_HISTORY, and request code 0 with FLAG_UPDATE_CURRENT reuses and updates
        // the same PendingIntent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.GEOFENCING_ENABLED.id());
        builder.setSmallIcon(R.drawable.icon_360_video_azimuth)
                .setContentTitle(getString(com.lansalor.app.R.string.app_name))
                .setContentText(getString(R.string.arlo_smart_setting_with_provider_geofence_status_description))
                .setOngoing(true);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(AppSingleton.getInstance().getApplicationContext(), SplashActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT)));
        return builder.build();
    }

    /**
     * Cancels every pending first-report timer, interrupting it if it is running, and empties the
     * map. It is called before a full reload and in cleanUp, so no old timer reports a location
     * that is being replaced.
     */
    private void resetTimersForAddedGeofences() {
        for (String geoLocationID : timersForAddedGeofences.keySet()) {
            ScheduledFuture timer = timersForAddedGeofences.get(geoLocationID);
            timer.cancel(true);
        }
        timersForAddedGeofences.clear();
    }

    /**
     * Stores the location and schedules its first report from the last known position 30 seconds
     * later. For example, with no processor event by 30 s, reportStateByLastKnownLocation runs,
     * while an event at 12 s cancels the timer. If the scheduler is already shut down, the
     * location is stored without a timer. The task removes its own map entry first, so the map
     * holds only timers that are still pending.
     */
    private void addGeoLocationToMap(BaseGeoLocation geoLocation) {
        geoLocations.put(geoLocation.getId(), geoLocation);
        if (scheduler.isShutdown()) {
            return;
        }
        ScheduledFuture scheduledFuture = scheduler.schedule(() -> {
            timersForAddedGeofences.remove(geoLocation.getId());
            reportStateByLastKnownLocation(geoLocation);
        }, REPORT_ON_ADD_LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        timersForAddedGeofences.put(geoLocation.getId(), scheduledFuture);
    }

    /**
     * Iterating the ConcurrentHashMap key set allows removals during the loop. reportDeviceState
     * removes each entry it sends and stores it again if the device is still offline.
     */
    public void sendPendingReports() {
        for (String geoLocationID : pendingGeoLocationUpdates.keySet()) {
            ArloLog.d(TAG, "SENDING PENDING GEOLOCATION UPDATE: " + geoLocationID);
            Boolean isHome = pendingGeoLocationUpdates.get(geoLocationID);
            if (isHome != null) {
                reportDeviceState(isHome, geoLocationID);
            }
        }
    }

    /**
     * Sends a stored geo-enabled value once and clears it. If the device is offline again,
     * reportGeoEnabled stores the value anew.
     */
    private void sendPendingGeoEnabledReport() {
        if (isGeoEnabledUpdate != null) {
            ArloLog.d(TAG, "Sending pending geo enabled: " + isGeoEnabledUpdate);
            reportGeoEnabled(isGeoEnabledUpdate);
            isGeoEnabledUpdate = null;
        }
    }

    /**
     * An empty list returns before the permission check, so an empty call never stops the service.
     * Without a processor the list is not passed anywhere.
     */
    public void addGeofences(List<? extends BaseGeoLocation> geoLocationsToBeAdded) {
        if (geoLocationsToBeAdded.isEmpty()) {
            return;
        }

        if (!checkPermissionsAndStop()) {
            return;
        }

        if (processor != null) {
            processor.addLocations(geoLocationsToBeAdded);
        }
    }

    /**
     * The permission check runs even for a null argument, and missing permissions stop the
     * service.
     */
    public void addGeofence(BaseGeoLocation geoLocationToBeAdded) {
        if (!checkPermissionsAndStop()) {
            return;
        }

        if (processor != null && geoLocationToBeAdded != null) {
            processor.addLocation(geoLocationToBeAdded);

        }
    }

    /**
     * There is no permission check here. Only the processor is told; the service's own maps are
     * left as they are.
     */
    public void removeGeofence(BaseGeoLocation geoLocationToBeRemoved) {
        if (processor != null && geoLocationToBeRemoved != null) {
            processor.removeLocation(geoLocationToBeRemoved);
        }
    }

    /**
     * Clears all state kept under the old id (confirmed state, pending update, first-report timer
     * and tracked entry), so nothing more is reported under it. Then, once a last known location
     * is available, it tracks the new location with a fresh 30-second timer and asks the processor
     * to rename the id. The next status for the new id counts as a change unless that id already
     * has a confirmed state.
     */
    public void updateGeofenceId(String idToBeReplaced, BaseGeoLocation newGeoLocation) {
        if (!checkPermissionsAndStop()) {
            return;
        }

        if (lastReportedStates != null) {
            lastReportedStates.remove(idToBeReplaced);
        }

        if (pendingGeoLocationUpdates != null) {
            pendingGeoLocationUpdates.remove(idToBeReplaced);
        }

        if (timersForAddedGeofences.containsKey(idToBeReplaced)) {
            ScheduledFuture timer = timersForAddedGeofences.get(idToBeReplaced);
            timer.cancel(true);
            timersForAddedGeofences.remove(idToBeReplaced);
        }

        geoLocations.remove(idToBeReplaced);

        // The callback also runs when the client returns a null location, so the new location is
        // still tracked. Its timer then reports nothing unless a location arrives first.
        refreshLastKnownLocation(location -> {
            addGeoLocationToMap(newGeoLocation);
            if (processor != null) {
                processor.updateLocationId(idToBeReplaced, newGeoLocation);
            }
        });
    }


    @SuppressLint("CheckResult")
    public void updateGeofences() {

        // Old timers are cancelled before the reload so their 30-second reports do not fire for
        // locations about to be replaced.
        resetTimersForAddedGeofences();

        new SuspendInteractorWrapper<>(new GetTrackedGeoLocationsInteractor(
                GeoLocationsModuleUtils.provideGeoLocationsRepository()), new Callback<List<? extends BaseGeoLocation>>() {
            @Override
            public void onSuccess(List<? extends BaseGeoLocation> newGeoLocations) {
                ArloLog.d(TAG, "Updating geofences from SP: " + newGeoLocations.size());
                // Cleared before the refresh callback runs, so status callbacks that arrive in
                // between find no entries and are ignored.
                GeoLocationService.this.geoLocations.clear();
                if (!newGeoLocations.isEmpty()) {
                    refreshLastKnownLocation(location -> {
                        for (BaseGeoLocation newGeoLocation : newGeoLocations) {
                            addGeoLocationToMap(newGeoLocation);
                        }
                        // Runs after every location is in the map, so the processor is started or
                        // updated with the whole set in one call.
                        updateTracking();
                    });
                } else {
                    stop();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.w(TAG, "updateGeofences: failed to get geofences", throwable);
                stop();
            }
        }).invoke();
    }

    /**
     * Returns null when no state has been confirmed for the id.
     */
    public Boolean getLastReportedState(String geoLocationID) {
        return lastReportedStates.get(geoLocationID);
    }

    /**
     * Runs once per start because of isCleaned. It removes the connection, GPS and debug
     * notifications, unregisters the listeners, cancels the timers and the delayed connection
     * change, stops and drops the processor, and cancels any login. The location provider manager
     * stays registered while VuezoneModel reports the app as top-most.
     */
    private void cleanUp() {
        if (!isCleaned) {
            isCleaned = true;
            ArloLog.d(TAG, "Clean up");
            removeNotification(notificationIdFactory.getGeoLocationConnectionErrorNotificationId());
            removeNotification(notificationIdFactory.getGeoLocationGpsErrorNotificationId());
            removeNotification(notificationIdFactory.getGeoLocationDebugNotificationId());
            AppSingleton.getInstance().getConnectivityMonitor().removeListener(this);
            if (!VuezoneModel.IsAppTopMost()) {
                AppSingleton.getInstance().unregisterLocationProviderManager();
            }
            LocationProviderReceiver.removeLocationsProviderChangeListener(this);
            resetTimersForAddedGeofences();
            connectionChangeHandler.removeCallbacksAndMessages(null);
            if (processor != null) {
                processor.stop();
                processor = null;
            }
            if (loginTask != null) {
                loginTask.cancel();
                loginTask = null;
            }
        }
    }

    /**
     * onDestroy repeats these steps, and cleanUp does nothing the second time.
     */
    public void stop() {
        ArloLog.d(TAG, "Stop");
        cleanUp();
        locationListener.stop();
        this.stopSelf();
    }

    /**
     * Only the confirmed states are saved here. The next onStartCommand reloads them and clears
     * the stored copy.
     */
    @Override
    public void onTaskRemoved(final Intent rootIntent) {

        ArloLog.d(TAG, "Task removed");
        storeLastReportedStatesToSharedPreferences();
    }

    /**
     * The checks run in order. A report with the same state already in flight is skipped, and a
     * state equal to the confirmed one is logged and dropped. Otherwise, when online, the pending
     * entry is cleared, the report is marked in flight and sent; when offline, the state is stored
     * and a delayed notification check is posted. Example: confirmed true and new false while
     * online sets runningStateReports[id]=false and sends it, and a second false before the reply
     * is skipped.
     */
    private void reportDeviceState(boolean isHome, String geoLocationID) {
        Boolean runState = runningStateReports.get(geoLocationID);
        // The null check comes first because comparing the Boolean with the boolean unboxes it,
        // which would throw on null.
        if (runState != null && runState == isHome) {
            return;
        }

        Boolean lastState = lastReportedStates.get(geoLocationID);
        if (lastState != null && lastState == isHome) {
            ArloLog.d(TAG, "Duplicate state ignored: " + geoLocationID + "/" + isHome);
        } else {
            if (isConnectedToInternet) {
                pendingGeoLocationUpdates.remove(geoLocationID);
                runningStateReports.put(geoLocationID, isHome);
                ArloLog.d(TAG, "Reporting state: " + geoLocationID + "/" + isHome);

                BaseGeoLocation geoLocation = geoLocations.get(geoLocationID);

                if (geoLocation != null) {
                    if (isHome) {
                        ArloLog.d(TAG, "Geofencing: Device is INSIDE of geofence " + geoLocation.getName());
                    } else {
                        ArloLog.d(TAG, "Geofencing: Device is OUTSIDE of geofence " + geoLocation.getName());
                    }
                    // The interactor gets this service as its callback, so the result arrives in
                    // onStateReportCompleted.
                    new ReportGeoLocationStateInteractor(geoLocation, isHome,
                            GeoLocationsModuleUtils.provideGeoLocationsRepository(), this).invoke();
                } else {
                    // The id is not tracked, so the in-flight mark is removed again and nothing is
                    // sent.
                    runningStateReports.remove(geoLocationID);
                }
            } else {
                ArloLog.d(TAG, "Saving pending state: " + geoLocationID + "/" + isHome);
                // Only the latest state per id is kept. Going offline inside and then outside
                // stores just the outside state.
                pendingGeoLocationUpdates.put(geoLocationID, isHome);

                if (connetionNotificationHandler != null && connectionNotificationRunnable != null) {
                    // Every report stored while offline posts another check. Each check looks at
                    // connectivity again when it runs.
                    connetionNotificationHandler.postDelayed(connectionNotificationRunnable, 20000);
                }
            }
        }
    }

    /**
     * When online, the value is sent through HttpApi and the result arrives in
     * onLocationEnabledReportedCallback. When offline, only the latest value is kept, and
     * sendPendingGeoEnabledReport sends it after the connection returns.
     */
    private void reportGeoEnabled(boolean isGeoEnabled) {
        if (isConnectedToInternet) {
            isGeoEnabledUpdate = null;
            HttpApi.getInstance().reportGeoDeviceLocationEnabled(isGeoEnabled, this);
        } else {
            ArloLog.d(TAG, "Saved pending geo enabled: " + isGeoEnabled);
            isGeoEnabledUpdate = isGeoEnabled;
        }
    }

    /**
     * Posts a notification on the default channel with sound and vibration. The debug id gets a
     * fixed debug title instead of the app name, and posting again with the same id replaces the
     * previous notification. The tap intent is optional and uses request code 0 with
     * FLAG_UPDATE_CURRENT.
     */
    private void sendNotification(String message, boolean isIndefinite, int notificationId, Intent intentToSend) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id());

        builder.setSmallIcon(R.drawable.icon_360_video_azimuth).setContentTitle(notificationId == notificationIdFactory.getGeoLocationDebugNotificationId() ? "Arlo Geofencing DBG" : getString(com.lansalor.app.R.string.app_name))
                .setContentText(message).setOngoing(isIndefinite)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        if (intentToSend != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intentToSend,
                    PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }

    private void removeNotification(int notificationId) {
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    @Override
    public void onDestroy() {
        ArloLog.d(TAG, "OnDestroy");
        cleanUp();
        locationListener.stop();
        // shutdownNow interrupts a running task and drops queued timers and retries. After this,
        // the isShutdown checks elsewhere skip scheduling.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Each entry becomes a JSON string such as {"id":"a","home":true}, and an entry that fails to
     * encode is skipped. An empty map writes nothing, so any stored set is left as it was.
     */
    private void storeLastReportedStatesToSharedPreferences() {
        if (!lastReportedStates.isEmpty()) {
            Set<String> geofencesHomeStatesSet = new HashSet<>();
            for (String geoLocationID : lastReportedStates.keySet()) {
                boolean isHome = lastReportedStates.get(geoLocationID);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", geoLocationID);
                    jsonObject.put("home", isHome);
                    geofencesHomeStatesSet.add(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            PreferencesManagerProvider.getPreferencesManager().setLastReportedStates(geofencesHomeStatesSet);
        }
    }

    /**
     * Parses the stored strings back into lastReportedStates, so {"id":"a","home":false} restores
     * a=false, and malformed strings are skipped. The stored set is deleted after reading even
     * when it was empty, so each saved set is applied at most once.
     */
    private void restoreLastReportedStatesFromSharedPreferences() {
        Set<String> lastReportedStatesSP = PreferencesManagerProvider.getPreferencesManager().getLastReportedStates();
        if (!lastReportedStatesSP.isEmpty()) {
            for (String geofenceHomeState : lastReportedStatesSP) {
                try {
                    JSONObject jsonObject = new JSONObject(geofenceHomeState);
                    String id = jsonObject.getString("id");
                    Boolean isHome = jsonObject.getBoolean("home");
                    lastReportedStates.put(id, isHome);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        PreferencesManagerProvider.getPreferencesManager().removeLastReportedStates();
    }

    /**
     * GeoLocationUtils.contains decides inside (true) or outside (false) from the cached position.
     * With no cached location, nothing is reported.
     */
    private void reportStateByLastKnownLocation(BaseGeoLocation geoLocation) {
        ArloLog.d(TAG, "Geofencing: Reporting last known location: " + geoLocation.getId());
        if (lastKnownLocation != null) {
            reportDeviceState(GeoLocationUtils.contains(geoLocation, lastKnownLocation), geoLocation.getId());
        }
    }

    /**
     * Missing permissions stop the service, and the callback is never called. With a cached
     * location the callback runs at once. Otherwise a LocationClient chosen by the current
     * configuration is asked, and a null answer leaves the cache unchanged but still reaches the
     * callback. Once a location is cached, the client is not asked again.
     */
    @SuppressLint("MissingPermission")
    public void refreshLastKnownLocation(Consumer<Location> locationCallback) {
        if (!checkPermissionsAndStop()) {
            return;
        }

        if (lastKnownLocation == null) {
            LocationClientFactory locationClientFactory = new LocationClientFactory();
            LocationClient client = (LocationClient) locationClientFactory.getByCurrentConfiguration();

            client.getLastKnownLocation(location -> {
                if (location != null) {
                    lastKnownLocation = location;
                }
                locationCallback.accept(location);
            });
        } else {
            locationCallback.accept(lastKnownLocation);
        }
    }

    @Override
    public void onCurrentLocationUpdate(Location location) {
        if (location != null && location.getLocationWGS84() != null) {
            ArloLog.d(TAG, "Geofencing: onCurrentLocationUpdate Received new location " + location.getLocationWGS84().getLatitude() + "," + location.getLocationWGS84().getLongitude());
        }

        // Stores even a null location, which clears the cache so the next refreshLastKnownLocation
        // asks a client again.
        lastKnownLocation = location;
    }

    /**
     * First, the current processor is stopped if the best provider for the current mode,
     * play-services availability and connectivity is a different class, or if its own provider
     * says it is no longer available. Next, if there is no processor, one is built from the best
     * provider, and it stays null when bestProvider returns null. Finally, all tracked locations
     * are handed over with setLocations if the processor is running, or with start if it is not.
     */
    private void updateTracking() {

        if (processor != null) {
            GeoLocationProcessorFactory factory = new GeoLocationProcessorFactory();
            GeoLocationProcessorServiceProvider provider = factory.bestProvider(locationMode, isPlayServicesAvailable, isConnectedToInternet);
            GeoLocationProcessorServiceProvider currentProvider = factory.providerFrom(processor);

            // && binds tighter than ||, so either condition on its own causes the replacement.
            if (provider != null && !provider.getProcessorClass().isInstance(processor)
                    || currentProvider != null && !currentProvider.isAvailable(locationMode, isPlayServicesAvailable, isConnectedToInternet)) {
                processor.stop();
                processor = null;
            }
        }

        if (processor == null) {
            GeoLocationProcessorFactory factory = new GeoLocationProcessorFactory();
            GeoLocationProcessorServiceProvider provider = factory.bestProvider(locationMode, isPlayServicesAvailable, isConnectedToInternet);
            if (provider != null) {
                processor = provider.provide(this, this);
            }
        }

        if (processor != null) {
            if (processor.isRunning()) {
                // A new list is built from the values, so the processor gets its own list instead
                // of a view of the concurrent map.
                processor.setLocations(new ArrayList<>(geoLocations.values()));
            } else {
                processor.start(new ArrayList<>(geoLocations.values()));
            }
        }
    }

    @Override
    public void onGeoLocationStatusChanged(List<String> locationIds, boolean isEnter, boolean isGeofenceTriggered) {
        List<String> locationNames = new ArrayList<>();
        List<String> geoLocationsChanged = new ArrayList<>();
        for (String locationId : locationIds) {
            if (timersForAddedGeofences.containsKey(locationId)) {
                ScheduledFuture timer = timersForAddedGeofences.get(locationId);
                timer.cancel(true);
                timersForAddedGeofences.remove(locationId);
            }
            BaseGeoLocation location = geoLocations.get(locationId);
            if (location != null) {
                locationNames.add(location.getName());
                Boolean reportedState = lastReportedStates.get(locationId);
                if (reportedState == null || reportedState != isEnter) {
                    geoLocationsChanged.add(location.getId());
                }
            }
        }

        if (!geoLocationsChanged.isEmpty()) {
            AppSingleton.getInstance().getGeoLocationManager().onLocationStateChanged(geoLocationsChanged, isEnter);
        }

        // Dev builds also post a debug notification listing the names and whether a geofence or a
        // location update caused the change.
        if (BuildConfigUtilsKt.isDevBuild()) {
            String state = isEnter ? "Inside: " : "Outside: ";
            state += TextUtils.join(",", locationNames) +
                    (isGeofenceTriggered ? " (Geofence triggered)" : "(Location triggered)");

            ArloLog.d(TAG, "Geofencing: onGeoLocationStatusChanged " + state);
            sendNotification(state, false, notificationIdFactory.getGeoLocationDebugNotificationId(), null);
        }

        for (String locationID : locationIds) {
            if (geoLocations.containsKey(locationID)) {
                reportDeviceState(isEnter, locationID);
            }
        }
    }

    /**
     * The GPS error notification is shown as ongoing, with a location-settings intent, while the
     * mode is DISABLED, and removed otherwise. When online, the connection error notification and
     * its delayed check are removed. When offline, nothing changes here, because the 20-second
     * runnable shows that notification.
     */
    private void updateErrorNotifications() {
        if (locationMode == LocationMode.DISABLED) {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            sendNotification(getString(R.string.geo_setup_geofencing_pg_button_text_gps_disabled), true,
                    notificationIdFactory.getGeoLocationGpsErrorNotificationId(), intent);
        } else {
            removeNotification(notificationIdFactory.getGeoLocationGpsErrorNotificationId());
        }
        if (isConnectedToInternet) {
            removeNotification(notificationIdFactory.getGeoLocationConnectionErrorNotificationId());
            connetionNotificationHandler.removeCallbacks(connectionNotificationRunnable);
        }
    }

    /**
     * Returns true when permissions are granted. Otherwise it tells the manager, stops the service
     * and returns false, and every caller returns at once.
     */
    private boolean checkPermissionsAndStop() {
        if (!GeofencingPermissionsManagerKt.isGeofencingPermissionsGranted(this)) {
            AppSingleton.getInstance().getGeoLocationManager().onLocationPermissionMissing();
            stop();
            return false;
        }
        return true;
    }

    /**
     * Reached when the background re-login fails. The user sees the token-expired notification and
     * tracking stops.
     */
    private void onTokenBroken() {
        AppSingleton.getInstance().getGeoLocationManager().showTokenExpiredNotification();
        stop();
    }

    @Override
    public void onConnectionAvailable(boolean isAvailable) {
        onConnectionChanged(isAvailable);
    }

    /**
     * Debounces connectivity changes. Any earlier delayed change is dropped, and a new one is
     * posted only if the value differs from the current state. After 10 s it applies only if the
     * value still differs. Example: a drop at 0 s with recovery at 4 s cancels the first task, and
     * because connected equals the unchanged flag, no change happens. When the device reconnects,
     * waiting reports are sent before notifications and tracking are updated.
     */
    private void onConnectionChanged(boolean connected) {
        connectionChangeHandler.removeCallbacksAndMessages(null);
        ArloLog.d(TAG, "Connection changed; connected: " + connected);
        connectionChangeHandler.removeCallbacksAndMessages(null);
        if (isConnectedToInternet != connected) {
            ArloLog.d(TAG, "Delaying connection change");
            connectionChangeHandler.postDelayed(() -> {
                if (connected != isConnectedToInternet) {
                    isConnectedToInternet = connected;
                    ArloLog.d(TAG, "Handling connection change: " + isConnectedToInternet);
                    if (isConnectedToInternet) {
                        sendPendingReports();
                        sendPendingGeoEnabledReport();
                    }
                    updateErrorNotifications();
                    updateTracking();
                }
            }, CONNECTION_CHANGE_TIMEOUT_SECONDS * 1000);
        }
    }

    @Override
    public void onLocationProviderEnabled(LocationMode locationMode) {
        if (locationMode != this.locationMode) {
            ArloLog.d(TAG, "Location provider changed: " + this.locationMode.name() + " -> " + locationMode.name());
            this.locationMode = locationMode;
            reportGeoEnabled(this.locationMode != LocationMode.DISABLED);
            updateErrorNotifications();
            updateTracking();
        }
    }

    @Override
    public void onLocationEnabledReportedCallback(int resultCode) {
        switch (resultCode) {
            case 401:
                ArloLog.w(TAG, "Token rejected with 401 while reporting geo enabled");
                loginWithStoredCredentials(() -> {
                    reportGeoEnabled(locationMode != LocationMode.DISABLED);
                });
                break;
            case -1:
                ArloLog.e(TAG, "Request failed while reporting geo enabled");
                isGeoEnabledUpdate = locationMode != LocationMode.DISABLED;
                if (isConnectedToInternet && !scheduler.isShutdown()) {
                    scheduler.schedule(this::sendPendingGeoEnabledReport, 30, TimeUnit.SECONDS);
                }
        }
    }

    @Override
    public void onStateReportCompleted(String geoLocationID, boolean isHome, int resultCode) {

        ArloLog.d(TAG, "Geofencing: " + geoLocationID + ", isHome " + isHome + ", resultCode " + resultCode);

        switch (resultCode) {
            case 200:
                ArloLog.d(TAG, "STATE SUCCESSFULLY REPORTED FOR: " + geoLocationID);
                runningStateReports.remove(geoLocationID);
                lastReportedStates.put(geoLocationID, isHome);
                break;
            case 401:
                ArloLog.w(TAG, "Token rejected with 401 while reporting state: " + isHome);
                loginWithStoredCredentials(() -> {
                    runningStateReports.remove(geoLocationID);
                    reportDeviceState(isHome, geoLocationID);
                });
                break;
            // Loads the remote locations again and hands them to the manager. The in-flight entry
            // for this id is cleared once that load finishes.
            case 2245:
                ArloLog.d(TAG, "LOCATIONS HAVE CHANGED");

                new SuspendInteractorWrapper<>(new GetRemoteGeoLocationsInteractor(
                        GeoLocationsModuleUtils.provideGeoLocationsRepository()), new Callback<List<? extends BaseGeoLocation>>() {
                    @Override
                    public void onSuccess(List<? extends BaseGeoLocation> items) {
                        runningStateReports.remove(geoLocationID);
                        AppSingleton.getInstance().getGeoLocationManager().onGeoLocationsLoaded(items);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        runningStateReports.remove(geoLocationID);
                    }
                }).invoke();
                break;
            case -1:
                ArloLog.d(TAG, "STATE REPORT FAILED FOR: " + geoLocationID);
                runningStateReports.remove(geoLocationID);
                pendingGeoLocationUpdates.put(geoLocationID, isHome);
                if (isConnectedToInternet && !scheduler.isShutdown()) {
                    scheduler.schedule(() -> {
                        if (pendingGeoLocationUpdates.containsKey(geoLocationID)) {
                            reportDeviceState(isHome, geoLocationID);
                        }
                    }, 30, TimeUnit.SECONDS);
                }
                break;
            default:
                ArloLog.d(TAG, "UNKNOWN CODE FOR STATE REPORT: " + resultCode);
                runningStateReports.remove(geoLocationID);
        }
    }

    /**
     * The task is stored so cleanUp can cancel it, and both callbacks clear it. On failure,
     * onTokenBroken shows the token-expired notification and stops the service.
     */
    private void loginWithStoredCredentials(Runnable onSuccess) {
        loginTask = BackgroundSessionInitializer.initializeSessionInBackground(AppSingleton.getInstance(),
                HttpEventContext.BACKGROUND_GEO, new BackgroundSessionInitializationCallback() {
                    @Override
                    public void onSessionInitializationSuccess(String token) {
                        ArloLog.d(TAG, "Session initialize success after token refresh");
                        loginTask = null;
                        onSuccess.run();
                    }

                    @Override
                    public void onSessionInitializationFailed(String error) {
                        ArloLog.e(TAG, "Failed to refresh token: " + error);
                        loginTask = null;
                        onTokenBroken();
                    }
                });
    }

    /**
     * Returns this service instance, so clients bound in the same process call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public GeoLocationService getService() {
            return GeoLocationService.this;
        }
    }
}
