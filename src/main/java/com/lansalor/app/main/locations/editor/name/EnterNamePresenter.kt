/*
 * Checks the location name as it changes and sets up the name screen for the navigation flow it
 * was opened in.
 */
package com.lansalor.app.main.locations.editor.name

import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.base.EditorPresenter

/**
 * Presenter for [EnterNameFragment].
 */
class EnterNamePresenter(
    private val editData: LocationEditData,
    private val flowType: NavigationFlowType
) : EditorPresenter<String, EnterNameView>(editData) {

    companion object {
        private const val LOCATION_NAME_MAX_LENGTH = 30
    }

    override fun bind(view: EnterNameView) {
        super.bind(view)
        view.setBackButtonVisible(flowType != NavigationFlowType.FROM_ACCOUNT_CREATION)

        // In this flow the stored name goes straight to the router as soon as the view binds.
        if (flowType == NavigationFlowType.EDIT_LOCATION_ADDRESS) {
            router?.next(editData.name)
        }
    }

    override fun onFirstViewAttach() {
        view?.setData(editData.name)
    }

    override fun onInputChanged(data: String?) {
        when {
            data.isNullOrBlank() -> {
                view?.setLocationNameWarningState(NameWarningState.EMPTY_NAME)
            }
            // Only a length of exactly 30 gives MAX_LENGTH. For example, "   " gives EMPTY_NAME,
            // 30 letters give MAX_LENGTH, and 12 letters give NONE.
            data.length == LOCATION_NAME_MAX_LENGTH -> {
                view?.setLocationNameWarningState(NameWarningState.MAX_LENGTH)
            }
            else -> {
                view?.setLocationNameWarningState(NameWarningState.NONE)
            }
        }
    }
}
