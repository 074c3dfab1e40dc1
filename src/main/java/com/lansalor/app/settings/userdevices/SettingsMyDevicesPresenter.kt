/*
 * Presenter for the user's own devices: it reports the Settings_MyDevices view each time the view
 * becomes visible and filters devices through SettingsMyDevicesVisibilityPredicate.
 */
package com.lansalor.app.settings.userdevices

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice

class SettingsMyDevicesPresenter : SettingsUserDevicesPresenter() {

    public override fun onViewVisible() {
        super.onViewVisible()

        AppSingleton.getInstance().sendViewGA("Settings_MyDevices")
    }

    override fun shouldDisplayDevice(device: ArloSmartDevice): Boolean {
        return SettingsMyDevicesVisibilityPredicate().test(device)
    }
}
