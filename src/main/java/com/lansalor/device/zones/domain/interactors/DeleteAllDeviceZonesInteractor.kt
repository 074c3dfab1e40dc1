/*
 * Clears all zones of a camera by running the activity-zone deletion and then the privacy-zone
 * deletion one after the other. The callback overload wraps that suspend path in executeAsync and
 * returns a Cancellable.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class DeleteAllDeviceZonesInteractor(
    private val deleteAllActivityZonesInteractor: DeleteAllActivityZonesInteractor,
    private val deleteAllPrivacyZonesInteractor: DeleteAllPrivacyZonesInteractor
) {
    suspend operator fun invoke(cameraUniqueId: String, arloContext: ArloContext) {
        deleteAllActivityZonesInteractor.invoke(cameraUniqueId, arloContext)
        // Runs only after the activity-zone deletion completes, so if that call throws, no privacy
        // zones are deleted.
        deleteAllPrivacyZonesInteractor.invoke(cameraUniqueId)
    }

    @JvmOverloads
    operator fun invoke(
        cameraUniqueId: String,
        arloContext: ArloContext,
        callback: Callback<Unit>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, coroutineContext) { invoke(cameraUniqueId, arloContext) }
}
