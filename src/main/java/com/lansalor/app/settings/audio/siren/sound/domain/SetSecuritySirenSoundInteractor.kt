package com.lansalor.app.settings.audio.siren.sound.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenModule
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * This interactor is just a mock before implement proper API calls
 */
class SetSecuritySirenSoundInteractor(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * Returns the result of withContext, which is Unit; soundId and the devices are not used.
     */
    suspend operator fun invoke(
        hub: GatewayArloSmartDevice,
        siren: SecuritySirenModule,
        soundId: String
    ) = withContext(coroutineContext) {
        // Just to simulate an API call, it has a long delay ...
        delay(2000)
        // Completes at once, so the two-second delay is the only suspension a caller can cancel.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.resume(Unit)
        }
    }
}
