package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.logger.ArloLog

/**
 * GetUnpairedSecurityDevicesInteractor
 * <pre>
 * Determines the list of security sensors that are unpaired ({@link SecurityDevice}).
 * </pre>
 */
class GetUnpairedSecurityDevicesInteractor(
    private val deviceUtils: DeviceUtils = DeviceUtils.getInstance(),
    private val syncedDevices: List<SyncedDevice>,
    private val pairedDevices: List<PairedDevice>
) {
    fun invoke(): List<SecurityDevice> {
        return getUnpairedDevices(syncedDevices, pairedDevices).map {
            SecurityDeviceConverter().convert(
                it, when {
                    // Synced wins if the serial matches a synced device or the device's own state
                    // is synced; Provisioned applies only otherwise.
                    syncedDevices.any { device -> device.serialNumber == it.deviceId } || it.state == DEVICE_STATE.synced ->
                        SecurityDeviceOnboardState.Synced
                    (it.state == DEVICE_STATE.provisioned) -> SecurityDeviceOnboardState.Provisioned
                    else -> SecurityDeviceOnboardState.Unknown
                }
            )
        }
    }

    private fun getUnpairedDevices(
        syncedDevices: List<SyncedDevice>,
        pairedDevices: List<PairedDevice>
    ): List<ArloSmartDevice> {
        // Only sensors, keypads and sirens count; other provisioned devices are never reported as
        // unpaired.
        val provisionedDevices: List<ArloSmartDevice> =
            deviceUtils.getProvisionedDevices(ArloSmartDevice::class.java)
                .filter { it is SensorInfo || it is KeypadInfo || it is SecuritySirenInfo }

        // Insertion order is kept, so provisioned devices come before synced-only entries in the
        // result.
        val unpairedDevices = mutableSetOf<ArloSmartDevice>()

        // Add any devices that are not paired from the provisioned devices
        provisionedDevices.forEach { device ->
            // Ensure the device is not paired
            if (!pairedDevices.any { pairedDevice -> pairedDevice.deviceId == device.deviceId }) {
                ArloLog.d(TAG, "Adding ${device.deviceId} to unpaired list")
                unpairedDevices.add(device)
            }
        }

        ArloLog.d(TAG, "Processing synced device list $syncedDevices")

        // A synced device is added only when its serial is in neither the unpaired set nor the
        // paired list, so no id appears twice.
        syncedDevices.forEach { device ->
            if (!unpairedDevices.any { it.deviceId == device.serialNumber } &&
                !pairedDevices.any { it.deviceId == device.serialNumber }) {
                // Create a SensorInfo with the device serial number
                // This is done to compare the synced device IDs with the unpaired device IDs
                // and determine if any devices are not onboarded
                ArloLog.d(TAG, "Adding ${device.serialNumber} (synced device) to unpaired list.")
                // This placeholder carries only the serial and model, so synced-only devices are
                // always typed as SensorInfo whatever they really are.
                unpairedDevices.add(SensorInfo().apply {
                    this.deviceId = device.serialNumber
                    this.modelId = device.modelId
                })
            }
        }

        return unpairedDevices.toList()
    }
}
