/*
 * Builds the emergency-response UI component using the DependenciesImpl from the dependencies
 * package, not the UI utils one in com.lansalor.ui.di. internal casts get() back to the internal
 * component type.
 */
package com.lansalor.ui.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.ui.di.dependencies.DependenciesImpl

object EmergencyResponseUiComponentHolder : FeatureComponentHolder<EmergencyResponseUiPublicComponent>() {

    override fun build(): EmergencyResponseUiPublicComponent {
        return DaggerEmergencyResponseUiComponentInternal.factory()
            .create(DependenciesImpl())
    }

    internal val internal
        get() = get() as EmergencyResponseUiComponentInternal
}
