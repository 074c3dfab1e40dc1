/*
 * Converts a siren action's DTO to a list of typed action settings and back, and keeps only the
 * fields that are present. The map method skips null fields, and mapInverse takes the first
 * setting of each type.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting

internal class SirenActionSettingsMapper : BaseTwoWayMapper<SirenActionSettingsDto, List<ActionSetting<*>>> {

    /**
     * Settings come out in a fixed order: enabled, duration, then volume. A DTO with every field
     * null gives an empty list.
     */
    override fun map(entity: SirenActionSettingsDto): List<ActionSetting<*>> = buildList<ActionSetting<*>> {
        // Inside run the non-null field value is `this`, so add runs only when the field is
        // present.
        entity.enabled?.run { add(IsActionEnabledSetting(this)) }
        entity.duration?.run { add(DurationSetting(this)) }
        entity.volume?.run { add(VolumeSetting(this)) }
    }

    /**
     * Only the first setting of each type is read, and later duplicates are ignored. A missing
     * type becomes null, and settings of any other type are dropped.
     */
    override fun mapInverse(entity: List<ActionSetting<*>>): SirenActionSettingsDto =
        SirenActionSettingsDto(
            enabled = entity.asSequence().filterIsInstance<IsActionEnabledSetting>().firstOrNull()?.value,
            duration = entity.asSequence().filterIsInstance<DurationSetting>().firstOrNull()?.value,
            volume = entity.asSequence().filterIsInstance<VolumeSetting>().firstOrNull()?.value
        )
}
