/*
 * Models the entry/exit delay: Inactive, or Active with a direction, expiration time, trigger and
 * nullable alert id.
 */
package com.lansalor.routines.domain.modes.active

import com.lansalor.routines.domain.common.triggers.TriggerType

sealed class EntryExitDelayState {

    object Inactive : EntryExitDelayState()

    data class Active(
        val type: EntryExitType,
        val expirationTime: Long,
        val trigger: DelayTrigger,
        val alertId: String?
    ) : EntryExitDelayState()

    enum class EntryExitType {Entry, Exit}

    /**
     * Because DelayTrigger is sealed, a when over it must cover both Manual and DeviceTrigger to
     * be exhaustive.
     */
    sealed class DelayTrigger {
        object Manual : DelayTrigger()
        data class DeviceTrigger(val triggerType: TriggerType) : DelayTrigger()
    }
}
