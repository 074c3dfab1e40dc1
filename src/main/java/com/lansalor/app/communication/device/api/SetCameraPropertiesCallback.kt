/*
 * Bridges the device message callback into a suspended coroutine. Both outcomes resume the
 * continuation with a DeviceFirmwareApiResult, so an error comes back as a value rather than a
 * thrown exception.
 */
package com.lansalor.app.communication.device.api

import com.lansalor.app.communication.device.api.error.DeviceMessengerException
import com.lansalor.app.communication.device.api.model.DeviceFirmwareApiResult
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resume

class SetCameraPropertiesCallback(
    private val continuation: CancellableContinuation<DeviceFirmwareApiResult>
) : DeviceMessageCallback {
    override fun onSuccess(response: JSONObject) =
        continuation.resume(DeviceFirmwareApiResult.Success(response))

    override fun onError(error: DeviceMessengerException) =
        continuation.resume(DeviceFirmwareApiResult.Error(error))
}
