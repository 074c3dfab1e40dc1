/*
 * Builds the devices Dagger component from a new DependenciesImpl and lets code inside the module
 * reach its internal interface.
 */
package com.lansalor.devices.di.component

import com.lansalor.commondi.holder.ComponentHolder
import com.lansalor.devices.di.dependencies.DependenciesImpl

object DevicesApiComponentHolder : ComponentHolder<DevicesApiPublicComponent>() {

    override fun build(): DevicesApiPublicComponent {
        return DaggerDevicesApiComponentInternal.factory().create(DependenciesImpl())
    }

    internal fun getInternal(): DevicesApiComponentInternal {
        // Throws ClassCastException if the held component is not a DevicesApiComponentInternal.
        return get() as DevicesApiComponentInternal
    }
}
