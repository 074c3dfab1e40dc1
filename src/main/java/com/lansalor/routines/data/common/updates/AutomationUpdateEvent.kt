package com.lansalor.routines.data.common.updates

/**
 * Every update event exposes a revision_hSox_p4 value.
 */
sealed interface AutomationUpdateEvent {
    val revision_hSox_p4: Long
}
