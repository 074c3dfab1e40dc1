/*
 * Declares a suspending operation that applies an UpdateFloodlightSensitivityInput and reports the
 * outcome as an UpdateFloodlightSensitivityResult instead of throwing.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase

import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityResult
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateFloodlightSensitivityInteractorImpl

interface UpdateFloodlightSensitivityInteractor {
    suspend fun execute(input: UpdateFloodlightSensitivityInput): UpdateFloodlightSensitivityResult

    companion object {
        /**
         * Each call builds a new implementation instance that uses its default
         * DeviceActionAdapter.
         */
        fun create(): UpdateFloodlightSensitivityInteractor {
            return UpdateFloodlightSensitivityInteractorImpl()
        }
    }
}
