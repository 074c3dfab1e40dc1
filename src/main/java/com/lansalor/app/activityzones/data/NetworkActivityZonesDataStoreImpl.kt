/*
 * Turns the callback-based activity zone requests of HttpApi into suspend functions, so callers
 * can await a camera's cloud zones and add, delete or update them. Each method starts one HttpApi
 * request with an anonymous callback that resumes the suspended coroutine once, with the result or
 * with a Throwable carrying the error text. The object each HttpApi call returns is kept, so that
 * cancelling the coroutine calls cancel(true) on it. The class holds no state of its own except
 * the mapper, which it passes to the fetch, add and update requests.
 */
package com.lansalor.app.activityzones.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.device.zones.data.ActivityZonesDataStore
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Network implementation which is responsible for fetching data from the network
 */
class NetworkActivityZonesDataStoreImpl(
    private val activityZoneMapper: ActivityZoneMapper
) : ActivityZonesDataStore {

    /**
     * Only this method makes its own ArloContext through withNewTransId; the add, delete and
     * update methods use the context their caller passes in.
     */
    override suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone> = suspendCancellableCoroutine { cont ->
        val arloContext = ArloContext.withNewTransId()
        HttpApi.getInstance().getCloudActivityZones(
            object : OnResultProcessor<HashMap<String, ActivityZone>> {
                override fun onSuccess(result: HashMap<String, ActivityZone>) {
                    cont.resume(result)
                }

                // The numeric code is dropped, so callers see only a Throwable whose message is
                // the error text, which may be null.
                override fun onFailure(code: Int, error: String?) {
                    cont.resumeWithException(Throwable(error))
                }
            },
            cameraUniqueId,
            arloContext,
            activityZoneMapper
        ).apply {
            // The cancellation hook is registered after the request has started, on the object the
            // HttpApi call returned, so cancelling the coroutine also calls cancel(true) on that
            // request.
            cont.invokeOnCancellation {
                // coroutine was cancelled or errored, stop waiting for job!
                cancel(true)
            }
        }
    }

    /**
     * The camera is looked up by its unique id before the request starts, and that camera info is
     * sent in place of the raw id.
     */
    override suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext): Unit = suspendCancellableCoroutine { cont ->
        val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId)

        HttpApi.getInstance().addCloudActivityZone(
            object : IAsyncResponseProcessor {
                // Success maps to resume(Unit); on failure aErrorCode is ignored and only
                // aErrorStr reaches the caller.
                override fun onHttpFinished(aSuccess: Boolean, aErrorCode: Int, aErrorStr: String?) {
                    if (aSuccess)
                        cont.resume(Unit)
                    else
                        cont.resumeWithException(Throwable(aErrorStr))
                }
            },
            cameraInfo,
            newZone,
            arloContext,
            activityZoneMapper
        ).apply {
            cont.invokeOnCancellation {
                // coroutine was cancelled or errored, stop waiting for job!
                cancel(true)
            }
        }
    }

    override suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext): Unit = suspendCancellableCoroutine { cont ->
        val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId)

        // Unlike the add and update requests, delete is not given the activityZoneMapper; it gets
        // only the camera, the zone and the context.
        HttpApi.getInstance().deleteCloudActivityZone(
            object : IAsyncResponseProcessor {
                override fun onHttpFinished(aSuccess: Boolean, aErrorCode: Int, aErrorStr: String?) {
                    if (aSuccess)
                        cont.resume(Unit)
                    else
                        cont.resumeWithException(Throwable(aErrorStr))
                }
            },
            cameraInfo,
            zone,
            arloContext
        ).apply {
            cont.invokeOnCancellation {
                // coroutine was cancelled or errored, stop waiting for job!
                cancel(true)
            }
        }
    }

    override suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext): Unit = suspendCancellableCoroutine { cont ->
        val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId)

        // Update follows the add pattern: camera lookup, the caller's context, the mapper and a
        // success flag mapped to Unit or a Throwable.
        HttpApi.getInstance().updateCloudActivityZone(
            object : IAsyncResponseProcessor {
                override fun onHttpFinished(aSuccess: Boolean, aErrorCode: Int, aErrorStr: String?) {
                    if (aSuccess)
                        cont.resume(Unit)
                    else
                        cont.resumeWithException(Throwable(aErrorStr))
                }
            },
            cameraInfo,
            zone,
            arloContext,
            activityZoneMapper
        ).apply {
            cont.invokeOnCancellation {
                // coroutine was cancelled or errored, stop waiting for job!
                cancel(true)
            }
        }
    }
}
