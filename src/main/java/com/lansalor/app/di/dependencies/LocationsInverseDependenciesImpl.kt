package com.lansalor.app.di.dependencies

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.inverse.LocationsInverseDependencies

/**
 * The app's shared location repositories, handed to the locations module's inverse holder.
 */
class LocationsInverseDependenciesImpl : LocationsInverseDependencies {
    override val userLocationsRepository: UserLocationsRepository
        get() = provideUserLocationsRepository()

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        get() = provideCurrentSelectedLocationIdRepository()
}
