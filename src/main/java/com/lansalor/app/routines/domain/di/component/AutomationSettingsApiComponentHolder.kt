/*
 * Builds the automation settings Dagger graph from DependenciesImpl and hands it out through the
 * base holder under its public interface.
 */
package com.lansalor.app.routines.domain.di.component

import com.lansalor.app.routines.domain.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object AutomationSettingsApiComponentHolder :
    FeatureComponentHolder<AutomationSettingsApiPublicComponent>() {

    override fun build(): AutomationSettingsApiPublicComponent =
        DaggerAutomationSettingsApiInternalComponent.factory()
            .create(DependenciesImpl()) as AutomationSettingsApiPublicComponent

    /**
     * Casting back succeeds because build() creates the internal component, which extends the
     * public one.
     */
    internal val internal: AutomationSettingsApiInternalComponent
        get() = get() as AutomationSettingsApiInternalComponent
}
