/*
 * Passes every call result straight through to the callback. The body type is the declared call
 * type itself, so no envelope is expected or stripped. The processor returned here is what
 * BaseCallAdapter uses to deliver successes and NetworkCallException failures.
 */
package com.lansalor.networking.configurator.retrofit.adapter.factory

import com.lansalor.networking.base.error.NetworkCallException
import com.lansalor.networking.configurator.retrofit.adapter.base.BaseCallAdapter
import com.lansalor.networking.configurator.retrofit.adapter.base.BaseCallAdapterFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.Type

class DefaultApiResponseCallAdapterFactory : BaseCallAdapterFactory<Any, Any>() {

    override fun createCallResponseProcessor() = object : BaseCallAdapter.CallResponseProcessor<Any, Any> {
        override fun onSuccess(
            call: Call<Any>,
            response: Response<Any>,
            body: Any,
            callback: Callback<Any>
        ) {
            // The original Response is forwarded, so status code, headers and body reach the
            // caller untouched.
            callback.onResponse(call, response)
        }

        override fun onFailure(call: Call<Any>, error: NetworkCallException, callback: Callback<Any>) {
            callback.onFailure(call, error)
        }
    }

    /**
     * The declared type is returned unchanged, so the converter parses the body directly into that
     * type.
     */
    override fun getResponseBodyType(callType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Type {
        return callType
    }
}
