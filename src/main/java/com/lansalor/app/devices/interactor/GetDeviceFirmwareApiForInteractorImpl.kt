/*
 * Looks up the firmware API object for one device module through the app singleton's module
 * provider and its device communication module.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.interactor.GetDeviceFirmwareApiForInteractor
import com.lansalor.devices.module.BaseArloDeviceModule

class GetDeviceFirmwareApiForInteractorImpl : GetDeviceFirmwareApiForInteractor {
    /**
     * Nothing is cached here; each call asks the communication module again.
     */
    override fun invoke(device: BaseArloDeviceModule): DeviceFirmwareApi {
        return AppSingleton.getInstance().moduleProvider.deviceCommunicationModule
            .getDeviceFirmwareApiFor(device)
    }
}
