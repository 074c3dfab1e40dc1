package com.lansalor.routines.data.modes.active.local

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.modes.active.remote.mapper.ExceptionDevicesMapper
import com.lansalor.routines.domain.modes.active.ActiveModeState

/**
 * Maps the stored active mode of one location. The exempted devices are stored as the JSON of the
 * device id to exception state map that the service uses.
 */
class ActiveModeMapper(
    private val locationId: String,
    private val exceptionDevicesMapper: ExceptionDevicesMapper = ExceptionDevicesMapper()
) : BaseTwoWayMapper<ActiveModeDto, ActiveModeState> {

    private val gson = Gson()
    private val devicesType = object : TypeToken<Map<String, String>>() {}.type

    override fun map(entity: ActiveModeDto): ActiveModeState {
        val devices: Map<String, String>? = gson.fromJson(entity.exemptionDevices, devicesType)
        return ActiveModeState(
            activeMode = entity.activeMode,
            exemptionDevices = devices?.let { exceptionDevicesMapper.map(it) }.orEmpty()
        )
    }

    override fun mapInverse(entity: ActiveModeState): ActiveModeDto =
        ActiveModeDto(
            locationId = locationId,
            activeMode = entity.activeMode,
            exemptionDevices = gson.toJson(exceptionDevicesMapper.mapInverse(entity.exemptionDevices))
        )
}
