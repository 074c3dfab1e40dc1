/*
 * Supplies the devices component's single external dependency by delegating to the locations
 * module's component holder; nothing is kept here, so the locations component must be obtainable
 * whenever the repository is read.
 */
package com.lansalor.devices.di.dependencies

import com.lansalor.devices.di.component.DevicesApiComponentInternal
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.component.LocationsApiComponentHolder

internal class DependenciesImpl : DevicesApiComponentInternal.Dependencies {

    /**
     * Read from the locations component on each access.
     */
    override val userLocationsRepository: UserLocationsRepository
        get() = LocationsApiComponentHolder.get().provideUserLocationsRepository()
}
