package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

internal class DeleteAlarmInteractorFromCache(
    private val repository: EmergencyAlarmStateRepository,
    private val alarm: Alarm
) {

    suspend operator fun invoke() {
        // Branches on the runtime type of the alarm fixed at construction, so each instance
        // deletes only that one deactivated alarm.
        when (alarm) {
            is Alarm.EmergencyResponse -> repository.deleteDeactivatedEmergencyResponse(alarm)
            is Alarm.Siren -> repository.deleteDeactivatedSiren(alarm)
            // The repository keeps no direct dispatch alarms, so there is nothing to delete.
            is Alarm.DirectDispatch -> Unit
        }
    }
}
