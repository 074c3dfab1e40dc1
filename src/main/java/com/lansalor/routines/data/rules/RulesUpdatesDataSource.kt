/*
 * Exposes rule update events as a Kotlin Flow.
 */
package com.lansalor.routines.data.rules

import com.lansalor.routines.data.common.updates.RulesUpdateEvent
import kotlinx.coroutines.flow.Flow

interface RulesUpdatesDataSource {

    fun getUpdates(): Flow<RulesUpdateEvent>
}
