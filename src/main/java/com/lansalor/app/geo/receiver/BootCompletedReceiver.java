/*
 * Handles a broadcast, logged as boot completed, by asynchronously checking whether any tracked
 * geolocations are stored. If there are some and a session token exists, it starts
 * GeoLocationService as a foreground service. After launching the check it also tells the push
 * notification utility that all notifications were removed.
 */
package com.lansalor.app.geo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.lansalor.app.geo.GeoLocationService;
import com.lansalor.app.geo.domain.HasTrackedGeoLocationsInteractor;
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils;
import com.lansalor.app.utils.geo.GeoLocationsModuleUtils;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;

public class BootCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        ArloLog.d(TAG, "BOOT COMPLETED", true);

        PreferencesManagerProvider.getPreferencesManager();

        // The interactor reads from the geolocations repository that the module utility provides;
        // it is built fresh on each broadcast.
        final HasTrackedGeoLocationsInteractor hasInteractor = new HasTrackedGeoLocationsInteractor(
                GeoLocationsModuleUtils.provideGeoLocationsRepository());

        SuspendInteractorWrapper<Boolean> callback = new SuspendInteractorWrapper<>(hasInteractor,
                new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {

                        ArloLog.d(TAG, "BOOT COMPLETED: LOCATIONS: " + result, true);

                        String token = SessionDataRepo.getToken();

                        // result is unboxed, so it must be non-null. The service starts only when
                        // tracked locations exist and a token is present, and either missing means
                        // nothing starts.
                        if (result && token != null) {

                            ArloLog.d(TAG, "BOOT COMPLETED: STARTING SERVICE", true);
                            Intent startIntentService = new Intent(context, GeoLocationService.class);
                            // On newer Android versions, this call requires the started service to
                            // call startForeground promptly.
                            ContextCompat.startForegroundService(context, startIntentService);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ArloLog.w(TAG, "onReceive: failed to check geofences presence", t);
                    }
                });

        // The presence check and its callback only run once invoke is called.
        callback.invoke();

        ArloDevicePushNotificationUtils.getInstance().onAllNotificationsRemoved();
    }
}
