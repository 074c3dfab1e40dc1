/*
 * Turns an SD card's reported StorageStatus into the UI status shown in settings. The base
 * station's SD policy can override a Ready card.
 */
package com.lansalor.app.settings.device.basestation.storage.sd

import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus.*
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.app.devices.enums.StorageStatus.*
import com.lansalor.logger.ArloLog

class UiSdStorageStatusConverter {
    fun convert(storageStatus: StorageStatus?, baseStation: BaseStation): UiStorageDeviceStatus {
        // Only an explicit false counts here. With no policy table the comparison is null ==
        // false, which is not true, so Ready still maps to READY.
        if (storageStatus == Ready && baseStation.sdPolicyTable?.isRecordingEnabled == false) {
            return NO_DATA
        }
        // Because this when is an expression over the enum plus null, it must stay exhaustive.
        // Adding a StorageStatus constant will not compile until it is mapped.
        return when (storageStatus) {
            Formatting -> FORMATTING
            null -> {
                ArloLog.e("javaClass", "Unexpected null deviceStatus passed")
                NO_DATA
            }
            NotPresent,
            NotMounted,
            NotReady,
            IOError,
            Mounting,
            Unmounting,
            Erasing -> NO_DATA
            NotPartitioned,
            NotMountable,
            NotWritable -> FORMATTING_REQUIRED
            InsufficientSpace -> FULL
            Ready -> UiStorageDeviceStatus.READY
            Unavailable -> TOO_SMALL_CAPACITY
        }
    }
}
