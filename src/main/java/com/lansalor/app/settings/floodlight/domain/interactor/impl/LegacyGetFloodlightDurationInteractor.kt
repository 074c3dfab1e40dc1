package com.lansalor.app.settings.floodlight.domain.interactor.impl

import com.lansalor.devices.camera.CameraInfo

internal class LegacyGetFloodlightDurationInteractor(private val device: CameraInfo) {

    /**
     * Reported duration first, then the capability default; null if neither exists.
     */
    suspend operator fun invoke(): Int? = device.floodlight?.duration
        ?: device.getDeviceCapabilities()?.floodlight?.duration?.default
}
