/*
 * Converts between the motion trigger DTO and MotionTriggerSettings. On reading, each object
 * category counts as enabled when its field is non-null, whatever it holds. On writing, those
 * fields are rebuilt from the enabled list using empty placeholder values. Zones have no
 * counterpart in the settings and are always written as null, so any zones read from the server
 * are lost on a round trip.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings

internal class MotionTriggerSettingsMapper : BaseTriggerSettingsMapper<MotionTriggerDto, MotionTriggerSettings> {
    override fun map(dto: MotionTriggerDto): MotionTriggerSettings {
        return MotionTriggerSettings(
            isEnabled = dto.enabled,
            enabledTypes = dto.objects?.let {
                // The order comes from these checks, not from the JSON: package, animal and person
                // present give [Package, Animal, Person]. A category holding an empty object still
                // counts as enabled.
                buildList {
                    if (it.packageObject != null) {
                        add(MotionTriggerSettings.Type.Package)
                    }
                    if (it.animal != null) {
                        add(MotionTriggerSettings.Type.Animal)
                    }
                    if (it.vehicle != null) {
                        add(MotionTriggerSettings.Type.Vehicle)
                    }
                    if (it.other != null) {
                        add(MotionTriggerSettings.Type.Other)
                    }
                    if (it.person != null) {
                        add(MotionTriggerSettings.Type.Person)
                    }
                }

            } ?: emptyList()
        )
    }

    override fun mapInverse(settings: MotionTriggerSettings, actions: TriggerTypeOrActionsDto): MotionTriggerDto {
        val enabledTypes = settings.enabledTypes
        return MotionTriggerDto(
            objects = if (settings.enabledTypes.isNotEmpty()) {
                MotionTriggerDto.MotionObjectsDto(
                    person = if (enabledTypes.contains(MotionTriggerSettings.Type.Person)) {
                        // Person gets an empty map because its field is typed as Map, while the
                        // other categories take any object.
                        emptyMap()
                    } else {
                        null
                    },
                    packageObject = enabledTypes.anyIfPresentOrNull(MotionTriggerSettings.Type.Package),
                    vehicle = enabledTypes.anyIfPresentOrNull(MotionTriggerSettings.Type.Vehicle),
                    animal = enabledTypes.anyIfPresentOrNull(MotionTriggerSettings.Type.Animal),
                    other = enabledTypes.anyIfPresentOrNull(MotionTriggerSettings.Type.Other)
                )
            } else {
                null
            },
            pirZones = null,
            enabled = settings.isEnabled,
            actions = actions
        )
    }

    // A non-null placeholder object marks the type as enabled
    private fun List<MotionTriggerSettings.Type>.anyIfPresentOrNull(type: MotionTriggerSettings.Type): Any? =
        if (contains(type)) Any() else null
}
