/*
 * Sends a sensor's temperature mode and its low and high thresholds to the hub's firmware API,
 * then suspends until the device answers, turning the callback into a coroutine result. The work
 * runs on the given coroutine context, which is IO by default. A response with a "properties"
 * object updates the sensor before resuming. An error, or a response without that object, resumes
 * with an exception instead. Cancelling the coroutine cancels the pending firmware task.
 */
package com.lansalor.app.settings.sensor.profile.ambientTemp

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONObject

class SetSensorTemperatureInteractor(val securityHub: GatewayArloSmartDevice,
                                     val sensor: SensorInfo,
                                     val temp: SensorModule.Temp,
                                     val coroutineContext: CoroutineContext = Dispatchers.IO) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        withContext(coroutineContext) {
            suspendCancellableCoroutine<Unit> {
                // A null deviceId throws a NullPointerException here, before any request is sent.
                val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setTemperatureSensorSettings(temp.mode, sensor.deviceId!!, temp.low, temp.high, object: DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        it.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        val properties = response.optJSONObject("properties")
                        if (properties != null) {
                            // The parsed properties are written into the same SensorInfo the
                            // caller passed in, so the caller sees the updated settings once
                            // execute returns.
                            sensor.parsePropertiesJsonObject(properties)
                            it.resume(Unit)
                        } else {
                            it.resumeWithException(Exception("Wrong answer received: " + response))
                        }
                    }
                })

                // The firmware task is created first, so this cancellation hook always has a task
                // to cancel.
                it.invokeOnCancellation {
                    task.cancel()
                }
            }
        }
    }
}
