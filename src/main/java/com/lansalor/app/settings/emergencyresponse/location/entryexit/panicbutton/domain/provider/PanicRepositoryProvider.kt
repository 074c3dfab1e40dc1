package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider

import com.lansalor.routines.domain.panic.PanicRepository

/**
 * Supplies one PanicRepository per location, selected by its identifier.
 */
interface PanicRepositoryProvider {

    /**
     * Returns the [PanicRepository] associated with the [locationIdentifier] provided.
     */
    fun get(locationIdentifier: String): PanicRepository
}
