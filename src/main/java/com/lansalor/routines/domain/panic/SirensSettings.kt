/*
 * Sirens' duration in seconds and the enabled devices, held without duplicates.
 */
package com.lansalor.routines.domain.panic

import com.lansalor.routines.domain.device.DeviceId

data class SirensSettings(
    val durationSeconds: Int,
    val enabledSirenDevices: Set<DeviceId>
)
