/*
 * Clears the camera paired with a doorbell, using the same lookup, copy and callback steps as
 * pairing. It adds one check: the chime group must already have a camera ID, or the call fails
 * without contacting the base station. Every success and failure path resumes through the
 * single-resume wrapper. The device's reply decides the outcome: on success the edited copy
 * replaces the cached group, and on error the failure is logged and thrown to the caller.
 */
package com.lansalor.app.settings.doorbell.action

import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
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

class UnpairCameraFromDoorbellInteractor(
    private val doorbellModule: DoorbellModule
) {

    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        // Wrapper that lets the continuation be resumed only once
        val continuationOnce = CancellableSingleResumeContinuation(continuation)

        val parentBasestation: BaseStation? = doorbellModule.parentBasestation
        if (parentBasestation == null) {
            continuationOnce.resumeWithException(Exception("Parent basestation not found for passed doorbell"))
            return@suspendCancellableCoroutine
        }
        // A null doorbell deviceId throws here, before the continuation is resumed.
        val group: DoorbellChimesGroup = DoorbellChimesGroup.getGroupByDoorbell(
            parentBasestation, doorbellModule.deviceId!!
        )
        ?: run {
            continuationOnce.resumeWithException(Exception("Group not found for passed doorbell"))
            return@suspendCancellableCoroutine
        }

        // Unpairing a doorbell with no camera is treated as an error rather than as a no-op
        // success.
        val cameraIsPaired = group.cameraID != null
        if (!cameraIsPaired) {
            continuationOnce.resumeWithException(
                Exception("${doorbellModule.deviceName} has no paired camera ${group.cameraID}")
            )
            return@suspendCancellableCoroutine
        }

        // Setting the camera to null on a copy keeps the cached group's pairing until the base
        // station confirms the removal.
        val groupCopy = group.createCopy().also { it.setCamera(null) }
        val baseStationFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(parentBasestation)

        baseStationFirmwareApi.setDoorbellChimeGroup(groupCopy, object: DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // Writing the copy back here is what makes the cached group show no camera after a
                // confirmed unpair.
                groupCopy.copyTo(group)
                continuationOnce.resume(Unit)
            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.e(TAG, "Can not unpair camera from ${doorbellModule.deviceId}", error, true)
                // The device error reaches the caller as the exception thrown from invoke.
                continuationOnce.resumeWithException(error)
            }
        })
    }
}
