/*
 * Removes a chime from its doorbell's chime group on the parent basestation and suspends until the
 * basestation answers. Unlike pairing, it edits a copy of the group and writes the copy back to
 * the shared group only after success, also applying any properties in the response to the
 * basestation. A missing basestation or group resumes with an exception, and a chime that is not a
 * member resumes with success without sending anything.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class UnpairChimeFromDoorbellInteractor(
    private val chime: ChimeInfo,
    private val doorbell: DoorbellModule
) : SuspendInteractor<Unit> {

    override suspend operator fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        val singleResumeContinuation = CancellableSingleResumeContinuation(continuation)

        doorbell.parentBasestation?.let { basestation ->
            DoorbellChimesGroup.getGroupByDoorbell(basestation, doorbell.deviceId!!)?.let { group ->
                if (group.containsChime(chime.deviceId!!)) {
                    // Working on a copy keeps the shared group unchanged while the request is
                    // pending, so a failure needs no rollback.
                    val groupCopy = group.createCopy().apply {
                        chimes?.remove(chime.deviceId)
                    }
                    DeviceFirmwareApiUtils.getFirmwareApi(basestation)
                        .setDoorbellChimeGroup(
                            groupCopy,
                            object : DeviceMessageCallback {
                                override fun onSuccess(response: JSONObject) {
                                    // The removal is committed into the shared group only once the
                                    // basestation has accepted it.
                                    groupCopy.copyTo(group)
                                    // When the reply carries a properties object, the basestation
                                    // parses it to refresh its own state.
                                    if (response.has("properties")) {
                                        basestation.parsePropertiesJsonObject(response.getJSONObject("properties"))
                                    }
                                    singleResumeContinuation.resume(Unit)
                                }

                                override fun onError(error: DeviceMessengerException) {
                                    // Only the copy lost the chime, so the shared group still
                                    // lists it and nothing needs undoing.
                                    singleResumeContinuation.resumeWithException(error)
                                }
                            }
                        )
                } else {
                    // Chime is not in group, report success
                    singleResumeContinuation.resume(Unit)
                }
            } ?: singleResumeContinuation.resumeWithException(Exception("Group not found for passed doorbell"))
        } ?: singleResumeContinuation.resumeWithException(Exception("Parent basestation not found for passed doorbell"))
    }
}
