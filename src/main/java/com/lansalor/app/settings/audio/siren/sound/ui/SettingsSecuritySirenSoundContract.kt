/*
 * Links the sound screen's parts: the view receives sounds and a listener, and reports taps back
 * through that listener.
 */
package com.lansalor.app.settings.audio.siren.sound.ui

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSecuritySirenSoundContract {
    abstract class Presenter : SettingsPresenter<View>() {

    }

    interface View : SettingsView {
        /**
         * Keys are sound ids, and true marks a selected sound.
         */
        fun setSounds(sounds: Map<String, Boolean>)
        fun setActionListener(listener: ActionListener)
    }

    interface ActionListener {
        fun onSoundItemSelected(soundId: String)
    }
}
