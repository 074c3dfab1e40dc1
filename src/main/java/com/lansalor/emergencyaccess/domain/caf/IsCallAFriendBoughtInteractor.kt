/*
 * Declares a suspending purchase check scoped to a location id, which may be null.
 */
package com.lansalor.emergencyaccess.domain.caf

interface IsCallAFriendBoughtInteractor {
    suspend operator fun invoke(locationId: String?): Boolean
}
