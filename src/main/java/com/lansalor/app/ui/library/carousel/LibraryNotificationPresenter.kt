/*
 * Loads the recordings behind a notification once a view binds and hands them to that view. The
 * view is closed when the ids are missing, the load fails or no items come back. The loading
 * indicator starts before the interactor runs and stops in both callbacks. The pending work is
 * collected so that unbind can cancel it.
 */
package com.lansalor.app.ui.library.carousel

import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.domain.GetRecordingForNotificationInteractor
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.base.clean.ui.BasePresenter

class LibraryNotificationPresenter(private var collapseId: String?, private val recordingId: String?) :
    BasePresenter<LibraryNotificationView>() {

    private val composeCancellable = ComposeCancellable()

    override fun bind(view: LibraryNotificationView) {
        super.bind(view)
        getNotificationRecording(collapseId, recordingId)
    }

    private fun getNotificationRecording(collapseId: String?, recordingId: String?) {
        // The interactor needs both ids, so if either is null the view is finished without showing
        // a loader.
        if (collapseId == null || recordingId == null) {
            view?.finish()
            return
        }

        view?.startLoading()
        composeCancellable.add(
            GetRecordingForNotificationInteractor(collapseId = collapseId,
                recordingId = recordingId,
                callback = {
                    refreshRecording(it)
                    view?.stopLoading()
                },
                errorCallback = {
                    view?.finish()
                    view?.stopLoading()
                }
            ).invoke())
    }

    private fun refreshRecording(items: List<BaseDayRecordingItem>?) {
        if (items == null) {
            view?.finish()
            return
        }

        view?.setItems(items)
    }

    override fun unbind() {
        super.unbind()

        composeCancellable.cancel()
    }
}
