/*
 * Fulfils the internal component's Dependencies by forwarding both repositories from the inverse
 * component held by LocationsApiInverseComponentHolder. It bridges data supplied to the inverse
 * holder into the locations graph.
 */
package com.lansalor.locations.di.dependencies

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.component.LocationsApiComponentInternal
import com.lansalor.locations.di.inverse.LocationsApiInverseComponentHolder

internal class DependenciesImpl : LocationsApiComponentInternal.Dependencies {

    /**
     * A custom getter, not a stored field: every read asks the inverse holder anew, so nothing is
     * captured when DependenciesImpl is constructed.
     */
    override val userLocationsRepository: UserLocationsRepository
        get() = LocationsApiInverseComponentHolder.get().provideUserLocationsRepository()

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        get() = LocationsApiInverseComponentHolder.get().provideCurrentSelectedLocationIdRepository()
}
