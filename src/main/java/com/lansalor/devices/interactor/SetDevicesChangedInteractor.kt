/*
 * Declares one invoke that takes a single Boolean and returns nothing.
 */
package com.lansalor.devices.interactor

interface SetDevicesChangedInteractor {
    operator fun invoke(isDeviceChanged: Boolean)
}
