/*
 * Retrofit endpoint that POSTs an already serialized protobuf body to a URL supplied on each call.
 */
package com.lansalor.transactionallog.data.remote

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal interface TransactionalLogRemoteApi {

    @POST
    suspend fun log(@Url url: String, @Body serializedProtoBufMessage: RequestBody)
}
