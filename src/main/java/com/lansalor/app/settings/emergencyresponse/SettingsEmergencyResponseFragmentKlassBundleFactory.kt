/*
 * Chooses which emergency response settings screen to open from the number of locations given. An
 * empty list logs an error and yields null. Exactly one location opens that location's screen
 * directly. Two or more open the list screen. userLocationId is passed as an argument to whichever
 * screen is chosen.
 */
package com.lansalor.app.settings.emergencyresponse

import com.lansalor.app.settings.emergencyresponse.list.SettingsEmergencyResponseLocationListFragment
import com.lansalor.app.settings.emergencyresponse.location.SettingsEmergencyResponseLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.base.creation.Factory
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.logger.ArloLog

class SettingsEmergencyResponseFragmentKlassBundleFactory(
    private val locations: List<EmergencyLocation>,
    private val userLocationId: String
) : Factory<SupportFragmentKlassBundle?> {

    companion object {
        private val TAG = SettingsEmergencyResponseFragmentKlassBundleFactory::class.java.simpleName
    }

    override fun create(): SupportFragmentKlassBundle? {
        // Only the size matters for the choice; for example, three locations open the list screen,
        // and their ids are not passed.
        return when (locations.size) {
            0 -> {
                ArloLog.e(TAG, "No locations passed")
                // The return exits create directly with null, so callers must handle the case
                // where there is no screen to open.
                return null
            }
            1 -> {
                // With exactly one location, first() is its only element, and its id becomes the
                // screen's location argument.
                val location = locations.first()
                return SupportFragmentKlassBundle(
                    SettingsEmergencyResponseLocationFragment.createArguments(location.id, userLocationId),
                    SettingsEmergencyResponseLocationFragment::class.java
                )
            }
            else -> {
                SupportFragmentKlassBundle(
                    SettingsEmergencyResponseLocationListFragment.createArguments(userLocationId),
                    SettingsEmergencyResponseLocationListFragment::class.java
                )
            }
        }
    }
}
