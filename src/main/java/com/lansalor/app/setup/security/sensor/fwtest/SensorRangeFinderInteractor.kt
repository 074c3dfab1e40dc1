/*
 * Suspends the caller until the security hub's firmware API answers a request that turns
 * range-finder mode on or off for one sensor. The request's callback resumes the coroutine: an
 * error rethrows the messenger exception, and a reply without a "properties" object fails with a
 * generic exception. A reply with one is parsed into the sensor before returning. Cancelling the
 * coroutine cancels the pending request.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SensorRangeFinderInteractor(
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
    private val isRangeMode: Boolean
) : SuspendInteractor<Unit> {

    override suspend fun execute() {
        suspendCancellableCoroutine<Unit> { cont ->
            val api = DeviceFirmwareApiUtils.getFirmwareApi(securityHub as BaseArloDeviceModule)
            // securityHub must be a BaseArloDeviceModule and sensor.deviceId must be non-null, or
            // the cast or the !! throws before any request is sent.
            val request = api.setSensorRangeFinder(
                isRangeMode,
                sensor.deviceId!!,
                object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        cont.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        val props = response.optJSONObject("properties")
                        if(props == null) {
                            cont.resumeWithException(Exception("Wrong answer received: $response"))
                        } else {
                            // The sensor is updated in place before resuming, so code running
                            // after execute() already sees the new values.
                            sensor.parsePropertiesJsonObject(props)
                            cont.resume(Unit)
                        }
                    }
                }
            )

            // Cancelling the caller's coroutine also cancels the in-flight request.
            cont.invokeOnCancellation {
                request.cancel()
            }
        }
    }
}
