/*
 * Defines the view and presenter pair for the audio sensor setting: the presenter receives switch
 * changes, and the view shows state, a yes/cancel confirmation, loading and errors.
 */
package com.lansalor.app.settings.sensor.audio

import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.app.utils.mvp.BaseView

interface SettingsSensorAudioContract {
    interface View : BaseView {
        fun setAudioSensorEnabled(isEnabled: Boolean)
        fun showAudioSensorDisableConfirmation(callback: (isConfirmed: Boolean) -> Unit)
        fun setLoading(isLoading: Boolean)
        fun displayError(message: String?)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onAudioSensorEnabled(isEnabled: Boolean)
    }
}
