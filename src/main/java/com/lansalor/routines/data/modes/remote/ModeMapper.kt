/*
 * Translates the remote JSON body to the domain mode and back, wrapping or unwrapping each id
 * string. The mode type is not part of the body, so it enters map as a separate argument and is
 * left out by mapInverse.
 */
package com.lansalor.routines.data.modes.remote

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.Mode as DomainMode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.shortcuts.ShortcutId

class ModeMapper {

    /**
     * The modeType comes from outside the body; ModesRemoteDataSourceImpl derives it from the
     * response map key through ModeTypeMapper.
     */
    fun map(modeType: ModeType, remoteMode: Mode): DomainMode {
        val name = remoteMode.name
        val exitDelay = remoteMode.exitDelay
        val rules = remoteMode.rules.map { RuleId(it) }
        val automations = remoteMode.automations.map { AutomationId(it) }
        val schedules = remoteMode.schedules.map { ScheduleId(it) }
        val geofences = remoteMode.geofences.map { GeofenceId(it) }
        val shortcuts = remoteMode.shortcuts.map { ShortcutId(it) }

        // The arguments are positional and follow the domain constructor order, with schedules
        // before geofences.
        return DomainMode(modeType, name, exitDelay, rules, automations, schedules, geofences, shortcuts)
    }

    /**
     * The result has no mode type, so a caller must send entity.modeType separately, as updateMode
     * does through the path.
     */
    fun mapInverse(entity: DomainMode): Mode {
        val name = entity.name
        val exitDelay = entity.exitDelay
        val automations = entity.automations.map { it.value }
        val schedules = entity.schedules.map { it.value }
        val geofences = entity.geofences.map { it.value }
        val shortcuts = entity.shortcuts.map { it.value }
        val rules = entity.rules.map { it.value }

        // The positional order matches the remote Mode constructor, with rules last.
        return Mode(
            name,
            exitDelay,
            automations,
            schedules,
            geofences,
            shortcuts,
            rules
        )
    }
}
