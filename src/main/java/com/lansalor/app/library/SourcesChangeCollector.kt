/*
 * Reacts to each value on a sources flow by checking the presenter's library source against the
 * available sources. If that source is gone, items are cleared and the presenter's refresh path
 * runs; otherwise items are cleared and metadata is read from cache. Either branch ends by giving
 * the view the source and whether more than one source exists.
 */
package com.lansalor.app.library

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetMetadataInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class SourcesChangeCollector(
    private val presenter: LibraryNewPresenter,
    private val scope: CoroutineScope
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val availableSources = presenter.getAvailableSources()
        val currentSource = presenter.getLibrarySource()
        // The selected source is gone: reload metadata instead of reading the cache
        if (!availableSources.contains(currentSource)) {
            presenter.clearItems()
            presenter.onRefreshMetadataRequest(true)
            // getLibrarySource is called again rather than reusing currentSource, so the view gets
            // whatever source the presenter holds after the refresh request.
            presenter.view?.setSource(presenter.getLibrarySource(), presenter.getSourcesAmount() > 1)
        } else {
            presenter.clearItems()
            runCatching {
                GetMetadataInteractor(currentSource, CachePolicy.CACHE).invoke()
            }.onFailure {
                presenter.onLoadingFailed()
                ArloLog.e(
                    tag = scope.TAG,
                    message = "Error when getting metadata ${it.message}",
                    throwable = it
                )
            }.onSuccess {
                // The true flag fills the slot where refreshMetadataRequest passes selectDate.
                presenter.onLoadingSuccess(it, currentSource, true)
            }
            // The multi-source flag comes from the list read at the start of emit, not from
            // getSourcesAmount.
            presenter.view?.setSource(currentSource, availableSources.size > 1)
        }
    }
}
