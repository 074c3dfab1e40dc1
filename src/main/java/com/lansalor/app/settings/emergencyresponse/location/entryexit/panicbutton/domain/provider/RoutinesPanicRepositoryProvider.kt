/*
 * Supplies panic repositories per location by handing each lookup to the RoutinesModule it was
 * given.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider

import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.PanicRepository

/**
 * Implementation of [PanicRepositoryProvider] that gets the [PanicRepository] from the
 * [RoutinesModule].
 */
class RoutinesPanicRepositoryProvider(
    private val routinesModule: RoutinesModule
) : PanicRepositoryProvider {

    /**
     * Passes the identifier through unchanged; the module decides which repository comes back.
     */
    override fun get(locationIdentifier: String): PanicRepository = routinesModule
        .getPanicRepository(locationIdentifier)
}
