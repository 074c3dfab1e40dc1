/*
 * Fetches all modes from the repository and returns its result unchanged.
 */
package com.lansalor.routines.domain.modes.interactor

import com.lansalor.routines.domain.modes.ModesRepository

class GetModesInteractor(private val repository: ModesRepository) {

    suspend operator fun invoke() = repository.getModes()
}
