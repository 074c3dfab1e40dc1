/*
 * Decides whether a SecurityHub shows the LTE pending-activation message. It checks the SIM status
 * from the hub's LTE data plan and a per-device dismissal flag in the local repository.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubLtePendingActivationScenario : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is SecurityHub) return false

        // A hub without a uniqueId counts as not dismissed.
        val isDismissed = device.uniqueId?.let {
            AppSingleton.getInstance()
                .moduleProvider
                .localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
                .isLtePendingActivationMessageDismissed(it)
        } ?: false

        val lteDataPlan = ArloSmartUtils.getLteDataPlan(device)

        // A null data plan gives a null simStatus, which does not match.
        return lteDataPlan?.simStatus == SimState.PendingActivation
                && !isDismissed
    }
}
