/*
 * Lets the user disarm the security hub at one location. When the view becomes visible, the
 * location's active mode is mapped to a dialog state. The disarm button launches the interactor in
 * the presenter scope to make the location's disarmed mode active. Every state change goes through
 * one handler that turns the enum into view calls: stand-by UI, loading, or closing the dialog
 * with true.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class DisarmSecurityHubDialogPresenter(
    val uniqueId: String,
    val automationConfig: ArloAutomationConfig = ArloAutomationConfig.getInstance(),
) : DisarmSecurityHubDialogContract.Presenter() {

    /**
     * Throws while constructing if uniqueId matches no location.
     */
    private val baseLocation = requireNotNull(automationConfig.getLocationById(uniqueId))

    override fun onViewVisible() {
        super.onViewVisible()
        handleSecurityHubDisarmState(getDisarmStateByModeType(baseLocation))
    }

    override fun onDisarmBtnClick() {
        // Nothing happens when the location has no disarmed mode.
        baseLocation.disarmedMode?.let { mode ->
            executeDisarm {
                DisarmSecurityHubInteractor(baseLocation, mode).execute()
                // Reached only when the request returned without throwing.
                handleSecurityHubDisarmState(DisarmSecurityHubDialogState.DISARMED)
            }
        }
    }

    // Shows loading while the block runs and falls back to stand-by if it fails.
    private fun executeDisarm(block: suspend () -> Unit) {
        presenterScope.launch {
            handleSecurityHubDisarmState(DisarmSecurityHubDialogState.DISARMING)
            try {
                block.invoke()
            } catch (e: Exception) {
                ArloLog.e(this.TAG, "Error during block execution", e)
                handleSecurityHubDisarmState(DisarmSecurityHubDialogState.STAND_BY)
            }
        }
    }

    /**
     * Custom modes count as not disarmed; a null active mode or any unlisted type throws.
     */
    private fun getDisarmStateByModeType(baseLocation: BaseLocation) = when (baseLocation.activeMode?.modeType) {
        BaseMode.ModeType.ARMED, BaseMode.ModeType.CUSTOM -> DisarmSecurityHubDialogState.STAND_BY
        BaseMode.ModeType.DISARMED -> DisarmSecurityHubDialogState.DISARMED
        else -> throw IllegalStateException("Active mode cannot be null.")
    }

    private fun handleSecurityHubDisarmState(state: DisarmSecurityHubDialogState) {
        when (state) {
            // Each view call is skipped when no view is attached.
            DisarmSecurityHubDialogState.STAND_BY -> view?.setSecurityHubStandByUi()
            DisarmSecurityHubDialogState.DISARMING -> view?.setLoading(true)
            DisarmSecurityHubDialogState.DISARMED -> view?.router?.closeDisarmDialog(true)
        }
    }
}
