/*
 * Sets a chime's default melody and volume on a doorbell as a suspending call. Nested JSON objects
 * form one request sent through the doorbell's firmware API, and the request callback resumes the
 * coroutine. On success, the returned properties are first applied to the doorbell module.
 * Otherwise the coroutine resumes with an exception, which invoke throws to its caller.
 */
package com.lansalor.app.setup.bellchime.chimev2.melody

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

class SetDefaultChimeMelodyInteractor(private val doorbellModule: DoorbellModule, 
                                      private val chimeId: String, 
                                      private val trackId: String, private val volume: Int) {

    @Throws(JSONException::class)
    suspend operator fun invoke(): Unit = suspendCoroutine {
        val continuation = SingleResumeContinuation(it)
        val chimeSettings = JSONObject().apply {
            put("trackId", trackId)
            put("volume", volume)
        }

        val chimeObject = JSONObject().apply { put(chimeId, chimeSettings) }
        // With chimeId "c1", trackId "t7" and volume 5, the request body is
        // {"chimes":{"c1":{"trackId":"t7","volume":5}}}.
        val doorbellPropertyObj = JSONObject().apply { put("chimes", chimeObject) }

        // The cast throws ClassCastException when the module is not a BaseArloDeviceModule, before
        // any request is sent.
        DeviceFirmwareApiUtils.getFirmwareApi(doorbellModule as BaseArloDeviceModule).apply {
            setDoorbell(doorbellPropertyObj, callback = object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    if (response.has("properties")) {
                        // Properties are parsed before resuming, so code running after invoke
                        // returns already sees the updated module state.
                        doorbellModule.parsePropertiesJsonObject(response.getJSONObject("properties"))
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(Exception("Response does not contain properties: " + response))
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }
            })
        }
    }
}
