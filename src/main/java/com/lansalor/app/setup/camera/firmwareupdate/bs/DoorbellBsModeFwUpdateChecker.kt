/*
 * Decides whether a doorbell behind the gateway needs a firmware update by asking the gateway's
 * firmware API for that child doorbell. The response is parsed into the given DoorbellInfo. A
 * non-null availableUpdateInfo becomes AVAILABLE and a null one becomes UP_TO_DATE. A transport
 * error resumes with FAILED instead of throwing.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class DoorbellBsModeFwUpdateChecker(
    gateway: GatewayArloSmartDevice,
    afterRefreshUpdateRulesDelayMillis: Long
) : DeviceBsModeFwUpdateChecker<DoorbellInfo>(gateway, afterRefreshUpdateRulesDelayMillis) {
    override suspend fun getUpdateStatus(foundDevice: DoorbellInfo): UpdateStatus = suspendCancellableCoroutine { cont ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(gateway).getChildDoorbell(requireNotNull(foundDevice.deviceId), object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // The parse writes into foundDevice itself, so the caller's object holds the fresh
                // properties afterwards.
                foundDevice.parsePropertiesJsonObject(response)

                if (foundDevice.availableUpdateInfo != null) {
                    cont.resume(UpdateStatus.AVAILABLE)
                } else {
                    cont.resume(UpdateStatus.UP_TO_DATE)
                }
            }

            override fun onError(error: DeviceMessengerException) {
                cont.resume(UpdateStatus.FAILED)
            }
        })

        // If the coroutine is cancelled, the pending gateway request is cancelled too.
        cont.invokeOnCancellation { cancellable.cancel() }
    }
}
