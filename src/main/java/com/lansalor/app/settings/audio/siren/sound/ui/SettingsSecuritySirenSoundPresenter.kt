/*
 * Drives a siren sound picker: sound ids map to a selected flag, the view receives this map
 * whenever it becomes visible, and choosing an id sends it to the interactor before the map is
 * redrawn.
 */
package com.lansalor.app.settings.audio.siren.sound.ui

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.app.settings.audio.siren.sound.domain.SetSecuritySirenSoundInteractor

class SettingsSecuritySirenSoundPresenter(
    private val sirenModule: SecuritySirenModule,
    private val hub: GatewayArloSmartDevice,
    private val sirenSoundInteractor: SetSecuritySirenSoundInteractor
) : SettingsSecuritySirenSoundContract.Presenter(), SettingsSecuritySirenSoundContract.ActionListener {

    /**
     * Insertion-ordered map in which thirdId starts as the only selected sound.
     */
    val sounds: MutableMap<String, Boolean> = mutableMapOf(
        Pair("firstId", false),
        Pair("secondId", false),
        Pair("thirdId", true),
        Pair("fourthId", false),
        Pair("fifthId", false),
        Pair("sixthId", false)
    )

    override fun bind(view: SettingsSecuritySirenSoundContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.setSounds(sounds)
    }

    override fun onSoundItemSelected(soundId: String) {
        executeWithProgress {
            // If this call throws, the rest of the block is skipped, so the marks and the view
            // stay as they were.
            sirenSoundInteractor.invoke(hub, sirenModule, soundId)
            // Only the newly selected sound stays marked
            sounds.replaceAll { _, _ -> false }
            sounds[soundId] = true
            view?.setSounds(sounds)
        }
    }
}
