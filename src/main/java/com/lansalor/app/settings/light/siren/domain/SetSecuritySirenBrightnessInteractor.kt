/*
 * Waits on the injected context, IO by default, for 2000 ms and then completes with Unit.
 */
package com.lansalor.app.settings.light.siren.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SetSecuritySirenBrightnessInteractor(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    suspend operator fun invoke(
        hub: GatewayArloSmartDevice,
        siren: SecuritySirenInfo,
        brightness: Int
    ) = withContext(coroutineContext) {

        delay(2000)

        // The continuation is resumed right away, so this point never blocks and the call's result
        // is Unit.
        suspendCancellableCoroutine<Unit> { it.resume(Unit) }
    }
}
