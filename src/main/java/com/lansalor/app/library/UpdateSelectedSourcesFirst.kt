/*
 * Calls the presenter's updateSelectedSources and logs any Throwable it throws instead of
 * rethrowing, so nothing reaches the caller.
 */
package com.lansalor.app.library

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.updateSelectedSourcesFirst(presenter: LibraryNewPresenter) {
    try {
        presenter.updateSelectedSources()
    } catch (e: Throwable) {
        ArloLog.e(TAG, "Error while updating selected sources", e)
    }
}
