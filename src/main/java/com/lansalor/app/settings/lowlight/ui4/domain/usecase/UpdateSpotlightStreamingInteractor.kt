/*
 * Declares a suspending operation that takes an UpdateSpotlightStreamingInput and returns an
 * UpdateSpotlightStreamingResult.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase

import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingResult
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateSpotlightStreamingInteractorImpl

interface UpdateSpotlightStreamingInteractor {
    suspend fun execute(input: UpdateSpotlightStreamingInput): UpdateSpotlightStreamingResult

    companion object {
        /**
         * Each call returns a new UpdateSpotlightStreamingInteractorImpl, keeping the
         * implementation type out of callers' code.
         */
        fun create(): UpdateSpotlightStreamingInteractor {
            return UpdateSpotlightStreamingInteractorImpl()
        }
    }
}
