/*
 * Reads the isDevicesChanged flag from the app singleton on each call; nothing is copied or reset
 * here.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.IsDeviceChangedInteractor

class IsDeviceChangedInteractorImpl : IsDeviceChangedInteractor {
    override fun invoke(): Boolean {
        return AppSingleton.getInstance().isDevicesChanged
    }
}
