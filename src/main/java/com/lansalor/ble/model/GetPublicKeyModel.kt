/*
 * Request body for the public key call, holding certificate, device and model ids.
 */
package com.lansalor.ble.model

data class GetPublicKeyModel(
    val certificateId: String,
    val deviceId: String,
    val modelId: String,
)
