/*
 * Defines the two sides of the audio sensor settings screen: the view renders state and the
 * presenter reacts to switch changes.
 */
package com.lansalor.app.settings.sensor.audio.ui

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SettingsSensorAudioContract {

    interface View : BaseView {
        fun displayError(message: String?)
        fun setAudioSensorEnabled(isEnabled: Boolean)
        fun setLoading(isLoading: Boolean)
        /**
         * The callback receives true if the user confirms the disable and false if they decline.
         */
        fun showAudioSensorDisableConfirmation(callback: (isConfirmed: Boolean) -> Unit)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onAudioSensorEnabled(isEnabled: Boolean)
    }
}
