/*
 * Handles navigation from a base station's storage settings. It opens the storage status and port
 * forwarding screens as fragments through the inherited startFragment, and it opens a help page in
 * WebActivity. Fragment arguments travel in a Bundle under string keys, so the receiving fragments
 * must read exactly these keys.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.feature.ratls.portforwarding.SettingsPortForwardingFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.device.basestation.storage.status.SettingsStorageStatusFragment
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.camera.BaseStation
import com.lansalor.web.viewer.WebActivity

class SettingsStorageRouter(
    navigator: SettingsRouter.Navigator, baseStation: BaseStation
) : SettingsDeviceRouter<BaseStation>(navigator, baseStation) {
    /**
     * Stores both the station's uniqueId and the given storageDeviceId as strings. putString also
     * accepts null, so a missing uniqueId arrives as null rather than failing here.
     */
    fun toStorageStatus(storageDeviceId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                Bundle().apply {
                    putString("com.lansalor.app.BASESTATION_UNIQUE_ID", device.uniqueId)
                    putString("com.lansalor.app.STORAGE_DEVICE_ID", storageDeviceId)
                }, SettingsStorageStatusFragment::class.java
            )
        )
    }

    /**
     * Passes only the station's uniqueId to the port forwarding screen.
     */
    fun toPortForwardingSettings() {
        startFragment(
            SupportFragmentKlassBundle(
                Bundle().apply {
                    putString("com.lansalor.app.BASESTATION_UNIQUE_ID", device.uniqueId)
                }, SettingsPortForwardingFragment::class.java
            )
        )
    }

    fun toHelpSection() {
        // The help URL is read from a string resource, so it can vary with the device's locale and
        // configuration.
        WebActivity.start(context, context.getString(R.string.settings_storage_help_url_vpn))
    }
}
