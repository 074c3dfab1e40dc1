/*
 * Shows a floodlight camera on a small card: its name on the first line, a camera icon that
 * switches to a light variant while the floodlight is on, a trigger state, and the light's
 * brightness.
 */
package com.lansalor.app.widget.card.small.status

import androidx.annotation.DrawableRes
import com.lansalor.app.R
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.states.TriggerState

/**
 * Status Panel Controller for Light Dashboard that sets maintains the StatusPanel and responds to changes.
 */
class LightDashboardStatusPanelController constructor(private val statusPanel: SmallDeviceCardStatusPanel,
                                                      private val device:CameraInfo) : DeviceStatusPanelController(statusPanel, device) {

    override fun refreshView() {

        // A null device name makes requireNotNull throw before anything else on the panel is
        // updated.
        statusPanel.setDeviceName(requireNotNull(device.deviceName), line = 1)

        // icon and trigger state follow the online and floodlight state
        @DrawableRes val primaryIcon: Int
        val triggerState: TriggerState
        // Offline wins over the floodlight, so an offline camera is Disabled with the plain icon
        // even if its light reports on. Online with the light on is Triggered; otherwise it is
        // Active.
        if (device.isOnline) {
            if (device.floodlight?.isLightOn == true) {
                triggerState = TriggerState.Triggered
                primaryIcon = R.drawable.ic_home_widget_ic_dashboard_camera_light
            } else {
                triggerState = TriggerState.Active
                primaryIcon = R.drawable.ic_home_widget_ic_dashboard_camera
            }
        } else {
            triggerState = TriggerState.Disabled
            primaryIcon = R.drawable.ic_home_widget_ic_dashboard_camera
        }
        statusPanel.setPrimaryIcon(primaryIcon)
        statusPanel.setPrimaryIconTriggerState(triggerState)
        // With no floodlight or no brightness value, 0 is passed. For example, an online camera
        // with its light on at brightness 80 yields Triggered and 80.
        statusPanel.setLightDeviceStatus(triggerState,device.floodlight?.brightness ?: defaultBrightnessLevel)
    }

    companion object {
        private const val defaultBrightnessLevel = 0
    }
}
