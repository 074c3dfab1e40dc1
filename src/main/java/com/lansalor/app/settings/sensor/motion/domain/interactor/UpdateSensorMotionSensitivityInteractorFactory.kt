package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

/**
 * Factory class to create the motion sensitivity update interactor for given [SensorInfo]
 * depending on whether routines are enabled for the sensor.
 */
class UpdateSensorMotionSensitivityInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository,
) {
    /**
     * Creates [SetSensorMotionSensitivityInteractor] for [SensorInfo].
     * If routines are enabled for the sensor, then [UpdateMotionSettingsWithRoutinesInteractor]
     * will be created instead.
     *
     * @param sensor [SensorInfo] of the sensor to update.
     * @param securityHub [SecurityHub] of the sensor.
     * @param newMotion [SensorModule.Motion] which holds new sensitivity level for specific sensor.
     *
     * @return [SetSensorMotionSensitivityInteractor] or [UpdateMotionSettingsWithRoutinesInteractor] to be
     * invoked when motion sensitivity is changed.
     */
    fun create(
        sensor: SensorInfo,
        securityHub: SecurityHub,
        newMotion: SensorModule.Motion,
    ): suspend () -> Unit {
        // Chooses the update path once, at creation. A later change in routines support does not
        // affect the returned lambda.
        val isDeviceAutomationSupportEnabled = isRoutinesEnabledForDevice(sensor)
        return when {
            isDeviceAutomationSupportEnabled.not() -> {
                {
                    // This is built inside the lambda, so the hub cast and the update run only
                    // when the caller invokes the result.
                    SetSensorMotionSensitivityInteractor(
                        securityHub = securityHub as GatewayArloSmartDevice,
                        sensor = sensor,
                        sensitivity = newMotion.sensitivity,
                    ).invoke()
                }
            }
            else -> {
                val getDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                    GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                        userLocationsRepositoryProvider()
                    )
                // Unlike the direct path, this lookup runs during create. A sensor with no
                // uniqueId throws IllegalArgumentException before any lambda is returned.
                val camera = getDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                    sensor.uniqueId
                        ?: throw IllegalArgumentException("Required value was null.")
                )

                // A device missing from the location cache gives null here. That is raised as
                // IllegalArgumentException only when the lambda runs.
                val locationId = camera?.locationId

                return {
                    // Receives the whole Motion and the repository for the location found at
                    // creation time.
                    UpdateMotionSettingsWithRoutinesInteractor(
                        motion = newMotion,
                        sensor = sensor,
                        repository = automationsSettingsRepositoryProvider(
                            locationId
                                ?: throw IllegalArgumentException("Required value was null.")
                        )
                    ).invoke()
                }
            }
        }
    }
}
