/*
 * Declares one no-argument invoke that returns a non-null Boolean flag.
 */
package com.lansalor.devices.interactor

interface IsLocationsEnabledInteractor {
    operator fun invoke(): Boolean
}
