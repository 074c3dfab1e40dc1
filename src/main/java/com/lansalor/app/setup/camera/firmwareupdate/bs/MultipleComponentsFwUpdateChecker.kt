/*
 * Decides whether a camera behind the gateway needs firmware by fetching its properties from the
 * gateway and parsing them into the CameraInfo. For GoV2 models it also tracks which firmware
 * component was last reported, so a switch to a new component is reported as DIFFERENT_COMPONENT
 * rather than AVAILABLE. That tracking lives in this instance and carries across calls. Other
 * models get only AVAILABLE or UP_TO_DATE, and errors become FAILED.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.update.ComponentFirmware
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.device.DeviceModelUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class MultipleComponentsFwUpdateChecker(
    gateway: GatewayArloSmartDevice,
    afterRefreshUpdateRulesDelayMillis: Long
) : DeviceBsModeFwUpdateChecker<CameraInfo>(gateway, afterRefreshUpdateRulesDelayMillis) {

    /**
     * Null until the first GoV2 check that finds an update; after that it holds the last component
     * seen.
     */
    var lastUpdatedComponent: ComponentFirmware? = null

    override suspend fun getUpdateStatus(foundDevice: CameraInfo): UpdateStatus = suspendCancellableCoroutine { cont ->
        DeviceFirmwareApiUtils.getFirmwareApi(gateway).getChildCamera(requireNotNull(foundDevice.deviceId), object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                foundDevice.parsePropertiesJsonObject(response)

                val availableUpdateInfo = foundDevice.availableUpdateInfo

                if (availableUpdateInfo != null) {
                    // Devices with several firmware components report them one at a time
                    if (DeviceModelUtils.isGoV2(foundDevice)) {
                        val lastComponent = lastUpdatedComponent
                        // For example, if the first check sees component A, it stores A and
                        // returns AVAILABLE. A later check still showing A returns AVAILABLE
                        // again. If B then appears, it stores B and returns DIFFERENT_COMPONENT.
                        when {
                            lastComponent == null -> {
                                lastUpdatedComponent = availableUpdateInfo.component
                                cont.resume(UpdateStatus.AVAILABLE)
                            }
                            availableUpdateInfo.component != lastComponent -> {
                                lastUpdatedComponent = availableUpdateInfo.component
                                cont.resume(UpdateStatus.DIFFERENT_COMPONENT)
                            }
                            // The same component is still pending.
                            else -> cont.resume(UpdateStatus.AVAILABLE)
                        }
                    } else {
                        cont.resume(UpdateStatus.AVAILABLE)
                    }
                } else {
                    // No update is pending, but lastUpdatedComponent is left as it was.
                    cont.resume(UpdateStatus.UP_TO_DATE)
                }
            }

            override fun onError(error: DeviceMessengerException) {
                // A failed request leaves lastUpdatedComponent unchanged.
                cont.resume(UpdateStatus.FAILED)
            }
        })
    }
}
