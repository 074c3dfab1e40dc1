/*
 * Declares a stream of emergency-settings update events for collectors to observe.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.updates.EmergencySettingsUpdatedEvent

import kotlinx.coroutines.flow.Flow

interface EmergencySettingsUpdatesDataSource {
    val updates: Flow<EmergencySettingsUpdatedEvent>
}
