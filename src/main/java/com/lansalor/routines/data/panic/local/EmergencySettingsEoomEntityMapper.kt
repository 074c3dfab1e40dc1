/*
 * Converts emergency settings between the stored entity and the domain model in both directions.
 * The public map and mapInverse handle the whole object and pass each panic block to private
 * overloads with the same names. The domain model carries no location id, so the id comes from the
 * constructor and is written onto every entity this mapper builds.
 */
package com.lansalor.routines.data.panic.local

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.SirensSettings

internal class EmergencySettingsEoomEntityMapper(
    private val locationId: String,
) : BaseTwoWayMapper<EmergencySettingsRoomEntity, EmergencySettings> {

    /**
     * Device id lists become sets, so duplicate ids in storage collapse and their order is lost.
     * The entity's location id is dropped.
     */
    override fun map(entity: EmergencySettingsRoomEntity): EmergencySettings {
        return EmergencySettings(
            map(entity.manualPanic),
            map(entity.automationPanic),
            SirensSettings(
                entity.sirens.durationSeconds,
                entity.sirens.sirenDevices.map { DeviceId(it) }.toSet()
            )
        )
    }

    /**
     * Arguments are positional. The entity expects location id, sirens, manual panic, then
     * automation panic, so reordering its fields would silently swap the two blocks of the same
     * type.
     */
    override fun mapInverse(entity: EmergencySettings): EmergencySettingsRoomEntity {
        return EmergencySettingsRoomEntity(
            locationId,
            EmergencySettingsRoomEntity.SirensSettings(
                entity.sirensSettings.durationSeconds,
                entity.sirensSettings.enabledSirenDevices.map { it.value }
            ),
            mapInverse(entity.manualPanicSettings),
            mapInverse(entity.automationPanicSettings)
        )
    }

    private fun map(entity: EmergencySettingsRoomEntity.PanicSettings): PanicSettings {
        return PanicSettings(
            entity.isSirensEnabled,
            entity.enabledLights.map { DeviceId(it) }.toSet(),
            entity.isProfessionalMonitoringEnabled,
            entity.durationSeconds
        )
    }

    private fun mapInverse(entity: PanicSettings): EmergencySettingsRoomEntity.PanicSettings {
        return EmergencySettingsRoomEntity.PanicSettings(
            entity.isSirensEnabled,
            entity.isProfessionalMonitoringEnabled,
            entity.enabledLightDevices.map { it.value },
            entity.durationSeconds
        )
    }

}
