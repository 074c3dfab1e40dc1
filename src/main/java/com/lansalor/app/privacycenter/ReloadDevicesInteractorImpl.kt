/*
 * Wraps the callback-based DevicesAfterRemovalInitializer as a suspend call.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.account.session.initializer.DevicesAfterRemovalInitializer
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReloadDevicesInteractorImpl : ReloadDevicesInteractor {

    override suspend operator fun invoke() = suspendCoroutine<Unit> { continuation ->
        val initializer = DevicesAfterRemovalInitializer()
        initializer.start(object : IAsyncResponseProcessor {
            override fun onHttpFinished(
                status: Boolean,
                responseCode: Int,
                errResponse: String?,
            ) {
                // Resumes whatever the status, response code or error text, so the caller learns
                // only that the request ended, not whether it succeeded.
                continuation.resume(Unit)
            }
        })
    }

}
