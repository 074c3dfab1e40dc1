/*
 * Reloads one date's recordings from a source with the REFRESH cache policy, then updates the view
 * and turns off the presenter's progress flow.
 */
package com.lansalor.app.library

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodInteractor
import com.lansalor.app.library.domain.SetMetadataDaySyncInteractor

private suspend fun recordingAfterDateSelectedRequest(presenter: LibraryNewPresenter, source: Source, date: String) {
    runCatching {
        GetAllRecordingsForTimePeriodInteractor(source, CachePolicy.REFRESH, date).invoke()
    }.onFailure {
        presenter.progressFlow.emit(false)
        presenter.libraryNewView?.setLoadingRecordings(false)
        presenter.libraryNewView?.setLoadingRecordingsFailed()
    }.onSuccess {
        presenter.libraryNewView?.setLoadingRecordings(false)
        // The list is rebuilt from getAllDayRecordings for the same date; progress is turned off
        // only after SetMetadataDaySyncInteractor for that date returns.
        presenter.refreshRecordings(presenter.getAllDayRecordings(date))
        SetMetadataDaySyncInteractor(source, date, true).invoke()
        presenter.progressFlow.emit(false)
    }
}
