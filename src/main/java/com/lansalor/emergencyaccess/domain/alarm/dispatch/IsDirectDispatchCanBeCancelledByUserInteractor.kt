/*
 * Decides whether a user may cancel a direct dispatch alarm. It loads the alarm's location from
 * the cache, then checks the user's contact role there or whether the user owns the alarm.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.model.ContactType

internal class IsDirectDispatchCanBeCancelledByUserInteractor(
    private val alarm: Alarm.DirectDispatch,
    private val userId: String,
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) : SuspendInteractor<Boolean> {
    override suspend fun execute(): Boolean {
        return GetEmergencyLocationFromCacheInteractor(
            emergencyLocationsRepository,
            alarm.locationId
        ).execute().let { location ->
            checkNotNull(location) {
                "Can't find location with id [${alarm.locationId}] in database"
            }
            // An ADMIN or OWNER contact type allows cancelling any dispatch at the location;
            // otherwise only the alarm's owner may cancel. If the location is missing from the
            // cache, checkNotNull throws IllegalStateException before this check runs.
            location.contactType in setOf(ContactType.ADMIN, ContactType.OWNER) || alarm.ownerId == userId
        }
    }
}
