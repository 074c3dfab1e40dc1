package com.lansalor.devices.communication.device.api

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import org.json.JSONObject

/**
 * Provides callback for response on the device request containing either response or an exception.
 */
interface DeviceMessageCallback {
    
    /**
     * @param response request's response data.
     */
    fun onSuccess(response: JSONObject)
    
    /**
     * @param error the reason why the request did not succeed.
     */
    fun onError(error: DeviceMessengerException)
}
