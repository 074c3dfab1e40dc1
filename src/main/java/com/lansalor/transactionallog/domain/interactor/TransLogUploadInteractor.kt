package com.lansalor.transactionallog.domain.interactor

import android.util.Log
import com.lansalor.transactionallog.domain.repository.TransLogRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TransLogUploadInteractor (private val transLogRepo: TransLogRepo) {
    /**
     * This scope is never cancelled here, so a launched upload keeps running unless the returned
     * Job is cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Fetches all event logs from Local storage, uploads them to remote storage and than deletes them.
     */
    fun uploadAllEvents(): Job = scope.launch {
        try {
            transLogRepo.uploadAllEvents()
        } catch (throwable: Throwable) {
            Log.d("TransLogUpload", "Logs upload failed.", throwable)
        }
    }
}
