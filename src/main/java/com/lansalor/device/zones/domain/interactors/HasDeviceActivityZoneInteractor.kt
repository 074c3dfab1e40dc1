/*
 * Answers whether a camera has any activity zone by fetching its zones from the repository and
 * checking that the map is non-empty. The suspending form does the work. The callback forms run it
 * through executeAsync on a coroutine context and return a Cancellable.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class HasDeviceActivityZoneInteractor(private val activityZonesRepository: ActivityZonesRepository) {
    suspend operator fun invoke(cameraUniqueId: String?): Boolean {
        return !activityZonesRepository.getActivityZones(cameraUniqueId).isEmpty()
    }

    operator fun invoke(
        cameraUniqueId: String?,
        callback: Callback<Boolean>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, coroutineContext) { invoke(cameraUniqueId) }

    operator fun invoke(
        cameraUniqueId: String?, callback: Callback<Boolean>
    ): Cancellable = invoke(cameraUniqueId, callback, Dispatchers.Main)
}
