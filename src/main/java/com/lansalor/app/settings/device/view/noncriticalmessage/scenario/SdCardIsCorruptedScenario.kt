/*
 * Matches a camera built into a base station whose parent reports an SD card IOError, unless this
 * device's corrupted-card message was dismissed. The dismissal flag is read before the storage
 * status.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus

/**
 * Occurs when:
 *
 * - Base station is in SD state -> StorageState.IOError.
 */
object SdCardIsCorruptedScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (!device.isCameraBuiltInBasestation) {
            return false
        }

        // A missing uniqueId falls back to true, so such a device counts as dismissed and never
        // qualifies.
        val isMessageHiddenBySynchronizedFlag = device.uniqueId?.let { uniqueId ->
            val localDeviceFlagStorageRepository = AppSingleton.getInstance().moduleProvider.localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
            localDeviceFlagStorageRepository.isSdIsCorruptedMessageDismissed(uniqueId)
        } ?: true

        if (!isMessageHiddenBySynchronizedFlag) {
            val basestation = device.parent as? BaseStation

            // Only IOError matches; a parent that is not a BaseStation yields null here.
            if (basestation?.sdCardStatus == StorageStatus.IOError) {
                return true
            }
        }

        return false
    }
}
