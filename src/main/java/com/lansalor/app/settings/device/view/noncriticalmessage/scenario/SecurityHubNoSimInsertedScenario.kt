/*
 * Shows the no-SIM message for a SecurityHub whose LTE state reports a NoSim error, unless the
 * message was dismissed for that device.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.modules.network.properties.LteNetworkError
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubNoSimInsertedScenario : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {

        val isDismissed = device.uniqueId?.let {
            AppSingleton.getInstance()
                .moduleProvider
                .localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
                .isNoSimInsertedMessageDismissed(it)
        } ?: false

        // No type check precedes the dismissal lookup, so it runs for any device. The as? cast
        // then makes any non-hub fail.
        return (device as? SecurityHub)?.lteState?.error is LteNetworkError.NoSim && !isDismissed
    }
}
