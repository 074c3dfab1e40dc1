/*
 * Routes from the security siren light settings screen to the siren audio duration screen, passing
 * the device's unique id as a bundle argument.
 */
package com.lansalor.app.settings.light.siren.ui.router

import androidx.core.os.bundleOf
import com.lansalor.app.settings.audio.siren.duration.ui.SettingsSecuritySirenAudioDurationFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.light.siren.ui.view.SettingsSecuritySirenLightContract
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsSecuritySirenLightRouter(
    private val navigator: SettingsRouter.Navigator
) : SettingsSecuritySirenLightContract.Router {

    override fun toDurationSettings(uniqueId: String) {
        // The target is handed to the navigator as a fragment class plus argument bundle, with the
        // id stored under the key "com.lansalor.app.UNIQUE_ID".
        navigator.startFragment(SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId),
            SettingsSecuritySirenAudioDurationFragment::class.java
        ))
    }
}
