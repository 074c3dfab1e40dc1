/*
 * Holds the location settings API component, built by Dagger's generated factory from a new
 * LocationSettingsApiDependencies; getInternal lets module code reach the internal interface.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.app.settings.locations.di.dependencies.LocationSettingsApiDependencies
import com.lansalor.commondi.holder.FeatureComponentHolder

object LocationSettingsApiComponentHolder : FeatureComponentHolder<LocationSettingsApiPublicComponent>() {

    override fun build(): LocationSettingsApiPublicComponent {
        return DaggerLocationSettingsApiInternalComponent
            .factory()
            .create(LocationSettingsApiDependencies())
    }

    /**
     * The cast holds only because build returns the internal component, which extends the public
     * one.
     */
    internal fun getInternal(): LocationSettingsApiInternalComponent {
        return get() as LocationSettingsApiInternalComponent
    }

}
