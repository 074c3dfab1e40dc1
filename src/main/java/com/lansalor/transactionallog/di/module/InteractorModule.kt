/*
 * Builds the three interactors, each receiving its own dagger Lazy of the repository. The
 * repository, and with it the database and stores it pulls in, is therefore only built when an
 * interactor calls get(). None of the provide methods is scoped, so each injection returns a new
 * interactor.
 */
package com.lansalor.transactionallog.di.module

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import com.lansalor.transactionallog.domain.interactor.AddTransactionalLogEventInteractor
import com.lansalor.transactionallog.domain.interactor.UploadAllTransactionalLogsInteractor
import com.lansalor.transactionallog.domain.interactor.UploadTransactionLogsInteractor
import dagger.Lazy
import dagger.Module
import dagger.Provides

@Module
internal class InteractorModule {

    /**
     * Dagger's Lazy caches the instance after its first get(), but only within this one Lazy
     * handle.
     */
    @Provides
    fun provideAddLogInteractor(
        repositoryProvider: Lazy<TransactionalLoggingRepository>
    ): AddTransactionalLogEventInteractor {
        return AddTransactionalLogEventInteractor(repositoryProvider)
    }

    @Provides
    fun provideUploadAllLogsInteractor(
        repositoryProvider: Lazy<TransactionalLoggingRepository>
    ): UploadAllTransactionalLogsInteractor {
        return UploadAllTransactionalLogsInteractor(repositoryProvider)
    }

    @Provides
    fun provideUploadTransactionLogsInteractor(
        repositoryProvider: Lazy<TransactionalLoggingRepository>
    ): UploadTransactionLogsInteractor {
        return UploadTransactionLogsInteractor(repositoryProvider)
    }
}
