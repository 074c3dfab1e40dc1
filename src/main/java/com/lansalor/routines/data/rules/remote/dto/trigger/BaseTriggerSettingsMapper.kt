/*
 * A two-way mapping contract between a trigger DTO and settings; the TriggerDto type parameter
 * shadows the class, hence its fully qualified bound.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.domain.rules.settings.TriggerSettings

interface BaseTriggerSettingsMapper<TriggerDto : com.lansalor.routines.data.rules.remote.dto.trigger.TriggerDto, Settings : TriggerSettings> {
    fun map(dto: TriggerDto): Settings

    fun mapInverse(settings:Settings, actions: TriggerTypeOrActionsDto): TriggerDto
}
