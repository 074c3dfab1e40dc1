/*
 * Declares storing and reading a location's Wi-Fi credential list as suspending calls, where
 * writes may throw IOException.
 */
package com.lansalor.security.data.repository.wifi

import com.lansalor.security.domain.model.WifiCredentials
import java.io.IOException

interface SensitiveDataRepository {
    @Throws(IOException::class)
    suspend fun setWifiCredentials(
        locationId: String,
        wifiCredentials: List<WifiCredentials>
    )

    suspend fun getWifiCredentials(locationId: String): List<WifiCredentials>
}
