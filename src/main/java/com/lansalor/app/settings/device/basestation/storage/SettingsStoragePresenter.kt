/*
 * Runs the storage settings screen of a base station for one storage type. On bind it creates a
 * router, configures the view, pushes the current storage state and the Ratls status, and only
 * then installs the listener for user actions. Storage state is read synchronously from
 * interactors and cached as a snapshot. Each user toggle rebuilds a full StorageSettings from that
 * snapshot with one value replaced and saves it, refreshing the state after success or failure.
 * Async save and Ratls-enable calls are held in composeCancellable until they finish or the view
 * becomes invisible.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.R
import com.lansalor.app.communication.local.mdns.LocalServiceRepo
import com.lansalor.app.domain.settings.device.basestation.storage.SaveStorageSettingsInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetPrimaryStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDeviceCapabilitiesInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDevicesForBaseStationInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.EnableRatlsInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.GetRatlsStatusInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.IsRatlsAvailableForBasestationInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBasestationConfigurationInteractor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.device.basestation.storage.type.StorageGatewayTypeQualifier
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.storage.remote.port.RatlsClosePortInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.GetCachedRatlsStatusInteractorImpl
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus

/**
 * storageType selects both the policy table read in refreshStorageState and the storage type
 * passed to every save; subclasses supply the per-device status shown next to each storage device.
 */
