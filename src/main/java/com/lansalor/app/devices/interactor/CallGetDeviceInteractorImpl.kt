package com.lansalor.app.devices.interactor

import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.interactor.CallGetDeviceInteractor

/**
 * Both overloads pass their nullable arguments unchanged to DevicesFetcher, which handles any
 * null.
 */
class CallGetDeviceInteractorImpl : CallGetDeviceInteractor {

    /**
     * Executes getDevice http api call for single device.
     */
    override fun invoke(uniqueId: String?, listener: IAsyncResponseProcessor?) {
        DevicesFetcher.callGetDevice(uniqueId, listener)
    }

    /**
     * Executes getDevice http api call for all devices
     */
    override fun invoke(listener: IAsyncResponseProcessor?) {
        DevicesFetcher.callGetDevices(listener)
    }
}
