/*
 * Presenter for shared devices: it reports the Settings_SharedDevices view whenever the view
 * becomes visible and filters devices through SettingsSharedDevicesVisibilityPredicate.
 */
package com.lansalor.app.settings.userdevices

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice

class SettingsSharedDevicesPresenter : SettingsUserDevicesPresenter() {

    public override fun onViewVisible() {
        super.onViewVisible()
        AppSingleton.getInstance().sendViewGA("Settings_SharedDevices")
    }

    override fun shouldDisplayDevice(device: ArloSmartDevice): Boolean {
        return SettingsSharedDevicesVisibilityPredicate().test(device)
    }
}
