/*
 * Turns the callback-based request that activates a mode into a suspending call. The request
 * targets the location's gateway device id. On success the mode is stored as the location's active
 * mode before the coroutine resumes. On failure the caller gets a BaseLocationModeException
 * carrying the server message. Cancelling the coroutine cancels the pending request task.
 */
package com.lansalor.app.camera.mode.api

import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.camera.mode.BaseLocationModeException
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class AutomationModeApi(
    private val httpApi: HttpApi
) : ModeApi {

    override suspend fun setActiveMode(baseLocation: BaseLocation, mode: BaseMode, arloContext: ArloContext) = suspendCancellableCoroutine { continuation ->
        val task = httpApi.setActiveArloAutomations(baseLocation.getLocationGatewayDeviceId(), mode, null, arloContext, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, errorCode: Int, errorMessage: String?) {
                if (success) {
                    (baseLocation as ArloLocation).activeMode = mode
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(BaseLocationModeException(errorMessage))
                }
            }
        })

        // The handler is registered after the request starts, so the task exists to cancel.
        continuation.invokeOnCancellation { task.cancel(true) }
    }
}
