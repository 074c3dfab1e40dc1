/*
 * Handles triggers with no extra fields: map keeps only the enabled flag, dropping the actions.
 * mapInverse builds a plain TriggerDto from that flag and the actions supplied by the caller.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.domain.rules.settings.DefaultTriggerSettings

internal class DefaultTriggerSettingsMapper : BaseTriggerSettingsMapper<TriggerDto, DefaultTriggerSettings> {
    override fun map(dto: TriggerDto): DefaultTriggerSettings {
        return DefaultTriggerSettings(
            isEnabled = dto.enabled
        )
    }

    override fun mapInverse(
        settings: DefaultTriggerSettings,
        actions: TriggerTypeOrActionsDto
    ): TriggerDto {
        return TriggerDto(
            enabled = settings.isEnabled,
            actions = actions
        )
    }
}
