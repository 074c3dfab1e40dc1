/*
 * Matches a SecurityHub whose isUpdateInProgress returns true. Any other device type gives null
 * and fails.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubUpdatingScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return (device as? SecurityHub)?.isUpdateInProgress() == true
    }
}
