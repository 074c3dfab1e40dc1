/*
 * UI models for the siren audio settings: duration and volume each carry a current value with its
 * min, max and step, and the toggle carries its state plus whether the user may change it.
 */
package com.lansalor.app.settings.audio.siren.main.ui.model

sealed class SecuritySirenAudioSetting {
    data class DurationSetting(
        val value: Int,
        val durationMin: Int,
        val durationMax: Int,
        val durationStep: Int
    ) : SecuritySirenAudioSetting()

    data class VolumeSoundSetting(
        val isEnabled: Boolean,
        val volumeValue: Int,
        val volumeMin: Int,
        val volumeMax: Int,
        val volumeStep: Int
    ) : SecuritySirenAudioSetting()

    data class SoundEnabledSetting(
        val isEnabled: Boolean,
        val isChangeable: Boolean
    ) : SecuritySirenAudioSetting()
}
