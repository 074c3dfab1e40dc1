package com.lansalor.ratls.connection.client.interceptor

import okhttp3.Interceptor

fun interface RatlsInterceptorFactory {

    /**
     * Builds an OkHttp interceptor bound to the given device id, or null to add none.
     */
    fun create(deviceId: String): Interceptor?
}
