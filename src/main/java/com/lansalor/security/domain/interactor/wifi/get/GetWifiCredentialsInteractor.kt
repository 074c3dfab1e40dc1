/*
 * Contract for loading the wifi credentials stored for one location id.
 */
package com.lansalor.security.domain.interactor.wifi.get

import com.lansalor.security.domain.model.WifiCredentials

interface GetWifiCredentialsInteractor {
    suspend operator fun invoke(locationId: String): List<WifiCredentials>
}
