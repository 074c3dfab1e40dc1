/*
 * Switches a base station's active mode through its firmware messaging API and suspends the caller
 * until the device answers. setActiveMode turns the callback-style request into a suspend call. On
 * success it updates the station's stored modes from the response, broadcasts a mode-change
 * notification and then resumes. On error it resumes with a BaseLocationModeException.
 */
package com.lansalor.app.camera.mode.api

import com.lansalor.app.camera.mode.BaseLocationModeException
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LegacyModeApi(
    private val deviceApiProvider: (ArloSmartDevice) -> DeviceFirmwareApi,
) : ModeApi {
    override suspend fun setActiveMode(
        baseLocation: BaseLocation,
        mode: BaseMode,
        arloContext: ArloContext,
    ) = suspendCoroutine<Unit> { continuation ->
        val singleResumeContinuation = SingleResumeContinuation(continuation)

        // This api is only for Base Stations; other locations use AutomationModeApi
        val baseStation = baseLocation as? BaseStation
            ?: throw IllegalStateException("Use AutomationModeApi instead.")

        // The firmware API is looked up from the provider on every call, so each station gets
        // whatever API the provider returns for it.
        deviceApiProvider(baseStation).setActiveMode(mode, object : DeviceMessageCallback {
            // Parsing the response and sending the notification happen before resuming, so the
            // station's mode state is already updated when setActiveMode returns to the caller.
            override fun onSuccess(response: JSONObject) {
                baseStation.parseJsonResponseObjectModes(response)
                SseUtils.sendTransactionSseNotification(DeviceResource.Modes, DeviceAction.Is)
                singleResumeContinuation.resume(Unit)
            }

            // Only the error's message is passed to BaseLocationModeException; the original
            // DeviceMessengerException is not handed on.
            override fun onError(error: DeviceMessengerException) {
                singleResumeContinuation.resumeWithException(BaseLocationModeException(error.message))
            }
        })
    }
}
