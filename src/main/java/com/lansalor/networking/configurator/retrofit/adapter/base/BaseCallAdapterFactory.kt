/*
 * Retrofit call adapter factory that claims only Call<T> return types and builds a BaseCallAdapter
 * for them, leaving the body type and the processor to subclasses.
 */
package com.lansalor.networking.configurator.retrofit.adapter.base

import com.lansalor.networking.base.BaseResponse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

abstract class BaseCallAdapterFactory<CallIn, CallOut>: CallAdapter.Factory() {

    abstract fun createCallResponseProcessor(): BaseCallAdapter.CallResponseProcessor<CallIn, CallOut>

    abstract fun getResponseBodyType(
        callType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Type?

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        //we only care about normal retrofit calls
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
            return null
        }

        // For Call<Foo> this is Foo. A null from getResponseBodyType makes this factory decline,
        // so Retrofit tries the next factory.
        val callType = getParameterUpperBound(0, returnType)
        val responseBodyType = getResponseBodyType(
            callType = callType,
            annotations = annotations,
            retrofit = retrofit
        ) ?: return null

        // Error bodies are decoded as BaseResponse<Void>, since only the error variant is used and
        // its payload type does not matter.
        val bodyConverter = retrofit
            .responseBodyConverter<BaseResponse<*>>(
                BaseResponseParameterizedType(Void::class.java),
                annotations
            )

        // Passing the method reference lets the adapter create a fresh processor for each call.
        return BaseCallAdapter(
            bodyConverter = bodyConverter,
            responseType = responseBodyType,
            callResponseProcessorFactory = ::createCallResponseProcessor,
            callbackExecutor = retrofit.callbackExecutor()
        )
    }
}
