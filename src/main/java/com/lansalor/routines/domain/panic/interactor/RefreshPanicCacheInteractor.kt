/*
 * Asks the repository to refresh its panic cache; callers get no result.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.PanicRepository

class RefreshPanicCacheInteractor(private val repository: PanicRepository) {
    suspend operator fun invoke() {
        repository.refresh()
    }
}
