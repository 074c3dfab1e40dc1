/*
 * Write-only store that uploads at once. Each call converts the events to a protobuf batch,
 * serializes it with the protobuf media type and POSTs it to the endpoint. The base endpoint is
 * read again on every call.
 */
package com.lansalor.transactionallog.data.remote

import com.lansalor.logging.proto.Logs
import com.lansalor.transactionallog.domain.datastore.TransLogWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransLogEvent

import okhttp3.MediaType
import okhttp3.RequestBody

internal class TransLogRemoteDataStore(
    private val transLogRemoteApi: TransLogRemoteApi,
    private val baseEndpoint: () -> String,
) : TransLogWriteDataStore {

    private val adapter = TransLogEventProtoListAdapter()

    override suspend fun addEvent(event: TransLogEvent) {
        adapter.convert(listOf(event)).let { protobuf -> transLogRemoteApi.log(getEndPoint(), toRequestBody(protobuf)) }
    }

    override suspend fun addEvents(events: List<TransLogEvent>) {
        adapter.convert(events).let { protobuf -> transLogRemoteApi.log(getEndPoint(), toRequestBody(protobuf)) }
    }

    private fun toRequestBody(logs: Logs): RequestBody = RequestBody.create(
        MediaType.parse("application/x-protobuf"),
        logs.toByteArray(),
    )

    /**
     * No slash is inserted, so a base of "/api/" gives "/api/log".
     */
    private fun getEndPoint(): String = "${baseEndpoint()}log"
}
