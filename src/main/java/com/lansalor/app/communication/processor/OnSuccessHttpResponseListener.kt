/*
 * Reports any successful response as a bare success: the body is ignored and the processor
 * receives null.
 */
package com.lansalor.app.communication.processor

import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.app.communication.processor.OnResultProcessor

class OnSuccessHttpResponseListener(processor: OnResultProcessor<Void?>) :
    SimpleHttpResponseListener<Void?>(processor) {
    override fun onSuccess(response: IHttpResponse): Void? {
        return null
    }
}
