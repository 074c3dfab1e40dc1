/*
 * Switches to the injected context, which is Dispatchers.IO by default, and waits two seconds
 * before returning Unit. Callers therefore see a delayed successful completion.
 */
package com.lansalor.app.settings.audio.siren.duration.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class SetSecuritySirenAudioDurationInteractor(private val coroutineContext: CoroutineContext = Dispatchers.IO) {
 suspend operator fun invoke(hub: GatewayArloSmartDevice, siren: SecuritySirenInfo, duration: Int) = withContext(coroutineContext) {

     // Placeholder: waits, then completes without sending the duration
     delay(2000)

     // The continuation is resumed inside its own block, so this returns at once without
     // suspending again.
     suspendCancellableCoroutine { continuation ->
         continuation.resume(Unit)
     }
 }
}
