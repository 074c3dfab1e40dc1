/*
 * Bundles one panic's status: its expiry, silent and audible emergency states, trigger, and
 * optional alert data. Only source is mutable, and it defaults to null.
 */
package com.lansalor.routines.domain.panic

import com.lansalor.routines.domain.device.DeviceId

data class PanicState(
    val expirationTime: Long,
    val silentEmergency: SilentEmergency,
    val audibleEmergency: AudibleEmergency,
    val emergencyResponsePending: Boolean,
    val trigger: PanicTrigger,
    val alertId: String?,
    val activatePanicSettings: ActivatePanicSettings?,
    // Device that triggered the panic
    var source: DeviceId? = null
)
