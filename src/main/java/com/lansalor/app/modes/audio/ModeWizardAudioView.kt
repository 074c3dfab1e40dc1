/*
 * Contract between the audio sensitivity presenters and their fragment: presenters send the range,
 * the value and the restore-button state in, and get user changes back through the two nested
 * callbacks.
 */
package com.lansalor.app.modes.audio

import com.lansalor.app.settings.base.view.SettingsView

interface ModeWizardAudioView : SettingsView {
    fun setAudioSensitivityRange(min: Int, max: Int)
    fun setAudioSensitivity(sensitivity: Int)
    fun setOnAudioSensitivityChangeListener(listener: OnAudioSensitivityChangeListener)
    fun setRestoreDefaultsButtonVisible(isVisible: Boolean)
    fun setOnRestoreDefaultsClickListener(listener: OnRestoreDefaultsClickListener)

    interface OnAudioSensitivityChangeListener {
        fun onAudioSensitivityChanged(sensitivity: Int)
    }

    interface OnRestoreDefaultsClickListener {
        fun onRestoreDefaultsClick()
    }
}
