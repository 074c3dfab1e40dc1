/*
 * Asks the gateway for one child camera's properties by device id, loads the reply into the found
 * camera and turns the outcome into an update status. The callback-based gateway call is wrapped
 * in a suspending function, so the base checker's coroutine waits for the single reply before it
 * reports.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.firmwareApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class CameraBsModeFwUpdateChecker(
        gateway: GatewayArloSmartDevice,
        afterRefreshUpdateRulesDelayMillis: Long
) : DeviceBsModeFwUpdateChecker<CameraInfo>(gateway, afterRefreshUpdateRulesDelayMillis) {
    override suspend fun getUpdateStatus(foundDevice: CameraInfo): UpdateStatus {
        return suspendCoroutine { continuation ->
            gateway.firmwareApi.getChildCamera(requireNotNull(foundDevice.deviceId), object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // The availability check below reads the camera after this parse, so it
                    // reflects the reply just received.
                    foundDevice.parsePropertiesJsonObject(response)
                    if (foundDevice.availableUpdateInfo != null) {
                        continuation.resume(UpdateStatus.AVAILABLE)

                    } else {
                        continuation.resume(UpdateStatus.UP_TO_DATE)
                    }
                }

                // A messaging error becomes FAILED rather than an exception, so the caller still
                // receives a status.
                override fun onError(error: DeviceMessengerException) {
                    continuation.resume(UpdateStatus.FAILED)
                }
            })
        }
    }
}
