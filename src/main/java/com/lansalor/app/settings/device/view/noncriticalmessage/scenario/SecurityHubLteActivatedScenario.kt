/*
 * Decides whether a SecurityHub shows the LTE-activated message. It combines the SIM status from
 * the LTE data plan, the hub's current LTE connection status and signal strength, and a per-device
 * dismissal flag.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubLteActivatedScenario : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is SecurityHub) return false

        // Without a uniqueId there is no stored dismissal, so the message stays eligible.
        val isDismissed = device.uniqueId?.let {
            AppSingleton.getInstance()
                .moduleProvider
                .localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
                .isLteActivatedMessageDismissed(it)
        } ?: false

        val lteDataPlan = ArloSmartUtils.getLteDataPlan(device)

        // Every term must hold: the data plan SIM is Activated, LTE is Connected, Standby or
        // Connecting, the signal strength is not zero, and the message is not dismissed. A null
        // lteState already fails the status terms, even though null != 0 would pass.
        return lteDataPlan?.simStatus == SimState.Activated &&
                (device.lteState?.connectionStatus == ConnectionStatus.Connected
                        || device.lteState?.connectionStatus == ConnectionStatus.Standby
                        || device.lteState?.connectionStatus == ConnectionStatus.Connecting)
                && (device.lteState?.signalStrength != 0)
                && !isDismissed
    }
}
