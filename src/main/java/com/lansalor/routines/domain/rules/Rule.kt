package com.lansalor.routines.domain.rules

import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

/**
 * The constructor is private, so code outside this class cannot call it directly.
 */
data class Rule private constructor(
    val id: RuleId,
    val name: String,
    val deviceId: DeviceId,
    val triggers: List<Trigger>
) : Serializable
