package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo

/**
 * GetUpdatedPairedDevicesInteractor
 * <pre>
 * Determine whether any new sensors have "onboarded" on this account and update the paired
 * device list. The way these paired devices are updated is that the `isOnboarded` flag is set
 * to true for any paired device that matches one of the provisioned sensor module IDs.
 * </pre>
 */
class GetUpdatedPairedDevicesInteractor(
    private val deviceUtils: DeviceUtils = DeviceUtils.getInstance(),
    private val pairedDeviceRepository: PairedDeviceRepository
) {
    fun invoke(): List<PairedDevice> {
        val pairedDevices = pairedDeviceRepository.getPairedDevices()
        // Only the owner's sensors and sirens are checked; keypads never mark a paired device as
        // onboarded.
        val provisionedDevices = deviceUtils.getProvisionedDevicesForOwner(SensorInfo::class.java) +
                deviceUtils.getProvisionedDevicesForOwner(SecuritySirenInfo::class.java)

        // If several provisioned devices match one paired device, the last match's name wins.
        for (pairedDevice in pairedDevices) {
            for (device in provisionedDevices) {
                // Matches on the sensor module's id, not the device's own id; the cast is needed
                // because the concatenated list mixes two types.
                if (pairedDevice.deviceId == (device as ArloSmartDevice).sensorModule.deviceId) {
                    pairedDevice.isOnboarded = true
                    pairedDevice.deviceName = device.sensorModule.deviceName
                }

            }
        }
        // The flag and name are set on the repository's returned objects; nothing is written back
        // here.
        return pairedDevices
    }
}
