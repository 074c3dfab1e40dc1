/*
 * Asks the schedules repository to refresh; invoke returns nothing, so results are read elsewhere.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.schedules.SchedulesRepository

class RefreshSchedulesInteractor(
    private val repository: SchedulesRepository,
) {

    suspend operator fun invoke() {
        repository.refresh()
    }
}
