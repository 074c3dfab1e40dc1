/*
 * Statuses of storage devices as shown in the UI, used as the values of StorageInsertedState's
 * status map.
 */
package com.lansalor.app.settings.device.basestation.storage

enum class UiStorageDeviceStatus {
    NO_DATA,
    FORMATTING_REQUIRED,
    FORMATTING,
    FULL,
    DISABLED,
    TOO_SMALL_CAPACITY,
    READY
}
