package com.lansalor.device.zones.di

/**
 * Interface that provides access to the [DeviceZonesApiModule].
 */
@Deprecated("Use [DeviceZonesApiComponent]")
interface DeviceZonesProvider {
    /**
     * The implementer decides which module instance callers receive.
     */
    val deviceZonesModule: DeviceZonesApiModule
}
