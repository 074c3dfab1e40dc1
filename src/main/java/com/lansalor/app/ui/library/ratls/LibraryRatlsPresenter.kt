/*
 * Presenter that, on bind, looks up one recording among the cached recordings for the focused day
 * and either shows it or closes the view. A match needs both the unique id and the creation time
 * to equal the focused values.
 */
package com.lansalor.app.ui.library.ratls

import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodFromCacheInteractor
import com.lansalor.base.clean.ui.BasePresenter
import java.util.Date

class LibraryRatlsPresenter(
    private var focusedDayDate: Date,
    private var focusedDate: Date,
    private var focusedUniqueId: String,
    private var source: Source
) : BasePresenter<LibraryRatlsView>() {

    private val composeCancellable = ComposeCancellable()

    override fun bind(view: LibraryRatlsView) {
        super.bind(view)

        // The lookup runs synchronously inside bind, and the cache is queried with the focused
        // day's epoch milliseconds.
        val recordingList = GetAllRecordingsForTimePeriodFromCacheInteractor(source, focusedDayDate.time)
            .invoke()
            .getLocalRecordingsList()
        val recordingItem = recordingList.firstOrNull { item ->
            item.uniqueId == focusedUniqueId && item.utcCreatedDate == focusedDate.time
        }

        // If nothing matches, including when the list is empty, the view is finished instead of
        // shown.
        if (recordingItem != null) {
            view.setItem(recordingItem)
        } else {
            view.finish()
        }
    }

    override fun unbind() {
        super.unbind()
        composeCancellable.cancel()
    }
}
