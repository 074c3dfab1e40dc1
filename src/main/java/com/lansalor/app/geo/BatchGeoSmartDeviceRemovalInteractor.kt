/*
 * Removes several geo smart devices in parallel and reports one combined outcome through callback:
 * (true, null) if awaiting all removals succeeds, otherwise (false, the exception's message).
 */
package com.lansalor.app.geo

import com.lansalor.app.utils.coroutine.awaitAllCompletion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BatchGeoSmartDeviceRemovalInteractor(
    private val devices: List<GeoSmartDevice>,
    private val callback: (Boolean, String?) -> Unit
) {

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    operator fun invoke(): Job = scope.launch(Dispatchers.Main) {
        runCatching {
            val removalJobs = devices.map {
                // Removals are started on scope, so they are children of the supervisor job and
                // not of the launched coroutine; cancelling the returned Job does not stop them.
                scope.async { remove(it) }
            }
            removalJobs.awaitAllCompletion()
        }.onSuccess {
            callback.invoke(true, null)
        }.onFailure {
            callback.invoke(false, it.message)
        }
    }

    private suspend fun remove(device: GeoSmartDevice) {
        GeoSmartDeviceRemovalInteractor(device).invoke()
    }
}
