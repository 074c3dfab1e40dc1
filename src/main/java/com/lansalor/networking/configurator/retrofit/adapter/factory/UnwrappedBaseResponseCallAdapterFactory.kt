/*
 * Lets service methods declare only the payload type while the server sends a BaseResponse
 * envelope. getResponseBodyType swaps the declared type for BaseResponseParameterizedType. The
 * processor then unwraps the envelope: Success becomes an ordinary response carrying only the
 * data, and Error becomes an ApiException failure. Methods marked with CustomReturnType, or
 * declaring BaseResponse or Unit themselves, get null instead of a wrapped type.
 */
package com.lansalor.networking.configurator.retrofit.adapter.factory

import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.base.error.ApiException
import com.lansalor.networking.base.error.NetworkCallException
import com.lansalor.networking.configurator.retrofit.adapter.base.BaseCallAdapter
import com.lansalor.networking.configurator.retrofit.adapter.base.BaseCallAdapterFactory
import com.lansalor.networking.configurator.retrofit.adapter.base.BaseResponseParameterizedType
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.Type

class UnwrappedBaseResponseCallAdapterFactory : BaseCallAdapterFactory<BaseResponse<Any>, Any>() {

    override fun getResponseBodyType(
        callType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Type? {
        // Records whether the method carries CustomReturnType.
        var customAnnotation = false
        annotations.forEach { annotation ->
            if (annotation is CustomReturnType) {
                customAnnotation = true
                // return@forEach only moves on to the next annotation, so the loop keeps scanning;
                // the flag still ends up true.
                return@forEach
            }
        }
        // If the method opts out, already declares the envelope, or expects no body, the type is
        // not wrapped.
        if (customAnnotation ||
            CallAdapter.Factory.getRawType(callType) == BaseResponse::class.java ||
            CallAdapter.Factory.getRawType(callType) == Unit::class.java) {
            return null
        }
        // For example, a method declared to return User is given
        // BaseResponseParameterizedType(User) as its body type, matching the envelope the server
        // sends.
        return BaseResponseParameterizedType(callType)
    }

    override fun createCallResponseProcessor(): BaseCallAdapter.CallResponseProcessor<BaseResponse<Any>, Any> {
        return object : BaseCallAdapter.CallResponseProcessor<BaseResponse<Any>, Any> {
            override fun onSuccess(
                call: Call<Any>,
                response: Response<BaseResponse<Any>>,
                body: BaseResponse<Any>,
                callback: Callback<Any>
            ) {
                // Response.success builds a new successful response around body.data, so the
                // original status code and headers are not carried over.
                when (body) {
                    is BaseResponse.Success -> callback.onResponse(call, Response.success(body.data))
                    is BaseResponse.Error -> callback.onFailure(call, ApiException(body))
                }.let { /*makes the when exhaustive*/ }
            }

            override fun onFailure(
                call: Call<Any>,
                error: NetworkCallException,
                callback: Callback<Any>
            ) {
                // Transport and parsing failures pass through unchanged, so callers see the same
                // error type as with the default factory.
                callback.onFailure(call, error)
            }
        }
    }
}
