/*
 * Carries a panic state as an automation update event, tagged with its revision.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.PanicState

data class PanicStateUpdateEvent(
    override val revision: Revision,
    val panicState: PanicState
) : AutomationUpdateEvent
