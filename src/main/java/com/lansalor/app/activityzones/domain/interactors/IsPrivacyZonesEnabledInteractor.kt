/*
 * Decides whether privacy zones are available for a device. The async overload runs the same
 * synchronous check through executeAsync and delivers the result to the callback.
 */
package com.lansalor.app.activityzones.domain.interactors

import com.lansalor.app.remoteconfig.IRemoteConfigRepo
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.devices.ArloSmartDevice
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class IsPrivacyZonesEnabledInteractor(private val remoteConfigRepo: IRemoteConfigRepo) {

    operator fun invoke(device: ArloSmartDevice): Boolean {
        // All three conditions must hold and are checked left to right with short-circuiting. Null
        // capabilities count as no hardware support.
        return device.permissions.canChangePrivacyZones() &&
                remoteConfigRepo.isPrivacyZonesEnabled &&
                device.getDeviceCapabilities()?.hasHardwarePrivacyZonesSupport() == true
    }

    /**
     * JvmOverloads lets Java callers omit the context, which defaults to Dispatchers.Main.
     */
    @JvmOverloads
    operator fun invoke(
        device: ArloSmartDevice,
        callback: Callback<Boolean>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable {
        return executeAsync(callback, coroutineContext) {
            invoke(device)
        }
    }
}
