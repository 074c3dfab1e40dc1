package com.lansalor.emergencyaccess.domain.emergencyresponse

import com.lansalor.emergencyaccess.domain.location.model.ContactType

/**
 * Tells how the current user relates to a shared location: its owner, an admin or a friend.
 * Returns null when that cannot be told.
 */
interface GetSharedLocationContactTypeInteractor {

    operator fun invoke(locationId: String, ownerId: String? = null): ContactType?
}
