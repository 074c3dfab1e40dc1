/*
 * Pairs a camera with a doorbell by changing the chime group that the doorbell's parent base
 * station holds for it. The suspending invoke first finds the base station and the group. If
 * either is missing, it fails at once and sends nothing. Otherwise it sends an edited copy of the
 * group through the base station's firmware API. The callback then resumes the coroutine: with
 * Unit on success, or with the device error after logging it.
 */
package com.lansalor.app.settings.doorbell.action

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PairCameraToDoorbellInteractor(
    private val camera: CameraInfo,
    private val doorbellModule: DoorbellModule
) : SuspendInteractor<Unit> {

    override suspend fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        val parentBasestation: BaseStation? = doorbellModule.parentBasestation
        if (parentBasestation == null) {
            continuation.resumeWithException(Exception("Parent basestation not found for passed doorbell"))
            return@suspendCancellableCoroutine
        }
        // A null doorbell deviceId throws here, before any request is sent.
        val group: DoorbellChimesGroup = DoorbellChimesGroup.getGroupByDoorbell(
            parentBasestation, doorbellModule.deviceId!!
        )
            ?: run {
                continuation.resumeWithException(Exception("Group not found for passed doorbell"))
                return@suspendCancellableCoroutine
            }

        // Only a copy gets the new camera ID, so the cached group stays unchanged unless the base
        // station accepts the change.
        val groupCopy = group.createCopy().also { it.setCamera(camera.deviceId) }
        val baseStationFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(parentBasestation)

        baseStationFirmwareApi.setDoorbellChimeGroup(groupCopy, object: DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // The change is written back into the cached group only once the device confirms
                // it.
                groupCopy.copyTo(group)
                continuation.resume(Unit)
            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.e(TAG, "Can not pair ${camera.deviceId} to ${doorbellModule.deviceId}", error, true)
                continuation.resumeWithException(error)
            }
        })
    }
}
