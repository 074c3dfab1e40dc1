/*
 * Asks Google Play services whether the device's location settings meet a default LocationRequest.
 * When they don't and the problem can be resolved, it launches the services' resolution dialog for
 * a result under the caller's request code. checkSettings runs the asynchronous check and passes
 * only ResolvableApiException failures to a callback. Each show overload supplies a callback that
 * starts the resolution from an activity or from a fragment. A passing check, or a failure that
 * can't be resolved, leads to no visible action.
 */
package com.lansalor.app.geo.location.setting;

import android.content.Context;
import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.annimon.stream.function.Consumer;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class GoogleLocationSettingRequest extends LocationSettingRequest {

    @Override
    public void show(@NonNull AppCompatActivity activity, int requestCode) {
        checkSettings(activity, (resolvable) -> {

            try {
                // The user's choice comes back to this activity's onActivityResult with
                // requestCode.
                resolvable.startResolutionForResult(activity, requestCode);
            }
            catch(IntentSender.SendIntentException e) {
                // The resolution could not be started; ignored
            }
        });
    }

    @Override
    public void show(@NonNull Fragment fragment, int requestCode) {
        checkSettings(fragment.getContext(), (resolvable) -> {
            try {
                // Starting the IntentSender through the fragment sends the result to the
                // fragment's own onActivityResult. The null and zero arguments pass no fill-in
                // intent, no flag changes and no options.
                fragment.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), requestCode, null, 0, 0, 0, null);
            }
            catch(IntentSender.SendIntentException e) {
                // The resolution could not be started; ignored
            }

        });
    }

    private void checkSettings(@Nullable Context context, @NonNull Consumer<ResolvableApiException> onFailure) {
        // The check is made against a LocationRequest left at its defaults; no priority or
        // interval is set here.
        LocationRequest locationRequest = LocationRequest.create();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> locationTask = settingsClient.checkLocationSettings(builder.build());
        // Only failures are listened for, because when the settings already satisfy the request
        // there is nothing to do. The listener fires later, after checkSettings has returned.
        locationTask.addOnFailureListener((exception) -> {

            // Failures that can't be fixed through a resolution dialog are dropped without notice.
            if(exception instanceof ResolvableApiException == false) {
                return;
            }

            onFailure.accept((ResolvableApiException) exception);
        });
    }

}
