/*
 * Builds the list of widget status entries that a device card shows, from a device's reported
 * state and its automation trigger states. There is one overload per device kind: sensor, light,
 * security hub, doorbell and camera. All but the camera overload first resolve the device's
 * location from cache, then load its automation settings repository and ask
 * GetDeviceTriggerStatesInteractor for a map of trigger type to state. Any failure on that path
 * leaves the map empty, so every trigger then reads as Disabled. Each overload then maps one or
 * more DisplayProfileType values to SensorStatus entries, and an unsupported profile becomes
 * SensorStatus.Error.
 */
package com.lansalor.app.widget.sensors

import com.lansalor.app.devices.states.GetDeviceTriggerStatesInteractor
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SensorConfig
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.widget.card.small.status.ElementalWidgetState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.triggers.TriggerType

/**
 * Holds no fields, so every call is independent and one instance can serve any number of devices.
 */
class SensorStatusProvider {

    /**
     * Resolves the sensor's display profile and builds its status list. Most profiles give exactly
     * one entry. CUSTOM can give several entries or an empty list, and an unresolved profile gives
     * a single Error.
     */
    suspend fun getSensorStatus(
        sensor: SensorInfo,
        givenProfile: DisplayProfileType? = null,
        isMock: Boolean = false,
    ): List<SensorStatus> {
        // With no sensor module, every branch below would have nothing to read, so the call
        // returns Error before any lookup. Only mock rendering goes past this check without a
        // module.
        if (sensor.sensorModule == null && !isMock) {
            return listOf(SensorStatus.Error)
        }

        // A caller-supplied profile wins. Otherwise the factory builds an interactor for this
        // sensor, the interactor is invoked, and its result is converted to a display profile. Any
        // exception is logged and gives UNKNOWN, which reaches the final else branch and returns
        // Error.
        val profileType = givenProfile ?: kotlin.runCatching {
            GetSensorProfileTypeInteractorFactory(
                { provideUserLocationsRepository() },
                RoutinesModule::getDevicesAutomationsSettingsRepository,
            ).create(sensor)().convertToDisplayProfileType()
        }.onFailure {
            ArloLog.w(TAG, "Failing to get profileType with error", it)
        }.getOrDefault(DisplayProfileType.UNKNOWN)

        // requireNotNull throws inside runCatching when the sensor has no uniqueId or the cached
        // location has no locationId. Both cases end in the empty map, so the status is still
        // built, with every trigger Disabled.
        val triggerStates = kotlin.runCatching {
            val deviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                .invoke(requireNotNull(sensor.uniqueId))
            val devicesAutomationsSettingsRepository =
                RoutinesModule.getDevicesAutomationsSettingsRepository(
                    locationId = requireNotNull(deviceLocation?.locationId)
                )
            GetDeviceTriggerStatesInteractor(sensor, devicesAutomationsSettingsRepository).invoke()
        }.onFailure {
            ArloLog.w(TAG, "getSensorStatus: failing to get trigger states", it)
        }.getOrDefault(emptyMap())

        // The when expression's value is the method result, so each branch must produce a complete
        // list.
        return when (profileType) {
            // Tilt and contact sensors are handled the same way, and only the installation
            // configuration picks the status type. An Unknown configuration is shown as a Door.
            DisplayProfileType.ACCESS_TILT, DisplayProfileType.ACCESS_CONTACT -> {
                when (sensor.sensorModule.profile.configuration) {
                    SensorAccessConfiguration.Unknown,
                    SensorAccessConfiguration.Door -> {
                        // AccessOpen is read first, then AccessClose. For example, a map holding
                        // only AccessClose=Triggered yields Triggered, and a map with neither key
                        // yields Disabled.
                        val triggerState = triggerStates[TriggerType.AccessOpen]
                            ?: triggerStates[TriggerType.AccessClose]
                            ?: TriggerState.Disabled
                        listOf(SensorStatus.Door(triggerState))
                    }
                    SensorAccessConfiguration.Window -> {
                        val triggerState = triggerStates[TriggerType.AccessOpen]
                            ?: triggerStates[TriggerType.AccessClose]
                            ?: TriggerState.Disabled
                        listOf(SensorStatus.Window(triggerState))
                    }
                    SensorAccessConfiguration.Garage -> {
                        val triggerState = triggerStates[TriggerType.AccessOpen]
                            ?: triggerStates[TriggerType.AccessClose]
                            ?: TriggerState.Disabled
                        listOf(SensorStatus.Garage(triggerState))
                    }
                }
            }
            // Motion reads a single trigger key and defaults to Disabled when the key is absent.
            DisplayProfileType.MOTION -> {
                val triggerState = triggerStates[TriggerType.Motion] ?: TriggerState.Disabled
                listOf(SensorStatus.Motion(triggerState))
            }
            // Water leak sensors read only the WaterPresence trigger.
            DisplayProfileType.WATER_LEAK -> {
                val triggerState =
                    triggerStates[TriggerType.WaterPresence] ?: TriggerState.Disabled
                listOf(SensorStatus.Water(triggerState))
            }
            // toTempState gets both temperature fields from the module. Only its non-null result
            // produces a Temperature entry.
            DisplayProfileType.TEMPERATURE -> {
                val tempState = SensorStatusHelper.toTempState(
                    sensor.sensorModule.temperature,
                    sensor.sensorModule.temp,
                )
                tempState?.let {
                    // Trigger precedence is High, then Low, then Normal. A sensor with both High
                    // and Low entries reports the High state.
                    val triggerState = triggerStates[TriggerType.TemperatureHigh]
                        ?: triggerStates[TriggerType.TemperatureLow]
                        ?: triggerStates[TriggerType.TemperatureNormal]
                        ?: TriggerState.Disabled
                    // When toTempState returns null, the elvis below replaces the whole result
                    // with a single Error entry.
                    listOf(SensorStatus.Temperature(sensor.sensorModule.temperature, it, triggerState))
                } ?: listOf(SensorStatus.Error)
            }
            // The widget state is always WithinThresholds here, whatever alsState holds. Only the
            // trigger lookup (LightBright, then LightDark) varies.
            DisplayProfileType.BRIGHTNESS -> {
                val alsState = sensor.sensorModule.alsState
                val state = ElementalWidgetState.WithinThresholds
                val triggerState = triggerStates[TriggerType.LightBright]
                    ?: triggerStates[TriggerType.LightDark]
                    ?: TriggerState.Disabled
                listOf(SensorStatus.Brightness(alsState, state, triggerState))
            }
            // The smoke/CO trigger state comes from the module's alarm fields, not from the
            // trigger map.
            DisplayProfileType.SMOKE_CO -> {
                // SMOKE or CO gives Triggered. Any other alarm state gives Deactivated when
                // alarm.mode is true and Disabled when it is false.
                val triggerState = when (sensor.sensorModule.alarmState) {
                    SensorModule.AlarmState.SMOKE, SensorModule.AlarmState.CO -> {
                        TriggerState.Triggered
                    }
                    else -> {
                        if (sensor.sensorModule.alarm.mode) {
                            TriggerState.Deactivated
                        } else {
                            TriggerState.Disabled
                        }
                    }
                }
                val alarmState = sensor.sensorModule.alarmState
                listOf(SensorStatus.Alarm(alarmState, triggerState))
            }
            // Adds one entry per trigger family whose state is not Disabled, in a fixed order:
            // alarm, access, motion, water, temperature, brightness. With no enabled triggers,
            // which includes the empty map after a failed fetch, the result is an empty list
            // rather than Error.
            DisplayProfileType.CUSTOM -> {
                val triggerStatuses = mutableListOf<SensorStatus>()

                // SmokeAlarm takes precedence over CoAlarm. Unlike the SMOKE_CO branch, this entry
                // is driven by the trigger map.
                val alarmTrigger = triggerStates[TriggerType.SmokeAlarm]
                    ?: triggerStates[TriggerType.CoAlarm]
                    ?: TriggerState.Disabled
                // A Disabled family is left out entirely instead of being shown as disabled.
                if (alarmTrigger != TriggerState.Disabled) {
                    val alarmState = sensor.sensorModule.alarmState
                    triggerStatuses.add(SensorStatus.Alarm(alarmState, alarmTrigger))
                }

                val profileTrigger = triggerStates[TriggerType.AccessOpen]
                    ?: triggerStates[TriggerType.AccessClose]
                    ?: TriggerState.Disabled
                // The configuration decides whether the enabled access trigger is shown as a Door,
                // Window or Garage entry, and Unknown is treated as a Door.
                if (profileTrigger != TriggerState.Disabled) {
                    when (sensor.sensorModule.profile.configuration) {
                        SensorAccessConfiguration.Unknown,
                        SensorAccessConfiguration.Door -> {
                            triggerStatuses.add(SensorStatus.Door(profileTrigger))
                        }
                        SensorAccessConfiguration.Window -> {
                            triggerStatuses.add(SensorStatus.Window(profileTrigger))
                        }
                        SensorAccessConfiguration.Garage -> {
                            triggerStatuses.add(SensorStatus.Garage(profileTrigger))
                        }
                        else -> {}
                    }
                }

                val motionTrigger = triggerStates[TriggerType.Motion] ?: TriggerState.Disabled
                if (motionTrigger != TriggerState.Disabled) {
                    triggerStatuses.add(SensorStatus.Motion(motionTrigger))
                }

                val waterTrigger = triggerStates[TriggerType.WaterPresence] ?: TriggerState.Disabled
                if (waterTrigger != TriggerState.Disabled) {
                    triggerStatuses.add(SensorStatus.Water(waterTrigger))
                }

                val tempTrigger = triggerStates[TriggerType.TemperatureHigh]
                    ?: triggerStates[TriggerType.TemperatureLow]
                    ?: triggerStates[TriggerType.TemperatureNormal]
                    ?: TriggerState.Disabled
                // The temperature entry needs an enabled trigger and a non-null toTempState
                // result. If either is missing, the entry is left out without adding Error.
                if (tempTrigger != TriggerState.Disabled) {
                    val tempState = SensorStatusHelper.toTempState(
                        sensor.sensorModule.temperature,
                        sensor.sensorModule.temp,
                    )
                    tempState?.let {
                        triggerStatuses.add(SensorStatus.Temperature(sensor.sensorModule.temperature, it, tempTrigger))
                    }
                }

                val lightTrigger = triggerStates[TriggerType.LightBright]
                    ?: triggerStates[TriggerType.LightDark]
                    ?: TriggerState.Disabled
                // As in the BRIGHTNESS branch, the widget state is fixed at WithinThresholds.
                if (lightTrigger != TriggerState.Disabled) {
                    val alsState = sensor.sensorModule.alsState
                    val state = ElementalWidgetState.WithinThresholds
                    triggerStatuses.add(SensorStatus.Brightness(alsState, state, lightTrigger))
                }

                triggerStatuses
            }
            else -> {
                // Reached for UNKNOWN, which includes a failed profile resolution, and for any
                // profile with no branch above.
                ArloLog.e(TAG, "Unable to set sensor widget state. Check profile: ${sensor.sensorModule?.profile?.mode}}")
                listOf(SensorStatus.Error)
            }
        }
    }

