/*
 * Moves onto the injected context, waits two seconds, then returns Unit whatever siren type is
 * passed. Cancelling the calling coroutine during that wait ends the call with a
 * CancellationException.
 */
package com.lansalor.app.settings.siren.domain

import androidx.annotation.VisibleForTesting
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.security.siren.SecuritySirenModule
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Stub implementation: waits briefly and completes without sending anything to the hub or siren.
 */
class SetSecuritySirenTypeInteractor @VisibleForTesting constructor(
        private val coroutineContext: CoroutineContext) {

    /**
     * Production callers get Dispatchers.IO; the primary constructor lets tests pass their own
     * context.
     */
    constructor() : this(Dispatchers.IO)

    suspend operator fun invoke(hub: GatewayArloSmartDevice, siren: SecuritySirenInfo, type: SecuritySirenModule.SirenType) = withContext(coroutineContext) {
        // Fixed 2000 ms pause, cancellable because delay checks for cancellation.
        delay(2000)
        // Resumed inside the block, so this completes with Unit without suspending again.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.resume(Unit)
        }
    }
}
