/*
 * Fills a small device card status panel with a device's name, its icon, and an Active or Disabled
 * trigger state that depends on whether the device is online.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.states.TriggerState

/**
 * Status panel controller for generic Arlo smart devices shown on the small device card.
 */
class ArloSmartDeviceStatusPanelController(arloSmartDevice: ArloSmartDevice,
                                           statusPanel: SmallDeviceCardStatusPanel
) : DeviceStatusPanelController(statusPanel, arloSmartDevice) {

    override fun refreshView(){
        // If the inherited panel is not a SmallDeviceCardStatusPanel, the safe cast yields null
        // and the refresh does nothing.
        val panel: SmallDeviceCardStatusPanel? = this.panel as? SmallDeviceCardStatusPanel
        panel?.let {
            // A null device name is shown as an empty string.
            panel.setDeviceName(device.deviceName ?: "")
            panel.setPrimaryIcon(DeviceIconFactory.getDeviceIcon(device))
            if (device.isOnline) {
                panel.setPrimaryIconTriggerState(TriggerState.Active)
            } else {
                panel.setPrimaryIconTriggerState(TriggerState.Disabled)
            }
        }
    }
}
