/*
 * Opens the settings screen for one emergency location. Its arguments come from that fragment's
 * createArguments, with the location id and user location id, and the screen starts through the
 * base router's startFragment.
 */
package com.lansalor.app.settings.directdispatch.list

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.SettingsDirectDispatchLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsDirectDispatchLocationListRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toEmergencyLocationSettings(locationId: String, userLocationId: String) {
        val bundle = SettingsDirectDispatchLocationFragment.createArguments(locationId, userLocationId)

        startFragment(SupportFragmentKlassBundle(bundle, SettingsDirectDispatchLocationFragment::class.java))
    }

}
