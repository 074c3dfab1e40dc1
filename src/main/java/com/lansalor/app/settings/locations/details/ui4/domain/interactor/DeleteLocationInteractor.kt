/*
 * Declares a contract for deleting a location by its identifier. Success returns that location's
 * name, and Failed returns nothing. The companion factory builds the implementation from the
 * user-locations and current-selected-location-id repositories.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl.DeleteLocationInteractorImpl

interface DeleteLocationInteractor {
    suspend fun execute(locationIdentifier: String): DeleteLocationResult

    sealed class DeleteLocationResult {
        data class Success(val locationName: String) : DeleteLocationResult()
        /**
         * Failed is a singleton with no fields, so callers cannot learn why the deletion did not
         * happen.
         */
        object Failed : DeleteLocationResult()
    }

    companion object {
        fun create(): DeleteLocationInteractor = DeleteLocationInteractorImpl(
            provideUserLocationsRepository(),
            provideCurrentSelectedLocationIdRepository()
        )
    }
}
