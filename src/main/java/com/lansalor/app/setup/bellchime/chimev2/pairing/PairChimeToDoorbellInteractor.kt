/*
 * Adds a chime to its doorbell's chime group on the parent basestation and suspends until the
 * basestation answers. invoke turns the callback-based firmware API into a coroutine through a
 * single-resume wrapper. It finds the basestation, then the group, and returns at once if the
 * chime is already a member. Otherwise it adds the chime to the shared group object in place and
 * sends the whole group; on error it takes the chime out again before resuming with that error.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class PairChimeToDoorbellInteractor(
    private val chime: ChimeInfo,
    private val doorbell: DoorbellModule
) {

    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        val singleResumeContinuation = CancellableSingleResumeContinuation(continuation)

        val basestation = doorbell.parentBasestation ?: run {
            singleResumeContinuation.resumeWithException(Exception("Parent basestation not found for passed doorbell"))
            return@suspendCancellableCoroutine
        }

        // The !! throws NullPointerException if the doorbell has no deviceId, and the one at the
        // membership check does the same for the chime.
        val group = DoorbellChimesGroup.getGroupByDoorbell(basestation, doorbell.deviceId!!) ?: run {
            singleResumeContinuation.resumeWithException(Exception("Group not found for passed doorbell"))
            return@suspendCancellableCoroutine
        }

        if (group.containsChime(chime.deviceId!!)) {
            // Chime is already in group, report success
            singleResumeContinuation.resume(Unit)
            return@suspendCancellableCoroutine
        }

        // This changes the group object the basestation holds, and creates the set when chimes is
        // null, so the chime already shows in the group while the request is pending.
        group.chimes = (group.chimes ?: mutableSetOf()).apply {
            add(chime.deviceId)
        }
        DeviceFirmwareApiUtils.getFirmwareApi(basestation)
            .setDoorbellChimeGroup(
                group,
                object : DeviceMessageCallback {
                    // On success the in-place addition stays as the committed state.
                    override fun onSuccess(response: JSONObject) {
                        singleResumeContinuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        // Remove added chime if error occurred
                        group.chimes?.remove(chime.deviceId)
                        ArloLog.e(TAG, "Can not pair ${chime.deviceId} to ${doorbell.deviceId}", error, true)
                        singleResumeContinuation.resumeWithException(error)
                    }
                }
            )
    }
}
