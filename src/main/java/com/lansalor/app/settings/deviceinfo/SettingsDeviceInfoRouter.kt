/*
 * Turns the security device info screen's navigation requests into fragment starts. Each route
 * pairs a fragment class with its argument Bundle in a SupportFragmentKlassBundle and hands it to
 * startFragment, which comes from SettingsRouter. Most routes pass only the device's unique id,
 * which uniqueIdBundle puts under one shared key. The connected-to-location route builds its
 * arguments with that fragment's own createArguments, and the regulatory route passes none.
 */
package com.lansalor.app.settings.deviceinfo

import androidx.core.os.bundleOf
import com.lansalor.app.settings.SettingsFirmwareUpdateFragment
import com.lansalor.app.settings.backlight.SettingsKeypadBacklightFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.locations.connectedto.SettingsConnectedToLocationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.regulatory.SettingsSecurityHubRegulatoryFragment
import com.lansalor.app.settings.regulatory.SettingsSecuritySirenRegulatoryFragment
import com.lansalor.app.settings.regulatory.SettingsSensorRegulatoryFragment
import com.lansalor.app.settings.removal.sensor.SettingsSensorPostRemovalFragment
import com.lansalor.app.settings.setup.assistant.sensor.SettingsSensorSetupAssistantFragment

/**
 * Routes of the security device info screen. toDevices comes from SettingsRouter.
 */
class SettingsDeviceInfoRouter(navigator: SettingsRouter.Navigator) :
    SettingsRouter(navigator), SettingsSecurityDeviceInfoContract.Router {

    /**
     * Opens the sensor post-removal page and passes it the removed device's unique id.
     */
    override fun toRemovalValidationPage(uniqueId: String) {
        startFragment(SupportFragmentKlassBundle(uniqueIdBundle(uniqueId), SettingsSensorPostRemovalFragment::class.java))
    }

    /**
     * The hub and the siren have their own regulatory pages; every other security device shows the
     * sensor page. The pages are static, so they take no arguments.
     */
    override fun toRegulatoryPage(modelId: String) {
        // Model ids are compared ignoring case, so "sh1001" also opens the hub page. An unknown or
        // empty id falls through to the sensor page.
        val fragmentClass = when {
            "SH1001".equals(modelId, true) -> SettingsSecurityHubRegulatoryFragment::class.java
            "SLB1001".equals(modelId, true) -> SettingsSecuritySirenRegulatoryFragment::class.java
            else -> SettingsSensorRegulatoryFragment::class.java
        }
        startFragment(SupportFragmentKlassBundle(null, fragmentClass))
    }

    override fun toSensorSetup(uniqueId: String) {
        startFragment(SupportFragmentKlassBundle(uniqueIdBundle(uniqueId), SettingsSensorSetupAssistantFragment::class.java))
    }

    override fun toConnectedToLocation(uniqueId: String) {
        // Unlike the other routes, this bundle is built by the target fragment's createArguments
        // and not by uniqueIdBundle.
        startFragment(
            SupportFragmentKlassBundle(
                SettingsConnectedToLocationFragment.createArguments(uniqueId),
                SettingsConnectedToLocationFragment::class.java
            )
        )
    }

    override fun toKeypadBacklighting(uniqueId: String) {
        startFragment(SupportFragmentKlassBundle(uniqueIdBundle(uniqueId), SettingsKeypadBacklightFragment::class.java))
    }

    override fun toFwUpdatePage(uniqueId: String) {
        startFragment(SupportFragmentKlassBundle(uniqueIdBundle(uniqueId), SettingsFirmwareUpdateFragment::class.java))
    }

    /**
     * Every route that passes only a unique id uses this one key. Changing it changes what each of
     * those fragments receives.
     */
    private fun uniqueIdBundle(uniqueId: String) = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
}
