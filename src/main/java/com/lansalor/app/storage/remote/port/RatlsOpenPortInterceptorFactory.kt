/*
 * Builds a RatlsOpenPortInterceptor for the base station registered under the given device id, and
 * returns null when there is no such base station.
 */
package com.lansalor.app.storage.remote.port

import com.lansalor.devices.DeviceUtils
import com.lansalor.ratls.connection.client.interceptor.RatlsInterceptorFactory
import okhttp3.Interceptor

class RatlsOpenPortInterceptorFactory : RatlsInterceptorFactory {

    override fun create(deviceId: String): Interceptor? {
        return DeviceUtils.getInstance().getBaseStation(deviceId)?.run {
            RatlsOpenPortInterceptor(this)
        }
    }
}
