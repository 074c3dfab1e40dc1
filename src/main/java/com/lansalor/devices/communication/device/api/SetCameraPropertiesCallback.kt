/*
 * Wraps both outcomes of a set camera properties request in DeviceFirmwareApiResult, so the
 * awaiting coroutine always resumes normally and never with an exception.
 */
package com.lansalor.devices.communication.device.api

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/**
 * Provides callback for response on the [DeviceFirmwareApi] set camera properties request.
 */
class SetCameraPropertiesCallback(
    private val continuation: CancellableContinuation<DeviceFirmwareApiResult>
) : DeviceMessageCallback {
    
    /**
     * @inheritDoc
     */
    override fun onSuccess(response: JSONObject) {
        // The reply is not checked for an "error" key, so a reply that carries one still arrives
        // as Success.
        continuation.resumeWith(Result.success(DeviceFirmwareApiResult.Success(response)))
    }
    
    /**
     * @inheritDoc
     */
    override fun onError(error: DeviceMessengerException) {
        continuation.resumeWith(Result.success(DeviceFirmwareApiResult.Error(error)))
    }
}
