/*
 * Converts the shared enabled flag of an action's settings between its DTO field and a list of
 * domain settings.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.BaseActionSettingsDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting

class BaseActionSettingsMapper : BaseTwoWayMapper<BaseActionSettingsDto, List<ActionSetting<*>>> {

    /**
     * A null enabled flag produces an empty list, and any other value produces a single
     * IsActionEnabledSetting.
     */
    override fun map(entity: BaseActionSettingsDto): List<ActionSetting<*>> {
        return buildList {
            entity.enabled?.also { add(IsActionEnabledSetting(it)) }
        }
    }

    /**
     * Uses the first IsActionEnabledSetting found, skipping other setting types and any later
     * duplicates. If none is found, enabled stays null.
     */
    override fun mapInverse(entity: List<ActionSetting<*>>): BaseActionSettingsDto {
        return BaseActionSettingsDto(enabled = entity.asSequence()
            .filterIsInstance<IsActionEnabledSetting>()
            .firstOrNull()?.value
        )
    }
}
