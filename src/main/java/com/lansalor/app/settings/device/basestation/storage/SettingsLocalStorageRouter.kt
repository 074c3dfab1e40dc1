/*
 * Routes from the local storage settings screen to one of two places: the port forwarding
 * fragment, which receives the base station's unique id in its arguments bundle, or a help web
 * page.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.feature.ratls.portforwarding.SettingsPortForwardingMigratedFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.camera.BaseStation
import com.lansalor.web.viewer.WebActivity

class SettingsLocalStorageRouter(navigator: SettingsRouter.Navigator, baseStation: BaseStation) : SettingsDeviceRouter<BaseStation>(navigator, baseStation) {
    fun toPortForwarding() {
        startFragment(SupportFragmentKlassBundle(Bundle().apply {
            // SettingsMigratedStorageRouter uses this same key when it opens the local storage
            // fragment, so both screens pass the station id the same way.
            putString("com.lansalor.app.BASESTATION_UNIQUE_ID", device.uniqueId)
        }, SettingsPortForwardingMigratedFragment::class.java))
    }

    fun toHelpSection() {
        WebActivity.start(context, context.getString(R.string.settings_storage_help_url_vpn))
    }
}
