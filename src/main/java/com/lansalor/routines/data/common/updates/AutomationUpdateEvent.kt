package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision

/**
 * Every update event exposes a revision value.
 */
sealed interface AutomationUpdateEvent {
    val revision: Revision
}
