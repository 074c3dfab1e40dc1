/*
 * Deactivates an emergency-response alarm through the alarm-state repository, turning remote
 * data-store failures into the domain's transaction exception so callers handle one exception
 * type.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

@Deprecated(message = "Use method 'DeactivateEmergencyResponseInteractor' from Routines module instead")
class DeactivateEmergencyResponseInteractor(
    private val repository: EmergencyAlarmStateRepository
) {

    @Throws(EmergencyAccessTransactionException::class)
    suspend operator fun invoke(alarm: Alarm.EmergencyResponse) {
        try {
            repository.deactivateEmergencyResponse(alarm)
        } catch (e: RemoteDataStoreAccessException) {
            // The original failure is kept as the cause, so its stack trace survives; exceptions
            // of any other type pass through unchanged.
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
