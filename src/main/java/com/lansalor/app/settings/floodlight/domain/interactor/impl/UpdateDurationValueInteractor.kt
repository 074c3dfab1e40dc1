/*
 * Sends a new floodlight duration directly to a camera and suspends until the camera answers. The
 * value is wrapped as a floodlight property object and sent with a fresh transaction id. On
 * success, any returned properties are parsed back into the CameraInfo so it reflects the camera's
 * state. On failure the user sees an error and the exception is rethrown to the caller.
 */
package com.lansalor.app.settings.floodlight.domain.interactor.impl

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

class UpdateDurationValueInteractor(
    private val device: CameraInfo,
    private val duration: Int,
) {

    companion object {
        private const val floodlightPropertyName = "floodlight"
        private const val floodlightPropertyDuration = "duration"
    }

    suspend operator fun invoke() {

        val arloContext = ArloContext.withNewTransId()

        try {
            // For a duration of 30 this builds {"floodlight":{"duration":30}}.
            val msgBody = createFloodLightJson(duration)

            // Bridges the callback API into a suspension; every resume goes through the wrapper
            // below rather than the raw continuation.
            suspendCoroutine<Unit> { continuation ->

                val onceThroughContinuation = SingleResumeContinuation(continuation)

                val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(device)
                firmwareApi.setCameraProperties(msgBody,
                    requireNotNull(arloContext.transactionId),
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {

                            // A malformed properties object is only logged; the update still
                            // counts as successful and the caller resumes normally.
                            try {
                                if (response.has("properties")) {
                                    device.parsePropertiesJsonObject(response.getJSONObject("properties"))
                                }
                            } catch (e: JSONException) {
                                ArloLog.e(
                                    TAG,
                                    e.localizedMessage,
                                    e,
                                    false,
                                    arloContext
                                )
                            }

                            onceThroughContinuation.resume(Unit)
                        }

                        // Falls back to a generic failed-update string when the error has no
                        // message, then resumes with the error so invoke throws
                        // DeviceMessengerException.
                        override fun onError(error: DeviceMessengerException) {
                            VuezoneModel.reportUIError(
                                null,
                                error.message
                                    ?: CommonFlowBaseFragment.getResourceString(R.string.rules_failed_update_setting)
                            )
                            onceThroughContinuation.resumeWithException(error)
                        }
                    })

            }

        } catch (e: JSONException) {
            // A JSONException while building the message lands here; it is logged and invoke
            // returns without throwing.
            ArloLog.e(
                TAG,
                "Failed to build message. ${e.message}",
                e,
                false,
                arloContext
            )
        }
    }

    @Throws(JSONException::class)
    private fun createFloodLightJson(newValue: Int) = JSONObject()
        .put(
            floodlightPropertyName,
            JSONObject()
                .put(floodlightPropertyDuration, newValue)
        )
}
