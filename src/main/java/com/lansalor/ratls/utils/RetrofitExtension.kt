package com.lansalor.ratls.utils

import com.lansalor.ratls.connection.Result
import com.lansalor.ratls.connection.client.RatlsHttpClientFactory
import com.lansalor.ratls.connection.error.DefaultErrorParser
import com.lansalor.ratls.connection.error.ErrorParser
import com.lansalor.ratls.connection.error.Error

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extension that queues retrofit call with default error parsing - See [DefaultErrorParser]
 * Action calls are either called as success callback or error callback
 * Success callback is called if:
 * => response have success HTTP status code
 * => response body `isSuccess()`
 * Error callback is called otherwise
 */
fun <T : Result> Call<T>.enqueue(
        callback: (T) -> Unit,
        errorCallback: (Error) -> Unit,
): Call<T> = enqueue(DefaultErrorParser(), callback, errorCallback)

/**
 * Extension that queues retrofit call with custom error parser
 * Action calls are either called as success callback or error callback
 */
fun <T : Result> Call<T>.enqueue(
        errorParser: ErrorParser,
        callback: (T) -> Unit,
        errorCallback: (Error) -> Unit,
): Call<T> {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val result = response.body()
            // A missing body (Retrofit gives null for non-2xx replies) or an unsuccessful result
            // both go to the error parser.
            if (result?.isSuccess() == true) {
                callback.invoke(result)
            } else {
                errorCallback.invoke(errorParser.parse(response) ?: Error(message = ""))
            }
        }

        override fun onFailure(
                call: Call<T>,
                t: Throwable,
        ) {
            // Transport failures are logged and then reported directly, bypassing the error
            // parser.
            RatlsHttpClientFactory.configuration.logger.logError(error = Error(t.localizedMessage ?: "", t))
            errorCallback.invoke(Error(message = t.localizedMessage ?: "", throwable = t))
        }
    })

    // Returns the same call so the caller can still cancel it.
    return this
}
