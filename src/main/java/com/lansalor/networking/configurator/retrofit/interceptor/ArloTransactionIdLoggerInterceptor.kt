/*
 * Logs the x-transaction-id header of each request before it is sent, then the same header and
 * status code of its response. Any exception thrown while doing this is rethrown as an IOException
 * that wraps the original.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.logger.ArloLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class ArloTransactionIdLoggerInterceptor : Interceptor {

    companion object {
        private const val TAG = "LoggerInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            // A missing header reads as null and is logged as "null" rather than failing.
            ArloLog.i(TAG, "HttpClient. Request. x-transaction-id: ${request.headers["x-transaction-id"]}")
            val response = chain.proceed(request)
            ArloLog.i(TAG, "HttpClient. Response. x-transaction-id: ${response.headers["x-transaction-id"]} Code: ${response.code}")
            return response
        } catch (e: Exception) {
            // Runtime failures from the chain are also converted, so callers see only an
            // IOException as the failure type.
            throw IOException("Error during interception execution", e)
        }

    }
}
