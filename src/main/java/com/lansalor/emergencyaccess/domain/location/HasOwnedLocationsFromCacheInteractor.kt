/*
 * Synchronously reports whether any location in the repository is owned, blocking the calling
 * thread through runBlocking while getAll runs.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import kotlinx.coroutines.runBlocking

class HasOwnedLocationsFromCacheInteractor(
    private val repository: EmergencyLocationsRepository
) {
    operator fun invoke(): Boolean = runBlocking {
        repository.getAll().any {
            it.isOwned
        }
    }
}
