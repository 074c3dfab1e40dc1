/*
 * Exposes mode settings info as a Flow of ModeSettingsInfoState, either loading or a filled
 * container.
 */
package com.lansalor.routines.ui.modes.domain.interactor

import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState

import kotlinx.coroutines.flow.Flow

interface GetModeSettingsInfoContainer {
    fun getModeSettingsInfoContainerState(): Flow<ModeSettingsInfoState>
}
