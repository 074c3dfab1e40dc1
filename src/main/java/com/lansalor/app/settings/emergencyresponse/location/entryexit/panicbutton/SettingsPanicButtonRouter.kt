/*
 * Moves from the panic button settings to the turn-on-lights screen by handing the navigator a
 * fragment class together with arguments that the fragment builds.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights.SettingsTurnOnLightsFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsPanicButtonRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun showTurnOnLights(locationId: String, panicTriggerType: PanicTriggerType) {
        // The fragment builds its own argument bundle from the location id and trigger type, so
        // the fragment decides how they are stored.
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsTurnOnLightsFragment.createArguments(
                    locationId,
                    panicTriggerType
                ), SettingsTurnOnLightsFragment::class.java
            )
        )
    }
}
