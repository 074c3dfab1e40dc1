/*
 * Feeds the device-zones component the DeviceUtils owned by the devices feature component.
 */
package com.lansalor.device.zones.di.dependencies

import com.lansalor.device.zones.di.component.DeviceZonesApiComponentInternal
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.di.component.DevicesApiComponentHolder

internal class DeviceZonesApiDependencies(
) : DeviceZonesApiComponentInternal.Dependencies {
    /**
     * Looked up through the devices holder on every access rather than stored here.
     */
    override val deviceUtils: DeviceUtils
        get() = DevicesApiComponentHolder.get().deviceUtils()
}
