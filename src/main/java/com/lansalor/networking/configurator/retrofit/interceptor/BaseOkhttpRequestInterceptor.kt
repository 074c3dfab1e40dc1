package com.lansalor.networking.configurator.retrofit.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor that only changes the outgoing request: subclasses add to a builder made from the
 * original request, and the built request goes on down the chain.
 */
internal abstract class BaseOkhttpRequestInterceptor : Interceptor {

    abstract fun Request.Builder.intercept(originalRequest: Request): Request.Builder

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val request = originalRequest.newBuilder().intercept(originalRequest).build()
        return chain.proceed(request)
    }
}
