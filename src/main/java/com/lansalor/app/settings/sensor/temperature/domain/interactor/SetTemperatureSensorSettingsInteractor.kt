/*
 * Pushes ambient temperature sensor settings to a sensor through its security hub's firmware API,
 * and suspends until the hub replies. The low and high thresholds are converted to the target
 * unit, Celsius unless another is given, and truncated to whole numbers before they are sent. If
 * the reply carries a properties object, the sensor's own state is refreshed from it and the call
 * returns. Any other reply, or a messenger error, is thrown to the caller, and cancelling the
 * coroutine cancels the pending request.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.unit.TemperatureUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SetTemperatureSensorSettingsInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val temperatureSensorSettings: AmbientTemperatureSensorSettings,
    val targetTemperatureUnit: TemperatureUnit = DEFAULT_TEMPERATURE_UNIT
) {
    suspend operator fun invoke() {
        // The firmware call reports through a callback, so this suspends until onError or
        // onSuccess resumes it. A throw from requireNotNull below reaches the caller
        // directly.
        suspendCancellableCoroutine<Unit> { continuation ->
            val securityHubApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
            val cancellable = securityHubApi.setTemperatureSensorSettings(
                temperatureSensorSettings.isSensorEnabled,
                requireNotNull(sensor.deviceId),
                temperatureSensorSettings.lowTemperature.toUnit(targetTemperatureUnit).amount.toInt(),
                temperatureSensorSettings.highTemperature.toUnit(targetTemperatureUnit).amount.toInt(),
                object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        // optJSONObject returns null when the key is absent or its value is not an
                        // object, and either case leads to the error branch.
                        val properties = response.optJSONObject("properties")

                        if (properties != null) {
                            // The sensor object is updated in place before resuming, so the caller
                            // sees the refreshed state as soon as invoke returns.
                            sensor.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        } else
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                    }

                }
            )

            // This uses the handle returned by the request, so cancelling the coroutine also
            // aborts the in-flight firmware call instead of leaving it to report to a finished
            // continuation.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

    companion object {
        private val DEFAULT_TEMPERATURE_UNIT = TemperatureUnit.CELSIUS
    }
}
