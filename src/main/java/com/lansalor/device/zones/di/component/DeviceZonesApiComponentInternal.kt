/*
 * Declares the Dagger component that binds zone repositories from RepositoryModule and receives
 * DeviceUtils from an outside dependencies object handed to its factory.
 */
package com.lansalor.device.zones.di.component

import com.lansalor.device.zones.di.module.RepositoryModule
import com.lansalor.devices.DeviceUtils
import dagger.Component

@Component(
    dependencies = [DeviceZonesApiComponentInternal.Dependencies::class],
    modules = [RepositoryModule::class]
)
internal interface DeviceZonesApiComponentInternal : DeviceZonesApiPublicComponent {

    /**
     * Implemented by DeviceZonesApiDependencies.
     */
    interface Dependencies {
        val deviceUtils: DeviceUtils
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): DeviceZonesApiComponentInternal
    }

}
