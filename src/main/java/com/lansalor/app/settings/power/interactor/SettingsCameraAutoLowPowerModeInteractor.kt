/*
 * Turns a callback-based firmware request, which sets a device's automatic low-power mode and
 * threshold, into one suspend call. invoke switches to the given context and starts the request.
 * It then suspends until one of the two callbacks resumes it. A success reply is parsed into a
 * LowPowerModeWithThresholdState, and an error resumes the caller with that exception. Cancelling
 * the caller's coroutine cancels the pending message call.
 */
package com.lansalor.app.settings.power.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.settings.power.LowPowerModeWithThresholdState
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SettingsCameraAutoLowPowerModeInteractor(private val device: ArloSmartDevice,
                                               private val isEnable: Boolean,
                                               private val threshold: Int,
                                               private val coroutineContext: CoroutineContext = Dispatchers.IO) {
    /**
     * Sends the requested mode and threshold, then returns the state parsed from the reply. A
     * device error is rethrown from this call.
     */
    suspend operator fun invoke(): LowPowerModeWithThresholdState {
        // Runs on Dispatchers.IO unless another context is passed to the constructor, such as a
        // test dispatcher.
        return withContext(coroutineContext) {
            suspendCancellableCoroutine<LowPowerModeWithThresholdState> { continuation ->
                val deviceMessageCall = DeviceFirmwareApiUtils.getFirmwareApi(device).setAutoLowPowerMode(isEnable, threshold, callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The reply carries the mode under "properties". Without the
                        // autoLowPowerMode key, the mode is reported off with the default threshold.
                        val properties = response.optJSONObject("properties") ?: JSONObject()
                        if (properties.has("autoLowPowerMode")) {
                            // If the key is present but its value is not a JSON object, the empty
                            // object makes enabled read as false and threshold fall back to the
                            // default.
                            val autoLowPowerMode = properties.optJSONObject("autoLowPowerMode") ?: JSONObject()
                            val isEnabled = autoLowPowerMode.optBoolean("enabled", false)
                            // The fallback is the capabilities' range default, or 20 when the
                            // capabilities, powerManagement or rangeHolder is null. For example,
                            // {"enabled":true} with a range default of 30 yields (true, 30).
                            val autoThreshold = autoLowPowerMode.optInt("threshold", device.getDeviceCapabilities()?.powerManagement?.rangeHolder?.default
                                            ?: 20)
                            continuation.resume(LowPowerModeWithThresholdState(isEnabled, autoThreshold))
                        } else {
                            // Uses the same default lookup as the threshold fallback above.
                            continuation.resume(LowPowerModeWithThresholdState(false,
                                    device.getDeviceCapabilities()?.powerManagement?.rangeHolder?.default ?: 20))
                        }

                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                })

                // Ties the device request to the caller's coroutine, so a cancelled caller also
                // cancels the message call.
                continuation.invokeOnCancellation {
                    deviceMessageCall.cancel()
                }
            }
        }

    }
}
