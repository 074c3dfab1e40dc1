/*
 * Fetches a device public key by passing the request body unchanged to the HTTP service and
 * returning its result.
 */
package com.lansalor.ble.network

import com.lansalor.ble.model.CertModel
import com.lansalor.ble.model.GetPublicKeyModel

class BLERemoteDataSource(
    val bleService: BLEService,
) : BLEDataSource {

    override suspend fun getDevicePublicKey(
        body: GetPublicKeyModel,
    ): CertModel = bleService.getDevicePublicKey(body)
}
