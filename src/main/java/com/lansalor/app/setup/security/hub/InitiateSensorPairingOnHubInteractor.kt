/*
 * Asks a security hub's firmware API to start pairing sensors and reports the outcome through a
 * single boolean callback: true when the device replies with success, false after logging the
 * error message.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.clean.domain.Interactor
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class InitiateSensorPairingOnHubInteractor(
    private val securityHub: GatewayArloSmartDevice,
    private val callback: (success: Boolean) -> Unit
) : Interactor<Unit> {
    override fun execute() {
        // The firmware API is resolved from the hub on every execute call, and the request targets
        // the Sensors resource with a fixed string argument.
        DeviceFirmwareApiUtils.getFirmwareApi(securityHub).initiatePairing(
            DeviceResource.Sensors,
            "MS1001",
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // The response body is ignored, because only the arrival of a success reply
                    // matters to the caller.
                    callback(true)
                }

                override fun onError(error: DeviceMessengerException) {
                    ArloLog.e(TAG, "Sensor pairing failed " + error.message)
                    callback(false)
                }
            }
        )
    }
}
