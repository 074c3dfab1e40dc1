/*
 * Fetches a fresh emergency alarm state from the repository and returns it as this interactor's
 * result, converting remote data-store failures into the domain transaction exception.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

class RefreshEmergencyResponseStateInteractor(
    private val alarmStateRepository: EmergencyAlarmStateRepository
) : SuspendInteractor<EmergencyAlarmState> {

    @Throws(EmergencyAccessTransactionException::class)
    override suspend fun invoke(): EmergencyAlarmState {
        // The try is an expression, so the refreshed state is returned directly and only the catch
        // branch throws.
        return try {
            alarmStateRepository.refresh()
        } catch (e: RemoteDataStoreAccessException) {
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
