/*
 * Routes from the migrated storage screen to the full local storage settings fragment, passing the
 * base station's unique id in the arguments bundle, or to the storage help web page.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.camera.BaseStation
import com.lansalor.web.viewer.WebActivity

class SettingsMigratedStorageRouter(navigator: SettingsRouter.Navigator, baseStation: BaseStation) : SettingsDeviceRouter<BaseStation>(navigator, baseStation) {
    fun toLocalStorageSettings() {
        startFragment(SupportFragmentKlassBundle(Bundle().apply {
            putString("com.lansalor.app.BASESTATION_UNIQUE_ID", device.uniqueId)
        }, SettingsLocalStorageFragment::class.java))
    }

    fun toHelpSection() {
        // Opens the same help link string resource as SettingsLocalStorageRouter.toHelpSection.
        WebActivity.start(context, context.getString(R.string.settings_storage_help_url_vpn))
    }
}
