/*
 * Contract for the siren audio settings screen. The presenter pushes settings to the View and
 * gives it an ActionListener, which the view's rows call with an edited copy of a setting.
 */
package com.lansalor.app.settings.audio.siren.main.ui.view

import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSecuritySirenAudioContract {

    abstract class Presenter : SettingsPresenter<SettingsSecuritySirenAudioContract.View>()

    interface View : SettingsView {
        /**
         * The view keeps this listener and attaches it to every row it builds afterwards.
         */
        fun setActionListener(listener: ActionListener)

        fun setAudioSettings(audioSettings: List<SecuritySirenAudioSetting>)
    }

    fun interface ActionListener {
        fun onAudioSettingChanged(audioSetting: SecuritySirenAudioSetting)
    }

    interface Router {
        fun toDurationSettings(uniqueId: String)
        fun toSoundSettings(uniqueId: String)
    }
}
