/*
 * Declares a suspending lookup from a user location id string to a non-null EmergencyLocation.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface GetCurrentE911SelectedEmergencyLocationInteractor {

    suspend operator fun invoke(userLocationId: String): EmergencyLocation
}
