/*
 * Deletes every activity zone of a camera from the cloud, running the deletions concurrently. The
 * suspend form does the work, and the callback form wraps it for callers outside coroutines.
 */
package com.lansalor.device.zones.domain.interactors

import androidx.annotation.MainThread
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.CoroutineContext

class DeleteAllActivityZonesInteractor(
    private val activityZonesRepository: ActivityZonesRepository
) {

    suspend operator fun invoke(
        cameraUniqueId: String,
        arloContext: ArloContext,
    ) {
        // coroutineScope waits for all child deletes, and if one throws it cancels the others and
        // rethrows to the caller.
        coroutineScope {
            val allZones = activityZonesRepository.getActivityZones(cameraUniqueId)

            // Each entry is a pair and only its second element, the zone, is deleted; an empty
            // result starts nothing and returns at once.
            allZones.toList().map {
                val zone = it.second
                async {
                    activityZonesRepository.deleteCloudActivityZone(cameraUniqueId, zone, arloContext)
                }
            }.awaitAll()
        }
    }

    @JvmOverloads
    operator fun invoke(
        cameraUniqueId: String,
        arloContext: ArloContext,
        callback: Callback<Unit>,
        @MainThread coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable {
        return executeAsync(callback, coroutineContext) {
            invoke(cameraUniqueId, arloContext)
        }
    }
}
