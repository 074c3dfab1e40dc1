/*
 * Declares a synchronous Boolean check on whether emergency response migration is required.
 */
package com.lansalor.emergencyaccess.domain.user

interface IsEmergencyResponseMigrationRequiredInteractor {
    operator fun invoke(): Boolean
}
