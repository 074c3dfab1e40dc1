/*
 * Declares the contract between a storage presenter and its screen. The presenter pushes the
 * device name, configuration, storage state and remote access status into the view. The view
 * reports user actions back through the one ActionsListener registered with setActionsListener.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus

interface SettingsLocalStorageView : SettingsView {

    fun setDeviceName(deviceName: String?)

    fun setConfiguration(
        deviceType: StorageDeviceType,
        storageType: StorageType)

    /**
     * Only storageState is required. Free memory defaults to null, and the eject, format and
     * formatting-required flags default to false, so a caller passing only a state gets a screen
     * offering no eject or format action.
     */
    fun setStorageState(
        storageState: StorageState,
        freeMemoryState: StorageFreeMemoryState? = null,
        isEjectAvailable: Boolean = false,
        isFormatAvailable: Boolean = false,
        isFormattingRequired: Boolean = false
    )

    fun setRatlsStatus(ratlsStatus: RatlsStatus?)

    fun setRatlsStatusLoading(isLoading: Boolean)

    fun setActionsListener(listener: ActionsListener)

    fun showDisablePortForwardingReminder()

    interface ActionsListener {
        fun onNavigateToHelp()
        fun onNavigateToPortForwarding()
        fun onRatlsStatusChanged(isEnabled: Boolean)
        fun onOverwriteAutomaticallyChanged(isOverwriteAutomaticallyEnabled: Boolean)
        fun onRecordInMaxResolutionChanged(isRecordInMaximumResolutionEnabled: Boolean)
        fun onEject()
        fun onPrimaryStorageSet(storageDevice: StorageInfo)
        fun onFormat()
    }
}
