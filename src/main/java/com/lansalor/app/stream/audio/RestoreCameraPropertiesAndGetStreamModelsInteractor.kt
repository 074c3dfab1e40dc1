/*
 * Restores saved camera properties from the database and then returns the saved stream models. It
 * also runs the device restore, but only when at least one model exists. The suspend form returns
 * the set directly. The callback form runs the same steps through executeAsync on the given
 * context and returns a Cancellable.
 */
package com.lansalor.app.stream.audio

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.stream.StreamModel
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class RestoreCameraPropertiesAndGetStreamModelsInteractor(
    private val databaseModelController: DatabaseModelController,
    private val restoreDevicesInteractor: RestoreDevicesInteractor,
) {

    suspend operator fun invoke(): Set<StreamModel> {
        databaseModelController.restoreCamerasProperties()
        val streamModels = databaseModelController.getSavedStreamModels()
        // An empty set skips the device restore and is returned as it is.
        if (streamModels.isNotEmpty()) {
            restoreDevicesInteractor()
        }
        return streamModels
    }

    /**
     * JvmOverloads lets Java callers omit the context, which then defaults to the main dispatcher.
     */
    @JvmOverloads
    operator fun invoke(callback: Callback<Set<@JvmSuppressWildcards StreamModel>>, context: CoroutineContext = Dispatchers.Main): Cancellable =
        executeAsync(callback, context) { invoke() }

}
