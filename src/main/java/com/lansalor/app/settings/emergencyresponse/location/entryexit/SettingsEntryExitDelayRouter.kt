/*
 * Turns each screen entry into a fragment launch through the navigator. Arm away and arm home open
 * the same SettingsArmAwayHomeFragment and differ only in which bundle factory builds the
 * arguments. The manual panic and automated panic entries both open SettingsPanicButtonFragment
 * and differ only in the PanicTriggerType passed with the location ID.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.SettingsArmAwayHomeFragment
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.PanicTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.SettingsPanicButtonFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsEntryExitDelayRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun showArmAway(locationId: String) {
        navigator.startFragment(SupportFragmentKlassBundle(
            SettingsArmAwayHomeFragment.createArmAwayBundle(locationId),
            SettingsArmAwayHomeFragment::class.java
        ))
    }

    fun showArmHome(locationId: String) {
        navigator.startFragment(SupportFragmentKlassBundle(
            SettingsArmAwayHomeFragment.createArmHomeBundle(locationId),
            SettingsArmAwayHomeFragment::class.java
        ))
    }

    /**
     * MANUAL marks the panic-button entry; showAutoPanicResponse uses AUTOMATION for the same
     * fragment.
     */
    fun showPanicButton(locationId: String) {
        navigator.startFragment(SupportFragmentKlassBundle(
            SettingsPanicButtonFragment.createArguments(locationId, PanicTriggerType.MANUAL),
            SettingsPanicButtonFragment::class.java
        ))
    }

    fun showAutoPanicResponse(locationId: String) {
        navigator.startFragment(SupportFragmentKlassBundle(
            SettingsPanicButtonFragment.createArguments(locationId, PanicTriggerType.AUTOMATION),
            SettingsPanicButtonFragment::class.java
        ))
    }
}
