/*
 * Retrofit interface whose single suspending POST sends the request body and turns the response
 * into a CertModel.
 */
package com.lansalor.ble.network

import com.lansalor.ble.model.CertModel
import com.lansalor.ble.model.GetPublicKeyModel
import retrofit2.http.Body
import retrofit2.http.POST

interface BLEService {
    @POST("/hmsdevicemanagement/users/devices/v2/security/cert/data")
    suspend fun getDevicePublicKey(
        @Body body: GetPublicKeyModel,
    ): CertModel
}
