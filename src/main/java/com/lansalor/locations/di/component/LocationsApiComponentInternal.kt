/*
 * Dagger component definition for the locations feature: it takes repositories from a Dependencies
 * object, builds interactors through InteractorModule and serves them through the public
 * component's methods.
 */
package com.lansalor.locations.di.component

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.module.InteractorModule
import dagger.Component

@Component(
    dependencies = [LocationsApiComponentInternal.Dependencies::class],
    modules = [InteractorModule::class],
)
internal interface LocationsApiComponentInternal : LocationsApiPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): LocationsApiComponentInternal
    }

    /**
     * Each property getter becomes a Dagger binding, so InteractorModule's providers receive these
     * repositories, either directly or wrapped in Provider.
     */
    interface Dependencies {
        val userLocationsRepository: UserLocationsRepository
        val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
    }
}
