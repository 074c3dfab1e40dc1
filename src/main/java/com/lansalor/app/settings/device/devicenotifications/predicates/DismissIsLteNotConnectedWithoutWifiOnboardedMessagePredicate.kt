/*
 * Reads from DeviceFlagStorageRepository whether the message for LTE not connected without Wi-Fi
 * onboarding was dismissed for this device, keyed by its unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice

class DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate(private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository) :
    BaseDeviceNotificationPredicate {

    /**
     * A device with no unique id skips the repository and gives false.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        device.uniqueId?.let {
            localDeviceFlagStorageRepository.isLteNotConnectedWithoutWifiOnboardedMessageDismissed(it)
        } ?: false
}
