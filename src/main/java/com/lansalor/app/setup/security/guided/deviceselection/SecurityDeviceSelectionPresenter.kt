/*
 * Presenter for the guided security-device setup screen. When the screen becomes visible, it first
 * shows the device list and completion state already held in the repositories. It then refreshes
 * paired and synced devices in the background and renders the screen again. The device list is
 * rebuilt from the repositories on every call: paired devices come first, then synced devices that
 * are not yet paired. Selection, next and secondary actions are passed to the setup flow, and most
 * of them go through the inherited hub status check first.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.security.guided.RefreshSecurityDevicePairedInteractor
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.data.GetPairedSecurityDevicesInteractor
import com.lansalor.app.setup.security.guided.data.GetUnpairedSecurityDevicesInteractor
import com.lansalor.app.setup.security.guided.data.GetUpdatedPairedDevicesInteractor
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.app.setup.security.guided.data.synced.RefreshSyncedDevicesInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SecurityDeviceSelectionPresenter(setupFlow: SecurityDevicePairedFlow) :
    SecurityDeviceSelectionContract.SelectionPresenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()
        refreshUiItems()
        // refreshUiItems has already rendered cached data by this point, so the screen is filled
        // before the background refresh completes and renders it again.
        refreshDevices()
    }

    override fun onSecurityDeviceSelection(device: SecurityDevice) {
        // Selection is forwarded only through the hub status check, which is given the device's
        // category type.
        executeAfterHubStatusCheck(device.categoryType) {
            setupFlow.onSecurityDeviceSelected(device)
        }
    }

    override fun onNextAction() {
        // With no paired devices, setup finishes directly. Otherwise setup finishes only from the
        // dialog's callback.
        when (
            GetUpdatedPairedDevicesInteractor(pairedDeviceRepository = setupFlow.pairedDeviceRepository).invoke()
                .isEmpty()
        ) {
            true -> onSetupFinished()
            else -> {
                // The dialog gets the number of merged devices that are not Provisioned, which can
                // differ from the paired-device onboarding count used in onSecondaryActionClick.
                getView()?.router?.toSetupFinishDialog(remainingDevicesToBeSetup(getUpdatedSecurityDevices())) {
                    onSetupFinished()
                }
            }
        }
    }

    override fun onSecondaryActionClick() {
        when {
            // A count of 0 also covers an empty paired list. In the other branch, PostOnboarding
            // is the only state that skips the hub status check.
            remainingDeviceToBeSetup(GetUpdatedPairedDevicesInteractor(pairedDeviceRepository = setupFlow.pairedDeviceRepository).invoke()) == 0 -> {
                executeAfterHubStatusCheck {
                    setupFlow.flowHandler.onSecondaryAction()
                }
            }
            else -> when (setupFlow.flowSetupState) {
                is SetupFlowState.PostOnboarding -> setupFlow.flowHandler.onSecondaryAction()
                else -> executeAfterHubStatusCheck {
                    setupFlow.flowHandler.onSecondaryAction()
                }
            }
        }
    }

    private fun onSetupFinished() {
        // The flag is set before onNext so it is already in place when the flow advances.
        setupFlow.shouldEndSecurityDeviceSetup = true
        setupFlow.onNext()
    }

    private fun remainingDevicesToBeSetup(devices: List<SecurityDevice>): Int =
        devices.count { it.onboardState != SecurityDeviceOnboardState.Provisioned }

    private fun remainingDeviceToBeSetup(devices: List<PairedDevice>): Int =
        devices.count { device -> !device.isOnboarded }

    internal fun refreshUiItems() {
        getView()?.setSetupFlowState(setupFlow.flowSetupState)
        // getUpdatedSecurityDevices runs twice here, and each call queries the repositories again.
        getView()?.setSecurityDeviceSetupComplete(remainingDevicesToBeSetup(getUpdatedSecurityDevices()) == 0)
        getView()?.setSecurityDevices(getUpdatedSecurityDevices())
        checkHubOnlineStatus()
    }

    private fun refreshDevices() = CoroutineScope(Dispatchers.IO).launch {
        try {
            // The two refreshes run concurrently. If either one fails, coroutineScope cancels the
            // other and rethrows, and the catch below logs the error.
            coroutineScope {
                val refreshPairedTask = async {
                    RefreshSecurityDevicePairedInteractor(setupFlow.pairedDeviceRepository, gatewayId).invoke()
                }
                val refreshSyncedTask = async {
                    RefreshSyncedDevicesInteractor(
                        setupFlow.syncedDeviceRepository,
                        deviceProvider.getDevice(gatewayId) as GatewayArloSmartDevice
                    ).invoke()
                }
                refreshPairedTask.await()
                refreshSyncedTask.await()
            }
        } catch (error: Exception) {
            ArloLog.e(TAG, "Error refreshing paired and synced security devices", error)
        }
        // The UI is re-rendered on the main thread whether or not the refresh succeeded.
        withContext(Dispatchers.Main) {
            refreshUiItems()
        }
    }

    private fun getUpdatedSecurityDevices(): List<SecurityDevice> {
        val updatedDevices: MutableList<SecurityDevice> = mutableListOf()

        // The paired list is read once and passed to both interactors, so the paired and unpaired
        // sets come from the same snapshot.
        val updatedPairedDevices = GetUpdatedPairedDevicesInteractor(
            pairedDeviceRepository = setupFlow.pairedDeviceRepository
        ).invoke()

        updatedDevices.addAll(
            GetPairedSecurityDevicesInteractor(
                pairedDevices = updatedPairedDevices,
                syncedDevices = getSyncedDevices()
            ).invoke()
        )

        updatedDevices.addAll(
            GetUnpairedSecurityDevicesInteractor(
                syncedDevices = getSyncedDevices(),
                pairedDevices = updatedPairedDevices
            ).invoke()
        )
        // Paired devices always precede unpaired ones in the returned list.
        return updatedDevices
    }

    private fun getSyncedDevices(): List<SyncedDevice> =
        setupFlow.syncedDeviceRepository.getSyncedDevices()
}
