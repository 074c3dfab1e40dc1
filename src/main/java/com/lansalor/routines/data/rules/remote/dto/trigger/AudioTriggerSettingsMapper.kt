/*
 * Converts between the audio trigger DTO and AudioTriggerSettings, turning the two boolean flags
 * into a list of enabled types and back again.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings

internal class AudioTriggerSettingsMapper : BaseTriggerSettingsMapper<AudioTriggerDto, AudioTriggerSettings> {
    override fun map(entity: AudioTriggerDto): AudioTriggerSettings {
        return AudioTriggerSettings(
            isEnabled = entity.enabled,
            enabledTypes = entity.objects?.let {
                buildList {
                    if (it.smokeCoAlarm) {
                        add(AudioTriggerSettings.Type.SmokeCo)
                    }
                    if (it.otherAudio) {
                        add(AudioTriggerSettings.Type.Other)
                    }
                }
            } ?: emptyList()
        )
    }

    override fun mapInverse(settings: AudioTriggerSettings, actions: TriggerTypeOrActionsDto): AudioTriggerDto {
        return AudioTriggerDto(
            objects = if (settings.enabledTypes.isNotEmpty()) {
                AudioTriggerDto.AudioObjectsDto(
                    smokeCoAlarm = settings.enabledTypes.contains(AudioTriggerSettings.Type.SmokeCo),
                    otherAudio = settings.enabledTypes.contains(AudioTriggerSettings.Type.Other),
                )
            } else {
                null
            },
            enabled = settings.isEnabled,
            actions = actions
        )
    }
}
