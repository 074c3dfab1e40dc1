/*
 * Runs updateSelectedSources on the presenter, catching and logging any Throwable so the failure
 * does not propagate to the caller.
 */
package com.lansalor.app.library

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.updateSelectedSourcesSecond(presenter: LibraryNewPresenter) {
    try {
        presenter.updateSelectedSources()
    } catch (e: Throwable) {
        ArloLog.e(TAG, "Error while updating selected sources", e)
    }
}
