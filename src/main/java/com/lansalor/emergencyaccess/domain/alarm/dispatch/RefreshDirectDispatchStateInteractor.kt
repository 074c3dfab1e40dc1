/*
 * Reloads the whole emergency alarm state from the repository and returns it. Remote store access
 * failures become the domain transaction exception, so callers handle one error type.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

internal class RefreshDirectDispatchStateInteractor(
    private val alarmStateRepository: EmergencyAlarmStateRepository
) : SuspendInteractor<EmergencyAlarmState> {
    override suspend fun execute(): EmergencyAlarmState {
        try {
            // No fallback value is returned on failure; the caller gets either fresh state or an
            // exception.
            return alarmStateRepository.refresh()
        } catch (e: RemoteDataStoreAccessException) {
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
