/*
 * Ties the siren duration screen together: the presenter gives itself to the view as the
 * ActionListener, pushes a duration-to-selected map through setDurations, and hears back which
 * duration was tapped.
 */
package com.lansalor.app.settings.audio.siren.duration.ui

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSecuritySirenAudioDurationContract {

    abstract class Presenter : SettingsPresenter<View>()

    interface View : SettingsView {
        fun setActionListener(listener: ActionListener)
        fun setDurations(durations: Map<Int, Boolean>)
    }

    interface ActionListener{
        fun onDurationSelected(duration: Int)
    }
}
