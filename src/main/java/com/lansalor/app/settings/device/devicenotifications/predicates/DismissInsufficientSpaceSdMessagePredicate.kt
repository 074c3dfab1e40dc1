/*
 * Reads from DeviceFlagStorageRepository whether the insufficient-space SD message was dismissed
 * for this device, keyed by its unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice

class DismissInsufficientSpaceSdMessagePredicate(private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository) :
    BaseDeviceNotificationPredicate {

    /**
     * A device with no unique id gives true, unlike the LTE, no-SIM and SD-corrupted dismissal
     * checks, which give false.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        device.uniqueId?.let {
            localDeviceFlagStorageRepository.isInsufficientSpaceSdMessageDismissed(it)
        } ?: true
}
