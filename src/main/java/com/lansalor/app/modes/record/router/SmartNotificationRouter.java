/*
 * Opens the settings activity fast-forwarded to the manage-and-notifications screen for one
 * device, passing the device id inside a nested fragment bundle.
 */
package com.lansalor.app.modes.record.router;

import android.content.Intent;
import android.os.Bundle;

import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.fastforward.FastForward;

public class SmartNotificationRouter extends SettingsRouter {
    public SmartNotificationRouter(Navigator navigator) {
        super(navigator);
    }

    public void toManageAndNotificationsSettings(String deviceId) {
        Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_AND_NOTIFICATIONS_SETTINGS);
        // Capacity of one matches the single device-id entry; the id goes in this nested bundle
        // under the fragment-bundle key rather than as a top-level intent extra.
        Bundle extras = new Bundle(1);
        extras.putString("com.lansalor.app.UNIQUE_ID", deviceId);
        intent.putExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", extras);
        startActivity(intent);
    }
}
