/*
 * Applies SetSetupActiveSuspendInteractor to sirens inside executeWithProgress. With a security
 * device selected, becoming visible updates only this siren, and only if its sensor module reports
 * setup-active. The next action updates recently onboarded sirens only when nothing is selected.
 * The secondary action always updates them, then hands off to the flow handler. In both cases the
 * follow-up step runs once executeWithProgress returns.
 */
package com.lansalor.app.setup.setupactive.siren

import com.lansalor.app.data.setup.devices.SetSetupActiveSuspendInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract

class SetupActiveSirenFinishPresenter(
    private val setupFlow: SecurityDeviceSetupFlow<*>,
    private val siren: SecuritySirenInfo
) : SetupActiveFinishContract.Presenter() {

    /**
     * A null sensor module counts as not setup-active.
     */
    private val isSetupActive get() = siren.sensorModule?.isSetupActive ?: false

    override fun onViewVisible() {
        if (setupFlow.selectedSecurityDevice != null && isSetupActive) {
            executeWithProgress { SetSetupActiveSuspendInteractor().invoke(siren as ArloSmartDevice) }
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
        // Loading is turned off whenever the view is hidden.
        view?.setLoading(false)
    }

    // Only sirens still in setup-active mode are updated.
    private fun executeWithSetupActiveUpdates(block: () -> Unit): Unit = setupFlow.getRecentlyOnboardedDevices(SecuritySirenInfo::class.java)
        .let { sirens -> executeWithProgress { sirens.forEach { siren -> if (siren.sensorModule?.isSetupActive == true) SetSetupActiveSuspendInteractor().invoke(siren as ArloSmartDevice) } } }
        .let { block() }
}
