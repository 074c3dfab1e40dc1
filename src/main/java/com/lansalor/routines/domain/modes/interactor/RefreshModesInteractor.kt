/*
 * Triggers a refresh of the modes repository and returns whatever that call returns.
 */
package com.lansalor.routines.domain.modes.interactor

import com.lansalor.routines.domain.modes.ModesRepository

class RefreshModesInteractor(private val repository: ModesRepository) {

    suspend operator fun invoke() = repository.refresh()
}
