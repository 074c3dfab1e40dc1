/*
 * Decides which storage actions apply to a device by testing its deviceStatus against fixed sets
 * of statuses. A status can fall in several sets: IOError allows both eject and format and also
 * counts as ejected.
 */
package com.lansalor.app.storage

import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo

class StorageDeviceStateInspector(val storageDevice: StorageInfo) {

    /**
     * Unavailable permits eject but not format, while NotMountable and NotPartitioned permit
     * format but not eject.
     */
    fun isEjectAvailable(): Boolean {
        return setOf(
            StorageStatus.Ready,
            StorageStatus.NotWritable,
            StorageStatus.IOError,
            StorageStatus.InsufficientSpace,
            StorageStatus.Unavailable
        ).contains(storageDevice.deviceStatus)
    }

    fun isFormatAvailable(): Boolean {
        return setOf(
            StorageStatus.NotMountable,
            StorageStatus.NotPartitioned,
            StorageStatus.Ready,
            StorageStatus.NotWritable,
            StorageStatus.IOError,
            StorageStatus.InsufficientSpace
        ).contains(storageDevice.deviceStatus)
    }

    fun isEjected(): Boolean {
        return setOf(
            StorageStatus.NotPresent,
            StorageStatus.NotMounted,
            StorageStatus.NotReady,
            StorageStatus.IOError
        ).contains(storageDevice.deviceStatus)
    }

    /**
     * Every status here is also in the format set, so formatting is offered whenever it is
     * required.
     */
    fun isFormattingRequired(): Boolean {
        return setOf(
            StorageStatus.NotPartitioned,
            StorageStatus.NotMountable,
            StorageStatus.NotWritable
        ).contains(storageDevice.deviceStatus)
    }
}
