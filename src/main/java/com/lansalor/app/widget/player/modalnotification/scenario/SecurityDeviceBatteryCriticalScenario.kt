/*
 * Marks a security sensor, keypad or siren as suitable for a settings message when its sensor
 * module reports the battery-critical connection state.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

object SecurityDeviceBatteryCriticalScenario : SettingsMessageScenario {
    /**
     * The device must be a BaseArloDeviceModule for this cast to succeed. The model checks
     * short-circuit, so the connection state is read only for the three security device kinds.
     */
    override fun isSuitable(device: ArloSmartDevice) =
        with((device as BaseArloDeviceModule)) {
            (DeviceModelUtils.isSecuritySensor(device) ||
                    DeviceModelUtils.isSecurityKeypad(device) ||
                    DeviceModelUtils.isSecuritySiren(device)) &&
                    device.sensorModule.connectionState == IBSNotification.ConnectionState.batteryCritical
        }
}
