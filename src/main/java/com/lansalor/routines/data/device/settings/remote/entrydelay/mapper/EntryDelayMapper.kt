/*
 * Converts one mode's entry delay DTO into a list of domain delay settings and back. Only fields
 * the DTO actually carries become list entries, and only entries found in the list fill DTO
 * fields.
 */
package com.lansalor.routines.data.device.settings.remote.entrydelay.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelayDto
import com.lansalor.routines.domain.device.settings.entrydelay.DelaySetting
import com.lansalor.routines.domain.device.settings.entrydelay.common.EntryDelaySetting
import com.lansalor.routines.domain.device.settings.entrydelay.common.IsEntryDelayEnabledSetting

class EntryDelayMapper() : BaseTwoWayMapper<EntryDelayDto, List<DelaySetting<*>>> {
    override fun map(entity: EntryDelayDto): List<DelaySetting<*>> {
        return buildList {
            // Null fields add nothing, so the list holds zero to two entries, with the delay entry
            // first.
            entity.entryDelay?.let { add(EntryDelaySetting(it)) }
            entity.enabled?.let { add(IsEntryDelayEnabledSetting(it)) }
        }
    }

    override fun mapInverse(entity: List<DelaySetting<*>>): EntryDelayDto {
        // The first matching entry wins and any later duplicates are ignored; if there is no
        // match, the field becomes null.
        val entryDelay: Int? = entity.asSequence()
            .filter { it is EntryDelaySetting }
            .firstOrNull()?.value as Int?

        val entryDelayEnabled: Boolean? = entity.asSequence()
            .filter { it is IsEntryDelayEnabledSetting }
            .firstOrNull()?.value as Boolean?

        return EntryDelayDto(
            entryDelay = entryDelay,
            enabled = entryDelayEnabled
        )
    }
}
