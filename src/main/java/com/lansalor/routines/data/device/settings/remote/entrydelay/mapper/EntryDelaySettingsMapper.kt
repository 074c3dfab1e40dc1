/*
 * Converts the three-mode entry delay DTO into a map from mode type to delay settings and back,
 * handing each mode's part to the injected single-mode mapper. A mode is absent from the map
 * exactly when its DTO is null, and the reverse direction turns missing keys back into null DTO
 * fields.
 */
package com.lansalor.routines.data.device.settings.remote.entrydelay.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelayDto
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelaySettingsDto
import com.lansalor.routines.domain.device.settings.entrydelay.DelaySetting
import com.lansalor.routines.domain.modes.ModeType

class EntryDelaySettingsMapper(
    private val entryDelayMapper: BaseTwoWayMapper<EntryDelayDto, List<DelaySetting<*>>>
) : BaseTwoWayMapper<EntryDelaySettingsDto, Map<ModeType, List<DelaySetting<*>>>> {

    override fun map(entity: EntryDelaySettingsDto): Map<ModeType, List<DelaySetting<*>>> {
        // A null mode DTO leaves its key out rather than storing an empty list; for example, only
        // armHome set gives a one-entry map keyed by ModeType.ArmHome.
        return buildMap<ModeType, List<DelaySetting<*>>> {
            entity.armAway?.let { dto -> this[ModeType.ArmAway] = entryDelayMapper.map(dto) }
            entity.armHome?.let { dto -> this[ModeType.ArmHome] = entryDelayMapper.map(dto) }
            entity.standby?.let { dto -> this[ModeType.Standby] = entryDelayMapper.map(dto) }
        }
    }

    override fun mapInverse(entity: Map<ModeType, List<DelaySetting<*>>>): EntryDelaySettingsDto {
        val armAwayDto = mapToDtoIfPresent(
            entryDelayType = ModeType.ArmAway,
            entity = entity,
            mapper = entryDelayMapper
        )

        val armHomeDto = mapToDtoIfPresent(
            entryDelayType = ModeType.ArmHome,
            entity = entity,
            mapper = entryDelayMapper
        )

        val standbyDto = mapToDtoIfPresent(
            entryDelayType = ModeType.Standby,
            entity = entity,
            mapper = entryDelayMapper
        )

        // Keys other than these three modes are never read. A key that is present with an empty
        // list still yields a DTO whose two fields are both null.
        return EntryDelaySettingsDto(
            standby = standbyDto,
            armHome = armHomeDto,
            armAway = armAwayDto
        )
    }

    private fun <Dto, Settings : List<DelaySetting<*>>> mapToDtoIfPresent(
        entryDelayType: ModeType,
        entity: Map<ModeType, Settings>,
        mapper: BaseTwoWayMapper<Dto, Settings>
    ): Dto? {
        // A missing key returns null without calling the mapper.
        return entity[entryDelayType]?.let { mapper.mapInverse(it) }
    }
}
