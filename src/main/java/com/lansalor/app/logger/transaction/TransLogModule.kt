/*
 * Builds the shared transactional-log repository once, from the app's server URL, the stored token
 * and the logging feature flag. initialize must run before any TransLogger is created, because
 * TransLogger reads transLogRepo when it is constructed.
 */
package com.lansalor.app.logger.transaction

import com.lansalor.app.di.Module
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.transactionallog.data.remote.TransLogUploadConfiguration
import com.lansalor.transactionallog.domain.repository.TransLogRepo
import com.lansalor.transactionallog.domain.repository.TransLogRepoFactory
import okhttp3.logging.HttpLoggingInterceptor

object TransLogModule : Module {

    /**
     * If this is read before initialize runs, it throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var transLogRepo: TransLogRepo

    override fun initialize(app: AppSingleton) {
        // The endpoint is the URL up to "hmsweb", so "a/hmsweb/b" gives "a/". If "hmsweb" is
        // absent, the whole URL is used.
        val transLogUploadConfiguration = TransLogUploadConfiguration(
            getEndpoint = { app.vuezoneUrl.substringBefore("hmsweb") },
            getToken = { VuezoneModel.getTokenFromStaticStorage() }
        )

        transLogRepo = TransLogRepoFactory(
            transLogUploadConfiguration = transLogUploadConfiguration,
            loggingInterceptorLevel = if (FeatureAvailability.isLoggingEnabled()) {
                HttpLoggingInterceptor.Level.BASIC
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        ).create()
    }
}
