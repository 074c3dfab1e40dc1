/*
 * Adapts a Retrofit call to Cancellable, so cancelling this wrapper cancels that call's request.
 */
package com.lansalor.retrofit.utils

import com.lansalor.base.async.Cancellable

import retrofit2.Call

internal class CancellableRetrofitCall(
    private val call: Call<*>
) : Cancellable {
    override fun cancel() {
        call.cancel()
    }
}
