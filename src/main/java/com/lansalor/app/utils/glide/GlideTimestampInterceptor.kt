/*
 * OkHttp interceptor that passes the response's request URL and its Last-Modified time in epoch
 * milliseconds to a callback, and returns the response unchanged.
 */
package com.lansalor.app.utils.glide

import okhttp3.Interceptor
import okhttp3.Response

class GlideTimestampInterceptor(
    private val onTimestampObtained: (url: String, timestamp: Long) -> Unit
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // This is null when the header is missing or unparsable, and the callback is then skipped.
        val lastModified = response.headers.getDate("Last-Modified")?.time

        if (lastModified != null) {
            val url = response.request.url.toString()
            onTimestampObtained(url, lastModified)
        }

        return response
    }
}
