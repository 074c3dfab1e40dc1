/*
 * Sends a new ambient-light sensitivity to a light through its firmware API and suspends until the
 * device answers, returning the sensitivity the light reports after the change. The success and
 * error callbacks resume the coroutine through a SingleResumeContinuation wrapper.
 */
package com.lansalor.app.settings.lights

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ChangeLightSensitivityInteractor(private val light: LightInfo, private val sensitivity: Int) {

    suspend operator fun invoke(): Int = suspendCoroutine { continuation ->
        SingleResumeContinuation(continuation).apply {
            DeviceFirmwareApiUtils.getFirmwareApi(light).setAmbientSensitivity(sensitivity, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // The result is read back from light after parsing the reply's properties, so
                    // it is the value the device reported, not necessarily the one requested; a
                    // reply without a properties object fails the call.
                    response.optJSONObject("properties")?.let {
                        light.parsePropertiesJsonObject(it)
                        resume(light.alsSensitivity)
                    } ?: run {
                        resumeWithException(Exception("Wrong answer received: $response"))
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    resumeWithException(error)
                }
            })
        }
    }
}
