/*
 * Dagger component for the devices module: created through Factory with a Dependencies object, it
 * joins the bindings of DevicesModule with the repository that object exposes and serves the
 * accessors of DevicesApiPublicComponent.
 */
package com.lansalor.devices.di.component

import com.lansalor.devices.di.module.DevicesModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import dagger.Component

@Component(
    dependencies = [DevicesApiComponentInternal.Dependencies::class],
    modules = [DevicesModule::class],
)
internal interface DevicesApiComponentInternal : DevicesApiPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): DevicesApiComponentInternal
    }

    /**
     * Supplied as DependenciesImpl at creation.
     */
    interface Dependencies {
        val userLocationsRepository: UserLocationsRepository
    }
}
