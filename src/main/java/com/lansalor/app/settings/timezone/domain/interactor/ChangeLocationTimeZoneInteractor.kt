/*
 * Defines a suspending operation that stores a new time zone for a user location, with a companion
 * factory that supplies the app's user-locations repository.
 */
package com.lansalor.app.settings.timezone.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.timezone.domain.model.ChangeLocationTimeZoneInput
import com.lansalor.locations.data.UserLocationsDataStoreAccessException

interface ChangeLocationTimeZoneInteractor {

    /**
     * Errors reaching the locations store surface as this exception.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun execute(input: ChangeLocationTimeZoneInput)

    companion object {
        fun create(): ChangeLocationTimeZoneInteractor {
            return ChangeLocationTimeZoneInteractorImpl(provideUserLocationsRepository())
        }
    }
}
