/*
 * Sets a camera's power-save mode from a BatteryMode and suspends until the device replies.
 * CameraVideoBatteryModeAdapter turns the mode into the request value. On success,
 * SettingCameraVideoPowerEntityAdapter converts the reply into the returned entity. On error, the
 * DeviceMessengerException is thrown from invoke, and cancelling the coroutine cancels the pending
 * call.
 */
package com.lansalor.app.settings.power.interactor

import com.lansalor.app.settings.power.BatteryMode
import com.lansalor.app.settings.power.SettingCameraVideoPowerEntityAdapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SettingsCameraVideoPowerInteractor(
        private val camera: ArloSmartDevice,
        private val batteryMode: BatteryMode,
        private val coroutineContext: CoroutineContext = Dispatchers.IO) {
    suspend operator fun invoke(): SettingCameraVideoPowerEntity {
        return withContext(coroutineContext) {
            suspendCancellableCoroutine<SettingCameraVideoPowerEntity> {
                // The adapter is built from the camera on each call, and the mode is converted
                // before the request is sent.
                val setPowerSaveModeCall = DeviceFirmwareApiUtils.getFirmwareApi(camera).setPowerSaveMode(
                        CameraVideoBatteryModeAdapter(camera).convert(batteryMode),
                        callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The reply JSON is not checked here, so whatever the adapter builds from
                        // it becomes the result.
                        it.resume(SettingCameraVideoPowerEntityAdapter().convert(response))
                    }

                    override fun onError(error: DeviceMessengerException) {
                        it.resumeWithException(error)
                    }
                })
                // Without this, a cancelled caller would leave the device request outstanding.
                it.invokeOnCancellation {
                    setPowerSaveModeCall.cancel()
                }
            }
        }
    }
}
