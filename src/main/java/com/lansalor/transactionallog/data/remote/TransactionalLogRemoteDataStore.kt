/*
 * Sends transactional log events to a remote server: each write converts the events into a Logs
 * message with the adapter, encodes it as a protobuf request body and posts it through the remote
 * API to the "log" path under the base endpoint.
 */
package com.lansalor.transactionallog.data.remote

import com.lansalor.logging.proto.Logs
import com.lansalor.transactionallog.domain.datastore.TransactionalLogWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

internal class TransactionalLogRemoteDataStore(
    private val transactionalLogRemoteApi: TransactionalLogRemoteApi,
    private val baseEndpoint: () -> String,
) : TransactionalLogWriteDataStore {

    private val adapter = TransactionalLogEventProtoListAdapter()

    override suspend fun addEvent(event: TransactionalLogEvent) {
        val logs = adapter.convert(listOf(event))
        transactionalLogRemoteApi.log(
            endPoint,
            logs.toRequestBody(),
        )
    }

    override suspend fun addEvents(events: List<TransactionalLogEvent>) {
        val logs = adapter.convert(events)
        transactionalLogRemoteApi.log(
            endPoint,
            logs.toRequestBody(),
        )
    }

    private fun Logs.toRequestBody(): RequestBody =
        RequestBody.create("application/x-protobuf".toMediaTypeOrNull(), encode())

    /**
     * Computed on every access, so a changed base endpoint takes effect on the next upload; "log"
     * is appended as is, with no separator added.
     */
    private val endPoint: String
        get() = "${baseEndpoint()}log"
}
