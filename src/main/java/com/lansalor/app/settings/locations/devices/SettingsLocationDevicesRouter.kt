/*
 * Turns a chosen device into one navigator request that opens its settings screen. Siren, chime
 * and doorbell screens are opened with a bundle that holds the fragment class and arguments made
 * from the device. Base stations and all other devices share the capabilities screen bundle built
 * for the device. The presenter decides which method to call.
 */
package com.lansalor.app.settings.locations.devices

import com.lansalor.app.settings.SettingsSirenFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.chime.SettingsChimeFragment
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellDeviceSettingsFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.chime.ChimeInfo

class SettingsLocationDevicesRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toSirenSettingsScreen(device: SirenInfo) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsSirenFragment.createArguments(device),
                SettingsSirenFragment::class.java
            )
        )
    }

    fun toChimeSettingsScreen(device: ChimeInfo) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsChimeFragment.createArguments(device),
                SettingsChimeFragment::class.java
            )
        )
    }

    /**
     * Takes any device, not only a doorbell class, because the presenter also routes doorbell-type
     * devices with a doorbell module here.
     */
    fun toDoorbellSettingsScreen(device: ArloSmartDevice) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsDoorbellDeviceSettingsFragment.createArguments(device),
                SettingsDoorbellDeviceSettingsFragment::class.java
            )
        )
    }


    fun toBaseStationSettingsScreen(device: BaseStation) {
        navigator.startFragment(SettingsDeviceCapabilitiesFragment.bundleForDevice(device))
    }

    fun toUnspecifiedDeviceSettingsScreen(device: ArloSmartDevice) {
        navigator.startFragment(SettingsDeviceCapabilitiesFragment.bundleForDevice(device))
    }
}
