/*
 * Declares an observable stream of panic-state update events for collectors.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.updates.PanicStateUpdateEvent

import kotlinx.coroutines.flow.Flow

interface PanicStateUpdatesDataSource {
    val updates: Flow<PanicStateUpdateEvent>
}
