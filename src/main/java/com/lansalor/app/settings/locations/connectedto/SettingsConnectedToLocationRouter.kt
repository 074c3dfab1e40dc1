/*
 * Opens the change-user-location fragment for the given location and device, then reports to the
 * caller whether the location was changed.
 */
package com.lansalor.app.settings.locations.connectedto

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.locations.change.SettingsChangeUserLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsConnectedToLocationRouter(
    private val navigator: SettingsRouter.Navigator
) {

    fun toChangeNetworkScreen(
        locationId: String,
        deviceUniqueId: String,
        isChanged: (Boolean) -> Unit
    ) {
        navigator.startFragmentForResult(
            SupportFragmentKlassBundle(
                SettingsChangeUserLocationFragment.createArguments(
                    locationId,
                    deviceUniqueId
                ),
                SettingsChangeUserLocationFragment::class.java
            ),
            "SettingsChangeUserLocationFragment-REQUEST_KEY",
            { bundle -> isChanged(bundle.getBoolean("REQUEST_RESULT_BUNDLE_KEY")); null }
        )
    }
}
