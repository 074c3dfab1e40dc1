/*
 * Stores and loads a location's Wi-Fi credential list through SensitiveDataStore, under an entry
 * id hashed from a fixed type tag plus the location id.
 */
package com.lansalor.security.data.repository.wifi

import com.lansalor.security.data.store.data.SensitiveDataStore
import com.lansalor.security.domain.model.WifiCredentials
import com.lansalor.security.utils.sha256
import java.io.IOException
import javax.inject.Inject

class SensitiveDataRepositoryImpl @Inject constructor(
    private val sensitiveDataStore: SensitiveDataStore,
) : SensitiveDataRepository {

    @Throws(IOException::class)
    override suspend fun setWifiCredentials(
        locationId: String,
        wifiCredentials: List<WifiCredentials>
    ) {
        sensitiveDataStore.setData(
            generateSensitiveDataId(locationId, WIFI_CREDENTIALS_TYPE),
            wifiCredentials
        )
    }

    /**
     * An absent entry reads as an empty list, so callers never get null.
     */
    override suspend fun getWifiCredentials(locationId: String): List<WifiCredentials> =
        sensitiveDataStore.getData(generateSensitiveDataId(locationId, WIFI_CREDENTIALS_TYPE))
            ?: emptyList()

    /**
     * The type tag comes first, so locationId "home" gives sha256("wifi_credentialshome").
     */
    private fun generateSensitiveDataId(locationId: String, type: String) =
        sha256(type + locationId)

    private companion object {
        const val WIFI_CREDENTIALS_TYPE = "wifi_credentials"
    }
}
