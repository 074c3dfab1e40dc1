/*
 * Decides whether a user may cancel an emergency response by first reading the alarm's location
 * from the local cache, then granting cancellation by role or by authorship.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.model.ContactType

class IsEmergencyResponseCanBeCancelledByUserInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) {

    suspend operator fun invoke(
        alarm: Alarm.EmergencyResponse,
        userId: String
    ): Boolean {
        // A location missing from the cache throws IllegalStateException instead of answering
        // false.
        val location = GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepository)(alarm.locationId)
            ?: error("Can't find location with id [${alarm.locationId}] in database")

        // Admin and owner contact types may always cancel; any other contact type gets true only
        // when the alarm's initiatorId equals userId.
        return location.contactType in setOf(ContactType.ADMIN, ContactType.OWNER) || alarm.initiatorId == userId
    }
}
