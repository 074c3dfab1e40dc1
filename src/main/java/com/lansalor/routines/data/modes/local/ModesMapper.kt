/*
 * Converts between the domain mode and a location-scoped local Mode record. It copies the type,
 * name and exit delay as they are, and turns each typed id list into raw strings and back again.
 * map stamps the constructor-held locationId onto every record it builds. mapInverse drops that
 * id, because the domain mode has no place for it.
 */
package com.lansalor.routines.data.modes.local

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.Mode as DomainMode
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.shortcuts.ShortcutId

/**
 * A mapper instance is bound to one locationId, and map writes that same value into every record
 * it creates.
 */
class ModesMapper(
    private val locationId: String
) : BaseTwoWayMapper<DomainMode, Mode> {

    override fun map(entity: DomainMode): Mode {
        val modeType = entity.modeType
        val name = entity.name
        val exitDelay = entity.exitDelay
        val rules = entity.rules.map { it.value }
        val automations = entity.automations.map { it.value }
        val geofences = entity.geofences.map { it.value }
        val schedules = entity.schedules.map { it.value }
        val shortcuts = entity.shortcuts.map { it.value }
        // The arguments are positional, so they must follow the local Mode constructor: locationId
        // first, and geofences before schedules.
        return Mode(
            locationId,
            modeType,
            name,
            exitDelay,
            rules,
            automations,
            geofences,
            schedules,
            shortcuts
        )
    }

    override fun mapInverse(entity: Mode): DomainMode {
        val modeType = entity.modeType
        val name = entity.name
        val exitDelay = entity.exitDelay
        // Each string is wrapped unchanged, and List.map keeps the order and any duplicates, so
        // the lists round-trip exactly.
        val rules = entity.rules.map { RuleId(it) }
        val automations = entity.automations.map { AutomationId(it) }
        val geofences = entity.geofences.map { GeofenceId(it) }
        val schedules = entity.schedules.map { ScheduleId(it) }
        val shortcuts = entity.shortcuts.map { ShortcutId(it) }
        // The domain model takes schedules before geofences
        return DomainMode(
            modeType,
            name,
            exitDelay,
            rules,
            automations,
            schedules,
            geofences,
            shortcuts
        )
    }
}
