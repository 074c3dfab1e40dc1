/*
 * Supplies a RatlsTokenInterceptor for the base station with the given device id, or null when
 * DeviceUtils finds none.
 */
package com.lansalor.app.storage.remote.token

import com.lansalor.devices.DeviceUtils
import com.lansalor.ratls.connection.client.interceptor.RatlsInterceptorFactory
import okhttp3.Interceptor

class RatlsTokenInterceptorFactory : RatlsInterceptorFactory {
    override fun create(deviceId: String): Interceptor? {
        return DeviceUtils.getInstance().getBaseStation(deviceId)?.let {
            return@create RatlsTokenInterceptor(it)
        }
    }
}
