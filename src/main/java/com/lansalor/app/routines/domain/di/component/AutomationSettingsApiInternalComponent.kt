/*
 * Declares the Dagger graph that joins InteractorModule to an outside supplier of
 * LightColorRepository, given once through Factory.create.
 */
package com.lansalor.app.routines.domain.di.component

import com.lansalor.app.devices.lights.LightColorRepository
import com.lansalor.app.routines.domain.di.module.InteractorModule
import dagger.Component

@Component(
    modules = [InteractorModule::class],
    dependencies = [
        AutomationSettingsApiInternalComponent.Dependencies::class
    ]
)
interface AutomationSettingsApiInternalComponent : AutomationSettingsApiPublicComponent {
    @Component.Factory
    interface Factory { fun create(dependencies: Dependencies): AutomationSettingsApiInternalComponent }
    /**
     * Each method here becomes a binding in the graph, and InteractorModule's providers take their
     * repository from getLightColorRepository.
     */
    interface Dependencies {
        fun getLightColorRepository(): LightColorRepository
    }
}
