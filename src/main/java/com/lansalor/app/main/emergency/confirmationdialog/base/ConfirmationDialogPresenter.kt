/*
 * A presenter loads the items for a confirmation dialog on the IO dispatcher as soon as a view is
 * bound. A load failure is shown as an alert, while a successful load is stored in items and
 * passed to the view, and the progress spinner is hidden in both cases. confirmWithData shows
 * progress and hands the user's selection to the subclass's doRequest.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SelectedData
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ConfirmationDialogPresenter : BasePresenter<ConfirmationDialogView>() {
    /**
     * Reading this before a load has succeeded throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<ConfirmationItemDataModel>

    protected abstract suspend fun loadItems(): List<ConfirmationItemDataModel>

    override fun bind(view: ConfirmationDialogView) {
        super.bind(view)

        presenterScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    loadItems()
                }
            }

            result.exceptionOrNull()?.let {
                // The message is the localized resource string, falling back to the exception
                // message and then to toString.
                val messageId = view.getAndroidResources()?.getString(
                    com.lansalor.commonresources.R.string.ae625506b3a2254400a721807bd59f982
                ) ?: it.message ?: it.toString()
                view.showFailedAlertDialog(messageId)
            }

            if (result.isSuccess) {
                items = result.getOrThrow()
                view.showItems(items)
            }

            // Runs after both the failure path and the success path.
            view.setProgressVisible(false)
        }
    }

    protected abstract fun doRequest(selectedData: SelectedData)

    /**
     * Shows progress first, so the subclass's doRequest is responsible for hiding it again when
     * done.
     */
    open fun confirmWithData(selectedData: SelectedData) {
        view?.setProgressVisible(true)
        doRequest(selectedData)
    }
}
