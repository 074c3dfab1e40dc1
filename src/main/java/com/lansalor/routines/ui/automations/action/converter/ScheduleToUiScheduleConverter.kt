/*
 * Converts a schedule between the domain Schedule and the UI Schedule, copying id, enabled flag,
 * name, type and actions each way. Unlike the geofence converter, there is no location to carry.
 */
package com.lansalor.routines.ui.automations.action.converter

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.schedules.Schedule

class ScheduleToUiScheduleConverter : BaseTwoWayMapper<Schedule, com.lansalor.routines.ui.automations.action.model.Schedule> {

    override fun map(entity: Schedule) =
        com.lansalor.routines.ui.automations.action.model.Schedule(
            id = entity.id,
            isEnabled = entity.isEnabled,
            name = entity.name,
            type = entity.type,
            actions = entity.actions
        )

    /**
     * The UI type stays fully qualified because the imported name Schedule refers to the domain
     * class.
     */
    override fun mapInverse(entity: com.lansalor.routines.ui.automations.action.model.Schedule) =
        Schedule(
            id = entity.id,
            isEnabled = entity.isEnabled,
            name = entity.name,
            type = entity.type,
            actions = entity.actions
        )
}
