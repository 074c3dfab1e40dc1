/*
 * Builds the device-zones Dagger component for the shared holder base, creating it from
 * DeviceZonesApiDependencies whenever the base asks for a new instance.
 */
package com.lansalor.device.zones.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.device.zones.di.dependencies.DeviceZonesApiDependencies

object DeviceZonesApiComponentHolder :
    FeatureComponentHolder<DeviceZonesApiPublicComponent>() {

    override fun build(): DeviceZonesApiPublicComponent {
        return DaggerDeviceZonesApiComponentInternal.factory().create(
            dependencies = DeviceZonesApiDependencies()
        )
    }

    /**
     * The cast holds because build returns the internal component type.
     */
    internal val internal: DeviceZonesApiComponentInternal
        get() = get() as DeviceZonesApiComponentInternal
}
