/*
 * Sends a new motion sensitivity value for one sensor through the hub's firmware API, then
 * suspends until the device replies. execute runs on the given context, which is IO by default. It
 * wraps the callback-based request in a cancellable coroutine. A reply that carries a "properties"
 * object updates the sensor and returns. An error, or any other reply, is thrown to the caller.
 * Cancelling the caller's coroutine cancels the pending firmware task.
 */
package com.lansalor.app.settings.sensor.motion

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SetSensorMotionSensitivityInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val sensitivity: Int,
    val coroutineContext: CoroutineContext = Dispatchers.IO
): SuspendInteractor<Unit> {
    override suspend fun execute() {
        withContext(coroutineContext) {
            // The cast throws ClassCastException if the hub does not implement
            // BaseArloDeviceModule.
            val baseArloDeviceModule: BaseArloDeviceModule = securityHub as BaseArloDeviceModule
            suspendCancellableCoroutine<Unit> {
                // deviceId!! throws NullPointerException when the sensor has no id, so no request
                // is sent in that case.
                val cancellableTask = DeviceFirmwareApiUtils.getFirmwareApi(baseArloDeviceModule).setSensorMotionSensitivityTest(sensitivity, sensor.deviceId!!, object :
                    DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        val propertiesObj = response.optJSONObject("properties")
                        // A reply without a "properties" object counts as a failure, and the
                        // exception message carries the full response.
                        if (propertiesObj == null) {
                            it.resumeWithException(Exception("Wrong answer received: $response"))
                        } else {
                            // The sensor is updated before resuming, so the caller sees the new
                            // values as soon as execute returns.
                            sensor.parsePropertiesJsonObject(propertiesObj)
                            it.resume(Unit)
                        }
                    }
                    override fun onError(error: DeviceMessengerException) {
                        it.resumeWithException(error)
                    }
                })
                // This is registered after the request is started, so the task handle exists to
                // cancel.
                it.invokeOnCancellation {
                    cancellableTask.cancel()
                }
            }
        }
    }
}
