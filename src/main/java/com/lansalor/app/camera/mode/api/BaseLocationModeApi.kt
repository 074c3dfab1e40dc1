/*
 * Exposes two server operations on a base location as suspending calls. The geolocation toggle
 * resumes on success or throws a BaseLocationModeException on failure, and cancelling the
 * coroutine cancels the request. Mode activation is handed to the ModeApi that the factory picks
 * for the location, so its errors and cancellation behavior are those of that implementation.
 */
package com.lansalor.app.camera.mode.api

import com.lansalor.app.camera.mode.BaseLocationModeException
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class BaseLocationModeApi(
    private val httpApi: HttpApi,
    private val modeApiFactory: ModeApiFactory
) {

    suspend fun setGeoLocationEnabled(locationId: String, isEnabled: Boolean, arloContext: ArloContext) = suspendCancellableCoroutine { continuation ->
        val task = httpApi.setGeoLocationEnabled(locationId, isEnabled, arloContext, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, errorCode: Int, errorMessage: String?) {
                if (success) continuation.resume(Unit) else {
                    // The error code and message are not passed on, so callers only see an
                    // exception without a message.
                    continuation.resumeWithException(BaseLocationModeException())
                }
            }
        })

        continuation.invokeOnCancellation { task.cancel(true) }
    }

    suspend fun setActiveArloAutomations(baseLocation: BaseLocation, mode: BaseMode, arloContext: ArloContext) {
        // The ModeApi is chosen anew on every call, based on the location passed in.
        modeApiFactory.createFor(baseLocation).setActiveMode(baseLocation, mode, arloContext)
    }
}
