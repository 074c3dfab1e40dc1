/*
 * Renames a smart device through the HTTP API on an IO coroutine and reports the outcome to the
 * callback as a success flag plus an optional message. Each invoke starts one request, and the
 * callback is not moved to another dispatcher here.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncResponseCallback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeDeviceNameInteractor(private val device: ArloSmartDevice?, private val name: String, private val arloContext: ArloContext = ArloContext.withNewTransId(), val callback: (isSuccessful: Boolean, message: String?) -> Unit) {
    /**
     * Each call launches in a fresh scope tied to no lifecycle, so the returned Job is the only
     * handle for cancelling it.
     */
    operator fun invoke(): Job = CoroutineScope(Dispatchers.IO).launch {
        if (device != null) {
            HttpApi.getInstance().renameSmartDevice(name, device, arloContext, object : IAsyncResponseCallback {
                override fun onSuccess(id: Int) {
                    // A successful rename always passes a null message.
                    callback(true, null)
                }

                override fun onError(id: Int, errMessage: String, httpErrorCode: String) {
                    callback(false, errMessage)
                }
            })
        } else {
            ArloLog.w(TAG, "device is $device, name=$name")
            // A null device sends no request, and the callback gets false on the IO thread.
            callback(false, "Could not find device to rename")
        }
    }
}
