/*
 * Turns a smart-alert toggle for one camera feature into a single suspending call. On the IO
 * dispatcher it first sends the new setting, then requests a fresh smart-features fetch. Each
 * callback-based HTTP request is wrapped in a cancellable coroutine, so the caller waits for both
 * and can cancel either one.
 */
package com.lansalor.app.settings.packagedetection

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SetCameraSmartAlertEnabledInteractor(private val httpApi: HttpApi) {

    suspend operator fun invoke(camera: CameraInfo, feature: CameraInfo.SMART_FEATURES, enabled: Boolean, arloContext: ArloContext) {
        // The two requests run in sequence. If the set call fails, its exception propagates and
        // the refresh request is never sent.
        withContext(Dispatchers.IO) {
            setAlertEnabled(camera, feature, enabled, arloContext)
            requestSmartFeaturesUpdate()
        }
    }

    private suspend fun setAlertEnabled(
        camera: CameraInfo,
        feature: CameraInfo.SMART_FEATURES,
        enabled: Boolean,
        arloContext: ArloContext
    ) = suspendCancellableCoroutine<Unit> { cont ->
        val task = httpApi.setSmartAlerts(camera, feature, enabled, arloContext, object : IAsyncResponseProcessor {
            // Success resumes with Unit. Failure resumes with an Exception carrying the callback
            // message, which may be null, and the status code is ignored.
            override fun onHttpFinished(success: Boolean, code: Int, message: String?) {
                if (success) cont.resume(Unit)
                else cont.resumeWithException(Exception(message))
            }
        })

        // Cancelling the waiting coroutine cancels the in-flight task, passing true as its
        // interrupt flag.
        cont.invokeOnCancellation { task.cancel(true) }
    }

    private suspend fun requestSmartFeaturesUpdate() = suspendCancellableCoroutine<Unit> { cont ->
        val task = httpApi.getArloSmartFeatures(object : IAsyncResponseProcessor {
            // Only the success flag matters here; no fetched data is read by this class.
            override fun onHttpFinished(success: Boolean, code: Int, message: String?) {
                if (success) cont.resume(Unit)
                else cont.resumeWithException(Exception(message))
            }
        })

        cont.invokeOnCancellation { task.cancel(true) }
    }

}
