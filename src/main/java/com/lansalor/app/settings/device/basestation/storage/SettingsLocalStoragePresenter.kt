/*
 * Runs a base station's local storage settings screen. When the view becomes visible, and on
 * storage Status or Is notifications from this base station, it reloads the storage devices and
 * the policy table. It then pushes either an inserted state, with memory and capability flags for
 * one selected device, or a not-inserted state, and separately loads the RATLS status. User
 * actions go through the inner listener, which starts eject, format, save-settings and
 * RATLS-enable interactors and registers each returned Cancellable in a shared ComposeCancellable
 * that is cancelled when the view is hidden. storageInsertedState, selectedDevice and
 * isFormatCalled are shared between refreshes and those callbacks, and subclasses supply each
 * device's UI status.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.communication.local.mdns.LocalServiceRepo
import com.lansalor.app.domain.settings.device.basestation.storage.SaveStorageSettingsInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.EjectStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.FormatStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetPrimaryStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDeviceCapabilitiesInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDevicesForBaseStationInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.EnableRatlsInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.GetRatlsStatusInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.IsRatlsAvailableForBasestationInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBasestationConfigurationInteractor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageGatewayTypeQualifier
import com.lansalor.app.storage.StorageDeviceStateInspector
import com.lansalor.app.storage.remote.port.RatlsClosePortInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus

/** Presenter for local storage settings based on [SettingsLocalStorageView] */
abstract class SettingsLocalStoragePresenter
/** Creates presenter
 * @param baseStation Base station
 * @param storageType Type of the local storage */
