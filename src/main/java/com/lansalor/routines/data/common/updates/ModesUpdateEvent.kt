/*
 * Describes mode changes as automation update events, carrying either one mode or a list of modes,
 * each with a revision.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.Mode

sealed class ModesUpdateEvent : AutomationUpdateEvent {

    data class ModeUpdated(
        val mode: Mode,
        override val revision: Revision
    ) : ModesUpdateEvent()

    data class AllModesUpdated(
        val modes: List<Mode>,
        override val revision: Revision
    ) : ModesUpdateEvent()
}
