/*
 * Saves a location's wifi credential list by handing it straight to the repository; the declared
 * IOException tells Java callers that a write failure may surface from this call.
 */
package com.lansalor.security.domain.interactor.wifi.set

import com.lansalor.security.data.repository.wifi.SensitiveDataRepository
import com.lansalor.security.domain.model.WifiCredentials
import java.io.IOException
import javax.inject.Inject

internal class SetWifiCredentialsInteractorImpl @Inject constructor(
    private val repository: SensitiveDataRepository
) : SetWifiCredentialsInteractor {
    @Throws(IOException::class)
    override suspend fun invoke(locationId: String, wifiCredentials: List<WifiCredentials>) {
        repository.setWifiCredentials(locationId, wifiCredentials)
    }
}
