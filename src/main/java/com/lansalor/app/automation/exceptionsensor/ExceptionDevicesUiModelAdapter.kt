/*
 * Turns a domain exception entry into display data by looking up the device by its id and choosing
 * the sensor or the general variant. map fetches the device once as the base device type to test
 * whether it is a security sensor. The sensor path then fetches it again as SensorInfo to reach
 * its module profile. The general path reuses the first lookup.
 */
package com.lansalor.app.automation.exceptionsensor

import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class ExceptionDevicesUiModelAdapter(private val deviceUtils: DeviceUtils) :
    BaseMapper<ExceptionDevice, ExceptionDeviceData> {

    override fun map(entity: ExceptionDevice): ExceptionDeviceData {
        val device =
            deviceUtils.getDeviceByDeviceId(
                entity.deviceId.value,
                ArloSmartDevice::class.java
            )

        return if (DeviceModelUtils.isSecuritySensor(device)) {
            createSensorDeviceException(entity)
        } else {
            // The device fetched in map is passed in, so this path makes no second lookup.
            createGeneralDeviceException(device, entity)
        }
    }

    private fun createSensorDeviceException(exceptionDevice: ExceptionDevice): ExceptionDeviceData {
        val device =
            deviceUtils.getDeviceByDeviceId(
                exceptionDevice.deviceId.value,
                SensorInfo::class.java
            )
        return ExceptionDeviceData.Sensor(
            device = device,
            state = exceptionDevice.state,
            accessType = device.sensorModule?.profile?.configuration
                ?: SensorAccessConfiguration.Unknown
        )
    }

    private fun createGeneralDeviceException(
        device: ArloSmartDevice,
        exception: ExceptionDevice
    ): ExceptionDeviceData {
        return ExceptionDeviceData.OtherDevice(
            device = device,
            state = exception.state
        )
    }
}
