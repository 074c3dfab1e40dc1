/*
 * Opens the doorbell module's settings sub-screens. Most methods build an argument Bundle, pair it
 * with a fragment class in a SupportFragmentKlassBundle, and pass it to the inherited
 * startFragment. Some get that pairing from a fragment's own helper or from a factory instead.
 * Many screens share one lazily built bundle keyed by this module's unique id, while others take
 * an id or device from the caller. toSupport is the exception: it launches the help center
 * directly with the current account's access token and user id.
 */
package com.lansalor.app.settings.doorbell.router

import android.os.Bundle

import androidx.core.os.bundleOf

import com.lansalor.app.routines.graphcontainer.RoutinesDeviceSettingsHostFragment
import com.lansalor.app.settings.SettingsCameraAudioFragment
import com.lansalor.app.settings.SettingsCameraVideoFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.chime.SettingsChimeSelectionFragment
import com.lansalor.app.settings.device.router.SettingsDeviceModuleRouter
import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellAudioFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellCallSettingsFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellHelpFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellLanguageFragment
import com.lansalor.app.settings.doorbell.SettingsMelodySettingsFragment
import com.lansalor.app.settings.doorbell.SettingsTraditionalChimeFragment
import com.lansalor.app.settings.doorbell.card.DoorbellCardCustomizeFragment
import com.lansalor.app.settings.doorbell.led.SettingsDoorbellLedFragment
import com.lansalor.app.settings.doorbell.pair.SettingsDisconnectFromDoorbellModuleFragment
import com.lansalor.app.settings.lowlight.factory.SettingsCameraViewLowLightFragmentFactory
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.helpcenter.launchHelpCenterForArloDevice
import com.lansalor.helpcenter.ui.UiType

class SettingsDoorbellModuleRouter(navigator: SettingsRouter.Navigator, module: DoorbellModule) :
    SettingsDeviceModuleRouter<DoorbellModule>(navigator, module) {

    /**
     * Built on first use and then reused, so every method that passes it hands its screen the same
     * Bundle instance, carrying only this module's uniqueId under the UNIQUE_ID key.
     */
    private val defaultBundle: Bundle by lazy {
        bundleOf("com.lansalor.app.UNIQUE_ID" to module.uniqueId)
    }

    fun toTraditionalChime() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsTraditionalChimeFragment::class.java))
    }

    fun toLEDSettings() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsDoorbellLedFragment::class.java))
    }

    fun toHelp() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsDoorbellHelpFragment::class.java))
    }

    fun toCallSettings() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsDoorbellCallSettingsFragment::class.java))
    }

    fun toQRMLanguageSettings() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsDoorbellLanguageFragment::class.java))
    }

    fun toMelodySettings() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsMelodySettingsFragment::class.java))
    }

    fun toAddChime() {
        startFragment(SupportFragmentKlassBundle(defaultBundle, SettingsChimeSelectionFragment::class.java))
    }

    /**
     * The arguments come from the disconnect fragment's own createBundle with DEVICE_TYPE.chime,
     * so the doorbellModule parameter, not the router's module, is the doorbell described here.
     */
    fun toPairedChimeDevice(doorbellModule: DoorbellModule, chime: ChimeInfo) {
        val bundle = SettingsDisconnectFromDoorbellModuleFragment.createBundle(
            DEVICE_TYPE.chime,
            doorbellModule,
            chime
        )
        startFragment(SupportFragmentKlassBundle(bundle, SettingsDisconnectFromDoorbellModuleFragment::class.java))
    }

    /**
     * Builds a fresh bundle on each call rather than using defaultBundle, because it adds
     * SHOULD_SHOW_TITLE_BAR = true next to the module id.
     */
    fun toSilentModeSettings() {
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf(
                    "com.lansalor.app.UNIQUE_ID" to module.uniqueId,
                    "com.lansalor.app.SHOULD_SHOW_TITLE_BAR" to true
                ),
                DoorbellCardCustomizeFragment::class.java
            )
        )
    }

    /**
     * Uses the uniqueId passed in, not this router's module id, so the caller picks which device
     * the video screen opens for; Bundle(1) only sizes the bundle for its single entry.
     */
    fun toVideoSettings(uniqueId: String) {
        Bundle(1)
            .apply {
                putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            }
            .let { bundle ->
                startFragment(
                    SupportFragmentKlassBundle(
                        bundle,
                        SettingsCameraVideoFragment::class.java
                    )
                )
            }
    }

    /**
     * The low-light factory builds the whole SupportFragmentKlassBundle, so the fragment class is
     * chosen there; this method only supplies the id.
     */
    fun toNightVision(uniqueId: String) {
        Bundle()
            .apply {
                putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            }
            .let { bundle ->
                startFragment(SettingsCameraViewLowLightFragmentFactory.INSTANCE.create(bundle))
            }
    }

    /**
     * bundleForDevice returns both the arguments and the fragment class, so nothing is built here.
     */
    fun toActivityZoneSettings(device: ArloSmartDevice) {
        startFragment(SettingsDeviceZonesFragment.bundleForDevice(device))
    }

    /**
     * Both branches get the same one-entry bundle; only the fragment class differs, e.g.
     * isVideoDoorbell = true opens SettingsCameraAudioFragment and false opens
     * SettingsDoorbellAudioFragment.
     */
    fun toAudioSettings(uniqueId: String, isVideoDoorbell: Boolean) {
        Bundle(1)
            .apply {
                putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            }
            .let { bundle ->
                if (isVideoDoorbell) {
                    startFragment(
                        SupportFragmentKlassBundle(
                            bundle, SettingsCameraAudioFragment::class.java
                        )
                    )
                } else {
                    startFragment(
                        SupportFragmentKlassBundle(
                            bundle, SettingsDoorbellAudioFragment::class.java
                        )
                    )
                }
            }
    }

    fun toSupport(deviceId: String, modelId: String?) {
        val configuration = AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration

        val accessToken = CommonAccountManager.getInstance().accessToken
        val info = CommonAccountManager.getInstance().userInfo
        // Requires signed-in user info: if userInfo is null, the !! throws NullPointerException
        // before the help center is launched.
        val userId = info!!.id

        // Resolved from this router's context and passed to the launcher with the device id and
        // the possibly null modelId.
        val errorDescription = context.getString(R.string.help_center_unavailable_error)

        launchHelpCenterForArloDevice(
            context, configuration, accessToken, userId, errorDescription,
            deviceId, modelId, UiType.UX4
        )
    }

    /**
     * Writes the id under "deviceId" instead of the UNIQUE_ID key used elsewhere in this router,
     * so the routines host must read that key.
     */
    fun toDefaultModeSettings(deviceId: String) {
        Bundle().apply {
            putString("deviceId", deviceId)
        }.let {
            startFragment(
                SupportFragmentKlassBundle(
                    it,
                    RoutinesDeviceSettingsHostFragment::class.java
                )
            )
        }
    }

}
