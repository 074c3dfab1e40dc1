/*
 * Routes from a device's settings to its utilities or info screen. Each method packs the module's
 * uniqueId under the UNIQUE_ID key into a bundle, pairs it with the target fragment class and
 * hands the pair to the inherited startFragment.
 */
package com.lansalor.app.settings.device.router

import androidx.core.os.bundleOf
import com.lansalor.app.settings.SettingsDeviceInfoFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.module.BaseArloDeviceModule

abstract class SettingsDeviceModuleRouter<V : BaseArloDeviceModule>(
    val navigator: SettingsRouter.Navigator,
    val module: BaseArloDeviceModule
) : SettingsRouter(navigator) {

    fun toDeviceUtilities() {
        SupportFragmentKlassBundle(
            // Prepare the args for the fragment
            bundleOf(
                "com.lansalor.app.UNIQUE_ID" to module.uniqueId
            ),
            // Let's open the device utilities fragment
            SettingsDeviceUtilitiesFragment::class.java
        ).let {
            startFragment(it)
        }
    }

    /**
     * Uses the same argument key as toDeviceUtilities; only the target fragment differs.
     */
    fun toDeviceInfo() {
        SupportFragmentKlassBundle(
            bundleOf(
                "com.lansalor.app.UNIQUE_ID" to module.uniqueId
            ),
            SettingsDeviceInfoFragment::class.java
        ).let { startFragment(it) }
    }
}
