/*
 * Holds the hub and its permission sets, as supplied by the fragment. When the view becomes
 * visible, it pushes the hub's LTE state to the view with an item checker. The change-APN action
 * routes to the change flow using the hub's unique id.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.apn

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub

class SettingsSecurityHubConnectedToApnPresenter(
    val securityHub: SecurityHub,
    val devicePermissions: DevicePermissions.Connectivity?,
    val arloSmartPermissions: ArloSmartPermissions
) : SettingsSecurityHubConnectedToApnContract.Presenter() {

    override fun onViewVisible() {
        // requireNotNull throws if the hub has no LTE state. isGenericSim is true only when the
        // data plan's SIM status is NonKoreNotApplicable; a missing plan gives false.
        view?.setLteNetworkConnectionState(
            networkState = requireNotNull(securityHub.lteState),
            itemChecker = SettingsSecurityHubConnectedToItemChecker(
                devicePermissions = devicePermissions,
                arloSmartPermissions = arloSmartPermissions,
                isGenericSim = ArloSmartUtils.getLteDataPlan(securityHub)?.simStatus == SimState.NonKoreNotApplicable
            )
        )
    }

    override fun onChangeApnAction() {
        // Nothing happens without an attached view; a null uniqueId throws before routing.
        view?.router?.toChangeApnFlow(requireNotNull(securityHub.uniqueId))
    }

    override fun onAuthTypeAction() {

    }

    override fun onRevertDefaultSettingsAction() {

    }
}
