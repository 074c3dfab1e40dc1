/*
 * Forwards the devices-changed flag to the shared AppSingleton instance on the calling thread.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.SetDevicesChangedInteractor

class SetDevicesChangedInteractorImpl: SetDevicesChangedInteractor {
    override fun invoke(isDeviceChanged: Boolean) {
        AppSingleton.getInstance().setDevicesChanged(isDeviceChanged)
    }
}
