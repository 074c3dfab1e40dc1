/*
 * Converts emergency settings between the Gson DTO and the domain model in both directions. The
 * manual and automation panic blocks are each handed to the injected panic settings mapper.
 * Reading fills every missing JSON part with a neutral value, so the domain object has no gaps.
 * mapInverse fills every DTO field, so a round trip turns absent blocks into explicit zeroes,
 * false flags and empty lists.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.SirensSettings

internal class EmergencySettingsDtoMapper(
    private val panicSettingsDtoMapper: BaseTwoWayMapper<PanicSettingsDto, PanicSettings>
) : BaseTwoWayMapper<EmergencySettingsDto, EmergencySettings> {
    override fun map(entity: EmergencySettingsDto): EmergencySettings {
        // A null sirens block or null devices list yields zero seconds and an empty set, and
        // duplicate device ids collapse into one set entry.
        val sirensSettings = SirensSettings(
            durationSeconds = entity.sirens?.duration ?: 0,
            enabledSirenDevices = entity.sirens?.devices?.map { DeviceId(it) }?.toSet().orEmpty()
        )
        return EmergencySettings(
            manualPanicSettings = entity.panic?.manual?.let { panicSettingsDtoMapper.map(it) }
                ?: DEFAULT_PANIC_SETTINGS,
            automationPanicSettings = entity.panic?.automation?.let { panicSettingsDtoMapper.map(it) }
                ?: DEFAULT_PANIC_SETTINGS,
            sirensSettings = sirensSettings,
        )
    }

    override fun mapInverse(entity: EmergencySettings): EmergencySettingsDto {
        val sirensSettings = SirensSettingsDto(
            duration = entity.sirensSettings.durationSeconds,
            devices = entity.sirensSettings.enabledSirenDevices.map { it.value }
        )
        val manualSettings = panicSettingsDtoMapper.mapInverse(entity.manualPanicSettings)
        return EmergencySettingsDto(
            sirens = sirensSettings,
            panic = PanicDto(
                manual = manualSettings,
                automation = panicSettingsDtoMapper.mapInverse(entity.automationPanicSettings)
            )
        )
    }

    private companion object {
        /**
         * This is a getter, so each access builds a new PanicSettings instead of sharing a single
         * stored instance.
         */
        val DEFAULT_PANIC_SETTINGS: PanicSettings
            get() = PanicSettings(
                isSirensEnabled = false,
                enabledLightDevices = emptySet(),
                isProfessionalMonitoringEnabled = false,
                durationSeconds = 0,
            )
    }
}
