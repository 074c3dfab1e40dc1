/*
 * A suspending wrapper that returns the schedules from the presenter's interactor and adds no
 * logic.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.schedules.Schedule

internal class SchedulesLoader(private val presenter: ModeSettingsPresenter) {
    suspend fun load(): List<Schedule> = presenter.getSchedulesInteractor()
}
