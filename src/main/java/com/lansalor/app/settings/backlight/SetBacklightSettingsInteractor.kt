/*
 * Applies the given backlight settings to a keypad through its firmware API and suspends the
 * caller until the device answers. The callback reply is turned into a coroutine result. On
 * success, the returned properties are loaded into the same KeypadModule before the caller
 * resumes.
 */
package com.lansalor.app.settings.backlight

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.keypad.BacklightSettings
import com.lansalor.devices.security.keypad.KeypadModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SetBacklightSettingsInteractor(
    private val keypadModule: KeypadModule,
    private val backlightSettings: BacklightSettings,
) {

    suspend operator fun invoke() {
        // The request starts at once inside the coroutine block, and the handle it returns is kept
        // so that cancelling the coroutine can also reach the pending device request.
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancel =
                DeviceFirmwareApiUtils.getFirmwareApi(keypadModule).setBacklightSettings(
                    backlightSettings,
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            // The module is updated before resuming, so code that runs after
                            // invoke() returns sees the new keypad state.
                            if (properties != null) {
                                keypadModule.parsePropertiesJsonObject(properties)
                                continuation.resume(Unit)
                                return
                            }
                            // A success reply without a properties object is still treated as a
                            // failure, and the caller gets an IllegalStateException that includes
                            // the raw response.
                            continuation.resumeWithException(
                                IllegalStateException("No properties in response: $response")
                            )
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    },
                )
            // If the coroutine is cancelled while the device request is pending, the cancellation
            // is passed on to the handle returned by setBacklightSettings.
            continuation.invokeOnCancellation { cancel.cancel() }
        }
    }
}
