package com.lansalor.app.routines.di.component

import com.lansalor.app.routines.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object AutomationSettingsUiComponentHolder : FeatureComponentHolder<AutomationSettingsUiPublicComponent>() {

    override fun build(): AutomationSettingsUiPublicComponent {
        return DaggerAutomationSettingsUiInternalComponent.factory().create(DependenciesImpl())
    }

    // Use this in component context to get access to internal dependencies that should not be exposed outside of this feature module.
    internal fun getInternal(): AutomationSettingsUiInternalComponent {
        // This cast only holds while build() returns an AutomationSettingsUiInternalComponent.
        return get() as AutomationSettingsUiInternalComponent
    }
}
