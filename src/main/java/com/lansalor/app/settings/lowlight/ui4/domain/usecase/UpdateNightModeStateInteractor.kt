/*
 * Declares a suspending operation that takes an UpdateNightModeStateInput and returns an
 * UpdateNightModeStateResult.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase

import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateResult
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateNightModeStateInteractorImpl

interface UpdateNightModeStateInteractor {
    suspend fun execute(input: UpdateNightModeStateInput): UpdateNightModeStateResult

    companion object {
        /**
         * Each call returns a new UpdateNightModeStateInteractorImpl, so callers never name the
         * internal class.
         */
        fun create(): UpdateNightModeStateInteractor {
            return UpdateNightModeStateInteractorImpl()
        }
    }
}
