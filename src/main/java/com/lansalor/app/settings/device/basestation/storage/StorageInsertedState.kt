/*
 * Holds the state for when storage is present: UI statuses keyed by StorageInfo, an optional
 * primary device, and the recording setting flags, where max resolution may be null.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.devices.storage.StorageInfo

class StorageInsertedState(
    val isRecordLocallyEnabled: Boolean,
    val storageDevicesStatuses: Map<StorageInfo, UiStorageDeviceStatus>,
    val primaryStorageDevice: StorageInfo?,
    val isRecordInMaximumResolutionEnabled: Boolean?,
    val isOverwriteAutomaticallyEnabled: Boolean
): StorageState()
