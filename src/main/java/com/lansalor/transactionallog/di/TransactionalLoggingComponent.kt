/*
 * Public entry point of the transactional logging graph, exposing three interactors: adding an
 * event, uploading all queued events and uploading one transaction's events. The implementation
 * types behind them stay internal.
 */
package com.lansalor.transactionallog.di

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.transactionallog.domain.interactor.AddTransactionalLogEventInteractor
import com.lansalor.transactionallog.domain.interactor.UploadAllTransactionalLogsInteractor
import com.lansalor.transactionallog.domain.interactor.UploadTransactionLogsInteractor

interface TransactionalLoggingComponent : BaseComponent {

    fun provideAddTransactionalLogEventInteractor(): AddTransactionalLogEventInteractor

    fun provideUploadAllTransactionalLogsInteractor(): UploadAllTransactionalLogsInteractor

    fun provideUploadTransactionLogsInteractor(): UploadTransactionLogsInteractor
}
