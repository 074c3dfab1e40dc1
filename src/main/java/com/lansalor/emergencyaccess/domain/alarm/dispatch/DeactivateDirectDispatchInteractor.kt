/*
 * Deactivates one existing direct dispatch alarm through the repository. Remote store access
 * failures become the domain transaction exception, in the same way as activation.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

internal class DeactivateDirectDispatchInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val alarm: Alarm.DirectDispatch
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        try {
            repository.deactivateDirectDispatch(
                alarm = alarm
            )
        } catch (e: RemoteDataStoreAccessException) {
            // Only remote store access failures are wrapped; other exceptions from the repository
            // reach the caller as they are.
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
