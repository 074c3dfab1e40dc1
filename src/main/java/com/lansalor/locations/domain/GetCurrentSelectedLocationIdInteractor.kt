/*
 * Exposes the selected location id as a Flow from the repository, dropping consecutive equal ids
 * so collectors react only when the selection actually changes.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class GetCurrentSelectedLocationIdInteractor(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {
    operator fun invoke(): Flow<String> =
        currentSelectedLocationIdRepository.getCurrentSelectedLocationId().distinctUntilChanged()
}
