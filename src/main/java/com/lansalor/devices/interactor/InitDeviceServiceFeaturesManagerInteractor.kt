/*
 * Declares one no-argument, no-result invoke, so any effect is a side effect.
 */
package com.lansalor.devices.interactor

interface InitDeviceServiceFeaturesManagerInteractor {
    operator fun invoke()
}
