/*
 * Contract the presenter drives: it supplies a router, shows the location name and device list,
 * and attaches or detaches the listener that reports taps.
 */
package com.lansalor.app.settings.locations.devices

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.ArloSmartDevice

interface SettingsLocationDevicesVew : SettingsView {

    interface ActionListener {
        fun onDeviceSelected(device: ArloSmartDevice)
    }

    fun createRouter(): SettingsLocationDevicesRouter

    fun setLocationName(locationName: String)

    fun setupAdapter(actionListener: ActionListener?, isOwnedLocation: Boolean)

    fun setDevices(devices: List<ArloSmartDevice>)
}
