/*
 * Holds the id of a location to remove and exposes it as a Unit-returning Interactor.
 */
package com.lansalor.app.main.locations.domain

import com.lansalor.base.clean.domain.Interactor

class RemoveLocationInteractor(private val locationId: String) : Interactor<Unit> {

    override fun execute() {
        // TODO implement
    }
}
