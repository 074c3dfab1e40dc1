package com.lansalor.routines.ui.automations.uimodel

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId

/**
 * AutomationItem ID representation
 *
 * [GeneralAutomationItemId] correlates with basic automations
 * [ScheduleItemId] correlates with day-time planing automations
 * [GeofencingItemId] correlates with location-based automations
 */
sealed class AutomationItemId {
    /**
     * Data classes compare by wrapped id, and never equal a different subtype even when the
     * wrapped values match.
     */
    data class GeneralAutomationItemId(val id: AutomationId) : AutomationItemId()
    data class ScheduleItemId(val id: ScheduleId) : AutomationItemId()
    data class GeofencingItemId(val id: GeofenceId) : AutomationItemId()
}
