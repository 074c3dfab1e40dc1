/*
 * Declares a no-argument callable contract that returns a Boolean for E911 call activity.
 */
package com.lansalor.emergencyaccess.domain.e911

interface IsE911CallActiveInteractor {

    operator fun invoke(): Boolean
}
