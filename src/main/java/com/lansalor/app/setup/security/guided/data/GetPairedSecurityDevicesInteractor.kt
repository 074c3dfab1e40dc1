/*
 * Turns each paired device into a security device, choosing its onboard state from the synced
 * device list and its own onboarded flag.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.devices.SyncedDevice

/**
 * GetPairedSecurityDevicesInteractor
 * <pre>
 * Converts instances of {@link PairedDevice} to {@link SecurityDevice}.
 * </pre>
 */
class GetPairedSecurityDevicesInteractor(
    private val pairedDevices: List<PairedDevice>,
    private val syncedDevices: List<SyncedDevice>
) {
    fun invoke(): List<SecurityDevice> {
        return pairedDevices.map {
            SecurityDeviceConverter().convertPairedDevice(it,
                when {
                    // A serial number match wins over isOnboarded, so a device that is both synced
                    // and onboarded is reported as Synced.
                    syncedDevices.any { device -> device.serialNumber == it.deviceId } ->
                        SecurityDeviceOnboardState.Synced

                    it.isOnboarded -> SecurityDeviceOnboardState.Provisioned
                    else -> SecurityDeviceOnboardState.Unknown
                }
            )
        }
    }
}
