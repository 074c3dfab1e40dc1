/*
 * Fetches the location's devices through DeprecatedGetLocationDevicesInteractor, then keeps only
 * the sensors whose active mode is off and whose active timeout is above zero.
 */
package com.lansalor.app.settings.sensor.bypass.sensor

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.domain.model.UserLocation

class GetActiveBypassSensorsInteractor(
    private val userLocation: UserLocation,
    private val deviceUtils: DeviceUtils
) {
    operator fun invoke(): List<SensorInfo> {
        val sensors = DeprecatedGetLocationDevicesInteractor(
            userLocation,
            deviceUtils,
            false
        ).invoke()

        // A sensor with mode false and timeout 30 is kept, one with mode false and timeout 0 is
        // dropped, and any sensor with mode true is dropped whatever its timeout.
        return sensors
            .filterIsInstance<SensorInfo>()
            .filter { !it.sensorModule.active.mode && it.sensorModule.active.timeout > 0 }
    }
}
