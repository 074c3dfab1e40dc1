/*
 * Converts one panic settings block between its nullable DTO and the non-null domain model.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.PanicSettings

internal class PanicSettingsDtoMapper: BaseTwoWayMapper<PanicSettingsDto, PanicSettings> {

    /**
     * Nulls become false, zero or an empty set; light ids are wrapped in DeviceId and
     * deduplicated, so ["a","a"] maps to one device.
     */
    override fun map(entity: PanicSettingsDto): PanicSettings =
        PanicSettings(
            isSirensEnabled = entity.sirens ?: false,
            enabledLightDevices = entity.lights?.map { DeviceId(it) }?.toSet().orEmpty(),
            isProfessionalMonitoringEnabled = entity.professionalMonitoring ?: false,
            durationSeconds = entity.duration ?: 0,
        )

    /**
     * Every field is emitted non-null, so a mapped-back DTO no longer shows which keys were
     * absent.
     */
    override fun mapInverse(entity: PanicSettings): PanicSettingsDto =
        PanicSettingsDto(
            duration = entity.durationSeconds,
            sirens = entity.isSirensEnabled,
            professionalMonitoring = entity.isProfessionalMonitoringEnabled,
            lights = entity.enabledLightDevices.map { it.value },
        )
}
