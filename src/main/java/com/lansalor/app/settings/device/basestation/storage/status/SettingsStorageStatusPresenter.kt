/*
 * Drives a base station's storage status screen. On bind it reads the storage device's
 * capabilities and pushes the size, free memory, UI status and available actions to the view, then
 * installs a listener for eject and format requests. Storage notifications for this base station
 * re-run the same refresh through the view's post. Each eject or format request starts an
 * interactor and registers its Cancellable in composeCancellable, so that hiding the view cancels
 * pending operations. Subclasses supply only the mapping from the storage device to a UI status.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import com.lansalor.app.domain.settings.device.basestation.storage.device.EjectStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.FormatStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDeviceCapabilitiesInteractor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageGatewayTypeQualifier
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.storage.StorageInfo

abstract class SettingsStorageStatusPresenter(baseStation: BaseStation, private val storageDevice: StorageInfo) :
    SettingsDevicePresenter<BaseStation, SettingsStorageStatusView>(baseStation) {
    private val composeCancellable = ComposeCancellable()
    /**
     * Set when a format is requested, so that one ejected report afterwards redraws the screen
     * instead of closing it.
     */
    private var isFormatCalled = false

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Pending eject and format operations are cancelled and the loading indicator is stopped,
        // so no spinner stays up for work that was dropped.
        composeCancellable.cancel()
        getView()?.stopLoading()
    }

    override fun bind(view: SettingsStorageStatusView) {
        super.bind(view)
        // Runs before the listener is installed, so the screen may already close here through
        // onBack if the storage is ejected and no format was requested.
        refreshStorageState()
        view.setActionsListener(ViewActionsListener())
        view.setDeviceType(StorageGatewayTypeQualifier.getDeviceType(device))
    }

    private fun refreshStorageState() {
        val storageInteractor = GetStorageDeviceCapabilitiesInteractor(storageDevice)
        // Capabilities are read again on every refresh from the same storageDevice instance given
        // at construction, so the result follows whatever that object currently holds.
        val deviceStateInspector = storageInteractor()
        // An ejected storage without a pending format closes the screen
        if (deviceStateInspector.isEjected()) {
            if (!isFormatCalled) {
                getView()?.onBack()
                // TODO: log unexpected behavior, that storageDevice is ejected while user didn't request for eject
                return
            } else {
                // The flag is cleared, so only the first ejected state after a format is tolerated
                // and any later one closes the screen.
                isFormatCalled = false
            }
        }
        // Built from the byte counts held by storageDevice, for example 64000000000 total and
        // 16000000000 free.
        val storageState = StorageFreeMemoryState(storageDevice.bytesSize, storageDevice.bytesFree)

        getView()?.setStorageState(
            storageDevice,
            getUiStorageDeviceStatus(storageDevice),
            storageState,
            deviceStateInspector.isEjectAvailable(),
            deviceStateInspector.isFormatAvailable(),
            deviceStateInspector.isFormattingRequired()
        )
        // TODO: if user has pressed back button earlier, stop automatically eject or format
    }

    abstract fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus

    override fun onNotification(notification: DeviceNotification?) {
        if (notification == null) {
            return
        }
        // Only Status or Is actions on the Storage resource of this same base station count, and
        // any other notification is ignored.
        val isStorageEvent = (notification.gatewayDevice == device
                && notification.resourceType == DeviceResource.Storage
                && notification.action in setOf(DeviceAction.Status, DeviceAction.Is))
        if (isStorageEvent) {
            // The refresh is deferred through the view's post rather than run inside the
            // notification callback.
            getView()?.post { refreshStorageState() }
        }
    }

    inner class ViewActionsListener : SettingsStorageStatusView.ActionsListener {
        override fun onEject() {
            getView()?.startLoading()
            // Declared before the add call so the callbacks can capture it and remove their own
            // entry once add has returned the Cancellable.
            var op: Cancellable? = null
            op = composeCancellable.add(
                EjectStorageDeviceInteractor(
                    device,
                    storageDevice,
                    processResult = {
                        getView()?.stopLoading()
                        composeCancellable.remove(op)
                    },
                    processError = {
                        getView()?.stopLoading()
                        getView()?.post { refreshStorageState() }
                        getView()?.displayError(getString(R.string.system_sd_storage_notification_dialog_text_eject_failure))
                        composeCancellable.remove(op)
                    }
                )(),
            )
            // Redraws right after the request starts, so the view reflects the capabilities
            // reported at that moment.
            refreshStorageState()
        }

        override fun onFormat() {
            getView()?.startLoading()
            // Set before the interactor starts, so that an ejected state seen by the refresh below
            // or by a notification does not close the screen.
            isFormatCalled = true
            var op: Cancellable? = null
            op = composeCancellable.add(
                FormatStorageDeviceInteractor(
                    device,
                    storageDevice,
                    processResult = {
                        getView()?.stopLoading()
                        composeCancellable.remove(op)
                    },
                    processError = {
                        getView()?.stopLoading()
                        getView()?.post { refreshStorageState() }
                        getView()?.displayError(getString(R.string.system_sd_storage_notification_dialog_text_formatting_failure))
                        composeCancellable.remove(op)
                    }
                )()
            )
            refreshStorageState()
        }
    }

}
