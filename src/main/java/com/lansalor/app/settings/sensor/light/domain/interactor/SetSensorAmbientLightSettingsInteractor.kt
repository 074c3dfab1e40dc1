/*
 * Sends new ambient light settings for one sensor to the hub's firmware API and suspends until the
 * hub answers. The callback-based request is bridged into a cancellable coroutine: a reply
 * carrying a properties object updates the local sensor and resumes normally, while any other
 * reply or a messenger error resumes with an exception. Cancelling the coroutine also cancels the
 * pending request.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorAmbientLightSettingsInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val settings: AmbientLightSensorSettings
) {
    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { cont ->
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
        // Only the enabled flag and threshold are sent, so the notification flags in settings are
        // not part of this request; a null sensor deviceId throws before any message goes out.
        val cancellable = firmwareApi.setSensorAmbientLightSettings(settings.isSensorEnabled,
            settings.threshold,
            requireNotNull(sensor.deviceId),
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    val properties = response.optJSONObject("properties")
                    if (properties != null) {
                        // The sensor is refreshed from the hub's reply before the caller resumes,
                        // so code running after invoke sees the values the hub confirmed.
                        sensor.parsePropertiesJsonObject(properties)
                        cont.resume(Unit)
                    } else {
                        // A reply without a properties object counts as a failure even though the
                        // request itself succeeded.
                        cont.resumeWithException(Exception("Wrong answer received: $response"))
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    cont.resumeWithException(error)
                }
            })

        // The handle returned by the request is used here so that cancelling the coroutine also
        // aborts the request still in flight.
        cont.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
