/*
 * Starts an upload of all stored transactional log events as a coroutine on the main dispatcher,
 * and logs any failure as a warning instead of throwing it.
 */
package com.lansalor.transactionallog.domain.interactor

import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.domain.repository.TransactionalLogRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class TransactionalLogUploadInteractor(
    private val transactionalLogRepo: TransactionalLogRepo,
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    fun uploadAllEvents(): Job {
        // The returned Job lets callers wait for the upload or cancel it.
        return scope.launch {
            try {
                transactionalLogRepo.uploadAllEvents()
            } catch (t: Throwable) {
                ArloLog.w(TAG, "Logs upload failed.", t)
            }
        }
    }

    private companion object {
        const val TAG = "TransactionalLogUpload"
    }
}
