/*
 * Holds the location settings UI component, built by Dagger from a new DependenciesImpl that
 * fetches interactors from other component holders.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.app.settings.locations.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object LocationSettingsUiComponentHolder : FeatureComponentHolder<LocationSettingsUiPublicComponent>() {

    override fun build(): LocationSettingsUiPublicComponent {
        return DaggerLocationSettingsUiInternalComponent
            .factory()
            .create(DependenciesImpl())
    }

    /**
     * Evaluated on each read; the cast relies on build returning the internal component.
     */
    internal val internal: LocationSettingsUiInternalComponent
        get() = get() as LocationSettingsUiInternalComponent
}
