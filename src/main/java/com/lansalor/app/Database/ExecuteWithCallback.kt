package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlin.coroutines.cancellation.CancellationException

/**
 * Executes action with database and invokes callback on success/error.
 * 
 * @param action The suspending action to execute with the database
 * @param callback Optional callback for success/error notification
 */
internal suspend fun DatabaseModelController.executeWithCallback(
    action: suspend (AppDatabase) -> Unit,
    callback: DatabaseModelController.DatabaseCallback?
) {
    try {
        action(appDatabase)
        // If onSuccess throws, it is caught below and onError is also called.
        callback?.onSuccess()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Failures other than cancellation are logged and passed to the callback, never rethrown.
        ArloLog.w(TAG, "Error executing with callback", e)
        callback?.onError(e)
    }
}
