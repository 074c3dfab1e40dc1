/*
 * Turns a siren's unique id into navigation to one of two siren settings screens. Each route puts
 * the id in an argument bundle under the same key. It then hands the navigator the target fragment
 * class together with that bundle, so the destination reads the id back from its arguments.
 */
package com.lansalor.app.settings.audio.siren.main.ui.router

import androidx.core.os.bundleOf
import com.lansalor.app.settings.audio.siren.duration.ui.SettingsSecuritySirenAudioDurationFragment
import com.lansalor.app.settings.audio.siren.main.ui.view.SettingsSecuritySirenAudioContract
import com.lansalor.app.settings.audio.siren.sound.ui.SettingsSecuritySirenSoundFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class SettingsSecuritySirenAudioRouter(
    private val navigator: SettingsRouter.Navigator
) : SettingsSecuritySirenAudioContract.Router {
    /**
     * Opens the duration screen for the siren identified by uniqueId, passing the id as the only
     * argument.
     */
    override fun toDurationSettings(uniqueId: String) {
        // The key must match what the destination reads. If it differs, the destination finds no
        // id in its arguments.
        val bundle = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
        // The navigator receives a class and a bundle rather than a fragment instance, so creating
        // the fragment is left to the navigator.
        navigator.startFragment(
            SupportFragmentKlassBundle(bundle, SettingsSecuritySirenAudioDurationFragment::class.java)
        )
    }

    /**
     * Same argument key as the duration route, since the sound fragment reads
     * "com.lansalor.app.UNIQUE_ID".
     */
    override fun toSoundSettings(uniqueId: String) {
        val bundle = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
        navigator.startFragment(
            SupportFragmentKlassBundle(bundle, SettingsSecuritySirenSoundFragment::class.java)
        )
    }
}
