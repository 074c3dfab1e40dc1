/*
 * Turns one audio type on or off in a copy of the given audio trigger settings, changing only
 * enabledTypes and leaving the passed-in settings object as it was.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings

class UpdateAudioTriggerSettingsSmartObjectsInteractor(
    private val smartObject: AudioTriggerSettings.Type,
    private val isEnabled: Boolean,
    private val audioTriggerSettings: AudioTriggerSettings
) {

    operator fun invoke(): AudioTriggerSettings {
        val smartObjects = if (isEnabled) {
            // Adds the type only when it is absent, so enabling it twice never stores it twice.
            if (smartObject in audioTriggerSettings.enabledTypes) audioTriggerSettings.enabledTypes
            else audioTriggerSettings.enabledTypes + smartObject
        } else {
            audioTriggerSettings.enabledTypes - smartObject
        }
        return audioTriggerSettings.copy(enabledTypes = smartObjects)
    }
}
