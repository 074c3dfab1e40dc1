/*
 * Asks Google Play services whether the device's location settings satisfy a default location
 * request. When they don't and the failure is resolvable, it launches the system dialog that lets
 * the user change them. The two show overloads differ only in the host that starts the dialog, so
 * the result returns to that activity's or fragment's result handler under the given request code.
 * Success and unresolvable failures produce no callback at all.
 */
package com.lansalor.googleservices.geo.location.setting;

import android.content.Context;
import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.annimon.stream.function.Consumer;
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequest;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class GoogleLocationSettingRequest extends LocationSettingRequest {

    @Override
    public void show(AppCompatActivity activity, int requestCode) {
        checkSettings(activity, resolvableApiException -> {
            try {
                // The activity starts the resolution; if sending fails the exception is swallowed
                // and the caller receives no result.
                resolvableApiException.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException sendEx) {
            }
        });
    }

    @Override
    public void show(Fragment fragment, int requestCode) {
        // The settings client is built from the fragment's context.
        checkSettings(fragment.getContext(), resolvableApiException -> {
            try {
                // Launching the resolution's IntentSender through the fragment sends the result to
                // the fragment rather than its activity; null fill-in intent and zero flags pass
                // the intent through unchanged.
                fragment.startIntentSenderForResult(resolvableApiException.getResolution().getIntentSender(), requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException sendEx) {
            }
        });
    }

    private void checkSettings(Context context, Consumer<ResolvableApiException> consumer) {
        // Settings are checked against a default LocationRequest, not the mode-based request
        // GoogleLocationClient tracks with.
        LocationRequest locationRequest = LocationRequest.create();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
              .addLocationRequest(locationRequest);

        // Checks whether location settings satisfy the required settings.
        SettingsClient client = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // If the settings are not satisfied.
        task.addOnFailureListener(failureListener -> {
            // Only resolvable failures reach the consumer; any other exception is dropped here.
            if (failureListener instanceof ResolvableApiException) {
                consumer.accept((ResolvableApiException) failureListener);
            }
        });
    }
}
