package com.lansalor.transactionallog.domain.interactor

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import dagger.Lazy

/**
 * Uploads the queued log events of one transaction; the others stay queued.
 */
class UploadTransactionLogsInteractor(
    private val repository: Lazy<TransactionalLoggingRepository>
) {
    suspend operator fun invoke(transactionId: String) {
        repository.get().uploadEventsForTransaction(transactionId)
    }
}
