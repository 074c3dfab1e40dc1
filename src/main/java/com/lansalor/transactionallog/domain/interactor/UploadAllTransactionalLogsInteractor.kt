package com.lansalor.transactionallog.domain.interactor

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import dagger.Lazy

/**
 * Uploads every queued log event; they leave the queue once uploaded.
 */
class UploadAllTransactionalLogsInteractor(
    private val repository: Lazy<TransactionalLoggingRepository>
) {
    suspend operator fun invoke() {
        repository.get().uploadAllEvents()
    }
}
