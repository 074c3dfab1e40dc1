package com.lansalor.routines.domain.documents

/**
 * Interactor for refreshing routines documents cache
 */
class RefreshRoutinesDocumentsInteractor(private val repository: RoutinesDocumentsRepository) {
    /**
     * Suspends until the refresh completes; any exception from refresh reaches the caller
     * unchanged.
     */
    suspend operator fun invoke() {
        repository.refresh()
    }
}
