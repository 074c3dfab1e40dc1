/*
 * Reads from DeviceFlagStorageRepository whether the SD cannot-be-used message was dismissed for
 * this device, keyed by its unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice

class DismissSdCannotBeUsedMessagePredicate(private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository) :
    BaseDeviceNotificationPredicate {

    /**
     * A device with no unique id gives true, the same default as the insufficient-space check.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        device.uniqueId?.let {
            localDeviceFlagStorageRepository.isSdCannotBeUsedMessageDismissed(it)
        } ?: true
}
