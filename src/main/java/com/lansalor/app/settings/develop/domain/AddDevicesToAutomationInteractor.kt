/*
 * Adds each given device to automations at one location, sending one HTTP request per device and
 * running them concurrently. invoke starts an async child per device, and addDeviceToAutomation
 * wraps the callback-based request as a suspend call that resumes from the callback and cancels
 * the request task if the coroutine is cancelled.
 */
package com.lansalor.app.settings.develop.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.communication.processor.OnResultProcessor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope

/**
 * Interactor that adds devices to automations using the HTTP API.
 */
class AddDevicesToAutomationInteractor(
    private val locationId: String,
    private val devices: List<ArloSmartDevice>,
    private val httpApi: HttpApi
) {

    /**
     * Adds all devices to their respective automations.
     */
    suspend operator fun invoke() {
        // awaitAll rethrows the first failed request, which fails this scope and cancels requests
        // still running, so invoke returns normally only after every request succeeds; an empty
        // device list returns at once.
        supervisorScope {
            devices.map { device ->
                async {
                    addDeviceToAutomation(device)
                }
            }.awaitAll()
        }
    }

    private suspend fun addDeviceToAutomation(device: ArloSmartDevice) =
        suspendCancellableCoroutine { continuation ->
            val requestTask = httpApi.addDeviceToAutomations(
                locationId,
                device,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        // Only the error text becomes the exception message, which is null when no
                        // text is given; the numeric code is dropped.
                        continuation.resumeWithException(Exception(error))
                    }
                })
            continuation.invokeOnCancellation {
                // Stops the pending request when the waiting coroutine is cancelled, for example
                // after a sibling request fails.
                requestTask.cancel(true)
            }
        }
}
