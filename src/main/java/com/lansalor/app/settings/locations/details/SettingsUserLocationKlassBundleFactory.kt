/*
 * Builds the fragment bundle for a location's details screen and names the bundle key that carries
 * the location id.
 */
package com.lansalor.app.settings.locations.details

import com.lansalor.app.settings.model.SupportFragmentKlassBundle

interface SettingsUserLocationKlassBundleFactory {

    fun create(locationId: String): SupportFragmentKlassBundle

    companion object {

        const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

        @JvmStatic
        fun create(): SettingsUserLocationKlassBundleFactory = SettingsUserLocationKlassBundleFactoryImpl()
    }
}
