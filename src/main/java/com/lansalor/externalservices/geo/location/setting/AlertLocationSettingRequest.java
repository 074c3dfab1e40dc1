/*
 * Shows a dialog with the given message and button labels asking the user to open the system
 * location settings screen. The positive button starts that screen for a result with the caller's
 * request code, and the result returns to the activity or fragment passed in. The negative button
 * only closes the dialog.
 */
package com.lansalor.externalservices.geo.location.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class AlertLocationSettingRequest extends LocationSettingRequest {

    private final String message;
    private final String positiveButton;
    private final String negativeButton;

    public AlertLocationSettingRequest(String message, String positiveButton, String negativeButton) {
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public void show(AppCompatActivity activity, int requestCode) {
        showAlert(activity, () -> activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode));
    }

    @Override
    public void show(Fragment fragment, int requestCode) {
        // The dialog is built on the fragment's host activity, but the screen is started from the
        // fragment so the result comes back to the fragment.
        showAlert(fragment.getActivity(), () -> fragment.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode));
    }

    private void showAlert(Activity activity, Runnable onPositive) {

        new AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positiveButton, (dialog, which) -> onPositive.run())
            .setNegativeButton(negativeButton, null)
            .create()
            .show();

    }

}
