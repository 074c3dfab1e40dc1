/*
 * Sends a command through the hub's firmware API to turn the motion sensor's LED on or off, and
 * suspends until the hub answers. The callback-based API is bridged into a coroutine, so the
 * caller either resumes normally or sees the failure thrown. A successful reply also updates the
 * SensorInfo passed in with the returned properties, so callers holding that object see the new
 * state.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import android.annotation.SuppressLint
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ArloCheckSuspendWraps")
class SetSensorMotionLedInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val isLed: Boolean
) {
    @Throws(JSONException::class)
    suspend operator fun invoke() {
        // Only one of the callback paths resumes the continuation for each reply, so it is not
        // resumed twice for a single answer.
        suspendCancellableCoroutine<Unit> {
            // A null deviceId throws before any request is sent.
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setSensorMotionLed(
                    isLed,
                    requireNotNull(sensor.deviceId),
                    object : DeviceMessageCallback {

                        // Messenger errors are rethrown unchanged to the caller of invoke.
                        override fun onError(error: DeviceMessengerException) {
                            it.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            // A success reply counts only if it carries a "properties" object. The
                            // sensor is updated before resuming, so the caller sees the new values
                            // when invoke returns. A reply without one fails with an exception
                            // that includes the reply.
                            response.optJSONObject("properties")?.run {
                                sensor.parsePropertiesJsonObject(this)
                                it.resume(Unit)
                            } ?: it.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    }
                )
            // Cancelling the calling coroutine also cancels the pending firmware request.
            it.invokeOnCancellation { cancellable.cancel() }
        }
    }
}
