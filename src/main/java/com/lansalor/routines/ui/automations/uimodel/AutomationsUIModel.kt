/*
 * Carries everything the automation list needs: the three automation groups, the ids whose devices
 * raised exceptions, and whether schedules and geofences may be edited.
 */
package com.lansalor.routines.ui.automations.uimodel

import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.schedules.Schedule

class AutomationsUIModel(
    val scheduleAutomationsList: List<Schedule>,
    val geofenceAutomationsList: List<Geofence>,
    val generalAutomationsList: List<Automation>,
    val automationIdsWithExceptionDevices: List<AutomationItemId>,
    val editSchedulesAvailable: Boolean,
    val editGeofencesAvailable: Boolean
) {
    /**
     * True when at least one of the three groups has an entry; the warning ids and edit flags play
     * no part.
     */
    fun hasAutomations() = scheduleAutomationsList.isNotEmpty()
            || geofenceAutomationsList.isNotEmpty()
            || generalAutomationsList.isNotEmpty()
}
