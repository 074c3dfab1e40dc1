/*
 * Retrofit endpoint that POSTs a serialized protobuf body to a URL given on each call.
 */
package com.lansalor.transactionallog.data.remote

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface TransLogRemoteApi {
    @POST
    suspend fun log(
        @Url url: String,
        @Body serializedProtoBufMessage: RequestBody,
    )
}
