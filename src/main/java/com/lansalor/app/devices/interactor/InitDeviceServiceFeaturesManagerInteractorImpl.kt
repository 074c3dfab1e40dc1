/*
 * Calls DeviceServiceFeaturesManager.init() on every invocation, with no state or once-only check
 * in this class.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.devices.DeviceServiceFeaturesManager
import com.lansalor.devices.interactor.InitDeviceServiceFeaturesManagerInteractor

class InitDeviceServiceFeaturesManagerInteractorImpl : InitDeviceServiceFeaturesManagerInteractor {
    override fun invoke() {
        DeviceServiceFeaturesManager.init()
    }
}
