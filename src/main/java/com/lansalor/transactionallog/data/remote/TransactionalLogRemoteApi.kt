package com.lansalor.transactionallog.data.remote

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

internal interface TransactionalLogRemoteApi {

    /**
     * The body must already hold serialized protobuf bytes, and the call returns no payload.
     */
    @POST("/log")
    suspend fun log(@Body serializedProtoBufMessage: RequestBody)
}