    /**
     * A light supports only a motion status. With no given profile it defaults to MOTION.
     */
    suspend fun getSensorStatus(
        lightInfo: LightInfo,
        givenProfile: DisplayProfileType? = null,
    ): List<SensorStatus> {
        // An offline light returns Error only when a profile was requested explicitly. With a null
        // profile the default motion entry is still built.
        if (!lightInfo.isOnline && givenProfile != null) {
            return listOf(SensorStatus.Error)
        }

        val triggerStates = kotlin.runCatching {
            val deviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                .invoke(requireNotNull(lightInfo.uniqueId))
            val devicesAutomationsSettingsRepository =
                RoutinesModule.getDevicesAutomationsSettingsRepository(
                    locationId = requireNotNull(deviceLocation?.locationId)
                )
            GetDeviceTriggerStatesInteractor(lightInfo, devicesAutomationsSettingsRepository).invoke()
        }.onFailure {
            ArloLog.w(TAG, "getSensorStatus: trigger states fetch failed", it)
        }.getOrDefault(emptyMap())

        // With givenProfile null the list is [MOTION] and the result is one Motion entry. A given
        // TEMPERATURE maps to one Error entry.
        return (givenProfile?.let { listOf(it) } ?: listOf(DisplayProfileType.MOTION))
            .map { profileType ->
                when (profileType) {
                    DisplayProfileType.MOTION -> {
                        val triggerState = triggerStates[TriggerType.Motion] ?: TriggerState.Disabled
                        SensorStatus.Motion(triggerState)
                    }
                    else -> {
                        ArloLog.w(TAG, "Missing given DisplayProfileType for light panel controller: $givenProfile")
                        SensorStatus.Error
                    }
                }
            }
    }

