/*
 * Deletes all privacy zones of a camera by fetching its current zones from the repository and
 * starting one concurrent delete per zone. The callback overload runs the same suspend path
 * through executeAsync on the given context, which is Main by default.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.CoroutineContext

class DeleteAllPrivacyZonesInteractor(
    private val privacyZonesRepository: PrivacyZonesRepository
) {
    // Deletes every privacy zone of the camera concurrently and waits for all deletions
    suspend operator fun invoke(cameraUniqueId: String) {
        // coroutineScope ties the async deletions to this call, so a failing delete cancels the
        // rest and its exception is rethrown here.
        coroutineScope {
            val zones = privacyZonesRepository.getPrivacyZones(cameraUniqueId).toList()
                .map { async { privacyZonesRepository.deletePrivacyZone(cameraUniqueId, it) } }
            zones.awaitAll()
        }
    }

    @JvmOverloads
    operator fun invoke(
        cameraUniqueId: String,
        callback: Callback<Unit>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, coroutineContext) { invoke(cameraUniqueId) }
}
