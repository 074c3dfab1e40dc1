/*
 * Converts a snapshot action's DTO to a list of typed settings and back. On the way in the raw
 * resolution is wrapped in SnapshotResolutionSetting.Resolution, and mapInverse unwraps it again
 * with value.value.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.snapshot.SnapshotResolutionSetting

internal class SnapshotActionSettingsMapper : BaseTwoWayMapper<SnapshotActionSettingsDto, List<ActionSetting<*>>> {

    /**
     * Enabled is added before resolution, and null fields add nothing. A DTO with both fields null
     * therefore gives an empty list.
     */
    override fun map(entity: SnapshotActionSettingsDto): List<ActionSetting<*>> = buildList<ActionSetting<*>> {
        entity.enabled?.run { add(IsActionEnabledSetting(this)) }
        // The raw value is wrapped twice, first in Resolution and then in the setting. This is why
        // mapInverse reads value twice to get it back.
        entity.resolution?.run {
            add(
                SnapshotResolutionSetting(
                    SnapshotResolutionSetting.Resolution(value = this)
                )
            )
        }
    }

    /**
     * The first setting of each type wins. A missing resolution setting gives a null resolution
     * rather than failing.
     */
    override fun mapInverse(entity: List<ActionSetting<*>>): SnapshotActionSettingsDto =
        SnapshotActionSettingsDto(
            enabled = entity.asSequence().filterIsInstance<IsActionEnabledSetting>().firstOrNull()?.value,
            resolution = entity.asSequence().filterIsInstance<SnapshotResolutionSetting>().firstOrNull()?.value?.value
        )
}
