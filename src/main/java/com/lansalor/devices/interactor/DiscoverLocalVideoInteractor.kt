/*
 * Declares a no-argument invoke and one that takes a single device.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.ArloSmartDevice

interface DiscoverLocalVideoInteractor {
    operator fun invoke()

    operator fun invoke(arloSmartDevice: ArloSmartDevice)
}
