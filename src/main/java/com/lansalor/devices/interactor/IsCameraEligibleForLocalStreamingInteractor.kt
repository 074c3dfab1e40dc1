/*
 * Declares one Boolean check keyed by a device id that may be null.
 */
package com.lansalor.devices.interactor

interface IsCameraEligibleForLocalStreamingInteractor {
    operator fun invoke(deviceId: String?): Boolean
}
