/*
 * Chooses which direct dispatch fragment to open, and with what arguments, from the number of
 * emergency locations; the user location id is passed to whichever fragment is chosen.
 */
package com.lansalor.app.settings.directdispatch

import com.lansalor.app.settings.directdispatch.list.SettingsDirectDispatchLocationListFragment
import com.lansalor.app.settings.directdispatch.location.SettingsDirectDispatchLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.base.creation.Factory
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.logger.ArloLog

class SettingsDirectDispatchFragmentKlassBundleFactory(
    private val locations: List<EmergencyLocation>,
    private val userLocationId: String
) : Factory<SupportFragmentKlassBundle?> {

    companion object {
        private val TAG = SettingsDirectDispatchFragmentKlassBundleFactory::class.java.simpleName
    }

    override fun create(): SupportFragmentKlassBundle? {
        return when (locations.size) {
            // An empty list is logged as an error and yields null, so callers must handle a
            // missing bundle.
            0 -> {
                ArloLog.e(TAG, "No locations passed")
                null
            }
            1 -> {
                val location = locations.first()
                // With exactly one location, the detail fragment opens for that location's id;
                // with two or more, the list fragment gets only the user location id.
                SupportFragmentKlassBundle(SettingsDirectDispatchLocationFragment.createArguments(location.id, userLocationId), SettingsDirectDispatchLocationFragment::class.java)
            }
            else -> {
                SupportFragmentKlassBundle(SettingsDirectDispatchLocationListFragment.createArguments(userLocationId), SettingsDirectDispatchLocationListFragment::class.java)
            }
        }
    }
}
