/*
 * Turns a camera's GPS location reporting on or off through its firmware API and suspends until
 * the callback fires. It uses a plain suspendCoroutine, so cancelling the caller does not stop the
 * request. Any success reply resumes normally, whether "properties" is present, absent or
 * unparseable. Only a messenger error fails the call.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SetLocationEnabledInteractor(
    val setLocationEnabled: Boolean,
    val camera: CameraInfo,
) {

    suspend operator fun invoke() {
        return suspendCoroutine { continuation ->
            DeviceFirmwareApiUtils.getFirmwareApi(camera).setLocationGpsEnabled(
                setLocationEnabled, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        try {
                            // The properties are optional here, and when they are absent the
                            // camera's state is left unchanged.
                            if (response.has("properties")) {
                                camera.parsePropertiesJsonObject(
                                    response.getJSONObject(
                                        "properties",
                                    )
                                )
                            }
                        } catch (e: JSONException) {
                            // A parse failure is only logged, and the call below still completes
                            // successfully.
                            ArloLog.e(TAG, "Cannot parse location properties", e)
                        }
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        ArloLog.w(TAG, "setting device gps enabled error", error)
                        // The error is logged and then rethrown to the suspended caller.
                        continuation.resumeWithException(error)
                    }
                })
        }
    }
}
