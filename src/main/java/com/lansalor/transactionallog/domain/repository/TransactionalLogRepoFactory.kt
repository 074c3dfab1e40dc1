/*
 * Builds a TransactionalLogRepo wired to a Realm-backed cache on the main dispatcher and a
 * Retrofit-backed remote store. OkHttp runs its interceptors in the order they are added, so the
 * token interceptor sets the auth headers first. The logging interceptor then records the request
 * with those headers, at the configured level.
 */
package com.lansalor.transactionallog.domain.repository

import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.data.local.TransactionalLogCacheDataStore
import com.lansalor.transactionallog.data.remote.TransactionalLogRemoteApi
import com.lansalor.transactionallog.data.remote.TransactionalLogRemoteDataStore
import com.lansalor.transactionallog.data.remote.TransactionalLogUploadConfiguration
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class TransactionalLogRepoFactory(
    private val transactionalLogUploadConfiguration: TransactionalLogUploadConfiguration,
    private val loggingInterceptorLevel: HttpLoggingInterceptor.Level,
    private val realmProvider: () -> Realm,
) {
    private fun getTransactionalLogRemoteApi(): TransactionalLogRemoteApi {
        val loggingInterceptor =
            HttpLoggingInterceptor { ArloLog.d(this::class.simpleName!!, it) }.also {
                it.level = loggingInterceptorLevel
            }
        val okHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(
                    TransactionalLogTokenInterceptor(
                        transactionalLogUploadConfiguration.getToken
                    )
                )
                .addInterceptor(loggingInterceptor)
                .build()
        val retrofit =
            Retrofit.Builder()
                .baseUrl(transactionalLogUploadConfiguration.getEndpoint())
                .client(okHttpClient)
                .build()
        return retrofit.create(TransactionalLogRemoteApi::class.java)
    }

    fun create(): TransactionalLogRepo {
        // Each call builds a new OkHttp client and Retrofit instance. The endpoint getter is
        // passed on uncalled, so the remote store can read it later.
        return TransactionalLogRepo(
            TransactionalLogCacheDataStore(
                realmProvider,
                Dispatchers.Main
            ),
            TransactionalLogRemoteDataStore(
                getTransactionalLogRemoteApi(),
                transactionalLogUploadConfiguration.getEndpoint,
            )
        )
    }
}
