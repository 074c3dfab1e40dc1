/*
 * Builds a mode-to-devices map from the sensors DTO for ArmAway, ArmHome and Standby. Each mode's
 * string map goes through the injected device mapper.
 */
package com.lansalor.routines.data.modes.active.remote.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesDto
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class ExceptionDevicesDtoMapper(
    private val exceptionDevicesMapper: BaseMapper<Map<String, String>, List<ExceptionDevice>>
) : BaseMapper<ExceptionDevicesDto, Map<ModeType, List<ExceptionDevice>>> {
    override fun map(entity: ExceptionDevicesDto): Map<ModeType, List<ExceptionDevice>> {
        // All three keys are always present, and a mode gets an empty list when the sensors block
        // or its own map is null.
        return mapOf(
            ModeType.ArmAway to entity.exceptionSensors?.armAway.toExceptionDevices(),
            ModeType.ArmHome to entity.exceptionSensors?.armHome.toExceptionDevices(),
            ModeType.Standby to entity.exceptionSensors?.standby.toExceptionDevices()
        )
    }

    private fun Map<String, String>?.toExceptionDevices(): List<ExceptionDevice> {
        // A null receiver skips the mapper entirely and yields an empty list.
        return this?.let { exceptionDevicesMapper.map(this) } ?: emptyList()
    }
}
