/*
 * Declares a per-user, per-location check of panic feature availability.
 */
package com.lansalor.routines.domain.panic.interactor

interface GetPanicFeatureAvailabilityInteractor {
    suspend operator fun invoke(userId: String, locationId: String): Boolean
}
