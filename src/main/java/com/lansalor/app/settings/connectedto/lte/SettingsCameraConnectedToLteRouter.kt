/*
 * Opens the follow-up settings screens for a camera's LTE link. Each method puts the device's
 * uniqueId into a Bundle under the key com.lansalor.app.UNIQUE_ID and passes it, together with the
 * target fragment class, to the inherited startFragment.
 */
package com.lansalor.app.settings.connectedto.lte

import android.os.Bundle

import androidx.core.os.bundleOf

import com.lansalor.app.settings.SettingsArloMobileUsageFragment
import com.lansalor.app.settings.SettingsLTEAPNEditFragment
import com.lansalor.app.settings.SettingsLTENetworkModeFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.camera.CameraInfo

/**
 * The cameraInfo passed in becomes the base router's device, whose uniqueId every method below
 * reads.
 */
class SettingsCameraConnectedToLteRouter(navigator: SettingsRouter.Navigator, cameraInfo: CameraInfo) : SettingsDeviceRouter<CameraInfo>(navigator, cameraInfo) {
    fun toApnSettingsFragment() {
        val bundle = Bundle()
        bundle.putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        startFragment(SupportFragmentKlassBundle(
            bundle,
            SettingsLTEAPNEditFragment::class.java))
    }

    fun toNetworkModeSettingsFragment() {
        val bundle = Bundle()
        bundle.putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        startFragment(SupportFragmentKlassBundle(
            bundle,
            SettingsLTENetworkModeFragment::class.java))
    }

    /**
     * bundleOf builds the same single-entry Bundle as the putString calls above. The key string is
     * repeated in each of the three methods, so renaming it means changing all three.
     */
    fun toArloUsageFragment() {
        startFragment(SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
            SettingsArloMobileUsageFragment::class.java))
    }
}
