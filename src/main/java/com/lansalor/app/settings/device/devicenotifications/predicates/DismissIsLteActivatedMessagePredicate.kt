/*
 * Reads from DeviceFlagStorageRepository whether the LTE-activated message was dismissed for this
 * device, keyed by its unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice

class DismissIsLteActivatedMessagePredicate(private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository) :
    BaseDeviceNotificationPredicate {

    /**
     * A device with no unique id skips the lookup and gives false.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        device.uniqueId?.let {
            localDeviceFlagStorageRepository.isLteActivatedMessageDismissed(it)
        } ?: false
}
