/*
 * Navigates from the emergency-location selection screen to its edit screen. It builds the edit
 * fragment's arguments from a location id and hands them, with the fragment class, to the shared
 * settings navigator.
 */
package com.lansalor.app.settings.locations.e911.select

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.locations.e911.edit.SettingsUserLocationE911EditFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsUserLocationE911Router(
    private val navigator: SettingsRouter.Navigator
) {

    fun toEditEmergencyLocationScreen(locationId: String) {
        val arguments = SettingsUserLocationE911EditFragment
            .createArguments(locationId)
        val bundle = SupportFragmentKlassBundle(arguments, SettingsUserLocationE911EditFragment::class.java)
        navigator.startFragment(bundle)
    }
}
