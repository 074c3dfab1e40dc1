/*
 * Refreshes emergency locations through the repository and converts remote data store failures
 * into the domain transaction exception.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException

class RefreshEmergencyLocationsInteractor(
    private val repository: EmergencyLocationsRepository
) : SuspendInteractor<Unit> {

    override suspend operator fun invoke() {
        try {
            repository.refresh()
        } catch (e: RemoteDataStoreAccessException) {
            throw EmergencyAccessTransactionException(cause = e)
        }
    }
}
