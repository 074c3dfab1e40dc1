/*
 * Passes each Boolean a collected flow emits on to the presenter's view as its loading state, when
 * a view is attached.
 */
package com.lansalor.app.library

import kotlinx.coroutines.flow.FlowCollector

private class LoadingCollector(private val presenter: LibraryNewPresenter) : FlowCollector<Boolean> {

    override suspend fun emit(isLoading: Boolean) {
        presenter.libraryNewView?.setLoading(isLoading)
    }
}
