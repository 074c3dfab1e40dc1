/*
 * Shows a dialog asking the user to turn on location, whose positive button opens the system
 * location settings screen for a result under the caller's request code. Both show overloads build
 * the same AlertModel through getAlertModel and differ only in which component launches the
 * settings intent and hosts the alert. The cancel button carries no action.
 */
package com.lansalor.app.geo.location.setting;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;

public class AlertLocationSettingRequest extends LocationSettingRequest {
    @Override
    public void show(@NonNull AppCompatActivity activity, int requestCode) {
        AlertModel alertModel = getAlertModel(activity, () -> activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode));

        new AlertCreator(alertModel).createAndShowAlert(activity);
    }

    @Override
    public void show(@NonNull Fragment fragment, int requestCode) {

        Context context = fragment.getContext();

        // A detached fragment returns a null context, and in that case the request is dropped and
        // no alert appears.
        if(context != null) {
            AlertModel alertModel = getAlertModel(context, () -> fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode));
            new AlertCreator(alertModel).createAndShowAlert(fragment);
        }

    }

    /**
     * The Runnable runs only from the positive button's click handler, so the settings screen
     * opens only when the user picks that button. The labels are read from the given context.
     */
    private AlertModel getAlertModel(@NonNull Context context, @NonNull Runnable settingResultListener) {
        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(context.getString(R.string.geo_setup_location_disabled_pg_label_must_enable_location));
        alertModel.setPositiveButton(new AlertButton(context.getString(R.string.geo_setup_location_address_dialog_label_open_settngs), (dialog, which) -> settingResultListener.run()));
        // No click listener is attached to the cancel button, so it does nothing beyond the
        // alert's own handling.
        alertModel.setNegativeButton(new AlertButton(context.getString(R.string.activity_cancel), null));

        return alertModel;
    }
}
