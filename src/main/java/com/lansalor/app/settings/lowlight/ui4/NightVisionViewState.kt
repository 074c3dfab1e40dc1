/*
 * Holds what the night-vision settings screen renders: its entry items plus an optional action
 * such as an alert, error or progress change.
 */
package com.lansalor.app.settings.lowlight.ui4

import com.lansalor.ui.entryadapter.Item

data class NightVisionViewState(
    val items: List<Item>,
    val action: Action? = null,
) {

    sealed class Action {
        /**
         * An error holds either literal text or a string resource id, which the view must resolve
         * itself.
         */
        sealed class ErrorMessage {
            data class Raw(val value: String) : ErrorMessage()
            data class Id(val resId: Int) : ErrorMessage()
        }

        data class ShowAlert(val reason: String) : Action()
        data class ShowError(val message: ErrorMessage) : Action()

        object ShowProgress : Action()
        object HideProgress : Action()
        object HideProgressAndReloadData : Action()
    }

    companion object {
        /**
         * Starts with no items and no pending action.
         */
        fun default(): NightVisionViewState = NightVisionViewState(emptyList())
    }
}
