/*
 * Declares a no-argument callable contract that returns the current E911State.
 */
package com.lansalor.emergencyaccess.domain.e911

import com.lansalor.emergencyaccess.domain.model.E911State

interface GetE911StateInteractor {

    operator fun invoke(): E911State
}
