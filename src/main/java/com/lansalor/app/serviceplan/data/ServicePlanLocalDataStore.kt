/*
 * Declares local plan storage: a Flow for observing plans, plus suspending save and remove.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.serviceplan.model.Plans
import kotlinx.coroutines.flow.Flow

interface ServicePlanLocalDataStore {
    fun get(): Flow<Plans>
    suspend fun save(plans: Plans)
    suspend fun remove()
}
