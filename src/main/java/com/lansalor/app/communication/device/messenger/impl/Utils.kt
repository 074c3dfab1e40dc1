/*
 * Suspends until a device messenger reports ready, failing after a timeout of 20 seconds by
 * default. It returns at once if the messenger is already ready. Otherwise it observes the ready
 * flag and resumes on the first true value. The observer is removed on success, timeout or
 * cancellation.
 */
package com.lansalor.app.communication.device.messenger.impl

import com.lansalor.base.observable.Observer
import com.lansalor.devices.communication.device.api.error.MessengerNotReadyException
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

private const val MESSENGER_READY_TIMEOUT_MILLIS = 20000L

suspend fun DeviceMessenger.waitForMessengerReady(timeoutMs: Long = MESSENGER_READY_TIMEOUT_MILLIS) {
    if (isMessengerReadyObservable().get()) return

    try {
        withTimeout(timeoutMs) {
            suspendCancellableCoroutine<Unit> { continuation ->
                lateinit var readyListener: Observer<Boolean>
                readyListener = Observer<Boolean> { isReady ->
                    if (isReady && continuation.isActive) {
                        isMessengerReadyObservable().removeObserver(readyListener)
                        continuation.resume(Unit)
                    }
                }
                isMessengerReadyObservable().addObserver(readyListener)
                continuation.invokeOnCancellation { isMessengerReadyObservable().removeObserver(readyListener) }
            }
        }
    } catch (exception: TimeoutCancellationException) {
        // The timeout's own message is kept when present. Otherwise the text names the limit, for
        // example 20000 with the default.
        throw MessengerNotReadyException(exception.message
                ?: "Messenger not ready after $timeoutMs")
    }
}
