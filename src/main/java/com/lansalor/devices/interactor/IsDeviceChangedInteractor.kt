/*
 * Declares one no-argument Boolean query with no parameters to supply.
 */
package com.lansalor.devices.interactor

interface IsDeviceChangedInteractor {
    operator fun invoke(): Boolean
}
