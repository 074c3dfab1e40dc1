/*
 * Adapts a Retrofit call to the Cancellable interface by forwarding cancel.
 */
package com.lansalor.ratls.utils

import com.lansalor.base.async.Cancellable

import retrofit2.Call

class CancellableRetrofitCall<T>(private val call: Call<T>): Cancellable {
    override fun cancel() {
        call.cancel()
    }
}
