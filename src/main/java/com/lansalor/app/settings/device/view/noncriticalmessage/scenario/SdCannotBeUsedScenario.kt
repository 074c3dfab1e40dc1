/*
 * Matches a camera built into a base station when the SD card cannot be used and the message has
 * not been dismissed for that device. The dismissal flag is checked before the parent base
 * station's SD card status.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus

/**
 * Occurs when:
 *
 * - Base station is in SD state -> StorageState.NotMountable or StorageState.NotMounted.
 */
object SdCannotBeUsedScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (!device.isCameraBuiltInBasestation) {
            return false
        }

        // Unlike the LTE scenarios, a missing uniqueId falls back to true. A device without one is
        // therefore treated as dismissed and never shows this message.
        val isMessageHiddenBySynchronizedFlag = device.uniqueId?.let { uniqueId ->
            val localDeviceFlagStorageRepository = AppSingleton.getInstance().moduleProvider.localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
            localDeviceFlagStorageRepository.isSdCannotBeUsedMessageDismissed(uniqueId)
        } ?: true

        if (!isMessageHiddenBySynchronizedFlag) {
            val basestation = device.parent as? BaseStation

            // Either NotMountable or NotMounted qualifies. A parent that is not a BaseStation
            // gives null and falls through to false.
            if (basestation?.sdCardStatus == StorageStatus.NotMountable || basestation?.sdCardStatus == StorageStatus.NotMounted) {
                return true
            }
        }

        return false
    }
}
