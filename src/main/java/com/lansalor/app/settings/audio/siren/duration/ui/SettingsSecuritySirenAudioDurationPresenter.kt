/*
 * Keeps the selectable siren durations and keeps the view in step with them. bind registers the
 * presenter as the view's listener, and every time the view becomes visible it pushes the map. A
 * selection runs the interactor inside executeWithProgress, then moves the true flag to the chosen
 * duration and pushes the map again.
 */
package com.lansalor.app.settings.audio.siren.duration.ui

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.app.settings.audio.siren.duration.domain.SetSecuritySirenAudioDurationInteractor

class SettingsSecuritySirenAudioDurationPresenter(
    private val siren: SecuritySirenInfo,
    private val hub: GatewayArloSmartDevice,
    private val audioDurationInteractor: SetSecuritySirenAudioDurationInteractor
) : SettingsSecuritySirenAudioDurationContract.Presenter(),
    SettingsSecuritySirenAudioDurationContract.ActionListener {

    /**
     * mutableMapOf keeps insertion order, which the factory follows for the rows. 5 * 60 = 300
     * starts out selected.
     */
    val durations = mutableMapOf(
        5 to false,
        30 to false,
        60 to false,
        5 * 60 to true,
        10 * 60 to false,
        20 * 60 to false,
    )

    override fun bind(view: SettingsSecuritySirenAudioDurationContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        getView()?.setDurations(durations)
    }

    override fun onDurationSelected(duration: Int) {
        executeWithProgress {
            audioDurationInteractor(hub, siren, duration)
            // Clearing every flag first leaves exactly one true value. A duration not already
            // among the keys would be added as a new selected entry.
            durations.replaceAll { _, _ -> false }
            durations[duration] = true
            getView()?.setDurations(durations)
        }
    }
}
