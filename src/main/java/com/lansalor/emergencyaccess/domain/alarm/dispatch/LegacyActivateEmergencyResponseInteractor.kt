/*
 * Starts an emergency response by passing the location, owner, response type and user straight to
 * the alarm-state repository, converting remote data-store failures into the domain transaction
 * exception; nothing is returned to the caller.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

@Deprecated(message = "Use method 'ActivateEmergencyResponseInteractor' from Routines module instead")
class LegacyActivateEmergencyResponseInteractor(
    private val repository: EmergencyAlarmStateRepository
) {

    @Throws(EmergencyAccessTransactionException::class)
    suspend operator fun invoke(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String
    ) {
        try {
            repository.activateEmergencyResponse(
                locationId = locationId,
                ownerId = ownerId,
                type = type,
                userId = userId
            )
        } catch (e: RemoteDataStoreAccessException) {
            // Keeping the remote failure as the cause lets callers catch one domain exception
            // while the underlying error stays available for logging.
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
