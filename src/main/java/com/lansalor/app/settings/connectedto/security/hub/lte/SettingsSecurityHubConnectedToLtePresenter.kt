/*
 * Drives the security hub's LTE connection settings screen. It pushes the hub's LTE state, an item
 * checker and the LTE data plan to the view when the view becomes visible and again after each
 * roaming change. APN and network-mode actions go to the view's router with the hub's unique ID.
 * Roaming changes run in presenterScope between startLoading and stopLoading, and a failure is
 * logged and shown as an error.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.app.settings.connectedto.security.hub.communication.SetSecurityHubLteRoamingInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

/**
 * Presenter for SettingsSecurityHubConnectedToLte
 */
class SettingsSecurityHubConnectedToLtePresenter(
    val securityHub: SecurityHub,
    val devicePermissions: DevicePermissions.Connectivity?,
    val arloSmartPermissions: ArloSmartPermissions) : SettingsSecurityHubConnectedtoLteContract.Presenter() {

    override fun onViewVisible() {
        updateViewItems()
    }

    override fun onRoamingAction(isRoaming: Boolean) {
        executeRoamingRequest(isRoaming)
    }

    /**
     * requireNotNull throws if the hub has no unique ID, but only when a router exists, since the
     * safe call skips evaluating its argument otherwise.
     */
    override fun onApnSettingsAction() {
        view?.router?.toAPNSettings(requireNotNull(securityHub.uniqueId))
    }

    override fun onNetworkModeAction() {
        view?.router?.toNetworkModeSettings(requireNotNull(securityHub.uniqueId))
    }

    private fun executeRoamingRequest(isRoaming: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                // The interactor builds the roaming request for this hub with the requested flag
                // and runs it in this coroutine.
                SetSecurityHubLteRoamingInteractor(securityHub, isRoaming).invoke()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during block execution", e)
                view?.displayError(e.message)
            }
            // Refreshing after both success and failure keeps the view matching the hub's current
            // state rather than the requested one.
            updateViewItems()
            view?.stopLoading()
        }
    }

    private fun updateViewItems() {
        // lteState must be non-null or this throws; the checker's flag is false when there is no
        // data plan, because null never equals NonKoreNotApplicable.
        view?.setLteNetworkConnectionState(
            requireNotNull(securityHub.lteState),
            SettingsSecurityHubConnectedToItemChecker(
                devicePermissions,
                arloSmartPermissions,
                ArloSmartUtils.getLteDataPlan(securityHub)?.simStatus ==
                        SimState.NonKoreNotApplicable),
            ArloSmartUtils.getLteDataPlan(securityHub))
    }
}
