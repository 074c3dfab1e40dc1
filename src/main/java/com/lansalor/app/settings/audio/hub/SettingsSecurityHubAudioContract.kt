/*
 * Pairs a view that shows hub speaker volume, its range, chirp and audio sensor states, loading
 * and errors with a presenter that takes the user's changes to those three settings.
 */
package com.lansalor.app.settings.audio.hub

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SettingsSecurityHubAudioContract {
    interface View : BaseView {
        fun setSpeakerVolume(volume: Int)
        fun setSpeakerVolumeRange(minValue: Int, maxValue: Int, step: Int)
        fun setChirpEnabled(isEnabled: Boolean)
        fun setAudioSensorEnabled(isEnabled: Boolean)
        /**
         * Callback gets true to disable, false to keep.
         */
        fun showAudioSensorDisableConfirmation(callback: (Boolean) -> Unit)
        fun setLoading(isLoading: Boolean)
        fun displayError(message: String?)
    }

    abstract class Presenter: BasePresenter<View>() {
        abstract fun onSpeakerVolumeChange(volume: Int)
        abstract fun onChirpEnabled(isEnabled: Boolean)
        abstract fun onAudioSensorEnabled(isEnabled: Boolean)
    }
}
