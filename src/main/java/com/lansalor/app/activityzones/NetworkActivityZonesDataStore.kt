/*
 * Turns the callback-based HttpApi singleton into suspending calls. Each method starts a request
 * and resumes the coroutine from the callback, either with the result or with a Throwable built
 * from the error text. If the coroutine is cancelled, the request future is cancelled too. The
 * class keeps no state between calls.
 */
package com.lansalor.app.activityzones

import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.logger.common.ArloContext
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class NetworkActivityZonesDataStore : CloudActivityZonesDataStore {
    /**
     * Unlike the write calls, this creates its own logging context with a new transaction id
     * instead of taking one from the caller; a null result from the server is passed through as
     * null.
     */
    override suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>? {
        return suspendCancellableCoroutine { cont ->
            val arloContext = ArloContext.withNewTransId()
            val future = HttpApi.getInstance().getCloudActivityZones(object : OnResultProcessor<HashMap<String, ActivityZone>?> {
                override fun onSuccess(result: HashMap<String, ActivityZone>?) {
                    cont.resume(result)
                }

                // The numeric code is dropped, so callers only get the error text, which may be
                // null, and cannot tell failures apart by status.
                override fun onFailure(code: Int, error: String?) {
                    cont.resumeWithException(Throwable(error))
                }
            }, cameraUniqueId, arloContext)

            // This is registered after the request has started, so cancelling the coroutine calls
            // cancel(true) on the returned future.
            cont.invokeOnCancellation {
                future.cancel(true)
            }
        }
    }

    /**
     * Suspends until the server answers; the coroutine resumes with Unit, so a successful add
     * returns no data to the caller.
     */
    override suspend fun addCloudActivityZone(camera: CameraInfo, newZone: ActivityZone, arloContext: ArloContext?) {
        suspendCancellableCoroutine<Unit> { cont ->
            val future = HttpApi.getInstance().addCloudActivityZone(object : IAsyncResponseProcessor {
                // One callback handles both outcomes: on success it resumes with Unit, and
                // otherwise it throws a Throwable holding the error text while the code is
                // ignored.
                override fun onHttpFinished(success: Boolean, code: Int, error: String?) {

                    if (success) {
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(Throwable(error))
                    }
                }
            }, camera, newZone, arloContext)

            cont.invokeOnCancellation {
                future.cancel(true)
            }
        }
    }

    /**
     * Same suspend-and-cancel pattern as addCloudActivityZone, sending a delete for the given zone
     * of the camera.
     */
    override suspend fun deleteCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?) {
        suspendCancellableCoroutine<Unit> { cont ->
            val future = HttpApi.getInstance().deleteCloudActivityZone(object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, code: Int, error: String?) {

                    if (success) {
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(Throwable(error))
                    }
                }
            }, camera, zone, arloContext)

            cont.invokeOnCancellation {
                future.cancel(true)
            }
        }
    }

    /**
     * Same suspend-and-cancel pattern as addCloudActivityZone, sending the changed zone for the
     * camera; a failure surfaces as a Throwable from this call.
     */
    override suspend fun updateCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?) {
        suspendCancellableCoroutine<Unit> { cont ->
            val future = HttpApi.getInstance().updateCloudActivityZone(object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, code: Int, error: String?) {

                    if (success) {
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(Throwable(error))
                    }
                }
            }, camera, zone, arloContext)

            cont.invokeOnCancellation {
                future.cancel(true)
            }
        }
    }

}
