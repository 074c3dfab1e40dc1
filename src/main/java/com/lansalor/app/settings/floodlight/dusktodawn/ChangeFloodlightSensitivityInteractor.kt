/*
 * Sends a new ambient light sensitivity to a floodlight camera and suspends until the device
 * answers. invoke wraps the callback-based firmware call in a coroutine. A reply that carries
 * properties updates the camera model, and the coroutine resumes with the sensitivity the model
 * then holds. A reply without properties resumes with an exception, and a messaging error is
 * rethrown to the caller.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.app.logger.common.ArloContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import org.json.JSONObject

class ChangeFloodlightSensitivityInteractor(val floodlight: CameraInfo, private val sensitivity: Int) {

    suspend operator fun invoke(): Int {
        return suspendCoroutine<Int> { continuation ->
            val singleResult = SingleResumeContinuation(continuation)

            val requestJson = getRequestJson(sensitivity)
            val context = ArloContext.withNewTransId()
            DeviceFirmwareApiUtils.getFirmwareApi(floodlight).setCameraProperties(requestJson, requireNotNull(context.transactionId), object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    val properties = response.optJSONObject("properties")
                    if (properties != null) {
                        floodlight.parsePropertiesJsonObject(properties)
                        // The result is read back from the camera model after parsing, not copied
                        // from the requested value.
                        singleResult.resume(floodlight.floodlight!!.alsSensitivity)
                    } else {
                        singleResult.resumeWithException(Exception("Wrong answer received: $response"))
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    singleResult.resumeWithException(error)
                }
            })
        }
    }

    /**
     * The body nests alsSensitivity under the floodlight key, and no other property is sent.
     */
    private fun getRequestJson(value: Int) =
        JSONObject()
            .put(
                "floodlight", JSONObject()
                    .put("alsSensitivity", value)
            )
}
