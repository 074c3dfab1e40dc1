package com.lansalor.transactionallog.data.remote

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configurator.retrofit.RetrofitClientConfigurator
import com.lansalor.transactionallog.data.TransactionalLoggingRemoteDataStore
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

/**
 * Sends events to the backend's log endpoint as one serialized protobuf Logs message, through the
 * app's shared network configuration (base URL and authorization).
 */
class TransactionalLogRemoteDataStoreImpl @Inject constructor(
    networkConfiguration: NetworkClientConfiguration
) : TransactionalLoggingRemoteDataStore {

    private val api: TransactionalLogRemoteApi = RetrofitClientConfigurator()
        .configure(networkConfiguration)
        .create(TransactionalLogRemoteApi::class.java)

    private val adapter = TransactionalLogEventProtoListAdapter()

    override suspend fun addEvents(events: List<TransactionalLogEvent>) {
        val body = adapter.convert(events).encode().toRequestBody("application/x-protobuf".toMediaTypeOrNull())
        // "/log" resolves against the host of the configured base URL.
        api.log("/log", body)
    }
}
