/*
 * Declares a public key lookup by certificate id, serial number and model id.
 */
package com.lansalor.ble.network

import com.lansalor.ble.model.CertModel

interface BLERepository {
    suspend fun getDevicePublicKey(
        certificateID: String,
        serialNumber: String,
        modelId: String,
    ): CertModel
}
