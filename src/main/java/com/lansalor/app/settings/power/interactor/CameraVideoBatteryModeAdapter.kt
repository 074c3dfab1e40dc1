/*
 * Converts a BatteryMode chosen in settings into the integer value that the given camera uses for
 * that mode, taken from its power management capabilities.
 */
package com.lansalor.app.settings.power.interactor

import com.lansalor.app.settings.power.BatteryMode
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities

class CameraVideoBatteryModeAdapter(val camera: ArloSmartDevice) :
    Adapter<BatteryMode, Int> {

    override fun convert(input: BatteryMode): Int {
        // Throws IllegalStateException when the camera reports no capabilities or no power
        // management section, so callers get an exception rather than a default value.
        val deviceCapabilities =
            camera.getDeviceCapabilities()
                ?.powerManagement
                ?: throw IllegalStateException("could not get battery mode from camera")

        // This when has no else branch, so it must cover every BatteryMode; adding a mode means
        // adding a lookup here.
        return when (input) {
            BatteryMode.BEST_VIDEO -> {
                deviceCapabilities.getTypeValue(DeviceCapabilities.PowerManagementType.best_video)
            }
            BatteryMode.OPTIMIZED -> {
                deviceCapabilities.getTypeValue(DeviceCapabilities.PowerManagementType.optimized)
            }
            BatteryMode.BEST_BATTERY_LIFE -> {
                deviceCapabilities.getTypeValue(DeviceCapabilities.PowerManagementType.best_battery_life)
            }
            BatteryMode.LOW_POWER_MODE -> {
                deviceCapabilities.getTypeValue(DeviceCapabilities.PowerManagementType.low_power_mode)
            }
        }
    }
}
