/*
 * Builds a TransLogRepo wired to a Realm-backed cache and a Retrofit remote store. create() opens
 * the default Realm instance and builds a fresh OkHttp and Retrofit stack on each call. The token
 * interceptor is added before the logging one, so logged requests already carry the auth headers.
 */
package com.lansalor.transactionallog.domain.repository

import android.util.Log
import com.lansalor.transactionallog.data.local.TransLogCacheDataStore
import com.lansalor.transactionallog.data.remote.TransLogRemoteApi
import com.lansalor.transactionallog.data.remote.TransLogRemoteDataStore
import com.lansalor.transactionallog.data.remote.TransLogUploadConfiguration
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class TransLogRepoFactory(private val transLogUploadConfiguration: TransLogUploadConfiguration,
                          private val loggingInterceptorLevel: HttpLoggingInterceptor.Level) {
    
    private fun getTransLogRemoteApi(): TransLogRemoteApi {
        val logger = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Log.d("TransLogRepoFactory", message)
            }
        })
        // The level passed in controls how much of each request and response is written to Logcat
        // under the TransLogRepoFactory tag.
        logger.setLevel(loggingInterceptorLevel)
        
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(TransLogTokenInterceptor(transLogUploadConfiguration.getToken))
            .addInterceptor(logger)
            .build()
        
        val retrofit = Retrofit.Builder()
            .baseUrl(transLogUploadConfiguration.getEndpoint())
            .client(okHttpClient)
            .build()
        
        return retrofit.create(TransLogRemoteApi::class.java)
    }
    
    fun create(): TransLogRepo {
        val defaultLocalInstance = Realm.getDefaultInstance()
        val storeCacheStore = TransLogCacheDataStore(defaultLocalInstance, Dispatchers.Main)
        // getEndpoint is a function-typed property: baseUrl takes the value it returns at build
        // time, while the remote store receives the function itself.
        val cacheRemoteStore = TransLogRemoteDataStore(getTransLogRemoteApi(), transLogUploadConfiguration.getEndpoint)
        
        return TransLogRepo(storeCacheStore, cacheRemoteStore)
    }
}
