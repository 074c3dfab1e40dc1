/*
 * Turns the status a storage device reports into the status the settings UI shows. The when is
 * used as an expression and has no else branch, so it must cover every StorageStatus value and
 * null. Adding a new StorageStatus value therefore fails to compile until it is mapped here.
 */
package com.lansalor.app.settings.device.basestation.storage.usb

import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.logger.ArloLog

internal class UiUsbStorageStatusConverter {

    fun convert(storageDevice: StorageInfo): UiStorageDeviceStatus {
        return when (storageDevice.deviceStatus) {
            StorageStatus.Ready -> {
                UiStorageDeviceStatus.READY
            }

            StorageStatus.InsufficientSpace -> {
                UiStorageDeviceStatus.FULL
            }

            // Unavailable is shown as a capacity problem, not as missing data.
            StorageStatus.Unavailable -> {
                UiStorageDeviceStatus.TOO_SMALL_CAPACITY
            }

            // All three states lead to the same prompt to format the device.
            StorageStatus.NotPartitioned, StorageStatus.NotMountable, StorageStatus.NotWritable -> {
                UiStorageDeviceStatus.FORMATTING_REQUIRED
            }

            StorageStatus.Formatting -> {
                UiStorageDeviceStatus.FORMATTING
            }

            // Transitional and error states that have no UI status of their own are all shown as
            // NO_DATA.
            StorageStatus.NotPresent,
            StorageStatus.NotMounted,
            StorageStatus.NotReady,
            StorageStatus.IOError,
            StorageStatus.Mounting,
            StorageStatus.Unmounting,
            StorageStatus.Erasing,-> {
                UiStorageDeviceStatus.NO_DATA
            }

            // A missing status is logged and then treated like NO_DATA, so conversion returns a
            // value instead of throwing.
            null -> {
                ArloLog.e("javaClass", "Unexpected null deviceStatus passed")
                UiStorageDeviceStatus.NO_DATA
            }
        }
    }
}
