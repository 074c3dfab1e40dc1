/*
 * Wraps the callback-based firmware setRadio command as a suspending call. Invoke switches to the
 * given context, sends the command for the camera, and suspends until a callback resumes it. On
 * success any returned properties are applied to the camera, and on error the
 * DeviceMessengerException is thrown from invoke.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.RadioType
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetDeviceRadioInteractor(
    val radioType: RadioType,
    val setRadioEnabled: Boolean,
    val camera: CameraInfo,
    val context: CoroutineContext = Dispatchers.IO
) {
    suspend operator fun invoke() = withContext(context) {
        // No cancellation handler is registered, so cancelling the caller only abandons the wait,
        // and a later resume is ignored.
        suspendCancellableCoroutine<Unit> { cont ->
            DeviceFirmwareApiUtils.getFirmwareApi(camera).setRadio(radioType, setRadioEnabled, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        // A response without "properties" leaves the camera unchanged but still
                        // counts as success.
                        if (response.has("properties")) { camera.parsePropertiesJsonObject(response.getJSONObject("properties"))}
                    } catch (ex: JSONException) {
                        ArloLog.e(TAG, "Cannot parse location properties", ex)
                    }
                    // A parse failure is only logged, because the resume comes after the try and
                    // success is still reported.
                    cont.resume(Unit)
                }

                override fun onError(error: DeviceMessengerException) {
                    ArloLog.e(TAG, "radio setting error", error)
                    // The caller sees this exception thrown from invoke.
                    cont.resumeWithException(error)
                }
            })
        }
    }
}
