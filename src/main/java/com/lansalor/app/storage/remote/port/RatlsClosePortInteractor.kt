/*
 * Asks a base station's firmware API to close its ratls port and reports the outcome through the
 * two constructor callbacks, which default to no-ops. On success and on error alike, the caller's
 * callback runs first and then RatlsOpenPortStateRepo.resetOpenPort is called for the same base
 * station.
 */
package com.lansalor.app.storage.remote.port

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONObject

class RatlsClosePortInteractor(
    private val basestation: BaseStation,
    private val callback: () -> Unit = {},
    private val errorCallback: (message: String?) -> Unit = {}
) {

    // Returns the Cancellable from closeRatlsPort, so the caller can cancel the pending request.
    operator fun invoke(): Cancellable {
        // The basestation must also be a BaseArloDeviceModule; otherwise this cast throws
        // ClassCastException before any request is sent.
        return DeviceFirmwareApiUtils.getFirmwareApi(
            basestation as BaseArloDeviceModule
        ).closeRatlsPort(
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    callback()

                    RatlsOpenPortStateRepo.resetOpenPort(basestation)
                }

                override fun onError(error: DeviceMessengerException) {
                    errorCallback(error.message)
                    // A failed close still resets the stored open-port state, so both paths leave
                    // the repo in the same condition.
                    RatlsOpenPortStateRepo.resetOpenPort(basestation)

                }
            }
        )
    }
}
