package com.lansalor.emergencyaccess.domain.user

/**
 * Synchronous; always returns a non-null String.
 */
interface GetUserIdInteractor {

    operator fun invoke(): String
}
