package com.lansalor.emergencyaccess.domain.user

/**
 * Synchronous; returns null when no user ID is known.
 */
interface GetUserIdInteractor {

    operator fun invoke(): String?
}