abstract class SettingsStoragePresenter(
    baseStation: BaseStation,
    private val storageType: StorageType,
) : SettingsDevicePresenter<BaseStation, SettingsStorageView>(baseStation) {

    /**
     * Assigned only in bind, so the navigation handlers would throw if called before the view is
     * bound.
     */
    private lateinit var router: SettingsStorageRouter
    /**
     * Written only when storage is inserted and a policy table exists; while it is null, every
     * toggle handler in ViewActionsListener does nothing.
     */
    private var storageInsertedState: StorageInsertedState? = null
    /**
     * Each async save or Ratls change is added here and removes itself in its result or error
     * callback, so cancel() reaches only calls still in flight.
     */
    private val composeCancellable = ComposeCancellable()

    /**
     * Called once for each non-ejected storage device while building the map in
     * refreshStorageState.
     */
    protected abstract fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels pending saves and Ratls changes so their callbacks do not update a hidden
        // screen.
        composeCancellable.cancel()
    }

    override fun bind(view: SettingsStorageView) {
        super.bind(view)

        // Router
        router = SettingsStorageRouter(view.navigator, device)

        // Configuration
        view.setConfiguration(
            deviceType = StorageGatewayTypeQualifier.getDeviceType(device),
            storageType = storageType,
        )

        // Initial setup
        refreshStorageState()
        // Returns without showing a loading indicator when Ratls is not available for this base
        // station.
        refreshRatlsStatus()

        // Listeners
        view.setActionsListener(ViewActionsListener())
    }

    fun refreshStorageState() {
        val storageDevices = GetStorageDevicesForBaseStationInteractor(device).invoke()

        // An empty device list, or one where every device is ejected, gives false and leads to
        // StorageNotInsertedState.
        val isStorageDeviceInserted = storageDevices.any {
            val uiGetStorageDeviceCapabilities = GetStorageDeviceCapabilitiesInteractor(it)
            !uiGetStorageDeviceCapabilities.invoke().isEjected()
        }

        // A null policy table also gives the not-inserted state, even when a device is present.
        val stSettings = device.getPolicyTable(storageType)
        val state = if (isStorageDeviceInserted && stSettings != null) {
            val isRecordingLocallyEnabled = stSettings.isRecordingEnabled

            // Null means the base station lacks best local recording, including when capabilities
            // are null; updateSettings later saves that null as false.
            val isRecordInMaxResolutionEnabled =
                if (device.getDeviceCapabilities()?.localMediaStorage?.hasBestLocalRecording() == true) {
                    stSettings.isBestLocalRecordingOn
                } else {
                    null
                }

            val isOverwriteAutomaticallyEnabled = stSettings.isOverwriteEnabled

            // Capabilities are queried again per device; with three devices of which one is
            // ejected, the map holds two entries.
            val storageDevicesMap = storageDevices
                .filterNot { GetStorageDeviceCapabilitiesInteractor(it).invoke().isEjected() }
                .associateWith { getUiStorageDeviceStatus(it) }
            val primaryStorageDevice = GetPrimaryStorageDeviceInteractor(device).invoke()

            val storageInserted = StorageInsertedState(
                isRecordLocallyEnabled = isRecordingLocallyEnabled,
                storageDevicesStatuses = storageDevicesMap,
                primaryStorageDevice = primaryStorageDevice,
                isRecordInMaximumResolutionEnabled = isRecordInMaxResolutionEnabled,
                isOverwriteAutomaticallyEnabled = isOverwriteAutomaticallyEnabled,
            )

            storageInsertedState = storageInserted

            storageInserted
        } else {
            StorageNotInsertedState
        }
        // The state is still computed and cached when no view is bound; only the display is
        // skipped.
        view?.setStorageState(state)
    }

    /**
     * Shows a loading indicator until the status call reports back; on error the view gets a null
     * status, and a null message falls back to the generic retry text.
     */
    fun refreshRatlsStatus() {
        if (!isRatlsAvailable()) {
            return
        }
        view?.setRatlsStatusLoading(isLoading = true)
        GetRatlsStatusInteractor(
            baseStation = device as BaseStation,
            processResult = {
                view?.setRatlsStatusLoading(isLoading = false)
                view?.setRatlsStatus(ratlsStatus = it)
            },
            processError = {
                view?.displayError(it ?: getString(R.string.error_try_again))
                view?.setRatlsStatusLoading(isLoading = false)
                view?.setRatlsStatus(ratlsStatus = null)
            }
        ).invoke()
    }

    /**
     * Called after Ratls is enabled so the base station configuration is fetched again.
     */
    fun requestRefreshRatlsConfiguration() {
        if (!isRatlsAvailable()) {
            return
        }
        GetRatlsBasestationConfigurationInteractor(device as BaseStation).invoke()
    }

    /**
     * Starts local service discovery using the application singleton.
     */
    fun requestDiscoveryServices() {
        LocalServiceRepo.discoverServices(AppSingleton.getInstance())
    }

    private fun isRatlsAvailable(): Boolean {
        return IsRatlsAvailableForBasestationInteractor().invoke(device as BaseStation)
    }

    override fun onNotification(notification: DeviceNotification?) {
        // Only storage notifications with a Status or Is action from this same base station count;
        // any other notification is ignored.
        val relevantNotification = notification?.gatewayDevice == device && notification?.resourceType == DeviceResource.Storage
                && setOf(DeviceAction.Status, DeviceAction.Is).contains(notification?.action)

        if (relevantNotification) {
            // The refresh runs on the view's message queue, so nothing happens if no view is
            // bound.
            view?.post {
                refreshStorageState()
                refreshRatlsStatus()
            }
        }
    }

    /**
     * Inner class so its handlers can read the presenter's snapshot, view and device; each
     * settings handler resends all values and changes just one.
     */
    inner class ViewActionsListener : SettingsStorageView.ActionsListener {
        /**
         * After a successful save that turns local recording off, Ratls is switched off as well if
         * the cached status says it is on.
         */
        override fun onRecordLocallyChanged(isRecordLocallyEnabled: Boolean) {
            storageInsertedState?.let {
                updateSettings(
                    isRecordLocallyEnabled = isRecordLocallyEnabled,
                    isRecordInMaximumResolutionEnabled = it.isRecordInMaximumResolutionEnabled,
                    isOverwriteAutomaticallyEnabled = it.isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = it.primaryStorageDevice,
                    successCallback = {
                        if (!isRecordLocallyEnabled) {
                            //Local recording was turned off: also disable Ratls if it is currently enabled.
                            val ratlsStatus = GetCachedRatlsStatusInteractorImpl().invoke(device as BaseStation)
                            if (ratlsStatus?.isRatlsEnabled == true) {
                                changeRatlsStatus(isRatlsEnabled = false) {
                                    // The cached status is already known to be enabled here, so
                                    // the notice shows only when the new status reports Ratls
                                    // disabled; if disabling fails, success is not called and no
                                    // notice appears.
                                    if (ratlsStatus.isRatlsEnabled && it?.isRatlsEnabled == false) {
                                        view?.post {
                                            view?.onRecordLocallyDisabled()
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }

        /**
         * Keeps the other values from the snapshot and replaces only the maximum resolution flag.
         */
        override fun onRecordInMaxResolutionChanged(isRecordInMaximumResolutionEnabled: Boolean) {
            storageInsertedState?.let {
                updateSettings(
                    isRecordLocallyEnabled = it.isRecordLocallyEnabled,
                    isRecordInMaximumResolutionEnabled = isRecordInMaximumResolutionEnabled,
                    isOverwriteAutomaticallyEnabled = it.isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = it.primaryStorageDevice,
                )
            }
        }

        /**
         * Keeps the other values from the snapshot and replaces only the overwrite flag.
         */
        override fun onOverwriteAutomaticallyChanged(isOverwriteAutomaticallyEnabled: Boolean) {
            storageInsertedState?.let {
                updateSettings(
                    isRecordLocallyEnabled = it.isRecordLocallyEnabled,
                    isRecordInMaximumResolutionEnabled = it.isRecordInMaximumResolutionEnabled,
                    isOverwriteAutomaticallyEnabled = isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = it.primaryStorageDevice,
                )
            }
        }

        /**
         * The success and error callbacks both refresh the storage state first, so successCallback
         * runs against the updated snapshot.
         */
        private fun updateSettings(
            isRecordLocallyEnabled: Boolean,
            isRecordInMaximumResolutionEnabled: Boolean?, //null if best local recording isn't supported
            isOverwriteAutomaticallyEnabled: Boolean,
            primaryStorageDevice: StorageInfo?,
            successCallback: (() -> Unit)? = null
        ) {
            view?.startLoading()
            // Declared before the call so both callbacks can capture it and pass the handle
            // returned by add to remove.
            var reference: Cancellable? = null

            reference = composeCancellable.add(
                SaveStorageSettingsInteractor(
                    storageType = storageType,
                    baseStation = device as BaseStation,
                    settings = StorageSettings(
                        isRecordingEnabled = isRecordLocallyEnabled,
                        isHighQualityRecordEnabled = isRecordInMaximumResolutionEnabled ?: false,
                        isOverwriteAutomaticallyEnabled = isOverwriteAutomaticallyEnabled,
                        primaryStorageDevice = primaryStorageDevice,
                    ),
                    processResult = {
                        refreshStorageState()
                        view?.stopLoading()
                        successCallback?.invoke()
                        composeCancellable.remove(reference)
                    },
                    processError = {
                        refreshStorageState()
                        view?.displayError(it ?: getString(R.string.error_try_again))
                        view?.stopLoading()
                        composeCancellable.remove(reference)
                    },
                ).invoke()
            )
        }

        /**
         * Opens the status screen for the device id passed in by the view.
         */
        override fun onNavigateToStorageStatus(storageDeviceId: String) {
            router.toStorageStatus(storageDeviceId)
        }

        /**
         * Saves the chosen device as primary while keeping every other setting from the snapshot.
         */
        override fun onPrimaryStorageSet(storageDevice: StorageInfo) {
            storageInsertedState?.let {
                updateSettings(
                    isRecordLocallyEnabled = it.isRecordLocallyEnabled,
                    isRecordInMaximumResolutionEnabled = it.isRecordInMaximumResolutionEnabled,
                    isOverwriteAutomaticallyEnabled = it.isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = storageDevice,
                )
            }
        }

        /**
         * When the new status reports Ratls disabled, the user is reminded about port forwarding
         * and the port is closed through RatlsClosePortInteractor.
         */
        override fun onRatlsStatusChanged(isRatlsEnabled: Boolean) {
            changeRatlsStatus(isRatlsEnabled = isRatlsEnabled, success = {
                //If the user just disabled the Ratls, close the port.
                if(it?.isRatlsEnabled == false) {
                    view?.showDisablePortForwardingReminder()
                    RatlsClosePortInteractor(device as BaseStation).invoke()
                }
            })
        }

        override fun onNavigateToPortForwarding() {
            router.toPortForwardingSettings()
        }

        override fun onNavigateToHelp() {
            router.toHelpSection()
        }

        /**
         * Shared by the Ratls toggle and the local recording handler; success runs only on the
         * result path, after the view shows the new status.
         */
        fun changeRatlsStatus(isRatlsEnabled: Boolean, success: (newStatus: RatlsStatus?) -> Unit) {
            view?.setRatlsStatusLoading(isLoading = true)
            var reference: Cancellable? = null

            reference = composeCancellable.add(
                EnableRatlsInteractor(
                    enableRatls = isRatlsEnabled,
                    basestation = device as BaseStation,
                    processResult = {
                        view?.setRatlsStatus(ratlsStatus = it)
                        view?.setRatlsStatusLoading(isLoading = false)
                        if ((it.isRatlsEnabled)) {
                            // Enabling Ratls also refreshes its configuration and starts local
                            // service discovery.
                            requestRefreshRatlsConfiguration()
                            requestDiscoveryServices()
                        }
                        success(it)
                        composeCancellable.remove(reference)
                    },
                    processError = {
                        VuezoneModel.reportUIError(null, it ?: getString(R.string.error_try_again))
                        view?.setRatlsStatusLoading(isLoading = false)
                        refreshRatlsStatus()
                        composeCancellable.remove(reference)
                    },
                ).invoke()
            )
        }
    }
}
