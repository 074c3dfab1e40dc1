/*
 * Defines the keypad audio screen contract. The presenter doubles as the action listener, and the
 * view needs that listener before it can show a volume setting.
 */
package com.lansalor.app.settings.audio.keypad.ui.view

import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeSetting
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSecurityKeypadAudioContract {
    /**
     * Any presenter built on this class can be passed straight to View.setActionListener.
     */
    abstract class Presenter : SettingsPresenter<View>(), ActionListener
    interface View : SettingsView {
        fun setActionListener(actionListener: ActionListener)
        fun setKeypadVolumeSetting(volumeSetting: SecurityKeypadVolumeSetting)
    }

    interface ActionListener {
        fun onAudioSettingChanged(audioSetting: SecurityKeypadVolumeSetting)
    }
}
