/*
 * Single-method functional interface returning a Boolean, so a lambda can implement it.
 */
package com.lansalor.emergencyaccess.domain.location

fun interface HasLocationsEnabledInteractor {
    operator fun invoke(): Boolean
}
