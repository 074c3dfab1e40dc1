package com.lansalor.app.di.dependencies

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.inverse.LocationsInverseDependencies

class LocationsInverseDependenciesImpl : LocationsInverseDependencies {
    /**
     * The app's shared module instances, looked up on every read.
     */
    override val userLocationsRepository: UserLocationsRepository
        get() = provideUserLocationsRepository()

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        get() = provideCurrentSelectedLocationIdRepository()
}
