package com.lansalor.routines.domain.panic

import com.lansalor.routines.domain.device.DeviceId

/**
 * @property durationSeconds - Emergency state duration.
 */
data class PanicSettings(
    val isSirensEnabled: Boolean,
    val enabledLightDevices: Set<DeviceId>,
    val isProfessionalMonitoringEnabled: Boolean,
    val durationSeconds: Int
)
