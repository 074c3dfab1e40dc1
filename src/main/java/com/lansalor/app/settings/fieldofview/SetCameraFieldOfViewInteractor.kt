/*
 * Sends a field-of-view change to a camera through its firmware API and updates the local
 * CameraInfo from the reply. The suspend invoke turns the callback-based firmware command into a
 * cancellable coroutine. The second invoke offers the same operation to callback-style and Java
 * callers.
 */
package com.lansalor.app.settings.fieldofview

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetCameraFieldOfViewInteractor {

    suspend operator fun invoke(cameraInfo: CameraInfo, fieldOfView: Int) {
        suspendCancellableCoroutine<Unit> { cont ->
            val command = DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo)
                .setFieldOfView(fieldOfView, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A reply without a properties object counts as a failure. Otherwise
                        // cameraInfo is refreshed before resuming, so callers see the new state
                        // once invoke returns.
                        val properties = response.optJSONObject("properties")
                        if (properties == null) {
                            cont.resumeWithException(IllegalStateException("properties object wasn't found"))
                        } else {
                            cameraInfo.parsePropertiesJsonObject(properties)
                            cont.resume(Unit)
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        // Device messenger errors reach the suspended caller unchanged.
                        cont.resumeWithException(error)
                    }
                })

            cont.invokeOnCancellation {
                command.cancel()
            }
        }
    }

    /**
     * JvmOverloads adds a Java overload without coroutineContext, which then defaults to
     * Dispatchers.Main. The work is handed to executeAsync together with the callback.
     */
    @JvmOverloads
    operator fun invoke(
        cameraInfo: CameraInfo,
        fieldOfView: Int,
        callback: Callback<Unit>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, coroutineContext) { invoke(cameraInfo, fieldOfView) }
}