    /**
     * A hub shows motion and smoke/CO. With no given profile both are produced, so the result has
     * two entries in that order.
     */
    suspend fun getSensorStatus(
        securityHub: SecurityHub,
        givenProfile: DisplayProfileType? = null,
        isMock: Boolean = false,
    ): List<SensorStatus> {
        // The offline check applies only when a profile was requested and the call is not a mock.
        if (!securityHub.isOnline && givenProfile != null && !isMock) {
            return listOf(SensorStatus.Error)
        }

        val triggerStates = kotlin.runCatching {
            val deviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                .invoke(requireNotNull(securityHub.uniqueId))
            val devicesAutomationsSettingsRepository =
                RoutinesModule.getDevicesAutomationsSettingsRepository(
                    locationId = requireNotNull(deviceLocation?.locationId)
                )
            GetDeviceTriggerStatesInteractor(securityHub, devicesAutomationsSettingsRepository).invoke()
        }.onFailure {
            ArloLog.w(TAG, "getSensorStatus: trigger states fetch failed", it)
        }.getOrDefault(emptyMap())

        return (givenProfile?.let { listOf(it) } ?: listOf(
            DisplayProfileType.MOTION,
            DisplayProfileType.SMOKE_CO
        ))
            .map { profileType ->
                when (profileType) {
                    DisplayProfileType.MOTION -> {
                        val triggerState = triggerStates[TriggerType.Motion] ?: TriggerState.Disabled
                        SensorStatus.Motion(triggerState)
                    }
                    DisplayProfileType.SMOKE_CO -> {
                        // SMOKE or CO alarm states give Triggered, even while the hub reports
                        // offline.
                        val triggerState = when (securityHub.alarmState) {
                            SensorModule.AlarmState.SMOKE, SensorModule.AlarmState.CO -> {
                                TriggerState.Triggered
                            }
                            else -> {
                                // This differs from the sensor path: an offline hub gives Disabled
                                // as well as a switched-off alarm mode, and only an online hub
                                // with the mode on gives Deactivated.
                                if (securityHub.isOffline() || !securityHub.alarm.mode) {
                                    TriggerState.Disabled
                                } else {
                                    TriggerState.Deactivated
                                }
                            }
                        }
                        val alarmState = securityHub.alarmState
                        SensorStatus.Alarm(alarmState, triggerState)
                    }
                    else -> {
                        // Any profile other than MOTION or SMOKE_CO becomes an Error entry, while
                        // the other entries in the list are kept.
                        ArloLog.w(TAG, "Missing given DisplayProfileType for hub panel controller: $givenProfile")
                        SensorStatus.Error
                    }
                }
            }
    }

