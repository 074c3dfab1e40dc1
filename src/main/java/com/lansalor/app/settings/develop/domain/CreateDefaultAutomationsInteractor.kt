/*
 * Asks the server to create the default automations for one location in a given time zone. invoke
 * exposes the callback-based HTTP call as a single suspend call that returns Unit on success.
 */
package com.lansalor.app.settings.develop.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.NetgearTimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Interactor that creates default automations using the HTTP API.
 */
class CreateDefaultAutomationsInteractor(
    private val locationId: String,
    private val timezone: NetgearTimeZone,
    private val httpApi: HttpApi
) {

    /**
     * Creates the default automations for the location.
     */
    suspend operator fun invoke() =
        suspendCancellableCoroutine { continuation ->
            val requestTask = httpApi.createDefaultAutomations(
                locationId,
                timezone,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        // The failure is thrown from invoke with both the code and the text in its
                        // message; for example, code 500 with a null error gives "Request failed:
                        // code - 500, error - null".
                        continuation.resumeWithException(Exception("Request failed: code - $code, error - $error"))
                    }
                })
            continuation.invokeOnCancellation {
                // Cancelling the calling coroutine also cancels the pending request task.
                requestTask.cancel(true)
            }
        }
}
