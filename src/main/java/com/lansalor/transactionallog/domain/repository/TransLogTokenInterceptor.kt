/*
 * Adds authorization and client headers to every outgoing OkHttp request, reading the token from
 * the provider on each call so a changed token is used without rebuilding the client.
 */
package com.lansalor.transactionallog.domain.repository

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * intercept request and to insert authorization header with token and other headers
 */
class TransLogTokenInterceptor(val tokenProvider: () -> String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(provideRequestWithHeaders(chain.request()))

    /**
     * header() replaces any existing value with the same name.
     */
    private fun provideRequestWithHeaders(original: Request): Request {
        return original
            .newBuilder()
            .header("Authorization", tokenProvider())
            .header("Auth-Version", "2")
            .header("User-Agent", System.getProperties().getProperty("http.agent"))
            .method(original.method, original.body)
            .build()
    }

}
