/*
 * Contract for a suspending use case invoked with no arguments and no result.
 */
package com.lansalor.routines.domain.geofences.interactor

interface BaseScheduleInteractor {
    suspend operator fun invoke()
}
