/*
 * Activates an emergency response through the alarm state repository and turns remote data store
 * failures into a transaction error for the caller.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

@Deprecated("Use method 'ActivateEmergencyResponseInteractor' from Routines module instead")
class ActivateEmergencyResponseInteractor (
    private val repository: EmergencyAlarmStateRepository
) {
    /**
     * The Throws annotation lets Java callers see the checked transaction exception.
     */
    @Throws(EmergencyAccessTransactionException::class)
    suspend operator fun invoke(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String
    ) {
        try {
            repository.activateEmergencyResponse(locationId, ownerId, type, userId)
        } catch (e: RemoteDataStoreAccessException) {
            // Only RemoteDataStoreAccessException is wrapped, and it is kept as the cause; any
            // other exception from the repository passes through unchanged.
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
