/*
 * Picks one mode by type from the full mode list the repository returns.
 */
package com.lansalor.routines.domain.modes.interactor

import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository

class GetModeByTypeInteractor(private val modesRepository: ModesRepository) {

    suspend operator fun invoke(modeType: ModeType): Mode {
        val modes = modesRepository.getModes()

        // The first match wins if types repeat, and no match throws IllegalStateException rather
        // than returning null.
        return modes.firstOrNull { it.modeType == modeType }
            ?: error("Couldn't found mode with mode type: $modeType")
    }
}
