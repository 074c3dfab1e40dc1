/*
 * Links the disconnect screen and its presenter: the presenter fills the screen and turns camera
 * change on or off, and the screen reports user actions through ActionListener.
 */
package com.lansalor.app.settings.doorbell.pair

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_TYPE

interface SettingsDisconnectFromDoorbellModuleView : SettingsView {

    interface ActionListener {
        fun onDisconnectFromDoorbellModule()
        fun onChangePairedCamera()
    }

    fun setData(doorbellModule: DoorbellModule, device: ArloSmartDevice, deviceType: DEVICE_TYPE)
    fun setCameraChangeAvailable(isAvailable: Boolean)
    /**
     * The presenter sets itself here as the last step of bind.
     */
    var actionListener: ActionListener?
}
