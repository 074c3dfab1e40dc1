/*
 * Builds the emergency response API graph from a fresh DependenciesImpl and the inverse holder's
 * external dependencies, and hands callers only the public component type.
 */
package com.lansalor.emergencyaccess.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.emergencyaccess.di.dependencies.DependenciesImpl
import com.lansalor.emergencyaccess.di.inverse.EmergencyApiInverseComponentHolder

object EmergencyResponseApiComponentHolder : FeatureComponentHolder<EmergencyResponseApiPublicComponent>() {
    override fun build(): EmergencyResponseApiPublicComponent {
        return DaggerEmergencyResponseApiComponentInternal.factory().create(
            DependenciesImpl(), EmergencyApiInverseComponentHolder.get().externalDependencies
        )
    }

    /**
     * The cast works when get() returns the object build() made, because the factory yields the
     * internal type. Anything else throws ClassCastException.
     */
    internal fun getInternal() = get() as EmergencyResponseApiComponentInternal
}
