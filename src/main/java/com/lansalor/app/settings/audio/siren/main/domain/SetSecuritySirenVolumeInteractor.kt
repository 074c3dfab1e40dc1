package com.lansalor.app.settings.audio.siren.main.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * This interactor is just a mock before implement proper API calls
 */
class SetSecuritySirenVolumeInteractor(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * Parameters are ignored; the call only waits on the given context, so callers see a suspend
     * that completes with no result and no failure path.
     */
    suspend operator fun invoke(
        hub: GatewayArloSmartDevice,
        siren: SecuritySirenInfo,
        volume: Int
    ) {
        withContext(coroutineContext) {
            // Just to simulate an API call, it has a long delay ...
            delay(2000)
            // Resumes immediately, so this adds no wait; only the two-second delay is cancellable
            // work here.
            suspendCancellableCoroutine<Unit> { continuation ->
                continuation.resume(Unit)
            }
        }
    }
}
