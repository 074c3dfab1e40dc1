/*
 * Declares a synchronous lookup that returns the user's country code as a non-null String.
 */
package com.lansalor.emergencyaccess.domain.user

interface GetUserCountryCodeInteractor {
    operator fun invoke(): String
}
