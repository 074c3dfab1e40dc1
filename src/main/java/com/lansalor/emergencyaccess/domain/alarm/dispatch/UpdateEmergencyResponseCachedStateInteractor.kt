/*
 * Writes one emergency-response alarm, fixed at construction, into the repository's cache; every
 * invoke repeats the same update.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

internal class UpdateEmergencyResponseCachedStateInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val alarm: Alarm.EmergencyResponse
) : SuspendInteractor<Unit> {

    override suspend fun invoke() {
        // There is no exception mapping here, so any repository failure propagates unchanged.
        repository.updateEmergencyResponseInCache(alarm)
    }
}
