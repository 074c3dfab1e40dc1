/*
 * Converts between the active mode DTO and the domain active mode state in both directions. It
 * hands the mode id to one injected mapper and the exemption devices to another.
 */
package com.lansalor.routines.data.modes.active.remote.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.modes.active.remote.ActiveModeDto
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class ActiveModeMapper(
    private val modeTypeMapper: BaseTwoWayMapper<String, ModeType>,
    private val exceptionDevicesMapper: BaseTwoWayMapper<Map<String, String>, List<ExceptionDevice>>
) : BaseTwoWayMapper<ActiveModeDto, ActiveModeState> {

    override fun map(entity: ActiveModeDto): ActiveModeState {
        // A null exemptions map becomes an empty device list, so the domain state never holds a
        // null list.
        return ActiveModeState(
            activeMode = modeTypeMapper.map(entity.modeId),
            exemptionDevices = entity.exemptions
                ?.let { exceptionDevicesMapper.map(it) }
                .orEmpty()
        )
    }

    override fun mapInverse(entity: ActiveModeState): ActiveModeDto {
        // An empty device list is sent as null rather than as an empty map, so empty exemptions
        // round-trip as null out and an empty list back in.
        val devices = exceptionDevicesMapper.mapInverse(entity.exemptionDevices)
        return ActiveModeDto(
            modeId = modeTypeMapper.mapInverse(entity.activeMode),
            exemptions = devices.takeIf { it.isNotEmpty() }
        )
    }
}
