/*
 * Answers whether a camera has any privacy zone by checking that the repository's privacy-zone
 * list is non-empty. The callback overloads wrap that suspending check in executeAsync and return
 * a Cancellable.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class HasDevicePrivacyZoneInteractor(private val privacyZonesRepository: PrivacyZonesRepository) {
    suspend operator fun invoke(cameraUniqueId: String?): Boolean {
        return !privacyZonesRepository.getPrivacyZones(cameraUniqueId).isEmpty()
    }

    /**
     * Unlike the suspending form, the callback overloads require a non-null camera id.
     */
    operator fun invoke(
        cameraUniqueId: String,
        callback: Callback<Boolean>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, coroutineContext) { invoke(cameraUniqueId) }

    operator fun invoke(
        cameraUniqueId: String, callback: Callback<Boolean>
    ): Cancellable = invoke(cameraUniqueId, callback, Dispatchers.Main)
}
