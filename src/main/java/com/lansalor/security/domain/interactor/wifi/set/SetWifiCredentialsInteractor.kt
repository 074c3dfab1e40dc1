package com.lansalor.security.domain.interactor.wifi.set

import com.lansalor.security.domain.model.WifiCredentials

/**
 * Replaces the credentials stored for locationId. It must be called from a coroutine.
 */
interface SetWifiCredentialsInteractor {
    suspend operator fun invoke(locationId: String, wifiCredentials: List<WifiCredentials>)
}
