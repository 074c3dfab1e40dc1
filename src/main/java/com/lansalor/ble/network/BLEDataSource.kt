/*
 * Abstracts where a device public key comes from, given one request body.
 */
package com.lansalor.ble.network

import com.lansalor.ble.model.CertModel
import com.lansalor.ble.model.GetPublicKeyModel

interface BLEDataSource {
    suspend fun getDevicePublicKey(
        body: GetPublicKeyModel,
    ): CertModel
}
