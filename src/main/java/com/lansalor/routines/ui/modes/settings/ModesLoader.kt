/*
 * A suspending wrapper that returns the modes from the presenter's interactor, unchanged.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.modes.Mode

internal class ModesLoader(private val presenter: ModeSettingsPresenter) {
    suspend fun load(): List<Mode> = presenter.getModesInteractor()
}
