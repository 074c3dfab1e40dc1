/*
 * Turns a callback-based firmware request that writes a sensor's calibration state into a
 * suspending call. Invoking the interactor sends sensorCalibrationState for the sensor through the
 * security hub's firmware API and suspends until the callback answers. Success resumes with Unit,
 * an error is rethrown to the caller, and cancelling the coroutine cancels the pending request.
 */
package com.lansalor.app.setup.security.sensor.tilt.calibrate

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.tilt.calibrate.SensorCalibrationState
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SetSensorCalibrationInteractor(
    private val sensorCalibrationState: SensorCalibrationState,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo
) {

    //region Public methods

    suspend operator fun invoke() : Unit = suspendCancellableCoroutine { continuation ->

        val deviceFimwareApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub as BaseArloDeviceModule)

        // The hub must be a BaseArloDeviceModule and the sensor must have a deviceId; otherwise
        // the cast or the !! throws before any request is sent.
        val innerCancellable = deviceFimwareApi.setSensorCalibration(sensorCalibrationState, sensor.deviceId!!,
            object : DeviceMessageCallback {

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }

                // The response body is ignored; only the arrival of a success matters.
                override fun onSuccess(response: JSONObject) {
                    continuation.resume(Unit)
                }
            })

        // Cancel the pending firmware request when the coroutine is cancelled
        continuation.invokeOnCancellation {
            innerCancellable.cancel()
        }
    }

    //endregion

}