    /**
     * A doorbell, like a light, supports only a motion status and defaults to MOTION when no
     * profile is given.
     */
    suspend fun getSensorStatus(
        doorbellInfo: DoorbellInfo,
        givenProfile: DisplayProfileType? = null,
    ): List<SensorStatus> {
        // The doorbell is checked with the same offline rule as the light: Error only for an
        // explicitly requested profile.
        if (!doorbellInfo.isOnline && givenProfile != null) {
            return listOf(SensorStatus.Error)
        }

        val triggerStates = kotlin.runCatching {
            val deviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                .invoke(requireNotNull(doorbellInfo.uniqueId))
            val devicesAutomationsSettingsRepository =
                RoutinesModule.getDevicesAutomationsSettingsRepository(
                    locationId = requireNotNull(deviceLocation?.locationId)
                )
            GetDeviceTriggerStatesInteractor(doorbellInfo, devicesAutomationsSettingsRepository).invoke()
        }.onFailure {
            ArloLog.w(TAG, "getSensorStatus: trigger states fetch failed", it)
        }.getOrDefault(emptyMap())

        return (givenProfile?.let { listOf(it) } ?: listOf(DisplayProfileType.MOTION))
            .map { profileType ->
                when (profileType) {
                    DisplayProfileType.MOTION -> {
                        val triggerState = triggerStates[TriggerType.Motion] ?: TriggerState.Disabled
                        SensorStatus.Motion(triggerState)
                    }
                    else -> {
                        // Any profile other than MOTION gives an Error entry in place of a status.
                        ArloLog.w(TAG, "Missing given DisplayProfileType for light panel controller: $givenProfile")
                        SensorStatus.Error
                    }
                }
            }
    }

