/*
 * Applies SetSetupActiveSuspendInteractor to keypads inside executeWithProgress. With a security
 * device selected, becoming visible updates only this keypad, and only if its sensor module
 * reports setup-active. The next action updates every recently onboarded keypad only when nothing
 * is selected. The secondary action always updates them, then hands off to the flow handler.
 */
package com.lansalor.app.setup.setupactive.keypad

import com.lansalor.app.data.setup.devices.SetSetupActiveSuspendInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract

class SetupActiveKeypadFinishPresenter(
    private val setupFlow: SecurityDeviceSetupFlow<*>,
    private val keypad: KeypadInfo
) : SetupActiveFinishContract.Presenter() {

    /**
     * A null sensor module counts as not setup-active.
     */
    private val isSetupActive get() = keypad.sensorModule?.isSetupActive ?: false

    override fun onViewVisible() {
        if (setupFlow.selectedSecurityDevice != null && isSetupActive) {
            executeWithProgress { SetSetupActiveSuspendInteractor().invoke(keypad as ArloSmartDevice) }
        }
    }

    override fun onNextAction() {
        if (setupFlow.selectedSecurityDevice == null) {
            executeWithSetupActiveUpdates { view?.finish() }
        } else {
            view?.finish()
        }
    }

    override fun onSecondaryAction() {
        executeWithSetupActiveUpdates { setupFlow.flowHandler.onSecondaryAction() }
    }

    override fun onViewInvisible() {
        view?.setLoading(false)
    }

    /**
     * The block runs once executeWithProgress returns, and every listed keypad is passed whether
     * or not it is setup-active.
     */
    private fun executeWithSetupActiveUpdates(block: () -> Unit) {
        setupFlow.getRecentlyOnboardedDevices(KeypadInfo::class.java).let { devices ->
            executeWithProgress {
                devices.forEach { keypad -> SetSetupActiveSuspendInteractor().invoke(keypad as ArloSmartDevice) }
            }
        }
        block()
    }
}
