/*
 * Supplies the graph's one outside dependency by delegating to LightColorRepository.getInstance()
 * on each call.
 */
package com.lansalor.app.routines.domain.di.dependencies

import com.lansalor.app.devices.lights.LightColorRepository
import com.lansalor.app.routines.domain.di.component.AutomationSettingsApiInternalComponent

class DependenciesImpl: AutomationSettingsApiInternalComponent.Dependencies {

    override fun getLightColorRepository(): LightColorRepository = LightColorRepository.getInstance()
}
