package com.lansalor.app.settings.sensor.audio

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.base.clean.domain.SuspendInteractor

import kotlinx.coroutines.delay

/**
 * Packages an audio setting change for a hub and sensor as a suspending interactor; execute
 * suspends its coroutine for 2000 ms, then returns Unit.
 */
class UpdateSensorAudioSettingsInteractor(
    private val hub: SecurityHub,
    private val sensor: SensorInfo,
    private val isAudioSensorOn: Boolean
) : SuspendInteractor<Unit> {

    override suspend fun execute() {
        delay(2000)
    }
}
