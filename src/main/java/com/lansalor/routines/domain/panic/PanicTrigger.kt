/*
 * Distinguishes manual panics from device-raised ones, which carry their trigger type.
 */
package com.lansalor.routines.domain.panic

import com.lansalor.routines.domain.common.triggers.TriggerType

sealed class PanicTrigger {
    object Manual : PanicTrigger()
    data class Device(val triggerType: TriggerType) : PanicTrigger()
}
