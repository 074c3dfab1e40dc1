/*
 * Reads from DeviceFlagStorageRepository whether the SIM-inserted message for restricted mode was
 * dismissed for this device, keyed by its unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice

class DismissSimInsertedWithDeviceRestrictedModeMessagePredicate(private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository) :
    BaseDeviceNotificationPredicate {

    /**
     * A device with no unique id skips the repository and gives true.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        device.uniqueId?.let {
            localDeviceFlagStorageRepository.isSimInsertedWithDeviceRestrictedModeDismissed(it)
        } ?: true
}
