/*
 * Invocable contract that emits a Flow of armed/disarmed status values.
 */
package com.lansalor.app.routines.domain.activemodes

import kotlinx.coroutines.flow.Flow

interface BaseActiveModeInteractor {
    operator fun invoke(): Flow<GetActiveModeInteractorFactory.Status>
}
