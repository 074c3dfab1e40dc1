/*
 * Declares one invoke that takes a nullable device id and returns nothing.
 */
package com.lansalor.devices.interactor

interface StopStreamInteractor {
    operator fun invoke(deviceId: String?)
}
