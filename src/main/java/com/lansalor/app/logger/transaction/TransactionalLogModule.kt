/*
 * Provides a transactional log repository that is built lazily on first access. The build combines
 * an upload configuration, an HTTP logging level and the database's realm, and it runs only once.
 */
package com.lansalor.app.logger.transaction

import com.lansalor.app.Database.di.DatabaseModule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.transactionallog.data.remote.TransactionalLogUploadConfiguration
import com.lansalor.transactionallog.domain.repository.TransactionalLogRepo
import com.lansalor.transactionallog.domain.repository.TransactionalLogRepoFactory

import okhttp3.logging.HttpLoggingInterceptor

class TransactionalLogModule(app: AppSingleton, databaseModule: DatabaseModule) : Module {
    val transactionalLogRepo: Lazy<TransactionalLogRepo> = lazy {
        // The endpoint and token are lambdas, so they read the current URL and token at upload
        // time. The endpoint is the vuezone URL cut before the first "hmsweb", or the whole URL if
        // "hmsweb" is absent.
        val transactionalLogUploadConfiguration = TransactionalLogUploadConfiguration(
            getEndpoint = { app.vuezoneUrl.substringBefore("hmsweb") },
            getToken = { VuezoneModel.getTokenFromStaticStorage() },
        )
        // The flag is read once when the lazy value is built, so later changes to it do not alter
        // the logging level.
        val logLevel = if (FeatureAvailability.isSensitiveLoggingEnabled()) {
            HttpLoggingInterceptor.Level.BODY   // log everything
        } else {
            HttpLoggingInterceptor.Level.NONE   // log nothing
        }
        // Realm is passed as a provider lambda rather than an instance, so the repository fetches
        // it from the database module each time it needs it.
        TransactionalLogRepoFactory(
            transactionalLogUploadConfiguration,
            logLevel,
            realmProvider = { databaseModule.realm },
        ).create()
    }
}
