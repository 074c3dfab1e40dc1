/*
 * Intercepts every outgoing OkHttp request and sends a rebuilt copy with auth headers instead. The
 * token provider is called per request, so a changed token is used from the next call on.
 */
package com.lansalor.transactionallog.domain.repository

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TransactionalLogTokenInterceptor(val tokenProvider: () -> String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(provideRequestWithHeaders(chain.request()))
    }

    private fun provideRequestWithHeaders(original: Request): Request {
        // header() replaces, rather than appends to, any value of the same name already on the
        // request.
        val requestBuilder = original.newBuilder()
            .header("Authorization", tokenProvider())
            .header("Auth-Version", "2")
            .header(
                "User-Agent",
                System.getProperties().getProperty("http.agent")
            )
            .method(original.method, original.body)
        return requestBuilder.build()
    }
}
