/*
 * Saves one emergency location to the server and then refreshes the user locations repository, in
 * that order, as one suspend call. The HTTP callback becomes the coroutine's result, and
 * cancelling the coroutine cancels the request task that is still running.
 */
package com.lansalor.app.settings.locations.e911.edit

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.locations.data.repo.UserLocationsRepository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class SetEmergencyLocationInteractor(private val emergencyLocation: EmergencyLocation, private val repository: UserLocationsRepository, private val httpApi: HttpApi) {
    suspend operator fun invoke() {
        // If the update throws, refresh is skipped and the exception propagates to the caller.
        updateEmergencyLocation()
        repository.refresh()
    }

    private suspend fun updateEmergencyLocation() = suspendCancellableCoroutine<Unit> {
        val task = httpApi.setEmergencyLocation(emergencyLocation, object: IAsyncResponseProcessor {
            override fun onHttpFinished(isSuccess: Boolean, statusCode: Int, errorMsg: String?) {
                if (isSuccess) {
                    it.resume(Unit)
                } else {
                    // statusCode is ignored; a null errorMsg yields an exception with no message.
                    it.resumeWithException(Exception(errorMsg))
                }
            }
        })

        // Registered after the request has started, so a cancel while waiting reaches the returned
        // task with cancel(true).
        it.invokeOnCancellation {
            task.cancel(true)
        }
    }
}
