/*
 * Opens the manual light colour settings screen. The device id is put into a bundle under a fixed
 * key, and that bundle is passed to startFragment together with the target fragment class.
 */
package com.lansalor.app.settings.lights.lightsettings

import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class LightSettingsRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator), LightSettingsContract.Router {

    override fun toColorSetting(deviceId: String) {
        val args = bundleOf("com.lansalor.app.LIGHT" to deviceId)

        val bundle = SupportFragmentKlassBundle(
            args,
            Ux4ManualLightColorSettingsFragment::class.java
        )
        startFragment(bundle)
    }

}
