/*
 * Wraps a Retrofit call so that the result of an asynchronous request is handed to a pluggable
 * processor, which turns the raw body of type In into the Out seen by the caller. Successful
 * responses with a body go to the processor's success path. HTTP errors and transport failures are
 * first turned into a NetworkCallException and sent to its failure path. Error bodies are decoded
 * through a BaseResponse converter, and the final callback is posted to the Retrofit callback
 * executor when one exists.
 */
package com.lansalor.networking.configurator.retrofit.adapter.base

import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.base.error.ApiException
import com.lansalor.networking.base.error.NetworkCallException
import com.lansalor.networking.base.error.NetworkingException
import com.lansalor.networking.base.error.ParsingException

import java.lang.reflect.Type
import java.util.concurrent.Executor

import okhttp3.Request
import okhttp3.ResponseBody

import okio.Timeout

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response

class BaseCallAdapter<In, Out>(
    private val bodyConverter: Converter<ResponseBody, BaseResponse<*>>,
    private val responseType: Type,
    private val callResponseProcessorFactory: () -> CallResponseProcessor<In, Out>,
    private val callbackExecutor: Executor?
) : CallAdapter<In, Call<Out>> {

    /**
     * Decides what the caller receives. It is handed the wrapping call and a callback that already
     * dispatches to the executor, and it must invoke that callback itself.
     */
    interface CallResponseProcessor<In, Out> {

        fun onSuccess(
            call: Call<Out>,
            response: Response<In>,
            body: In,
            callback: Callback<Out>
        )

        fun onFailure(call: Call<Out>, error: NetworkCallException, callback: Callback<Out>)
    }

    private companion object {
        const val TAG = "BaseCallAdapter"
    }

    override fun responseType() = responseType

    /**
     * A new processor is created per adapted call, so a processor may keep state tied to a single
     * request.
     */
    override fun adapt(call: Call<In>): Call<Out> =
        AdaptedCall(call, callResponseProcessorFactory.invoke())

    inner class AdaptedCall(
        private val delegate: Call<In>,
        private val callResponseProcessor: CallResponseProcessor<In, Out>,
    ) : Call<Out> {

        override fun enqueue(callback: Callback<Out>) {
            // Processor code runs on the thread that delivered the delegate's result; only this
            // final hop to the caller goes through the executor.
            val executorCallback = object : Callback<Out> {

                override fun onResponse(call: Call<Out>, response: Response<Out>) {
                    executeCallback {
                        callback.onResponse(call, response)
                    }
                }

                override fun onFailure(call: Call<Out>, t: Throwable) {
                    ArloLog.i(TAG, "Call - ${call.request()} failed with $t")
                    executeCallback {
                        callback.onFailure(call, t)
                    }
                }
            }

            delegate.enqueue(object : Callback<In> {

                override fun onResponse(call: Call<In>, response: Response<In>) {
                    val body = response.body()
                    // A 2xx response with a null body, such as a 204, is treated as a failure. Its
                    // errorBody is null, so it becomes a NetworkingException reading "Response has
                    // no body, code: 204".
                    if (response.isSuccessful && body != null) {
                        callResponseProcessor.onSuccess(
                            this@AdaptedCall,
                            response,
                            body,
                            executorCallback
                        )
                    } else {
                        callResponseProcessor.onFailure(
                            this@AdaptedCall,
                            errorBodyToError(response.code(), response.errorBody()),
                            executorCallback
                        )
                    }
                }

                override fun onFailure(call: Call<In>, t: Throwable) {
                    // An HttpException still carries a status code and possibly an error body, so
                    // it is decoded like an unsuccessful response. Any other throwable is wrapped
                    // as a generic network failure.
                    val error = when (t) {
                        is HttpException -> {
                            errorBodyToError(
                                responseCode = t.code(),
                                errorBody = t.response()?.errorBody()
                            )
                        }
                        else -> {
                            NetworkingException(message = "Network call failed", cause = t)
                        }
                    }
                    callResponseProcessor.onFailure(this@AdaptedCall, error, executorCallback)
                }

                // Only a body that decodes to BaseResponse.Error becomes an ApiException. Any
                // other decoded variant, or an exception from the converter, becomes a
                // ParsingException that includes the code and the body text.
                private fun errorBodyToError(
                    responseCode: Int,
                    errorBody: ResponseBody?,
                ): NetworkCallException {
                    errorBody ?: return NetworkingException(
                        message = "Response has no body, code: $responseCode",
                        cause = null
                    )
                    return try {
                        when (val response = bodyConverter.convert(errorBody)) {
                            is BaseResponse.Error -> toNetworkException(response)
                            else -> ParsingException(
                                message = "Failed to parse error body, code: $responseCode, body: ${errorBody.string()}",
                                t = null
                            )
                        }
                    } catch (e: Exception) {
                        ParsingException(
                            message = "Failed to parse error body, code: $responseCode, body: ${errorBody.string()}",
                            t = e
                        )
                    }
                }

                private fun toNetworkException(error: BaseResponse.Error) = ApiException(error)
            })
        }

        // With no executor, the callback runs directly on the current thread.
        private fun executeCallback(block: () -> Unit) {
            callbackExecutor?.execute { block() } ?: block()
        }

        // The clone gets its own processor from the factory, matching what adapt does for a new
        // call.
        override fun clone(): Call<Out> =
            AdaptedCall(delegate.clone(), callResponseProcessorFactory.invoke())

        // Synchronous execution always throws, so callers must use enqueue.
        override fun execute(): Response<Out> = throw NotImplementedError("Operation is not supported")

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
