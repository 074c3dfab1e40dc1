/*
 * Chooses which low-light settings fragment to open and bundles it with the caller's arguments.
 */
package com.lansalor.app.settings.lowlight.factory

import android.os.Bundle
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.lowlight.SettingsCameraVideoLowLightFragment
import com.lansalor.app.settings.lowlight.ui4.SettingsNightVisionFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

internal class SettingsCameraViewLowLightFragmentFactoryImpl : SettingsCameraViewLowLightFragmentFactory {

    override fun create(arguments: Bundle?): SupportFragmentKlassBundle {
        // The locations flag is read on each create call, so the choice follows the state at that
        // moment; the arguments, even null, go unchanged into either bundle.
        return if (UserLocationsStateUtils.isLocationsEnabled())
            SupportFragmentKlassBundle(
                arguments,
                SettingsNightVisionFragment::class.java
            )
        else
            SupportFragmentKlassBundle(
                arguments,
                SettingsCameraVideoLowLightFragment::class.java
            )
    }

}
