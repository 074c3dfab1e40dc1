/*
 * Reloads a source's metadata with the REFRESH cache policy and hands the result to the presenter,
 * passing selectDate through on success.
 */
package com.lansalor.app.library

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetMetadataInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshMetadataRequest(
    presenter: LibraryNewPresenter,
    source: Source,
    selectDate: Boolean
) {
    runCatching {
        GetMetadataInteractor(source, CachePolicy.REFRESH).invoke()
    }.onFailure {
        presenter.onLoadingFailed()
        ArloLog.e(
            tag = TAG,
            message = "Error when getting metadata ${it.message}",
            throwable = it
        )
    }.onSuccess {
        presenter.onLoadingSuccess(it, source, selectDate)
    }
}