constructor(baseStation: BaseStation, private val storageType: StorageType) :
    SettingsDevicePresenter<BaseStation, SettingsLocalStorageView>(baseStation) {
    // Last inserted state built by refreshStorageState; settings changes copy its values so only
    // the changed one differs. Stays null until a refresh finds inserted storage, and while null
    // the listener's settings callbacks do nothing.
    private var storageInsertedState: StorageInsertedState? = null
    // Set when a format starts. While true, a refresh that finds the selected device ejected or no
    // storage keeps the screen open instead of calling onBack; the refresh that sees that case or
    // the format callbacks clear it.
    private var isFormatCalled: Boolean = false
    // Created in bind from the view's navigator, so the help and port forwarding actions need bind
    // to have run first.
    private lateinit var router: SettingsLocalStorageRouter
    // Device whose memory and capabilities are shown and which eject and format act on. It is
    // picked by the first refresh that finds storage, kept across later refreshes, and replaced
    // with the saved primary device after a successful settings save.
    internal var selectedDevice: StorageInfo? = null
    // Holds the handles of in-flight interactors so onViewInvisible can cancel them together.
    internal val composeCancellable: ComposeCancellable

    init {
        composeCancellable = ComposeCancellable()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels every operation still registered when the screen is hidden.
        composeCancellable.cancel()
    }

    public override fun bind(view: SettingsLocalStorageView) {
        super.bind(view)
        router = SettingsLocalStorageRouter(view.navigator, device)
        // The gateway type and the storageType passed to the constructor configure which storage
        // variant the view shows.
        view.setConfiguration(StorageGatewayTypeQualifier.getDeviceType(device), storageType)
        view.setActionsListener(ViewActionsListener())

        if (device is ArloSmartDevice) {
            // Falls back to an empty name when the module reports none.
            view.setDeviceName((device as ArloSmartDevice).baseArloDeviceModule.deviceName ?: "")
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Both refreshes run on every show, so the screen reflects the base station's current
        // state after returning to it.
        refreshRatlsStatus()
        refreshStorageState()
    }

    @Suppress("NestedBlockDepth")
    internal fun refreshStorageState() {
        val storageDevices = GetStorageDevicesForBaseStationInteractor(device).invoke()
        // True if at least one device is not ejected; an empty device list gives false and leads
        // to the not-inserted branch.
        val inserted = storageDevices.any {
            !GetStorageDeviceCapabilitiesInteractor(it).invoke().isEjected()
        }

        val policyTable = device.getPolicyTable(storageType)
        // Needs both inserted storage and a policy table for this storage type; otherwise the else
        // branch closes the screen unless a format is running.
        if (inserted && policyTable != null) {
            val isRecordLocallyEnabled = policyTable.isRecordingEnabled
            // Only reported when the base station supports best local recording
            val isRecordInMaximumResolutionEnabled =
                if (device.getDeviceCapabilities()?.localMediaStorage?.hasBestLocalRecording() == true) {
                    policyTable.isBestLocalRecordingOn
                } else {
                    null
                }
            val isOverwriteAutomaticallyEnabled = policyTable.isOverwriteEnabled
            val insertedDevices = getInsertedDevices(storageDevices)
            // Falls back to the first inserted device when the base station reports no primary.
            // insertedDevices keeps the same non-ejected devices that made inserted true, so it is
            // not empty here.
            val primaryStorageDevice = GetPrimaryStorageDeviceInteractor(device).invoke()
                ?: insertedDevices.keys.first()
            if (selectedDevice == null) {
                // Example: with one inserted card that card is shown; with two cards the primary
                // one is. This runs only while nothing is selected, so an earlier choice survives
                // later refreshes.
                selectedDevice = if (insertedDevices.size == 1) insertedDevices.keys.first() else primaryStorageDevice
            }

            storageInsertedState = StorageInsertedState(
                isRecordLocallyEnabled,
                insertedDevices,
                primaryStorageDevice,
                isRecordInMaximumResolutionEnabled,
                isOverwriteAutomaticallyEnabled
            )
            val storageDeviceCapabilities = GetStorageDeviceCapabilitiesInteractor(selectedDevice!!).invoke()
            // The selected device can be ejected while other devices are still inserted. Outside a
            // format this closes the screen; during a format the flag is cleared and the state is
            // still shown.
            if (storageDeviceCapabilities.isEjected()) {
                if (!isFormatCalled) {
                    view?.onBack()
                    return
                }
                isFormatCalled = false
            }
            // Capacity and free space come from the selected device only, not from all inserted
            // devices.
            val storageMemoryState = StorageFreeMemoryState(
                selectedDevice!!.bytesSize,
                selectedDevice!!.bytesFree
            )
            setViewInsertedStorageState(storageMemoryState, storageDeviceCapabilities)
        } else {
            if (!isFormatCalled) {
                view?.onBack()
                return
            }
            // Reached only during a format, where the screen stays open showing that no storage is
            // inserted.
            view?.post { view?.setStorageState(StorageNotInsertedState) }
            isFormatCalled = false
        }
    }

    // associateWith returns a LinkedHashMap, so the map keeps the order of storageDevices, and
    // first() in the refresh picks the earliest non-ejected device.
    private fun getInsertedDevices(storageDevices: List<StorageInfo>): Map<StorageInfo, UiStorageDeviceStatus> {
        return storageDevices
            .filter { !GetStorageDeviceCapabilitiesInteractor(it).invoke().isEjected() }
            .associateWith { getUiStorageDeviceStatus(it) }
    }

    private fun setViewInsertedStorageState(
        storageMemoryState: StorageFreeMemoryState,
        storageDeviceCapabilities: StorageDeviceStateInspector
    ) {
        // Posted so the view is updated from its own queue; storageInsertedState was assigned just
        // before this by refreshStorageState.
        view?.post {
            view?.setStorageState(
                storageInsertedState!!,
                storageMemoryState,
                storageDeviceCapabilities.isEjectAvailable(),
                storageDeviceCapabilities.isFormatAvailable(),
                storageDeviceCapabilities.isFormattingRequired()
            )
        }
    }

    public override fun onNotification(notification: DeviceNotification?) {
        // Only notifications whose gateway is this base station, whose resource is Storage and
        // whose action is Status or Is trigger a reload; all others are ignored.
        if (notification?.gatewayDevice == device &&
            notification?.resourceType == DeviceResource.Storage &&
            setOf(DeviceAction.Status, DeviceAction.Is).contains(notification.action)
        ) {
            // Both reloads are posted so they run after the notification is handled, with RATLS
            // first as in onViewVisible.
            view?.post {
                refreshRatlsStatus()
                refreshStorageState()
            }
        }
    }

    private fun isRatlsAvailable(): Boolean {
        return IsRatlsAvailableForBasestationInteractor().invoke(device)
    }

    internal fun refreshRatlsStatus() {
        // Without RATLS support nothing is requested and the loading indicator is never shown.
        if (!isRatlsAvailable()) return

        view?.setRatlsStatusLoading(true)
        // On error the message, or a generic one, is displayed and the status is cleared by
        // passing null.
        GetRatlsStatusInteractor(
            baseStation = device,
            processResult = { ratlsStatus: RatlsStatus ->
                view?.setRatlsStatusLoading(false)
                view?.setRatlsStatus(ratlsStatus)
            },
            processError = { errorMsg: String? ->
                view?.displayError(errorMsg ?: getString(R.string.error_an_error_occurred))
                view?.setRatlsStatusLoading(false)
                view?.setRatlsStatus(null)
            }
        ).invoke()
    }

    internal fun requestRefreshRatlsConfiguration() {
        if (!isRatlsAvailable()) return
        // Only requested for base stations where RATLS is available.
        GetRatlsBasestationConfigurationInteractor(device).invoke()
    }

    internal fun requestDiscoveryServices() {
        // Starts local service discovery using the application singleton as context.
        LocalServiceRepo.discoverServices(AppSingleton.getInstance())
    }

    // Called once per inserted device on every refresh to build the map passed to the view.
    protected abstract fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus

    inner class ViewActionsListener : SettingsLocalStorageView.ActionsListener {
        override fun onEject() {
            view?.startLoading()
            // ref is declared before add so the callbacks can remove their own handle from
            // composeCancellable when they finish.
            var ref: Cancellable? = null
            ref = composeCancellable.add(
                EjectStorageDeviceInteractor(
                    baseStation = device,
                    storageDevice = selectedDevice!!,
                    processResult = {
                        view?.stopLoading()
                        composeCancellable.remove(ref)
                    },
                    processError = {
                        view?.stopLoading()
                        view?.post { refreshStorageState() }
                        view?.displayError(getString(R.string.system_sd_storage_notification_dialog_text_eject_failure))
                        composeCancellable.remove(ref)
                    }
                ).invoke()
            )
            // Refreshes right after starting the eject; since isFormatCalled is false, the screen
            // closes if the selected device already reports ejected.
            refreshStorageState()
        }

        override fun onFormat() {
            view?.startLoading()
            // Set before the interactor starts so the refresh below and any notifications during
            // formatting keep the screen open.
            isFormatCalled = true

            var ref: Cancellable? = null
            ref = composeCancellable.add(FormatStorageDeviceInteractor(
                baseStation = device,
                storageDevice = selectedDevice!!,
                processResult = {
                    isFormatCalled = false
                    view?.stopLoading()
                    composeCancellable.remove(ref)
                },
                processError = {
                    isFormatCalled = false
                    view?.stopLoading()
                    view?.post { refreshStorageState() }
                    view?.displayError(getString(R.string.system_sd_storage_notification_dialog_text_formatting_failure))
                    composeCancellable.remove(ref)
                }
            ).invoke())
            // Refreshes immediately; because of the flag set above, an ejected or missing device
            // does not close the screen here.
            refreshStorageState()
        }

        override fun onRecordInMaxResolutionChanged(isRecordInMaximumResolutionEnabled: Boolean) {
            // Every other setting is taken from the last inserted state, so only the toggled value
            // changes.
            storageInsertedState?.let {
                updateSettings(it.isRecordLocallyEnabled, isRecordInMaximumResolutionEnabled, it.isOverwriteAutomaticallyEnabled, it.primaryStorageDevice)
            }
        }

        override fun onOverwriteAutomaticallyChanged(isOverwriteAutomaticallyEnabled: Boolean) {
            storageInsertedState?.let {
                updateSettings(it.isRecordLocallyEnabled, it.isRecordInMaximumResolutionEnabled, isOverwriteAutomaticallyEnabled, it.primaryStorageDevice)
            }
        }

        override fun onPrimaryStorageSet(storageDevice: StorageInfo) {
            storageInsertedState?.let {
                updateSettings(it.isRecordLocallyEnabled, it.isRecordInMaximumResolutionEnabled, it.isOverwriteAutomaticallyEnabled, storageDevice)
            }
        }

        override fun onNavigateToHelp() {
            router.toHelpSection()
        }

        override fun onNavigateToPortForwarding() {
            router.toPortForwarding()
        }

        /**
         * After a result that reports RATLS disabled, the user is reminded about port forwarding
         * and the port is closed.
         */
        override fun onRatlsStatusChanged(isEnabled: Boolean) {
            changeRatlsStatus(isEnabled) { status: RatlsStatus? ->
                if (status != null && !status.isRatlsEnabled) {
                    view?.showDisablePortForwardingReminder()
                    RatlsClosePortInteractor(device).invoke()
                }
            }
        }

        /** Updates storage settings with updated values for presented settings */
        private fun updateSettings(isRecordLocallyEnabled: Boolean,
                                   isRecordInMaximumResolutionEnabled: Boolean?,
                                   isOverwriteAutomaticallyEnabled: Boolean,
                                   primaryStorageDevice: StorageInfo?,
                                   successCallback: (() -> Unit)? = null) {
            // A null max-resolution value, which means the base station lacks best local
            // recording, is saved as false.
            view?.startLoading()
            var ref: Cancellable? = null
            val settings = StorageSettings(
                isRecordLocallyEnabled,
                isRecordInMaximumResolutionEnabled ?: false,
                isOverwriteAutomaticallyEnabled,
                primaryStorageDevice
            )

            // On success the saved primary becomes the selected device. If it is null, the refresh
            // picks again from the inserted devices. Both outcomes reload the storage state, and
            // only success runs successCallback.
            ref = composeCancellable.add(SaveStorageSettingsInteractor(
                storageType = storageType,
                baseStation = device,
                settings = settings,
                processResult = {
                    selectedDevice = primaryStorageDevice
                    refreshStorageState()
                    view?.stopLoading()
                    successCallback?.invoke()
                    composeCancellable.remove(ref)
                },
                processError = { message ->
                    refreshStorageState()
                    view?.displayError(message ?: getString(R.string.error_an_error_occurred))
                    view?.stopLoading()
                    composeCancellable.remove(ref)
                }
            ).invoke())
        }

        private fun changeRatlsStatus(isRatlsEnabled: Boolean,
                                      success: ((RatlsStatus) -> Unit)) {
            // The loading indicator is cleared in both callbacks.
            view?.setRatlsStatusLoading(true)
            var ref: Cancellable? = null
            // On error the success callback is not called; the error is reported and
            // refreshRatlsStatus reloads the status so the toggle matches the base station.
            ref = composeCancellable.add(
                EnableRatlsInteractor(
                    enableRatls = isRatlsEnabled,
                    basestation = device,
                    processResult = { ratlsStatus: RatlsStatus ->
                        view?.setRatlsStatus(ratlsStatus)
                        view?.setRatlsStatusLoading(false)
                        if (ratlsStatus.isRatlsEnabled) {
                            // When RATLS ends up enabled, the base station configuration is
                            // refreshed and local services are rediscovered before the success
                            // callback runs.
                            requestRefreshRatlsConfiguration()
                            requestDiscoveryServices()
                        }
                        success(ratlsStatus)
                        composeCancellable.remove(ref)
                    },
                    processError = { errorMsg: String? ->
                        VuezoneModel.reportUIError(null, errorMsg ?: getString(R.string.error_an_error_occurred))
                        view?.setRatlsStatusLoading(false)
                        refreshRatlsStatus()
                        composeCancellable.remove(ref)
                    }
                ).invoke()
            )
        }
    }
}
