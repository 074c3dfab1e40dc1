/*
 * Wraps a device with an exception state in the active mode, either as a security sensor that
 * carries its access configuration or as any other device, so the UI can branch on the subtype.
 */
package com.lansalor.app.automation.exceptionsensor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.modes.active.DeviceExceptionState

sealed class ExceptionDeviceData {
    abstract val device: ArloSmartDevice

    abstract val state: DeviceExceptionState

    data class Sensor(
        override val device: SensorInfo,
        override val state: DeviceExceptionState,
        val accessType: SensorAccessConfiguration,
    ) : ExceptionDeviceData()

    data class OtherDevice(
        override val device: ArloSmartDevice,
        override val state: DeviceExceptionState,
    ) : ExceptionDeviceData()
}
