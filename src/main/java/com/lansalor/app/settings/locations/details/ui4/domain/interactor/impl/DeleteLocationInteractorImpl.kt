package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.settings.locations.details.ui4.domain.interactor.DeleteLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.DeleteLocationInteractor.DeleteLocationResult
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import kotlin.comparisons.compareBy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge

/**
 * Deletes a user location and, if it was the currently selected one, selects the oldest
 * remaining owned location instead.
 */
class DeleteLocationInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
) : DeleteLocationInteractor {

    /**
     * Any exception thrown inside runCatching other than cancellation becomes Failed, including a
     * lookup that finds no match.
     */
    override suspend fun execute(locationIdentifier: String): DeleteLocationResult {
        // The location is looked up before deleting it so its name can still be returned. If no
        // matching location is found, first throws before anything is deleted.
        val result = runCatching {

            // get location being deleted
            val userLocation = userLocationsRepository.getUserLocations()
                .flatMapMerge { it.allLocations().asFlow() }
                .first { it.locationId == locationIdentifier }

            // delete the location
            userLocationsRepository.deleteUserLocation(locationIdentifier)

            // The selection is read after the delete succeeds, so a failed delete leaves the
            // selection untouched.
            val selectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository
            ).invoke()

            if (selectedLocationId == locationIdentifier) {
                // if the location being deleted is currently selected - then make some other available location as selected
                val availableLocation = userLocationsRepository.getCachedUserLocations()
                    .ownedLocations
                    .minWithOrNull(compareBy {
                        // The oldest owned location by createdDate is selected. If there are no
                        // owned locations, the selection is left as it is.
                        it.createdDate
                    })

                availableLocation?.locationId?.let { newSelectedLocationId ->
                    currentSelectedLocationIdRepository.setCurrentSelectedLocationId(
                        newSelectedLocationId
                    )
                }
            }

            // Return location name for success return value
            userLocation.locationName
        }.onFailure { if (it is CancellationException) throw it }

        // A null location name is treated the same as a thrown exception: both give Failed.
        return result.getOrNull()
            ?.let { locationName ->
                if (result.isSuccess) DeleteLocationResult.Success(locationName)
                else DeleteLocationResult.Failed
            }
            ?: DeleteLocationResult.Failed
    }
}
