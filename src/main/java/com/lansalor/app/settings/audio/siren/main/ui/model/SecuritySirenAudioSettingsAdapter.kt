/*
 * Builds the three siren audio UI models from a device's stored automation settings and its
 * adjustable capability ranges. convert fetches both through the injected interactors and wraps
 * the siren, light and play-track action settings to read the duration, enabled flags and volume.
 * It then hands these values to the create helpers. Stored values take priority over capability
 * values, and each missing value falls back to a companion constant.
 */
package com.lansalor.app.settings.audio.siren.main.ui.model

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.SirenOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetAdjustableDeviceActionSettingsInteractor
import com.lansalor.routines.domain.device.settings.actions.light.LightActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.siren.SirenActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.track.PlayTrackActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor

/**
 * Keeps no state beyond the two injected interactors, so each convert call works on freshly
 * fetched data.
 */
class SecuritySirenAudioSettingsAdapter(
    private val getDeviceAutomationSettingsInteractor: GetDeviceAutomationSettingsInteractor,
    private val adjustableDeviceActionSettingsInteractor: GetAdjustableDeviceActionSettingsInteractor
) {
    /**
     * Fallbacks used only when neither the stored settings nor the capabilities supply a value.
     */
    companion object {
        private const val DEFAULT_SECURITY_SIREN_DURATION_SECONDS = 300
        private const val DEFAULT_SECURITY_SIREN_DURATION_MINUTES_MIN = 1
        private const val DEFAULT_SECURITY_SIREN_DURATION_MINUTES_MAX = 10
        private const val DEFAULT_SECURITY_SIREN_DURATION_STEP = 1
        private const val DEFAULT_SECURITY_SIREN_SOUND_VALUE = 50
        private const val DEFAULT_SECURITY_SIREN_SOUND_MIN = 1
        private const val DEFAULT_SECURITY_SIREN_SOUND_MAX = 100
        private const val DEFAULT_SECURITY_SIREN_SOUND_STEP = 1
        private const val DEFAULT_SECURITY_SIREN_ENABLED = false
    }

    /**
     * Returns exactly three items in a fixed order: duration, the siren toggle, then volume.
     */
    suspend fun convert(): List<SecuritySirenAudioSetting> {
        val deviceAutomationSettings = getDeviceAutomationSettingsInteractor()
        val capabilities = adjustableDeviceActionSettingsInteractor().get(DeviceActionType.SirenOn)
        // A missing SirenOn capability, or one of another type, yields null here, so every range
        // below falls back to the companion defaults.
        val sirenCapabilities = capabilities as? SirenOnAutomationSettings
        val sirenSettings = deviceAutomationSettings.actionsSettings[DeviceActionType.SirenOn]
            ?.let { SirenActionSettingsWrapper(it) }
        // With no stored SirenOn settings, the duration is 300 and the siren counts as disabled.
        val duration = sirenSettings?.duration ?: DEFAULT_SECURITY_SIREN_DURATION_SECONDS
        val sirenEnabled = sirenSettings?.isEnabled ?: DEFAULT_SECURITY_SIREN_ENABLED
        // The siren toggle is changeable unless the light action is explicitly disabled
        val playLightSound = deviceAutomationSettings.actionsSettings[DeviceActionType.LightOn]
            ?.let { LightActionSettingsWrapper(it) }
            ?.isEnabled ?: true
        // Stays null when no PlayTrack settings exist, which lets createSoundSetting fall back to
        // the capability default.
        val soundVolumeFromSettings = deviceAutomationSettings.actionsSettings[DeviceActionType.PlayTrack]
            ?.let { PlayTrackActionSettingsWrapper(it) }
            ?.volume
        return listOf(
            createDurationSetting(duration, sirenCapabilities),
            createSirenEnabledSetting(sirenEnabled, playLightSound),
            createSoundSetting(sirenEnabled, soundVolumeFromSettings, sirenCapabilities)
        )
    }

    private fun createDurationSetting(
        duration: Int,
        sirenCapabilities: SirenOnAutomationSettings?
    ): SecuritySirenAudioSetting.DurationSetting {
        // Each bound falls back on its own: capabilities with a duration min of 2 but no max give
        // a range of 2 to 10.
        val durationMinutesMin = sirenCapabilities?.duration?.min ?: DEFAULT_SECURITY_SIREN_DURATION_MINUTES_MIN
        val durationMinutesMax = sirenCapabilities?.duration?.max ?: DEFAULT_SECURITY_SIREN_DURATION_MINUTES_MAX
        val durationStep = sirenCapabilities?.duration?.step ?: DEFAULT_SECURITY_SIREN_DURATION_STEP

        return SecuritySirenAudioSetting.DurationSetting(
            value = duration,
            durationMin = durationMinutesMin,
            durationMax = durationMinutesMax,
            durationStep = durationStep
        )
    }

    private fun createSirenEnabledSetting(
        sirenEnabled: Boolean,
        playLightSound: Boolean
    ): SecuritySirenAudioSetting.SoundEnabledSetting {
        // isChangeable mirrors the light action's enabled flag, while isEnabled comes from the
        // siren settings.
        return SecuritySirenAudioSetting.SoundEnabledSetting(
            isEnabled = sirenEnabled,
            isChangeable = playLightSound
        )
    }

    private fun createSoundSetting(
        sirenEnabled: Boolean,
        soundVolumeFromSettings: Int?,
        sirenCapabilities: SirenOnAutomationSettings?
    ): SecuritySirenAudioSetting.VolumeSoundSetting {
        // Precedence is the stored PlayTrack volume, then the capability default, then 50. For
        // example, no stored volume and a capability default of 70 gives 70.
        val soundVolume = soundVolumeFromSettings
            ?: sirenCapabilities?.volume?.default
            ?: DEFAULT_SECURITY_SIREN_SOUND_VALUE
        val soundMin = sirenCapabilities?.volume?.min ?: DEFAULT_SECURITY_SIREN_SOUND_MIN
        val soundMax = sirenCapabilities?.volume?.max ?: DEFAULT_SECURITY_SIREN_SOUND_MAX
        val soundStep = sirenCapabilities?.volume?.step ?: DEFAULT_SECURITY_SIREN_SOUND_STEP
        // isEnabled repeats the siren flag, so the volume control follows the siren toggle.
        return SecuritySirenAudioSetting.VolumeSoundSetting(
            isEnabled = sirenEnabled,
            volumeValue = soundVolume,
            volumeMin = soundMin,
            volumeMax = soundMax,
            volumeStep = soundStep
        )
    }
}
