/*
 * Serializable rule tying a name and a list of triggers to one device, keyed by RuleId.
 */
package com.lansalor.routines.domain.rules

import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

data class Rule(
    val id: RuleId,
    val name: String,
    val deviceId: DeviceId,
    val triggers: List<Trigger>
) : Serializable
