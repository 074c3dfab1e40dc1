package com.lansalor.app.settings.floodlight.domain.interactor.impl

import com.lansalor.devices.camera.CameraInfo

internal class LegacyGetFloodlightDurationInteractor(private val device: CameraInfo) {

    /**
     * Reported duration first, then the capability default; null if neither exists.
     */
    suspend operator fun invoke(): Int? = device.floodlight?.duration
        ?: device.getDeviceCapabilities()?.floodlight?.duration?.let {
            // The capability default is in the capability units; a stored duration is in seconds.
            if (it.units == "m") it.default * 60 else it.default
        }
}
