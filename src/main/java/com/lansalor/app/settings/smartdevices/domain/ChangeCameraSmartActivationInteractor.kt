/*
 * Switches one camera's smart activation on or off over HTTP and then refetches the smart
 * features, running both requests on the IO dispatcher. Each callback-based request is wrapped in
 * a cancellable suspension: a successful result resumes it, a failed one throws an Exception
 * carrying the message, and cancelling the coroutine cancels the request task. The feature refresh
 * starts only after the activation request succeeds.
 */
package com.lansalor.app.settings.smartdevices.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class ChangeCameraSmartActivationInteractor(
    private val camera: CameraInfo,
    private val isActive: Boolean,
    private val httpApi: HttpApi,
) {
    /**
     * The steps run in order; if the first throws, the exception reaches the caller and the
     * feature request is never sent.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        changeCameraSmartActivation()
        requestSmartFeaturesUpdate()
    }

    private suspend fun changeCameraSmartActivation() {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            val task = httpApi.manageCameraSmart(camera, isActive, object : IAsyncResponseProcessor {
                override fun onHttpFinished(result: Boolean, code: Int, message: String?) {
                    if (result) {
                        cancellableContinuation.resume(Unit)
                    } else {
                        // The code is ignored, and a null message gives an Exception with no
                        // message.
                        cancellableContinuation.resumeWithException(Exception(message))
                    }
                }
            })

            // The hook is registered after the task exists, so a cancelled coroutine stops the
            // pending request with cancel(true).
            cancellableContinuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    private suspend fun requestSmartFeaturesUpdate() {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            val task = httpApi.getArloSmartFeatures(object : IAsyncResponseProcessor {
                override fun onHttpFinished(result: Boolean, code: Int, message: String?) {
                    if (result) {
                        cancellableContinuation.resume(Unit)
                    } else {
                        cancellableContinuation.resumeWithException(Exception(message))
                    }
                }
            })

            cancellableContinuation.invokeOnCancellation { task.cancel(true) }
        }
    }
}
