/*
 * On continue, reads the active mode of the location matched to the security hub. When disarmed,
 * it advances the setup flow at once. When armed or custom, it first asks the router for a disarm
 * dialog whose callback advances the flow.
 */
package com.lansalor.app.setup.security.sensor.meetdevice

import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow

class MeetYourArloDevicePresenter(
    var setupFlow: SecuritySensorSetupFlow,
    val automationConfig: ArloAutomationConfig = ArloAutomationConfig.getInstance()
) : MeetYourArloDeviceContract.Presenter() {
    /**
     * Resolved at construction, and throws if no location matches the hub's id.
     */
    private val baseLocation: ArloLocation = requireNotNull(automationConfig.getLocationById(setupFlow.securityHub.uniqueId))

    override fun onContinueBtnClick() {
        // With no active mode, the click does nothing.
        val modeType = this.baseLocation.activeMode?.modeType ?: return
        when (modeType) {
            BaseMode.ModeType.CUSTOM,
            BaseMode.ModeType.ARMED ->
                view?.router?.toDisarmDialog(requireNotNull(setupFlow.securityHub.uniqueId), this::onSecurityHubDisarmed)
            BaseMode.ModeType.DISARMED -> onSecurityHubDisarmed()
        }
    }

    private fun onSecurityHubDisarmed() {
        setupFlow.onNext()
    }
}
