/*
 * Turns an HTTP callback into a processor result: subclasses parse success in onSuccess, other
 * outcomes become onFailure with a code, and a null processor drops everything.
 */
package com.lansalor.app.communication.processor

import com.lansalor.app.communication.ArloUnreachableException
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.IHttpResponseListener
import com.lansalor.app.communication.processor.OnResultProcessor

abstract class SimpleHttpResponseListener<T>(private val processor: OnResultProcessor<T>?) : IHttpResponseListener() {


    protected abstract fun onSuccess(response: IHttpResponse): T

    override fun onHttpCallCompleted(response: IHttpResponse?) {
        try {
            // A null response or a non-success status fails with the response code, or 0 when the
            // response is null.
            if (response != null && IHttpResponse.HttpUtils.isSuccess(response)) {
                val result = onSuccess(response)
                processor?.onSuccess(result)
            } else
                processor?.onFailure(response?.responseCode ?: 0, null)
        } catch (ex: Throwable) {
            // Anything thrown by parsing or by the processor's own onSuccess ends here and is
            // reported as a failure.
            onHttpCallFailed(ex)
        }
    }

    override fun onHttpCallFailed(ex: Throwable?) {
        // -100 marks ArloUnreachableException; every other error, a null one included, reports
        // code 0.
        if (ex is ArloUnreachableException) {
            processor?.onFailure(-100, ex.message)
        } else
            processor?.onFailure(0, ex?.message)
    }

}
