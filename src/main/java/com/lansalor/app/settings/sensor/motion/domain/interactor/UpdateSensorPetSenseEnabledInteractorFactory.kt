package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.setup.security.sensor.petsense.SetSensorPetSenseInteractor
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

/**
 * Factory class to create the pet sense update interactor for given [SensorInfo]
 * depending on whether routines are enabled for the sensor.
 */
class UpdateSensorPetSenseEnabledInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository,
) {
    /**
     * Creates [SetSensorPetSenseInteractor] for [SensorInfo].
     * If routines are enabled for the sensor, then [UpdateMotionSettingsWithRoutinesInteractor]
     * will be created instead.
     *
     * @param sensor [SensorInfo] of the sensor to update.
     * @param securityHub [SecurityHub] of the sensor.
     * @param newMotion [SensorModule.Motion] which holds new pet sense setting for specific sensor.
     *
     * @return [SetSensorPetSenseInteractor] or [UpdateMotionSettingsWithRoutinesInteractor] to be
     * invoked when pet sense is changed.
     */
    fun create(
        sensor: SensorInfo,
        securityHub: SecurityHub,
        newMotion: SensorModule.Motion,
    ): suspend () -> Unit {
        // Chooses the update path once, at creation. The returned lambda keeps that choice even if
        // routines support changes later.
        val isDeviceAutomationSupportEnabled = isRoutinesEnabledForDevice(sensor)
        return when {
            isDeviceAutomationSupportEnabled.not() -> {
                {
                    // The hub cast and the pet sense update happen only when the returned lambda
                    // is invoked.
                    SetSensorPetSenseInteractor(
                        securityHub = securityHub as GatewayArloSmartDevice,
                        sensor = sensor,
                        isPetSenseSelected = newMotion.pet,
                    ).invoke()
                }
            }
            else -> {
                val getDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                    GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                        userLocationsRepositoryProvider()
                    )
                // This lookup runs eagerly during create. A missing uniqueId throws
                // IllegalArgumentException here rather than on invocation.
                val camera = getDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                    sensor.uniqueId
                        ?: throw IllegalArgumentException("Required value was null.")
                )

                // Null when the device is absent from the location cache. The resulting
                // IllegalArgumentException is deferred until the lambda runs.
                val locationId = camera?.locationId

                return {
                    // The pet flag reaches routines inside the whole Motion, which is passed as
                    // newSensitivity, together with the repository for the location found at
                    // creation.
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
