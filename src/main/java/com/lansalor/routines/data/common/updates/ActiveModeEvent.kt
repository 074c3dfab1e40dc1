/*
 * Events for changes to the active mode state, the entry/exit delay state and the exception
 * devices per mode type, each carrying a revision.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice

/**
 * Sealed, so a when over these events can cover all three cases without an else branch.
 */
sealed class ActiveModeEvent : AutomationUpdateEvent {

    data class ActiveModeChanged(
        val activeModeState: ActiveModeState,
        override val revision: Revision,
    ) : ActiveModeEvent()

    data class EntryExitDelayChanged(
        val entryExitDelayState: EntryExitDelayState,
        override val revision: Revision,
    ) : ActiveModeEvent()

    data class ExceptionDevicesChanged(
        val exceptionDevices: Map<ModeType, List<ExceptionDevice>>,
        override val revision: Revision,
    ) : ActiveModeEvent()
}
