/*
 * Contract between the device-order screen and its presenter: the presenter pushes the location,
 * devices and outcomes, and the view returns the reordered ids through ActionListener.
 */
package com.lansalor.app.settings.deviceorder

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.domain.model.UserLocation

interface SettingsDeviceOrderView : SettingsView {

    fun setActionListener(listener: ActionListener?)
    fun setLocation(location: UserLocation)
    fun setDevices(devices: List<ArloSmartDevice>)
    fun updateDeviceOrdersSuccess()
    fun displayOperationFailedError()

    interface ActionListener {
        fun onDevicesOrderChanged(elements: ArrayList<String>)
    }
}
