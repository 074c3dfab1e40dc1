/*
 * Stores a fixed location id as the current selection; the id is bound at construction, so each
 * instance writes only that value.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository

class SetCurrentSelectedLocationIdInteractor(
    private val locationId: String,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {

    suspend operator fun invoke() =
        currentSelectedLocationIdRepository.setCurrentSelectedLocationId(locationId)
}
