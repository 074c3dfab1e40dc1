/*
 * Re-enables the backup box LTE coach mark preference, but only when the owner has no provisioned
 * SecurityHub devices. Otherwise the stored flag is left unchanged.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.PreferencesManagerProvider

fun resetSecurityHubCoachMarkDisplayStatus() {
    val userOwnsSecurityHub = DeviceUtils.getInstance()
        .getProvisionedDevicesForOwner(SecurityHub::class.java).isNotEmpty()

    if (!userOwnsSecurityHub) {
        PreferencesManagerProvider.getPreferencesManager()
            .canShowBackupBoxSetupLteCoachMark = true
    }
}
