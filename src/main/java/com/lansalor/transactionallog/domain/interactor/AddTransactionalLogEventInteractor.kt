/*
 * Adds one event through the repository; the Lazy resolves it on the first call, and this
 * interactor reuses it afterwards.
 */
package com.lansalor.transactionallog.domain.interactor

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import dagger.Lazy

/**
 * Queues a log event for a later upload.
 */
class AddTransactionalLogEventInteractor(
    private val repository: Lazy<TransactionalLoggingRepository>
) {
    suspend operator fun invoke(event: TransactionalLogEvent) {
        repository.get().addEvent(event)
    }
}
