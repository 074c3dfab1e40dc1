/*
 * Supplies the locations public component by creating the generated internal component around a
 * DependenciesImpl, and exposes the held component again under its internal type.
 */
package com.lansalor.locations.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.locations.di.dependencies.DependenciesImpl

object LocationsApiComponentHolder :
    FeatureComponentHolder<LocationsApiPublicComponent>() {
    override fun build(): LocationsApiPublicComponent {
        return DaggerLocationsApiComponentInternal.factory()
            .create(DependenciesImpl())
    }

    /**
     * The cast succeeds because build returns the Dagger internal component; any other
     * implementation would make it throw.
     */
    internal val internal: LocationsApiComponentInternal
        get() = get() as LocationsApiComponentInternal
}
