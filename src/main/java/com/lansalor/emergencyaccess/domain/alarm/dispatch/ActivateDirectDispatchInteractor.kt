/*
 * Asks the alarm state repository to activate a direct dispatch for one location, dispatch type
 * and user. Remote store access failures become the domain transaction error, and any other
 * exception passes through unchanged.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

internal class ActivateDirectDispatchInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val location: EmergencyLocation,
    private val type: DirectDispatchType,
    private val userId: String
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        try {
            repository.activateDirectDispatch(
                location = location,
                type = type,
                userId = userId
            )
        } catch (e: RemoteDataStoreAccessException) {
            // The wrapped exception keeps the original failure as its cause. Callers catch only
            // the domain exception, but the remote error is still available for inspection.
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
