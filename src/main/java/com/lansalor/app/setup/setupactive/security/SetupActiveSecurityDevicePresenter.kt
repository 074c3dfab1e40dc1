/*
 * Presenter for the finish screen of a siren or keypad setup. It looks up the recently onboarded
 * devices of the given product type and passes each one whose isSetupActive is true to the suspend
 * interactor. This runs early from onViewVisible when the selected device is provisioned, and
 * again before onNextAction finishes or onSecondaryAction hands off to the flow handler.
 */
package com.lansalor.app.setup.setupactive.security

import com.lansalor.app.data.setup.devices.SetSetupActiveSuspendInteractor
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.enums.ProductType

/**
 * productType must be securitySiren or keypad, or every device lookup throws.
 */
class SetupActiveSecurityDevicePresenter(
    private val setupFlow: SetupFlow,
    private val selectedSecurityDevice: SecurityDevice?,
    private val setSetupActiveSuspendInteractor: SetSetupActiveSuspendInteractor,
    private val productType: ProductType
) : SetupActiveFinishContract.Presenter() {

    override fun onViewVisible() {
        if (isLinkedDeviceOnboarded()) {
            updateSetupActiveFlagsForLinkedDevice()
        }
    }

    override fun onNextAction() {
        executeWithSetupActiveUpdates { view?.finish() }
    }

    override fun onSecondaryAction() {
        executeWithSetupActiveUpdates { setupFlow.flowHandler.onSecondaryAction() }
    }

    override fun onViewInvisible() {
        // Turns the loading indicator off so it does not stay on after an action that was left
        // running.
        view?.setLoading(false)
    }

    private fun updateSetupActiveFlagsForLinkedDevice() {
        val recentlyOnboardedSecurityDevices = getRecentlyOnboardedSecurityDevices(productType)
        // A null flag makes isAllDevicesSetup false, so flags [false, null] still go on to
        // executeWithProgress, although the interactor is called for neither device.
        if (recentlyOnboardedSecurityDevices.isEmpty() || isAllDevicesSetup(recentlyOnboardedSecurityDevices)) {
            return
        } else {
            executeWithProgress {
                recentlyOnboardedSecurityDevices.forEach { device ->
                    if (device.isSetupActive == true) {
                        setSetupActiveSuspendInteractor(device)
                    }
                }
            }
        }
    }

    /**
     * block runs once in every branch; in the last branch it runs inside executeWithProgress,
     * after the interactor calls.
     */
    private fun executeWithSetupActiveUpdates(block: () -> Unit) {
        val recentlyOnboardedSecurityDevices: List<ArloSmartDevice> =
            getRecentlyOnboardedSecurityDevices(productType)
        if (recentlyOnboardedSecurityDevices.isEmpty()) {
            block.invoke()
        } else if (isAllDevicesSetup(recentlyOnboardedSecurityDevices)) {
            block.invoke()
        } else {
            executeWithProgress {
                recentlyOnboardedSecurityDevices.forEach { device ->
                    if (device.isSetupActive == true) {
                        setSetupActiveSuspendInteractor(device)
                    }
                }
                block.invoke()
            }
        }
    }

    private fun getRecentlyOnboardedSecurityDevices(productType: ProductType): List<ArloSmartDevice> {
        return when (productType) {
            // Each product type maps to the device info class used for the lookup.
            ProductType.securitySiren -> setupFlow.getRecentlyOnboardedDevices(SecuritySirenInfo::class.java)
            ProductType.keypad -> setupFlow.getRecentlyOnboardedDevices(KeypadInfo::class.java)
            else -> throw IllegalStateException("Unsupported product type $productType by ${getTAG()}")
        }
    }

    // A device counts as set up only once its setup-active flag is explicitly false.
    private fun isAllDevicesSetup(devices: List<ArloSmartDevice>) = devices.all { device -> device.isSetupActive == false }

    /**
     * False when no device was selected or its state is anything other than Provisioned.
     */
    private fun isLinkedDeviceOnboarded(): Boolean =
        selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned
}
