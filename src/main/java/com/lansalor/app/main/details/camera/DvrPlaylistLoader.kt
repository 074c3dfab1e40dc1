/*
 * Loads the DVR playlist for the view model's selected date and stores it in the timeline state,
 * paired with whether this load was a periodic refresh. When the selected date equals the current
 * date, it replaces the view model's updater with one from processNewTimeLineDateGetDvrPlaylist.
 */
package com.lansalor.app.main.details.camera

import com.lansalor.app.main.details.domain.GetDvrPlaylistInteractor
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal class DvrPlaylistLoader(private val model: CameraDetailsViewModel, private val isUpdating: Boolean) {

    suspend fun load() {
        kotlin.runCatching {
            // A periodic refresh waits one minute before reloading
            if (isUpdating) delay(TimeUnit.MINUTES.toMillis(1))
            GetDvrPlaylistInteractor(model.currentSelected_yyyyMMdd, model.cameraInfo)()
        }.onSuccess {
            model._timelineState.value = model._timelineState.value.copy(playListsData = Pair(it, isUpdating))
            if (model.currentSelected_yyyyMMdd == model.current_yyyyMMdd) {
                model.updater?.cancel()
                model.updater = processNewTimeLineDateGetDvrPlaylist(model,true)
            }
        }.onFailure {
            // A cancellation is not reported as an error.
            if (it !is CancellationException) model._errorMessage.tryEmit(it.message)
        }
        // Runs after success, failure or a caught cancellation, so the loading flag is always
        // cleared.
        model._timelineState.value = model._timelineState.value.copy(isPlaylistLoading = false)
    }
}
