/*
 * Declares one Boolean check that also accepts a null device.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.ArloSmartDevice

interface IsAnyOfAudioDetectionEnabledForCameraInteractor {
    operator fun invoke(arloSmartDevice: ArloSmartDevice?): Boolean
}
