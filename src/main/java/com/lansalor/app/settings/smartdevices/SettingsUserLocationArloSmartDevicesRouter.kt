/*
 * Turns the presenter's request for a camera's alert settings into a fragment start on the
 * settings navigator. It passes the camera's unique id as the fragment's arguments.
 */
package com.lansalor.app.settings.smartdevices

import com.lansalor.app.settings.SettingsArloSmartAlertsFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsUserLocationArloSmartDevicesRouter(private val navigator: SettingsRouter.Navigator) {

    fun toSmartAlertSettingsScreen(uniqueId: String) {
        val bundle = SupportFragmentKlassBundle(
            SettingsArloSmartAlertsFragment.createArguments(uniqueId),
            SettingsArloSmartAlertsFragment::class.java
        )
        navigator.startFragment(bundle)
    }
}
