/*
 * Asks the HTTP API to restart a device and routes the asynchronous outcome to one of two
 * caller-supplied callbacks.
 */
package com.lansalor.app.settings.chime

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IAsyncResponseProcessor

class RebootDeviceInteractor(private val device: ArloSmartDevice, private val callback: () -> Unit,
                             private val errorCallback: (String?) -> Unit) {

    /**
     * Returns at once; exactly one of callback or errorCallback runs later, when onHttpFinished
     * reports the result.
     */
    operator fun invoke() {
        HttpApi.getInstance().restartDevice(device, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                if (success) {
                    callback()
                } else {
                    // The message may be null and is passed on unchanged.
                    errorCallback(
                        errMessage
                    )
                }
            }
        })
    }
}
