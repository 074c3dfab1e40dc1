/*
 * Navigates from the emergency location list to the settings screen of one location.
 */
package com.lansalor.app.settings.emergencyresponse.list

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.emergencyresponse.location.SettingsEmergencyResponseLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

/**
 * Router for the Emergency Locations List screen.
 */
class SettingsEmergencyResponseLocationListRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    /**
     * Both ids go into the target fragment's arguments. userLocationId may be an empty string when
     * the list fragment had no user location to pass.
     */
    fun toEmergencyLocationSettings(locationId: String, userLocationId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                SettingsEmergencyResponseLocationFragment.createArguments(locationId, userLocationId),
                SettingsEmergencyResponseLocationFragment::class.java
            )
        )
    }

}
