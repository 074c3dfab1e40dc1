/*
 * Default factory behind the companion create(): it opens SettingsUI4UserLocationFragment with the
 * location id stored in an argument Bundle.
 */
package com.lansalor.app.settings.locations.details

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.settings.locations.details.ui4.SettingsUI4UserLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

internal class SettingsUserLocationKlassBundleFactoryImpl : SettingsUserLocationKlassBundleFactory {

    override fun create(locationId: String): SupportFragmentKlassBundle {
        return SupportFragmentKlassBundle(
            createArguments(locationId), SettingsUI4UserLocationFragment::class.java
        )
    }

    /**
     * The id is stored under the shared key constant; the fragment must read it back with that
     * same constant.
     */
    private fun createArguments(locationId: String): Bundle {
        return bundleOf(
            SettingsUserLocationKlassBundleFactory.USER_LOCATION_ID_BUNDLE_KEY to locationId
        )
    }
}
