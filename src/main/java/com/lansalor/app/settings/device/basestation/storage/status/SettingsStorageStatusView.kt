/*
 * Contract between the storage status presenter and its screen: the presenter pushes the device
 * type and full storage snapshots, and the screen reports eject and format requests back through
 * ActionsListener.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.devices.storage.StorageInfo

interface SettingsStorageStatusView : SettingsView {
    fun setDeviceType(deviceType: StorageDeviceType)
    fun setActionsListener(listener: ActionsListener)
    /**
     * Receives a complete snapshot on every refresh, with the three flags taken from the device's
     * current capabilities.
     */
    fun setStorageState(
        storageDevice: StorageInfo,
        storageDeviceStatus: UiStorageDeviceStatus,
        freeMemoryState: StorageFreeMemoryState,
        isEjectAvailable: Boolean,
        isFormatAvailable: Boolean,
        isFormattingRequired: Boolean
    )

    /**
     * Implemented by the presenter, which shows loading and starts the matching interactor for
     * each call.
     */
    interface ActionsListener {
        fun onEject()
        fun onFormat()
    }
}
