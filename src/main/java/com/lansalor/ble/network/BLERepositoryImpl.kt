/*
 * Wraps three ids into one request body, passes it to the data source and returns its key.
 */
package com.lansalor.ble.network

import com.lansalor.ble.model.CertModel
import com.lansalor.ble.model.GetPublicKeyModel

class BLERepositoryImpl(
    val bleDataSource: BLEDataSource,
) : BLERepository {

    override suspend fun getDevicePublicKey(
        certificateID: String,
        serialNumber: String,
        modelId: String,
    ): CertModel {
        // The arguments are positional, so serialNumber fills the body's deviceId field and the
        // order must match.
        return bleDataSource.getDevicePublicKey(
            GetPublicKeyModel(
                certificateID,
                serialNumber,
                modelId
            )
        )
    }
}
