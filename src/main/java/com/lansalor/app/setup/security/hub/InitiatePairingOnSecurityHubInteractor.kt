/*
 * Asks a security hub to start pairing a keypad, sensor or siren, and reports the outcome through
 * a boolean callback. invoke maps the product type to a product id and sends an initiatePairing
 * request for the Sensors resource through the hub's firmware API. A successful response calls
 * back true; an error is logged and calls back false.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class InitiatePairingOnSecurityHubInteractor(
    private val securityHub: GatewayArloSmartDevice,
    private val productType: ProductType,
    private val callback: (Boolean) -> Unit
) {

    fun invoke() {
        // Only these three types are accepted. Any other type throws before a request is sent, so
        // the callback is never called in that case.
        val productId = when (productType) {
            ProductType.keypad -> "KB1001"
            ProductType.securitySensor -> "MS1001"
            ProductType.securitySiren -> "SLB1001"
            else -> throw IllegalStateException("Unsupported product type")
        }
        DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
            .initiatePairing(DeviceResource.Sensors, productId, object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    ArloLog.e(TAG, "Sensor pairing failed ${error.message}")
                    callback(false)
                }

                override fun onSuccess(response: JSONObject) {
                    callback(true)
                }
            })
    }
}
