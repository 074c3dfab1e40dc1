/*
 * Fills a DeviceStatusPanel from a sensor module's readings in one of two modes chosen by
 * isActive. When active, it shows the reading that matches the profile mode, plus temperature,
 * light and alarm, and shows power state where power-source visibility allows. When inactive, it
 * copies each reading only if the device's SensorCapability reports that sensor. It then sets
 * power to DISABLED_POWER_STATE or clears it.
 */
package com.lansalor.app.widget.sensors.status

import com.lansalor.app.capabilities.sensor.SensorCapability
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.state.PowerStateful
import com.lansalor.app.widget.device.status.DeviceStatusPanel
import com.lansalor.app.widget.device.status.DeviceStatusPanelController

class SensorStatusPanelController(panel: DeviceStatusPanel, sensor: SensorInfo) : DeviceStatusPanelController(panel, sensor) {

    /**
     * This is read once, at construction, and a null capability set makes every hasSensor check
     * below false.
     */
    val sensorCapability: SensorCapability?

    init {
        sensorCapability = device.deviceCapabilities?.sensorCapability
    }

    override fun refresh() {
        panel.isActive = isActive

        if (isActive) {
            // Only the field for the current profile is set. For example, a MOTION profile sets
            // motionState and leaves contact, tilt and water untouched, while a null profile or
            // any other mode sets none of them.
            when (device.sensorModule.profile?.mode) {
                SensorModule.ProfileType.ACCESS_CONTACT -> panel.contactState = device.sensorModule.contactState
                // The tilt field is filled from tamperState.
                SensorModule.ProfileType.ACCESS_TILT -> panel.tiltState = device.sensorModule.tamperState
                SensorModule.ProfileType.WATERLEAK -> panel.waterLeakState = device.sensorModule.waterState
                SensorModule.ProfileType.MOTION -> panel.motionState = device.sensorModule.motionState
                else -> {
                }
            }

            panel.temperatureState = device.sensorModule.temperature
            panel.alsState = device.sensorModule.alsState
            panel.alarmState = device.sensorModule.alarmState

            when (device) {
                is PowerStateful -> {
                    // Power is cleared to null when this flag is false or the capabilities are
                    // missing.
                    if (device.deviceCapabilities?.isPowerSourceVisible == true) {
                        panel.powerState = (device as PowerStateful).powerState
                    } else {
                        panel.powerState = null
                    }
                }
                else -> {
                }
            }
        } else if (device.sensorModule != null) {
            // Contact, tilt, motion and water each need both the capability flag and the matching
            // profile mode. Temperature, light and alarm need only the flag.
            if (sensorCapability?.hasSensorContact == true && device.sensorModule.profile?.mode == SensorModule.ProfileType.ACCESS_CONTACT) {
                panel.contactState = device.sensorModule.contactState
            }

            if (sensorCapability?.hasSensorTilt == true && device.sensorModule.profile?.mode == SensorModule.ProfileType.ACCESS_TILT) {
                panel.tiltState = device.sensorModule.tamperState
            }

            if (sensorCapability?.hasSensorTemperature == true) {
                panel.temperatureState = device.sensorModule.temperature
            }

            if (sensorCapability?.hasSensorLight == true) {
                panel.alsState = device.sensorModule.alsState
            }

            if (sensorCapability?.hasSensorAlarm == true) {
                panel.alarmState = device.sensorModule.alarmState
            }

            if (sensorCapability?.hasSensorMotion == true && device.sensorModule.profile?.mode == SensorModule.ProfileType.MOTION) {
                panel.motionState = device.sensorModule.motionState
            }

            if (sensorCapability?.hasSensorWater == true && device.sensorModule.profile?.mode == SensorModule.ProfileType.WATERLEAK) {
                panel.waterLeakState = device.sensorModule.waterState
            }

            // While inactive, PowerStateful devices get DISABLED_POWER_STATE and all other devices
            // get null.
            when (device) {
                is PowerStateful -> panel.powerState = DISABLED_POWER_STATE
                else -> panel.powerState = null
            }
        }
    }
}
