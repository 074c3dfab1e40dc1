/*
 * Reads a location's wifi credentials by passing the call straight to the repository, adding no
 * checks or changes, so empty or failing results come back exactly as the repository gives them.
 */
package com.lansalor.security.domain.interactor.wifi.get

import com.lansalor.security.data.repository.wifi.SensitiveDataRepository
import com.lansalor.security.domain.model.WifiCredentials
import javax.inject.Inject

internal class GetWifiCredentialsInteractorImpl @Inject constructor(
    private val repository: SensitiveDataRepository
) : GetWifiCredentialsInteractor {
    override suspend fun invoke(locationId: String): List<WifiCredentials> {
        return repository.getWifiCredentials(locationId)
    }
}
