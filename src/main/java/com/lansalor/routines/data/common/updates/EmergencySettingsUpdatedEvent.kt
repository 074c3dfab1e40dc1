package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.EmergencySettings

/**
 * The event of emergency settings changes
 */
data class EmergencySettingsUpdatedEvent(
    val settings: EmergencySettings,
    override val revision: Revision,
) : AutomationUpdateEvent
