/*
 * Defines the contract between the storage settings presenter and its screen. The presenter pushes
 * configuration, a StorageState, the Ratls status and its loading flag into the view. The view
 * reports setting toggles, the chosen primary storage device and navigation requests through the
 * ActionsListener passed to setActionsListener.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus

interface SettingsStorageView: SettingsView {
    fun setActionsListener(listener: ActionsListener)

    fun setConfiguration(
        deviceType: StorageDeviceType,
        storageType: StorageType
    )

    /**
     * StorageState is sealed, so the view can tell StorageNotInsertedState from
     * StorageInsertedState. Only StorageInsertedState carries the per-device statuses and the
     * setting flags.
     */
    fun setStorageState(
        storageState: StorageState
    )

    /**
     * The status is nullable, so the view must handle an absent status.
     */
    fun setRatlsStatus(ratlsStatus: RatlsStatus?)

    fun onRecordLocallyDisabled()

    fun setRatlsStatusLoading(isLoading: Boolean)

    fun showDisablePortForwardingReminder()

    interface ActionsListener {
        fun onRecordLocallyChanged(isRecordLocallyEnabled: Boolean)

        fun onNavigateToStorageStatus(storageDeviceId: String)

        fun onRatlsStatusChanged(isRatlsEnabled: Boolean)

        fun onRecordInMaxResolutionChanged(isRecordInMaximumResolutionEnabled: Boolean)

        fun onOverwriteAutomaticallyChanged(isOverwriteAutomaticallyEnabled: Boolean)

        fun onPrimaryStorageSet(storageDevice: StorageInfo)

        fun onNavigateToPortForwarding()

        fun onNavigateToHelp()
    }
}
