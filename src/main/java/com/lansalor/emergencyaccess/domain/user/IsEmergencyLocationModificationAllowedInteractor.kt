/*
 * Declares a synchronous Boolean check on whether emergency location modification is allowed.
 */
package com.lansalor.emergencyaccess.domain.user

interface IsEmergencyLocationModificationAllowedInteractor {

    operator fun invoke(): Boolean
}
