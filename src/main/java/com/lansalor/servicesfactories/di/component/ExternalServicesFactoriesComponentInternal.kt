/*
 * Dagger component that builds the public places interactors from InteractorModule. It has no
 * dependencies, so its factory takes no arguments.
 */
package com.lansalor.servicesfactories.di.component

import com.lansalor.servicesfactories.di.module.InteractorModule
import dagger.Component

@Component(modules = [InteractorModule::class])
internal interface ExternalServicesFactoriesComponentInternal : ExternalServicesFactoriesPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(): ExternalServicesFactoriesComponentInternal
    }
}