    /**
     * Not suspending and does no trigger lookup. Every status it builds is marked Triggered, and
     * only the camera's ambient sensor configs decide the widget state.
     */
    fun getSensorStatus(
        cameraInfo: CameraInfo,
        selectedSensorType: DisplayProfileType?,
        isMock: Boolean = false,
    ): List<SensorStatus> {
        // A null selectedSensorType skips this check and still reaches the else branch, which
        // returns Error.
        if (!cameraInfo.isOnline && !isMock && selectedSensorType != null) {
            return listOf(SensorStatus.Error)
        }
        return when (selectedSensorType) {
            DisplayProfileType.TEMPERATURE -> {
                // A missing sensor map, or no temperature entry in it, gives Error, as does a
                // sensor whose recording is disabled.
                val temperatureSensor = cameraInfo.propertiesData.mapSensorConfigs?.get(SensorConfig.SENSOR_TYPE.temperature)
                if (temperatureSensor != null) {
                    if (temperatureSensor.recordingEnabled()) {
                        // The above-max check comes before the below-min check, so a reading that
                        // reports both is shown as AboveHighThreshold.
                        val state = if (temperatureSensor.isAboveMaxThreshold) {
                            ElementalWidgetState.AboveHighThreshold
                        } else if (temperatureSensor.isBelowMinThreshold) {
                            ElementalWidgetState.BelowLowThreshold
                        } else {
                            ElementalWidgetState.WithinThresholds
                        }
                        listOf(
                            SensorStatus.Temperature(
                                temperatureSensor.value / 10,
                                state,
                                TriggerState.Triggered,
                            )
                        )
                    } else {
                        listOf(SensorStatus.Error)
                    }
                } else {
                    listOf(SensorStatus.Error)
                }
            }
            DisplayProfileType.HUMIDITY -> {
                val humiditySensor = cameraInfo.propertiesData.mapSensorConfigs?.get(SensorConfig.SENSOR_TYPE.humidity)

                // The state is null when the humidity config is absent or not recording. That null
                // state becomes Error below.
                val state = if (humiditySensor != null && humiditySensor.recordingEnabled()) {
                    if (humiditySensor.isAboveMaxThreshold) {
                        ElementalWidgetState.AboveHighThreshold
                    } else if (humiditySensor.isBelowMinThreshold) {
                        ElementalWidgetState.BelowLowThreshold
                    } else {
                        ElementalWidgetState.WithinThresholds
                    }
                } else {
                    null
                }
                state?.let { listOf(SensorStatus.Humidity(it, TriggerState.Triggered)) }
                    ?: listOf(SensorStatus.Error)
            }
            DisplayProfileType.AIR_QUALITY -> {
                // Alert thresholds come from the device capabilities, while the reading comes from
                // the properties' sensor map. Both must be present, and recording must be enabled,
                // for a state to be computed.
                val alertSettings = cameraInfo.getDeviceCapabilities()?.getAmbientSensor(
                    SensorConfig.SENSOR_TYPE.airQuality,
                )?.alertSettings
                val airQualitySensor = cameraInfo.propertiesData.mapSensorConfigs?.get(SensorConfig.SENSOR_TYPE.airQuality)
                val state = if (airQualitySensor != null && airQualitySensor.recordingEnabled() && alertSettings != null) {
                    // VeryAbnormal is tested before Abnormal, so a reading past both limits
                    // reports VeryAbnormalAir.
                    if (airQualitySensor.isAirQualityVeryAbnormal(alertSettings)) {
                        ElementalWidgetState.VeryAbnormalAir
                    } else if (airQualitySensor.isAirQualityAbnormal(alertSettings)) {
                        ElementalWidgetState.AbnormalAir
                    } else {
                        ElementalWidgetState.WithinThresholds
                    }
                } else {
                    null
                }
                state?.let { listOf(SensorStatus.AirQuality(it, TriggerState.Triggered)) }
                    ?: listOf(SensorStatus.Error)
            }
            else -> {
                // Covers a null selection and any profile other than temperature, humidity or air
                // quality.
                ArloLog.e(TAG, "Unable to create camera sensor sensor state for device card")
                listOf(SensorStatus.Error)
            }
        }
    }
}
