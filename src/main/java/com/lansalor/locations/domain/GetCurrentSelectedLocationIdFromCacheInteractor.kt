/*
 * Reads the selected location id from the repository cache and passes the repository's nullable
 * result through unchanged.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository

class GetCurrentSelectedLocationIdFromCacheInteractor(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {

    /**
     * Not suspend, so it can be called outside coroutines; null means the repository returned no
     * id.
     */
    operator fun invoke(): String? {
        return currentSelectedLocationIdRepository
            .getCurrentSelectedLocationIdFromCache()
    }
}
